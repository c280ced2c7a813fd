/*
 * There is no onAdClicked, unlike the SDK's listener.
 */
package com.applovin.mediation;

/** Stand-in: the events the game listens to. */
public interface MaxAdListener {
	void onAdLoaded(MaxAd ad);

	void onAdLoadFailed(String adUnitId, MaxError error);

	void onAdDisplayed(MaxAd ad);

	void onAdHidden(MaxAd ad);

	void onAdDisplayFailed(MaxAd ad, MaxError error);
}
