/*
 * Forwards one rewarded ad's SDK callbacks to its RewardedAd: load outcomes clear the loading
 * flag, the reward event marks it rewarded, and hiding or display failure reports it closed.
 */
package adsupport;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import app.ads2.RewardedAd;

/**
 * Passes the SDK's events of one rewarded ad back to it: load finished, reward, ad closed; then
 * the next ad is loaded.
 */
public class RewardedListener implements MaxRewardedAdListener {
	public final RewardedAd ad;

	public RewardedListener(RewardedAd ad) {
		this.ad = ad;
	}

	@Override
	public void onAdLoaded(MaxAd maxAd) {
		ad.setLoading(false);
	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		ad.setLoading(false);
	}

	@Override
	public void onAdDisplayed(MaxAd maxAd) {
	}

	@Override
	public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
		// Only sets the flag; onClosed is reported separately from onAdHidden or
		// onAdDisplayFailed.
		ad.setRewarded(true);
	}

	@Override
	public void onAdHidden(MaxAd maxAd) {
		ad.onClosed();
		// The next ad is requested as soon as this one is gone.
		ad.load();
	}

	@Override
	public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
		// No new ad is requested after a display failure, only after onAdHidden.
		ad.onClosed();
	}
}
