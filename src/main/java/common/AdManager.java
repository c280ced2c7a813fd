/*
 * Static facade over the host's app.ads.AdManager, fetched through GameConfig on every call. When
 * GameConfig.instance is null, every query returns false and every show call reports false to its
 * callback at once. isReady and show take the same fallback flag, so a caller that checks with
 * true is shown whichever format was counted ready. Results from the host come back through
 * app.sdk.AdManager.onGlThread.
 */
package common;

import app.callback.SingleConsumer;
import game.GameConfig;
import game.Debug;

/**
 * The game's ad calls. Full-screen ads are interstitials, videos are rewarded ads; where a call
 * takes a flag, true lets the other full-screen format stand in when its own is not ready.
 */
public class AdManager {
	/** Level number from the update check; TitleScene compares it with Debug.rewardLevel. */
	public static int nextLevel;
	/** Losses between two interstitials. */
	public static int interstitialInterval = 3;
	/**
	 * Only isEnabled reads this; isReady, show and the other show methods ignore it.
	 */
	public static boolean adsRemoved;
	public static boolean adsSkipped;

	private static app.ads.AdManager ads() {
		return GameConfig.instance == null ? null : GameConfig.instance.host.ads();
	}

	public static void init() {
		app.ads.AdManager ads = ads();
		if (ads != null) ads.loadAllAds();
	}

	public static boolean isLoaded() {
		app.ads.AdManager ads = ads();
		return ads != null && ads.initialized;
	}

	public static boolean isEnabled(boolean fallback) {
		return isLoaded() && !adsRemoved;
	}

	public static boolean isShowing() {
		app.ads.AdManager ads = ads();
		if (ads == null) return false;
		// Banners are skipped, so a visible banner alone does not make this true; any other ad
		// that is showing does.
		for (java.util.ArrayList<app.ads2.AdFunc> list : ads.adsByType.values()) {
			for (app.ads2.AdFunc ad : list) {
				if (ad.getType() != app.adtype.AdType.Banner && ad.isShowing()) return true;
			}
		}
		return false;
	}

	public static boolean isReady(boolean fallback) {
		// For example, with no video and an interstitial ready, this returns false when fallback
		// is false and true when it is true.
		return hasRewardedVideo() || fallback && hasInterstitial(false);
	}

	public static boolean hasRewardedVideo() {
		app.ads.AdManager ads = ads();
		return ads != null && ads.isRewardedReady();
	}

	public static boolean hasInterstitial(boolean fallback) {
		app.ads.AdManager ads = ads();
		// && binds before ||, so this means a ready interstitial, or, with fallback, a ready
		// video.
		return ads != null && ads.isInterstitialReady() || fallback && hasRewardedVideo();
	}

	public static void show(boolean fallback, String place, SingleConsumer<Boolean> callback) {
		// With fallback false the rewarded path is always taken, even when no video is ready. With
		// true, an interstitial is used only when no video is ready.
		if (hasRewardedVideo() || !fallback) showRewarded(place, callback);
		else showInterstitial(false, place, callback);
	}

	public static void showRewarded(String place, SingleConsumer<Boolean> callback) {
		app.ads.AdManager ads = ads();
		if (ads == null) {
			// Without a host the callback receives false at once on the caller's thread, not
			// through onGlThread.
			if (callback != null) callback.accept(false);
			return;
		}
		ads.showRewarded(app.sdk.AdManager.onGlThread(callback));
	}

	public static void showInterstitial(boolean fallback, String place, SingleConsumer<Boolean> callback) {
		app.ads.AdManager ads = ads();
		if (ads == null) {
			if (callback != null) callback.accept(false);
		} else if (ads.isInterstitialReady() || !fallback || !hasRewardedVideo()) {
			ads.showInterstitial(app.sdk.AdManager.onGlThread(callback));
		} else {
			ads.showRewarded(app.sdk.AdManager.onGlThread(callback));
		}
	}

	public static void showBanner() {
		app.ads.AdManager ads = ads();
		if (ads != null) ads.showBanner();
	}

	public static boolean isAdsRemoved() {
		return adsRemoved;
	}

	public static boolean isAdsSkipped() {
		return adsSkipped;
	}

	public static int getInterstitialInterval() {
		return interstitialInterval;
	}
}
