/*
 * Stand-in for the AdMob SDK (com.google.ads), which cannot be had here:
 * no ad is ever requested or delivered. Only the members the app calls.
 */
package com.google.ads;

public class AdSize {
	/**
	 * No dimensions here. In the SDK, BANNER is 320x50.
	 */
	public static final AdSize BANNER = new AdSize();
	public static final AdSize IAB_MRECT = new AdSize();
}
