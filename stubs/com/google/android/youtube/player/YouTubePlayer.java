/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player),
 * which cannot be had here: the player renders nothing and logs the video it is
 * asked to load. Only the members the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
	void setFullscreenControlFlags(int flags);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void loadVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}
}
