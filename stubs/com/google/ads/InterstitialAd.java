/*
 * Stand-in for the AdMob SDK (com.google.ads), which cannot be had here:
 * no ad is ever requested or delivered. Only the members the app calls.
 */
package com.google.ads;

import android.app.Activity;

/** Never receives an ad, so its listener is never called and show() has nothing to show. */
public class InterstitialAd implements Ad {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public void show() {
	}
}
