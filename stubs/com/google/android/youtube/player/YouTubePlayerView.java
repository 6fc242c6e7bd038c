/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player),
 * which cannot be had here: the player renders nothing and logs the video it is
 * asked to load. Only the members the app calls.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
	private static final String TAG = "YouTubePlayerView";

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Reports success later, on the main thread, as the real service does once it is bound. */
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
			}
		});
	}

	private static class Player implements YouTubePlayer {
		@Override
		public void setFullscreenControlFlags(int flags) {
		}

		@Override
		public void setOnFullscreenListener(OnFullscreenListener listener) {
		}

		@Override
		public void loadVideo(String videoId) {
			Log.i(TAG, "loadVideo " + videoId);
		}
	}
}
