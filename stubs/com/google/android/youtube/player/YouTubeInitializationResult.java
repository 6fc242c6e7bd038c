/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player),
 * which cannot be had here: the player renders nothing and logs the video it is
 * asked to load. Only the members the app calls.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
