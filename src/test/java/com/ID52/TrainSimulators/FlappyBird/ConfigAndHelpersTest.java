/*
 * Exercises the game's static configuration and helper classes under Robolectric. Most of these
 * calls take no context, yet their intents and saved preferences show up on the StartActivity
 * built before each test. Each test reads those effects back through shadows: the "user_settings"
 * preferences, intents the activity started, broadcasts and written files. Values put into the
 * shared static Const.HmAdmobId map are reset in a finally block, so later tests do not inherit
 * them.
 */
package com.ID52.TrainSimulators.FlappyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;

import com.gx.Data.menuData;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndHelpersTest {
	/**
	 * Rebuilt before every test; helpers that take no context are observed through this activity's
	 * shadow.
	 */
	private StartActivity start;

	@Before
	public void startApp() {
		// setup() drives the activity through create, start and resume, so its onCreate work has
		// run before any test body.
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/**
	 * Takes one started intent off the shadow's record, or null when none is left, so each started
	 * intent can be read only once.
	 */
	private Intent next() {
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void settingsAreKeptAndLanguageSwitchesTheContent() {
		// Defaults on first use: sound and vibration on, text size 16 sp and gallery mode 0.
		assertTrue(GameConfig.getSoundMode() && GameConfig.getVibrationMode());
		assertEquals(16, GameConfig.getTextSizeSp());
		assertEquals(0, GameConfig.getPicGalleryConfig());
		GameConfig.setSoundMode(false);
		GameConfig.setVibrationMode(false);
		GameConfig.setTextSizeSp(20);
		GameConfig.savePicGalleryConfig(1);
		// The settings are read back with fallbacks opposite to the saved values, so a key that
		// was never written fails the check. For example, IsSound falls back to true against a
		// saved false, and ContentTextSize falls back to 0 against 20.
		SharedPreferences kept = start.getSharedPreferences("user_settings", 0);
		assertFalse(kept.getBoolean("IsSound", true) || kept.getBoolean("IsVibration", true));
		assertEquals(20, kept.getInt("ContentTextSize", 0));
		assertEquals(1, kept.getInt("mode", 0));

		// With no language chosen, the default locale decides: French gives "en" and Chinese gives
		// "zh". The locale is restored in finally because Locale's default is JVM-wide and would
		// leak into later tests.
		Locale device = Locale.getDefault();
		try {
			Locale.setDefault(Locale.FRENCH);
			assertEquals("en", GameConfig.getUserLangConfig());
			Locale.setDefault(Locale.CHINESE);
			assertEquals("zh", GameConfig.getUserLangConfig());
		} finally {
			Locale.setDefault(device);
		}

		// Content follows the chosen language only after reInitResource reloads it: the first
		// title becomes its zh text, and the picture list swaps to the zh tip image and drops
		// medals.png.
		assertEquals("Basics", GameConfig.getInformationDataList().get(0).Title);
		GameConfig.setUserLangConfig("zh");
		GameConfig.reInitResource();
		assertEquals("入门", GameConfig.getInformationDataList().get(0).Title);
		assertTrue(GameConfig.getAllPics().contains("Images/zh_tips.png"));
		assertFalse(GameConfig.getAllPics().contains("Images/medals.png"));
	}

	@Test
	public void rateDialogShowsOnlyAtItsLevelsUntilShownOrRated() {
		// The dialog is due at 31, 41 and 51 but not at 30. After setFinishRate(false, 31) and
		// again after setFinishRate(true, 0), level 41 stays off.
		assertFalse(GameConfig.IsDisplayRateDialog(30));
		assertTrue(GameConfig.IsDisplayRateDialog(31) && GameConfig.IsDisplayRateDialog(41)
				&& GameConfig.IsDisplayRateDialog(51));
		GameConfig.setFinishRate(false, 31);
		assertFalse(GameConfig.IsDisplayRateDialog(41));
		GameConfig.setFinishRate(true, 0);
		assertFalse(GameConfig.IsDisplayRateDialog(41));
	}

	/**
	 * Rewrites UMENG_CHANNEL in the package info that the shadow package manager serves, so later
	 * reads of the channel see name. It expects the manifest to give the application a metaData
	 * bundle.
	 */
	private void channel(String name) throws Exception {
		ShadowPackageManager pm = shadowOf(start.getPackageManager());
		pm.getInternalMutablePackageInfo(start.getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", name);
	}

	@Test
	public void channelPicksStoreLinksAndAdmobId() throws Exception {
		String pkg = start.getPackageName();
		// Gives both ad-unit keys distinct values, so getAdmobId shows which key the current
		// channel selects.
		Const.HmAdmobId.put("androidmarket", "market-id");
		Const.HmAdmobId.put("safe", "safe-id");
		try {
			// With no channel set, both links use the market scheme, the web URL points at
			// market.android.com, and the "androidmarket" ad id is chosen.
			Utility.openMarket();
			assertEquals("market://details?id=" + pkg, next().getDataString());
			Utility.openMarketMore();
			assertEquals("market://search?q=ExampleDev", next().getDataString());
			assertEquals("https://market.android.com/details?id=" + pkg, Utility.getMarketUrl());
			assertEquals("market-id", GameConfig.getAdmobId());

			// The amazon channel moves both the more-apps link and getMarketUrl to the Amazon page
			// for this package, and switches to the "safe" ad id.
			channel("amazon");
			Utility.openMarketMore();
			assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + pkg, next().getDataString());
			assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + pkg, Utility.getMarketUrl());
			assertEquals("safe-id", GameConfig.getAdmobId());

			// The samsung channel sends openMarket and getMarketUrl to the samsungapps product
			// URI.
			channel("samsung");
			Utility.openMarket();
			assertEquals("samsungapps://ProductDetail/" + pkg, next().getDataString());
			assertEquals("samsungapps://ProductDetail/" + pkg, Utility.getMarketUrl());
		} finally {
			Const.HmAdmobId.put("androidmarket", "");
			Const.HmAdmobId.put("safe", "");
		}

		Utility.openUrl("http://example.com/guide");
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/guide", view.getDataString());

		// Registers a launcher activity for another package so that isExistApps and runActivity
		// can find it. runActivity starts that component, and both helpers report false for a
		// package that was never registered.
		ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf(start.getPackageManager()).addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(start.getPackageManager()).addIntentFilterForActivity(other, launcher);
		assertTrue(Utility.isExistApps(start, "com.example.other"));
		assertTrue(Utility.runActivity(start, "com.example.other"));
		assertEquals(other, next().getComponent());
		assertFalse(Utility.isExistApps(start, "com.example.missing"));
		assertFalse(Utility.runActivity(start, "com.example.missing"));
	}

	@Test
	public void assetAndFileHelpers() throws Exception {
		// tap.png decodes 480 px wide, and the form with true returns a narrower bitmap. A missing
		// asset gives null for a bitmap and an empty string for text.
		Bitmap full = AssetsHelper.getBitmapFromAsset(start, "Images/tap.png");
		assertEquals(480, full.getWidth());
		assertTrue(AssetsHelper.getBitmapFromAsset(start, "Images/tap.png", true).getWidth() < 480);
		assertNull(AssetsHelper.getBitmapFromAsset(start, "Images/missing.png"));
		assertTrue(AssetsHelper.getStringFromAsset(start, "Files/config.json").contains("\"zh\""));
		assertEquals("", AssetsHelper.getStringFromAsset(start, "Files/missing.json"));
		assertEquals("Flappy Bird", AssetsHelper.DecryStrHex("24051314121052260b1b16", "bird", "utf-8"));

		// padLeft fills to the given width but never cuts: "7" at width 3 becomes "007", while
		// "1234" stays whole.
		assertEquals("007", Utility.padLeft("7", 3, '0'));
		assertEquals("1234", Utility.padLeft("1234", 3, '0'));

		// deepClone must build new child objects whose fields equal the source's, rather than
		// sharing references.
		menuData tips = GameConfig.getInformationDataList().get(1);
		menuData copy = Utility.deepClone(tips);
		assertNotSame(tips.menuList.get(0), copy.menuList.get(0));
		assertEquals(tips.menuList.get(0).Title, copy.menuList.get(0).Title);

		// SaveSDCard returns null until external storage reports mounted. Once mounted, it returns
		// the path of a written file that getLoacalBitmap reads back at 480 px, and a missing path
		// reads as null.
		assertNull(Utility.SaveSDCard(full, start));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String saved = Utility.SaveSDCard(full, start);
		assertTrue(new File(saved).isFile());
		assertEquals(480, Utility.getLoacalBitmap(saved).getWidth());
		assertNull(Utility.getLoacalBitmap(saved + ".missing"));

		// The scan request is the first broadcast recorded in this test, and its data is the file
		// URI of the saved path.
		Utility.MediaFileScan(start, saved);
		Intent scan = shadowOf(start.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file://" + saved, scan.getDataString());

		Utility.openLiveWallPaperChooser();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", next().getAction());
	}
}
