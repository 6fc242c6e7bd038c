/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which cannot be had here:
 * it sends nothing and has no online parameters, so getConfigParams gives ""
 * and the app's defaults apply. Only the members the app calls.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return "";
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
