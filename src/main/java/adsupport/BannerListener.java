package adsupport;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import app.ads2.BannerAd;
import app.log.Log;

/** Banner events: a banner that is on screen stays there, so only the outcome is logged. */
public class BannerListener implements MaxAdViewAdListener {
	public final BannerAd ad;

	public BannerListener(BannerAd ad) {
		this.ad = ad;
	}

	@Override
	public void onAdLoaded(MaxAd maxAd) {
		Log.logInfo("ADFuncBanner", "Banner loaded: ", ad);
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		Log.logInfo("ADFuncBanner", "Banner load failed: ", ad, " ", error.message);
	}

	@Override
	public void onAdDisplayed(MaxAd maxAd) {
	}

	@Override
	public void onAdHidden(MaxAd maxAd) {
	}

	@Override
	public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
	}
}
