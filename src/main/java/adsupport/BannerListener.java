/*
 * Logs banner load results, and on each successful load asks the game activity to reserve the
 * banner's height as the bottom margin of the layout; display events are ignored.
 */
package adsupport;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.bellelio.the.ants.blast.lite.GameActivity;

import app.ads2.BannerAd;
import app.log.Log;

/**
 * Banner events: a banner that is on screen stays there. Once it has an ad, the game view gives up
 * the banner's height at the bottom of the root layout (GameActivity.setBannerBottomMargin).
 */
public class BannerListener implements MaxAdViewAdListener {
	public final BannerAd ad;

	public BannerListener(BannerAd ad) {
		this.ad = ad;
	}

	@Override
	public void onAdLoaded(MaxAd maxAd) {
		Log.logInfo("ADFuncBanner", "Banner loaded: ", ad);
		// The margin uses the static BannerAd.layoutHeight shared by all banners, and is skipped
		// when the ad's activity is not a GameActivity.
		if (ad.activity instanceof GameActivity) ((GameActivity) ad.activity).setBannerBottomMargin(BannerAd.layoutHeight);
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		// Failures are only logged; nothing here requests another load.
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
