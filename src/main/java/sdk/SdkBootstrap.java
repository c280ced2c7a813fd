/*
 * Records both the first and the last game start through Analytics unless it has been switched
 * off.
 */
package sdk;

import java.util.Date;

import app.analytics.Analytics;

/** Starts the analytics session at boot; switched off while saved data is being cleared. */
public class SdkBootstrap {
	public static boolean enabled = true;

	public static void start() {
		if (!enabled) return;
		// Both events get the same timestamp.
		Date now = new Date();
		Analytics.trackFirstGameStart(now);
		Analytics.trackLastGameStart(now);
	}

	public static void setEnabled(boolean enabled) {
		SdkBootstrap.enabled = enabled;
	}
}
