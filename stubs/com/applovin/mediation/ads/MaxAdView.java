/*
 * loadAd calls back at once, on the caller's thread, unlike the SDK's network load.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/** Stand-in banner view: a plain view that loads only when a test made ads available. */
public class MaxAdView extends View {
	private final MaxAd ad;
	private MaxAdViewAdListener listener;

	public MaxAdView(String adUnitId, Activity activity) {
		super(activity);
		ad = new MaxAd(adUnitId);
	}

	public void setListener(MaxAdViewAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (AppLovinSdk.adsAvailable) listener.onAdLoaded(ad);
		else listener.onAdLoadFailed(ad.adUnitId, new MaxError("no fill"));
	}
}
