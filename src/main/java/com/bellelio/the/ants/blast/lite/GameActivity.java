/*
 * Hosts a portrait, full-screen game in a single activity and lets the game open store pages.
 * onCreate drops a duplicate launcher instance, loads the rating flag, sets static Debug flags and
 * builds the game view inside a FrameLayout root. The game view's size depends on the shared
 * bannerParams, which setBannerBottomMargin later changes on the UI thread. The lifecycle
 * callbacks track the visible flag and hide the system bars again on resume.
 */
package com.bellelio.the.ants.blast.lite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.appevents.AppEventsLogger;

import app.ads2.BannerAd;
import app.activitystack.ActivityStack;
import app.activitystack.PlatformHelper;
import app.core.DecryptingInputStream;
import app.sdk.AdManager;
import app.sdk.SdkInitializer;

import tools.AdTracker;

import tools.AdLogger;

import game.Debug;
import game.GameConfig;

import base.BaseActivity;
import base.SdkSettings;

public class GameActivity extends BaseActivity {
	public View gameView;
	public FrameLayout rootLayout;

	public ViewGroup getRootLayout() {
		return rootLayout;
	}

	/**
	 * Layout params the game view is added with; setBannerBottomMargin changes them and applies
	 * them again to the game view.
	 */
	public FrameLayout.LayoutParams bannerParams;
	
	public SharedPreferences prefs;
	
	/**
	 * Copy of the "isRate" preference: loaded in onCreate and set to true by rateApp.
	 */
	public boolean rated = false;

	public AdManager gameHost;

	public static String adUnitId = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Set true by onStart, onResume and onPause, and false by onStop.
	 */
	public boolean visible = false;

	/**
	 * Limits the market URI to the store app's package; if nothing can handle it, the exception is
	 * caught and printed so the caller keeps running.
	 */
	public final void openStoreListing(String packageName) {
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.setPackage("com.android.vending");
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void openDeveloperPage() {
		try {
			Uri uri = Uri.parse("market://search?q=pub:examplegames");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			goToMarket.setPackage("com.android.vending");
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs prefs, which only exist once onCreate has passed its duplicate-launch check. apply
	 * writes the flag in the background before the listing opens.
	 */
	public void rateApp()
	{
		SharedPreferences.Editor editor = prefs.edit();
		rated = true;
		String packageName = getPackageName();
		editor.putBoolean("isRate", true);
		editor.apply();
		openStoreListingOnUiThread(packageName);
	}
	
	public void openStoreListingOnUiThread(final String packageName)
	{
		// Posted to the UI thread so game code running on another thread can call it.
		runOnUiThread(()->openStoreListing(packageName));
	}
	
	public void openDeveloperPageOnUiThread()
	{
		runOnUiThread(()->openDeveloperPage());
	}

	/**
	 * Needs bannerParams and gameView from onCreate. For example, a bottomMargin of 150 moves the
	 * game view's bottom edge 150 px above the root's bottom, leaving that strip free.
	 */
	public void setBannerBottomMargin(final int bottomMargin) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerParams.bottomMargin = bottomMargin;
				gameView.setLayoutParams(bannerParams);
				AdLogger.log("ADFuncBanner","更新GameView bottomMargin[",bannerParams.bottomMargin,"],",bannerParams);
			}
		});

	}

	
	/**
	 * With sticky immersive mode, a swipe shows the bars for a while and they hide again. onResume
	 * calls this again because the flags can be lost while the activity is in the background.
	 */
	public void hideSystemUi()
	{
	    getWindow().getDecorView().setSystemUiVisibility(
	            View.SYSTEM_UI_FLAG_FULLSCREEN
	    		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	public String getPackageName()
	{
		// Returns a fixed package string, not the installed one, so rateApp opens that listing.
		return "com.examplestudio.the.ants.blast.lite";
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// 强制竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception ignored) {}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Debug.isDebug = false;

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ActivityStack.register(this);

		AppEventsLogger.activateApp(getApplication());

		// If the launcher starts this activity again while a task already holds it, this extra
		// copy finishes. The return skips all later setup, so prefs and gameView stay null in this
		// instance.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();

			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN))
			{
				finish();
				return;
			}
		}

		AdTracker.init(adUnitId + "xdfdsfd");
		prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);
		rated = prefs.getBoolean("isRate", false);


		// Passed to createGameView with personalised ads and data collection turned off.
		SdkSettings settings = new SdkSettings();

		settings.allowPersonalAds = false;

		settings.allowDataCollection = false;

		// These static flags are set before SdkInitializer is built and the game view is created,
		// so any code that reads them during that setup sees these values, including the 720x1280
		// portrait design size.
		Debug.isTest = true;
		DecryptingInputStream.key = "com.examplestudio.the.ants.blast.lite";
		Debug.isFixedSize = false;
		Debug.designWidth = 720;
		Debug.designHeight = 1280;
		Debug.isPortrait = true;
		Debug.orientation = 1;
		Debug.showAdLogs = false;
		Debug.enableBanner = true;
		Debug.enableInterstitial = false;
		Debug.enableReward = false;
		Debug.enableNative = false;
		Debug.enableSplash = false;
		Debug.enableFloat = false;
		Debug.serverUrl = "https://localhost";
		Debug.platform = PlatformHelper.getPlatform(this);

		new SdkInitializer(this);

		rootLayout = new FrameLayout(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(rootLayout);
		System.out.println("Start Initialize MainGame..");
		// The same AdManager is handed to GameConfig, which is the config the game view is built
		// from.
		gameHost = new AdManager(this);
		GameConfig game = new GameConfig(gameHost);
		gameView = createGameView(game, settings);
		// MATCH_PARENT with every margin 0 makes the game fill the root until
		// setBannerBottomMargin sets a bottom margin.
		bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		bannerParams.topMargin = 0;
		bannerParams.leftMargin = 0;
		bannerParams.rightMargin = 0;
		bannerParams.bottomMargin = 0;
		// The banner height is only stored in the static BannerAd.layoutHeight here; it is not
		// applied to the margin.
		int height = BannerAd.getBannerHeight(this);
		AdLogger.log("ADFuncBanner","获取广告区域高度[" + height + "]");
		BannerAd.layoutHeight = height;
		rootLayout.addView(gameView, bannerParams);
		// Runs after setContentView, so the decor view holds the content when the flags are set.
		hideSystemUi();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			ActivityStack.unregister(this);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		// Ends the whole process once the activity is unregistered from ActivityStack.
		System.exit(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			visible = true;
		}catch (Exception e)
		{
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		try {
			visible = true;
			hideSystemUi();
		}catch (Exception e)
		{
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			visible = true;
		}catch (Exception e)
		{
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			visible = false;
		}catch (Exception e)
		{
		}
	}

}
