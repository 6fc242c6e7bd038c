/*
 * Stand-in for the AdMob SDK (com.google.ads), which cannot be had here:
 * no ad is ever requested or delivered. Only the members the app calls.
 */
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
