/*
 * An empty MaxReward arrives synchronously, between displayed and hidden.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/** Stand-in: as the interstitial, and a watched ad rewards the user before it closes. */
public class MaxRewardedAd extends MaxInterstitialAd {
	private MaxRewardedAd(String adUnitId, Activity activity) {
		super(adUnitId, activity);
	}

	public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
		return new MaxRewardedAd(adUnitId, activity);
	}

	public void setListener(MaxRewardedAdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void watched() {
		((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
	}
}
