/*
 * Keeps ad units grouped by their reported type and sends load, readiness and show requests to
 * them once the AppLovin SDK has initialized. Ads are registered through addAds, which also gives
 * each one this manager via setHelper. The listener passed to initializeSdk in initialize sets the
 * initialized flag, reports success and then loads every registered ad. Until that flag is true,
 * the load, show and banner-refresh paths only log or report false. Lookups scan a type's list in
 * registration order and act on the first ad that is ready, of the requested class and, when
 * asked, carries the same data object.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ads2.AdFunc;
import app.ads2.BannerAd;
import app.ads2.InterstitialAd;
import app.ads2.RewardedAd;
import app.adtype.AdType;
import app.callback.AdCallback;
import app.log.Log;

public class AdManager {

    /**
     * Callback that discards the result, passed by showBanner so the show path always has a
     * non-null callback to report to.
     */
    public static final AdCallback<Boolean> EMPTY_CALLBACK = new AdCallback<Boolean>() {
        @Override
        public void onResult(Boolean result) {
        }
    };
    public final Activity activity;
    public final ViewGroup container;
    /**
     * One list per type in registration order, so the earliest-added matching ad wins every
     * lookup; being a HashMap, loadAllAds visits the types in no fixed order.
     */
    public final Map<AdType, ArrayList<AdFunc>> adsByType = new HashMap<>();
    /**
     * Gates loading and showing; it becomes true in the SDK completion listener before loadAllAds
     * runs.
     */
    public boolean initialized;


    public AdManager(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Files each ad under the list for its getType(), creating that list on first use, then hands
     * the ad this manager. A null or empty argument is returned untouched, and an ad passed twice
     * is stored twice. The same array is returned, so the single-ad helpers below read element 0.
     */
    public AdFunc[] addAds(AdFunc... adFuncs) {
        if (adFuncs != null && adFuncs.length > 0) {
            for (int i = 0; i < adFuncs.length; ++i) {
                AdFunc ad = adFuncs[i];
                ArrayList<AdFunc> adsList = adsByType.get(ad.getType());
                if (adsList == null) {
                    adsList = new ArrayList();
                    adsByType.put(ad.getType(), adsList);
                }
                adsList.add(ad);
                adFuncs[i].setHelper(this);
            }
        }
        return adFuncs;
    }

    public AdFunc addBannerAd(String adUnitId) {
        return addAds(new BannerAd(this, adUnitId))[0];

    }

    public AdFunc addInterstitialAd(String adUnitId) {
        return addAds(new InterstitialAd(this, adUnitId))[0];
    }

    public AdFunc addRewardedAd(String adUnitId) {
        return addAds(new RewardedAd(this, adUnitId))[0];
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * On the UI thread, finds the first ready BannerAd in the banner list and hides it if it is
     * showing; the return after that first match means later banners are never examined.
     */
    public void refreshBanner() {
        if (!this.initialized) {
            return;
        }

        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                ArrayList<AdFunc> list = adsByType.get(AdType.Banner);
                if (list != null && !list.isEmpty()) {
                    Iterator iterator = list.iterator();

                    while (iterator.hasNext()) {
                        AdFunc func = (AdFunc) iterator.next();
                        if (func.isReady() && func instanceof BannerAd) {
                            BannerAd banner = (BannerAd) func;
                            if (banner.isShowing()) {
                                banner.hide();
                            }
                            return;
                        }
                    }
                }
            }
        });
    }

    //是否有可用的广告
    public boolean hasBannerAd() {
        // Does not check the initialized flag; it only asks whether some banner-type entry is
        // ready.
        return hasReadyAd(AdType.Banner, BannerAd.class, false, (Object) null);
    }

    /**
     * Returns true at the first ad in the type's list that is ready and an instance of adClass;
     * with useData set it must also hold the very same data object, compared by reference rather
     * than equals. An unknown type or empty list gives false.
     */
    public final <T extends AdFunc> boolean hasReadyAd(AdType type, Class<T> adClass, boolean useData, Object data) {
        ArrayList<AdFunc> list = adsByType.get(type);
        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                AdFunc ad = (AdFunc) iterator.next();
                if (ad.isReady() && adClass.isInstance(ad) && (!useData || ad.getData() == data)) {
                    return true;
                }
            }
        }

        return false;
    }

    //Banner是否显示中
    public boolean isBannerReady() {
        // Unlike hasBannerAd, this requires a ready banner that is also showing; any exception
        // during the scan is printed and treated as false.
        if (!this.initialized) {
            return false;
        }
        try {
            ArrayList<AdFunc> list = adsByType.get(AdType.Banner);
            if (list == null || list.isEmpty()) {
                return false;
            }

            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                AdFunc ad = (AdFunc) iterator.next();
                if (ad.isReady() && ad instanceof BannerAd) {
                    BannerAd banner = (BannerAd) ad;
                    if (banner.isShowing()) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception exc) {
            exc.printStackTrace();
            return false;
        }
    }

    public boolean isInterstitialReady() {
        return hasReadyAd(AdType.FullScreen, InterstitialAd.class, false, (Object) null);
    }

    public boolean isInterstitialReadyFor(Object data) {
        return hasReadyAd(AdType.FullScreen, InterstitialAd.class, true, data);
    }


    public boolean isRewardedReady() {
        return hasReadyAd(AdType.Video, RewardedAd.class, false, (Object) null);
    }

    public void loadAllAds() {
        if (!this.initialized) {
            Log.logInfo(":ADHelper", "广告组件未初始化");
        } else {
            // Loads are issued on the UI thread for every ad of every type, each list in
            // registration order.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    Iterator listIterator = adsByType.values().iterator();
                    while (listIterator.hasNext()) {
                        ArrayList<AdFunc> list = (ArrayList) listIterator.next();
                        if (list != null) {
                            Iterator adIterator = list.iterator();
                            while (adIterator.hasNext()) {
                                AdFunc ad = (AdFunc) adIterator.next();
                                ad.load();
                            }
                        }
                    }

                }
            });
        }
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * When not initialized, the callback gets false at once on the calling thread; otherwise the
     * search runs later on the UI thread. The do-while skips ads until one is ready, of adClass
     * and, if useData, holding data; that ad's show receives the callback, and running out of ads
     * reports false. Example: with two interstitials where only the second is ready, the second is
     * shown.
     */
    public final <T extends AdFunc> void showAdOfType(AdType type, Class<T> adClass, AdCallback<Boolean> callback, boolean useData, Object data) {
        if (!this.initialized) {
            if (callback != null) {
                callback.onResult(Boolean.valueOf(false));
            }

            Log.logInfo(":ADHelper", "广告组件未初始化");
        } else {
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    ArrayList<AdFunc> list = adsByType.get(type);
                    if (list != null && !list.isEmpty()) {
                        Iterator iterator = list.iterator();

                        AdFunc ad;
                        do {
                            if (!iterator.hasNext()) {
                                if (callback != null) {
                                    callback.onResult(Boolean.valueOf(false));
                                }
                                return;
                            }

                            ad = (AdFunc) iterator.next();
                        } while (!ad.isReady() || !adClass.isInstance(ad) || useData && ad.getData() != data);

                        ad.show(callback);
                    } else {
                        if (callback != null) {
                            callback.onResult(Boolean.valueOf(false));
                        }

                    }
                }
            });
        }
    }


    public void showBanner() {
        this.showAdOfType(AdType.Banner, BannerAd.class, EMPTY_CALLBACK, false, (Object) null);
    }

    public void showInterstitial(AdCallback<Boolean> callback) {
        this.showAdOfType(AdType.FullScreen, InterstitialAd.class, callback, false, (Object) null);
    }

    public void showInterstitialFor(AdCallback<Boolean> callback, Object data) {
        this.showAdOfType(AdType.FullScreen, InterstitialAd.class, callback, true, data);
    }

    public void showDebugger() {
        AppLovinSdk.getInstance(this.activity).showMediationDebugger();
    }

    public void showRewarded(AdCallback<Boolean> callback) {
        this.showAdOfType(AdType.Video, RewardedAd.class, callback, false, (Object) null);
    }

    /**
     * Calling this again after success only logs, and the callback is not invoked. The mediation
     * provider is set before initializeSdk; the listener sets the flag before notifying the
     * callback and loading ads, so loadAllAds passes its guard. An exception thrown while starting
     * reports false and leaves the flag unchanged.
     */
    public void initialize(final AdCallback<Boolean> callback)
    {
        if (this.initialized) {
            Log.logInfo(":ADHelper", "广告组件已初始化");
        } else {
            try
            {
                AppLovinSdk.getInstance(this.activity).setMediationProvider("max");
                AppLovinSdk.initializeSdk(this.activity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        Log.logInfo(":ADHelper", "##广告初始化完成!");
                        setInitialized(true);

                        if (callback != null) {
                            callback.onResult(Boolean.valueOf(true));
                        }

                        loadAllAds();
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onResult(Boolean.valueOf(false));
                }

                Log.logInfo(":ADHelper", "##广告初始化 FAILED!");
                e.printStackTrace();
            }
        }
    }
}
