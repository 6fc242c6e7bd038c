/*
 * Wraps Android debug and verbose logging so that messages are written only in debug builds.
 */
package com.ID52.TrainSimulators.FlappyBird;

import android.util.Log;

public class LogUtil {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.v(tag, msg);
	}
}
