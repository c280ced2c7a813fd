/*
 * Callbacks run synchronously; showAd shows nothing and fires displayed, then hidden, at once,
 * unlike the SDK.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/** Stand-in: loads only when a test made ads available; a shown ad is displayed and closed. */
public class MaxInterstitialAd {
	protected final MaxAd ad;
	protected MaxAdListener listener;
	protected boolean ready;

	public MaxInterstitialAd(String adUnitId, Activity activity) {
		ad = new MaxAd(adUnitId);
	}

	public void setListener(MaxAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = AppLovinSdk.adsAvailable;
		if (ready) listener.onAdLoaded(ad);
		else listener.onAdLoadFailed(ad.adUnitId, new MaxError("no fill"));
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		if (!ready) {
			listener.onAdDisplayFailed(ad, new MaxError("not ready"));
			return;
		}
		ready = false;
		listener.onAdDisplayed(ad);
		watched();
		listener.onAdHidden(ad);
	}

	protected void watched() {
	}
}
