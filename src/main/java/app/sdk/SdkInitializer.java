/*
 * Sets the log and analytics sinks and the server address at once, then posts ad setup and
 * milestone registration to the main looper.
 */
package app.sdk;

import android.os.Handler;
import android.os.Looper;

import com.bellelio.the.ants.blast.lite.GameActivity;

import app.ads.AdManager;
import app.analytics.Analytics;
import app.log.Log;
import app.log.LogSink;
import game.Debug;
import service.AnalyticsService;
import stats.LevelListener;
import stats.LevelStats;
import tools.AdLogger;
import util.HttpUtils;

/**
 * Starts the platform services: the log and analytics sinks and the server address at once; the
 * ad layer (with the ad units that Debug enables) and the level-milestone report once onCreate has
 * built the root layout that banners go into and the libGDX host whose preferences LevelStats uses.
 */
public class SdkInitializer {
	public static final String BANNER_UNIT = "banner_main";
	public static final String INTERSTITIAL_UNIT = "interstitial_main";
	public static final String REWARDED_UNIT = "rewarded_main";
	/**
	 * Null until the posted runnable runs, so app.sdk.AdManager.ads() returns null before then.
	 */
	public static AdManager ads;
	/** Sends stats.LevelStats' milestones (level 20, then every 50) to the analytics sink. */
	public static final LevelListener MILESTONES = Analytics::trackLevelMilestone;

	public SdkInitializer(final GameActivity activity) {
		// Warnings and info both go to AdLogger, so the two levels are not told apart downstream.
		Log.sink = new LogSink() {
			@Override
			public void warn(Object msg, Object... args) {
				AdLogger.log(msg, args);
			}

			@Override
			public void info(Object msg, Object... args) {
				AdLogger.log(msg, args);
			}
		};
		Analytics.setSink(AnalyticsService.instance);
		HttpUtils.baseUrl = Debug.serverUrl;
		// Posting defers the work until the main thread finishes its current message, after the
		// constructor returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ads = new AdManager(activity, activity.getRootLayout());
				if (Debug.enableBanner) ads.addBannerAd(BANNER_UNIT);
				if (Debug.enableInterstitial) ads.addInterstitialAd(INTERSTITIAL_UNIT);
				if (Debug.enableReward) ads.addRewardedAd(REWARDED_UNIT);
				ads.initialize(null);
				// Checked by identity against the one static MILESTONES instance, so a second
				// construction does not register it twice.
				if (!LevelStats.getInstance().listeners.contains(MILESTONES, true)) LevelStats.getInstance().listeners.add(MILESTONES);
			}
		});
	}
}
