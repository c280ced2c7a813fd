/*
 * Adds only the reward callback to the base events.
 */
package com.applovin.mediation;

/** Stand-in: rewarded events. */
public interface MaxRewardedAdListener extends MaxAdListener {
	void onUserRewarded(MaxAd ad, MaxReward reward);
}
