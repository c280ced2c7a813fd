/*
 * A class with a public ad unit id, unlike the SDK's MaxAd interface.
 */
package com.applovin.mediation;

/** Stand-in: the ad handed to listeners. */
public class MaxAd {
	public final String adUnitId;

	public MaxAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}
}
