/*
 * Builds a confirmation dialog with OK and Cancel buttons and an optional neutral button, and
 * passes each press to a listener. The title and message are stored in the fragment's arguments by
 * newInstance. The neutral label and the listener are plain fields, and onCreateDialog reads them
 * when it builds the dialog, so set them before the dialog is created. Each button calls the
 * listener if one is set, then dismisses the dialog.
 */
package com.bridaVia.Guide.DialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

public class FragmentDialogConfirm extends DialogFragment {
	private static final String ArgMessageName = "Message";
	private static final String ArgTitleName = "Title";

	public static FragmentDialogConfirm newInstance(String title, String msg) {
		FragmentDialogConfirm fragment = new FragmentDialogConfirm();
		// With setCancelable(false), back presses and outside touches cannot close the dialog, so
		// it closes only through its buttons.
		fragment.setCancelable(false);
		Bundle args = new Bundle();
		args.putString(ArgTitleName, title);
		args.putString(ArgMessageName, msg);
		fragment.setArguments(args);
		return fragment;
	}

	public static FragmentDialogConfirm newInstance(String title) {
		// A null message makes onCreateDialog skip setMessage, so the dialog shows only the title
		// and buttons.
		return newInstance(title, null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction

		String msg = getArguments().getString(ArgMessageName);
		String title = getArguments().getString(ArgTitleName);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}

		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mOnConfirmClickListener != null) {
							mOnConfirmClickListener.OnOkClick();
						}
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mOnConfirmClickListener != null) {
							mOnConfirmClickListener.OnCancelClick();
						}
						dialog.dismiss();
					}
				});

		// The neutral button is added only if setCenterText gave a non-empty label before
		// creation.
		if (!TextUtils.isEmpty(mCenterText)) {
			dialog.setNeutralButton(mCenterText,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mOnConfirmClickListener != null) {
								mOnConfirmClickListener.onCenterClick();
							}
							dialog.dismiss();
						}
					});
		}

		// Unlike the title, an empty message string is still set; only null is skipped.
		if (msg != null)
			dialog.setMessage(msg);
		// Create the AlertDialog object and return it
		return dialog.create();
	}

	/**
	 * This may be null; each button then just dismisses the dialog.
	 */
	private OnConfirmClickListener mOnConfirmClickListener;
	public String mCenterText;

	public void setCenterText(String text) {
		mCenterText = text;
	}

	public void setOnConfirmClickListener(
			OnConfirmClickListener mOnConfirmClickListener) {
		this.mOnConfirmClickListener = mOnConfirmClickListener;
	}

	public interface OnConfirmClickListener {
		public void OnOkClick();

		public void OnCancelClick();

		public void onCenterClick();
	}

}
