/*
 * Walks the guide screens as a user does. StartActivity's button opens MainActivity's menu list.
 * Tapping a row either opens its submenu in place or starts DetailActivity, which pages each item
 * of a submenu into a ViewPager of web views. Each screen is built from the intent the previous
 * one started, so the helpers chain. Other tests cover sharing a page's picture, the JavaScript
 * bridge that starts a video player, and the gallery form CopyOfDetailActivity with its web-page
 * VideoActivity.
 */
package com.ID52.TrainSimulators.FlappyBird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.View.ExGallery;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {
	private StartActivity start;

	@Before
	public void startApp() {
		start = Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	/**
	 * Clicks the start button, builds MainActivity from the intent that click started, then idles
	 * so posted list work finishes before rows are read.
	 */
	private MainActivity openMenus() {
		start.findViewById(R.id.button1).performClick();
		MainActivity menus = Robolectric.buildActivity(MainActivity.class, next()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menus;
	}

	/**
	 * Also used for intents started by MainActivity and DetailActivity; the tests rely on started
	 * activities being recorded app-wide.
	 */
	private Intent next() {
		return shadowOf(start).getNextStartedActivity();
	}

	private static ListView list(Activity menus) {
		return (ListView) menus.findViewById(R.id.gridview);
	}

	/**
	 * Clicks a row through the shadow, then idles so any posted submenu change or activity start
	 * has run.
	 */
	private static void tap(Activity menus, int position) {
		shadowOf(list(menus)).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a fresh row from the adapter instead of reading a shown child. It checks that the
	 * icon loaded and returns "title: summary".
	 */
	private static String title(Activity menus, int position) {
		View row = list(menus).getAdapter().getView(position, null, list(menus));
		assertNotNull(((ImageView) row.findViewById(R.id.ItemImage)).getDrawable());
		return ((TextView) row.findViewById(R.id.tvTitle)).getText() + ": "
				+ ((TextView) row.findViewById(R.id.tvSummary)).getText();
	}

	/**
	 * Row 1 is tapped twice: the first tap opens the Tips submenu, and the second opens that
	 * submenu's row 1, Medals, as article pages.
	 */
	private DetailActivity openMedals() {
		MainActivity menus = openMenus();
		tap(menus, 1);
		tap(menus, 1);
		DetailActivity pages = Robolectric.buildActivity(DetailActivity.class, next()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return pages;
	}

	/**
	 * Expects the pager to have created a child for position, with children kept in page order.
	 */
	private static ShadowWebView page(DetailActivity pages, int position) {
		ViewPager pager = (ViewPager) pages.findViewById(R.id.vPager);
		return shadowOf((WebView) pager.getChildAt(position).findViewById(R.id.mWebView));
	}

	@Test
	public void menusShowTopLevelSubmenusAndOpenArticles() {
		MainActivity menus = openMenus();
		// Three rows are shown at the top level, and row 1 is Tips.
		assertEquals(3, list(menus).getChildCount());
		assertEquals("Tips: Scores and medals", title(menus, 1));

		// Tips replaces the list with its two-item submenu. Back then returns to the top level
		// instead of finishing.
		tap(menus, 1);
		assertEquals(2, list(menus).getAdapter().getCount());
		assertEquals("Medals: What each medal needs", title(menus, 1));
		menus.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Basics: How the bird flies", title(menus, 0));

		// The Basics row starts DetailActivity with menuId "1" and ParentId "0" as strings. Back
		// from the top level finishes MainActivity.
		tap(menus, 0);
		Intent detail = next();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("menuId"));
		assertEquals("0", detail.getStringExtra("ParentId"));

		menus.onBackPressed();
		assertTrue(menus.isFinishing());
	}

	/**
	 * The xhdpi qualifier fixes the screen the page template is filled for, and the max-width:
	 * 300px check depends on it.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void articlePagesFillTheTemplateForEachItemOfASubmenu() {
		DetailActivity pages = openMedals();
		assertEquals(2, ((ViewPager) pages.findViewById(R.id.vPager)).getAdapter().getCount());

		// Page 1 has the medal text and image, and its video block is hidden with display:none.
		// Page 2 has a playVideo call with its embed URL and no hidden block.
		String first = page(pages, 0).getLastLoadDataWithBaseURL().data;
		assertTrue(first.contains("Bronze at 10 points"));
		assertTrue(first.contains("file:///android_asset/Images/medals.png"));
		assertTrue(first.contains("max-width: 300px"));
		assertTrue(first.contains("display:none;"));

		String second = page(pages, 1).getLastLoadDataWithBaseURL().data;
		assertTrue(second.contains("playVideo('http://www.youtube.com/embed/FlappyGuide40')"));
		assertFalse(second.contains("display:none;"));
		// The chrome client handles alerts itself: onJsAlert returns true and confirms the result.
		JsResult alert = new JsResult(result -> { });
		assertTrue(page(pages, 0).getWebChromeClient().onJsAlert(null, "", "alert", alert) && alert.getResult());
		// The subtitle shows the current page over the page count and follows the pager.
		assertEquals("1/2", pages.getSupportActionBar().getSubtitle());
		((ViewPager) pages.findViewById(R.id.vPager)).setCurrentItem(1);
		assertEquals("2/2", pages.getSupportActionBar().getSubtitle());

		// A recreated activity rebuilds both pages from its intent.
		ActivityController<DetailActivity> rotated = Robolectric.buildActivity(DetailActivity.class, pages.getIntent()).setup();
		rotated.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) rotated.get().findViewById(R.id.vPager)).getAdapter().getCount());
		assertTrue(page(rotated.get(), 0).getLastLoadDataWithBaseURL().data.contains("Bronze at 10 points"));
	}

	@Test
	public void shareSavesThePictureAndStartsAChooser() throws Exception {
		// With storage mounted, share writes the page picture as a JPEG, checked by the FF D8
		// start marker. It sends that file with the page text, followed by the market URL, inside
		// a chooser.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DetailActivity pages = openMedals();

		assertTrue(shadowOf(pages).clickMenuItem(R.id.action_share));
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Bronze at 10 points, silver at 20, gold at 30 and platinum at 40. "
				+ Utility.getMarketUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
		File saved = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		// With storage unmounted, sharing still works, as plain text with no stream.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertTrue(shadowOf(pages).clickMenuItem(R.id.action_share));
		send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("text/plain", send.getType());

		// An unknown menuId gives no pages, so share starts nothing.
		Intent unknown = new Intent(pages, DetailActivity.class).putExtra("menuId", "99").putExtra("ParentId", "0");
		DetailActivity empty = Robolectric.buildActivity(DetailActivity.class, unknown).setup().get();
		assertTrue(shadowOf(empty).clickMenuItem(R.id.action_share));
		assertNull(shadowOf(empty).getNextStartedActivity());
	}

	@Test
	public void playVideoOpensTheYouTubePlayerWithTheVideoId() {
		DetailActivity pages = openMedals();
		// The bridge is registered on each page's web view as "androidNative". An empty URL starts
		// nothing, while an embed URL starts CopyOfVideoActivity.
		DetailFragment.DemoJavaScriptInterface script =
				(DetailFragment.DemoJavaScriptInterface) page(pages, 1).getJavascriptInterface("androidNative");
		script.playVideo("");
		assertNull(next());

		script.playVideo("http://www.youtube.com/embed/FlappyGuide40");
		Intent video = next();
		assertEquals(CopyOfVideoActivity.class.getName(), video.getComponent().getClassName());
		// Building the player lets YouTubePlayerView post its initialization. After idling, the
		// player logs the id taken from the end of the embed URL.
		Robolectric.buildActivity(CopyOfVideoActivity.class, video).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("loadVideo FlappyGuide40", ShadowLog.getLogsForTag("YouTubePlayerView").get(0).msg);
	}

	@Test
	public void galleryShowsTheItemsAndItsVideoPlaysInAWebPage() {
		// menuId 22 under ParentId 2 selects a two-item list, shown in an ExGallery instead of a
		// pager.
		Intent intent = new Intent(start, CopyOfDetailActivity.class).putExtra("menuId", "22").putExtra("ParentId", "2");
		CopyOfDetailActivity gallery = Robolectric.buildActivity(CopyOfDetailActivity.class, intent).setup().get();
		ExGallery items = (ExGallery) gallery.findViewById(R.id.egContent);
		assertEquals(2, items.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/2", gallery.getSupportActionBar().getSubtitle());
		ActivityController<CopyOfDetailActivity> rotated = Robolectric.buildActivity(CopyOfDetailActivity.class, intent).setup();
		rotated.recreate();
		assertEquals(2, ((ExGallery) rotated.get().findViewById(R.id.egContent)).getAdapter().getCount());
		// Gallery items are web views built by the adapter from the same filled template. Their
		// bridge starts VideoActivity, which loads the embed URL in an iframe with
		// ?autoplay=1&fs=0 appended.
		WebView first = (WebView) items.getAdapter().getView(0, null, items);
		assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("Bronze at 10 points"));

		((CopyOfDetailActivity.DemoJavaScriptInterface) shadowOf(first).getJavascriptInterface("androidNative"))
				.playVideo("http://www.youtube.com/embed/FlappyGuide40");
		Intent video = shadowOf(gallery).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
		ShadowWebView web = shadowOf((WebView) player.findViewById(R.id.webView1));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("src=\"http://www.youtube.com/embed/FlappyGuide40?autoplay=1&fs=0\""));
		JsResult alert = new JsResult(result -> { });
		assertTrue(web.getWebChromeClient().onJsAlert(null, "", "alert", alert) && alert.getResult());
	}
}
