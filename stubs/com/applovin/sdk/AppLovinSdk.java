/*
 * initializeSdk calls back synchronously, and showMediationDebugger opens nothing, unlike the SDK.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin MAX SDK (not served): initialising succeeds at once, and no ad unit
 * has an ad unless a test's own call sets {@link #adsAvailable}.
 */
public class AppLovinSdk {
	public static boolean adsAvailable = false;
	private static AppLovinSdk instance;
	public String mediationProvider;

	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null) instance = new AppLovinSdk();
		return instance;
	}

	public static void initializeSdk(Context context, SdkInitializationListener listener) {
		listener.onSdkInitialized(new AppLovinSdkConfiguration());
	}

	public void setMediationProvider(String provider) {
		mediationProvider = provider;
	}

	public void showMediationDebugger() {
	}
}
