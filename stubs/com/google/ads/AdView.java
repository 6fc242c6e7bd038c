/*
 * Stand-in for the AdMob SDK (com.google.ads), which cannot be had here:
 * no ad is ever requested or delivered. Only the members the app calls.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/** An empty view: with no ad it has no children, so it takes no room and shows nothing. */
public class AdView extends RelativeLayout implements Ad {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
