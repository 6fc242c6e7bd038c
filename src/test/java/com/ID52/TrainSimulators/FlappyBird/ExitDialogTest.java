/*
 * Checks two dialogs shown from StartActivity: the exit dialog that dialog() builds, and a
 * FragmentDialogConfirm whose three buttons call back into a listener. Showing and dismissing are
 * posted to the main looper, so every step idles it before reading the latest dialog.
 */
package com.ID52.TrainSimulators.FlappyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.bridaVia.Guide.DialogFragment.FragmentDialogConfirm;
import com.bridaVia.Guide.DialogFragment.FragmentDialogConfirm.OnConfirmClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	@Test
	public void confirmShowsMessageAndCallsItsListener() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

		// The exit dialog carries the review message, hides its neutral button, and closes on the
		// negative button.
		activity.dialog();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.alertexitreview), shadowOf(exit).getMessage().toString());
		assertEquals(View.GONE, exit.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());

		// Each callback appends its own word, so the recorded order proves that each button
		// reached the right callback.
		final StringBuilder calls = new StringBuilder();
		FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance("", "rate?");
		confirm.setCenterText("Rate");
		confirm.setOnConfirmClickListener(new OnConfirmClickListener() {
			public void OnOkClick() {
				calls.append("ok ");
			}

			public void OnCancelClick() {
				calls.append("cancel ");
			}

			public void onCenterClick() {
				calls.append("center ");
			}
		});
		// The same fragment instance and tag are shown once per button. Clicking neutral, negative
		// and positive in turn must record center, cancel, ok.
		for (int button : new int[] { DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE,
				DialogInterface.BUTTON_POSITIVE }) {
			confirm.show(activity.getSupportFragmentManager(), "confirm");
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// With a center text set, the neutral button is visible, unlike in the exit dialog.
			assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("center cancel ok ", calls.toString());
	}
}
