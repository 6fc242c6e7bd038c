/*
 * Drives the back key on StartActivity. The first press shows an overlay window holding three
 * image buttons, a view with id 1 and one direct AdView child. The second press hides it and
 * removes the window. A third press shows it again: the second button starts the market page and
 * leaves the overlay up, while the third hides it. The overlay is always taken as the last window
 * WindowManagerGlobal holds.
 */
package com.ID52.TrainSimulators.FlappyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitOverlayTest {

	@Test
	public void backShowsAndHidesOverlayAndItsButtonsWork() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

		activity.onBackPressed();
		assertTrue(activity.smartAd.getVisible());
		ViewGroup overlay = overlay();
		List<ImageButton> buttons = new ArrayList<ImageButton>();
		collect(overlay, buttons);
		assertEquals(3, buttons.size());
		assertTrue(overlay.findViewById(1) != null);
		assertEquals(1, count(overlay, AdView.class));

		activity.onBackPressed();
		assertFalse(activity.smartAd.getVisible());
		assertEquals(View.GONE, overlay.getVisibility());
		// The window list is checked only after the main looper has run its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(overlay));

		activity.onBackPressed();
		buttons.clear();
		collect(overlay(), buttons);
		buttons.get(1).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
		assertTrue(activity.smartAd.getVisible());

		buttons.get(2).performClick();
		assertFalse(activity.smartAd.getVisible());
	}

	/**
	 * Assumes the overlay is the most recently added root view; any window added after it would be
	 * returned instead.
	 */
	private static ViewGroup overlay() {
		ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		return (ViewGroup) views.get(views.size() - 1);
	}

	/**
	 * Walks depth-first in child order, so buttons.get(1) and get(2) are the second and third
	 * image buttons as laid out.
	 */
	private static void collect(ViewGroup group, List<ImageButton> buttons) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ImageButton) {
				buttons.add((ImageButton) child);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child, buttons);
			}
		}
	}

	/**
	 * Counts only direct children, so a matching view nested deeper is not counted.
	 */
	private static int count(ViewGroup group, Class<?> type) {
		int n = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) {
				n++;
			}
		}
		return n;
	}
}
