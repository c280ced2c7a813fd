/*
 * Forwards one interstitial's SDK callbacks to its InterstitialAd: both load outcomes clear the
 * loading flag, and hiding or failing to display reports the ad closed.
 */
package adsupport;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import app.ads2.InterstitialAd;

/**
 * Passes the SDK's events of one interstitial back to it: load finished, ad closed; then the next
 * ad is loaded.
 */
public class InterstitialListener implements MaxAdListener {
	public final InterstitialAd ad;

	public InterstitialListener(InterstitialAd ad) {
		this.ad = ad;
	}

	@Override
	public void onAdLoaded(MaxAd maxAd) {
		ad.setLoading(false);
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		// Cleared on failure too, so the ad is not left marked as loading.
		ad.setLoading(false);
	}

	@Override
	public void onAdDisplayed(MaxAd maxAd) {
	}

	@Override
	public void onAdHidden(MaxAd maxAd) {
		ad.onClosed();
		// The next ad is requested as soon as this one is gone.
		ad.load();
	}

	@Override
	public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
		// A display failure reports the ad closed but, unlike onAdHidden, requests no new ad.
		ad.onClosed();
	}
}
