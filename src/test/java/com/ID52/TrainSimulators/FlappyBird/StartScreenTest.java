/*
 * Starts whichever activity the package manager gives as the app's launcher, then checks the
 * picture tiles on rlRoot and the size and target of the start button. The second test records
 * each tile's bitmap, advances the main looper clock, and expects at least one tile to show a
 * different bitmap.
 */
package com.ID52.TrainSimulators.FlappyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void launcherFillsTilesAndButtonOpensMenus() throws Exception {
		// The launcher class comes from the launch intent rather than being named, so the test
		// follows the activity the manifest declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup rlRoot = (ViewGroup) activity.findViewById(R.id.rlRoot);
		assertTrue(rlRoot.getChildCount() > 0);
		// The tile count is a positive multiple of 4, and every tile is an ImageView with a
		// drawable.
		assertEquals(0, rlRoot.getChildCount() % 4);
		for (int i = 0; i < rlRoot.getChildCount(); i++) {
			assertNotNull(((ImageView) rlRoot.getChildAt(i)).getDrawable());
		}

		ViewGroup.LayoutParams button = activity.findViewById(R.id.button1).getLayoutParams();
		// The button is scaled to the default Robolectric screen of 320 by 470. Width is 336 * 320
		// / 720 = 149 and height is 98 * 470 / 1204 = 38, both using integer division.
		assertEquals(336 * 320 / 720, button.width);
		assertEquals(98 * 470 / 1204, button.height);

		activity.findViewById(R.id.button1).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTileFlipsToAnotherPicture() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup rlRoot = (ViewGroup) activity.findViewById(R.id.rlRoot);
		Object[] pictures = new Object[rlRoot.getChildCount()];
		for (int i = 0; i < pictures.length; i++) {
			pictures[i] = ((BitmapDrawable) ((ImageView) rlRoot.getChildAt(i)).getDrawable()).getBitmap();
		}

		// Advances the clock by 8500 ms so scheduled flips run. Bitmaps are compared by identity,
		// so even a reloaded equal picture counts as flipped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000 + 2500 + 1000));
		int flipped = 0;
		for (int i = 0; i < pictures.length; i++) {
			if (((BitmapDrawable) ((ImageView) rlRoot.getChildAt(i)).getDrawable()).getBitmap() != pictures[i]) {
				flipped++;
			}
		}
		assertTrue(flipped > 0);
	}
}
