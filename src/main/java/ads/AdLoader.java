/*
 * Turns ad-list text into arrays of ad keys for four ad types and keeps their images on disk
 * matched to the versions in that text. The text comes from the bundled adConfig.txt or from the
 * ad server, split on **** into icon, full, banner and native sections; each line reads
 * key:version, and the server reply adds a fifth section of key:value settings. loadAdLists
 * creates AdImageLoader.imageCache, then restores saved or bundled lists and copies their bundled
 * images. loadRemoteConfig fetches fresh lists and downloads images whose version rose or that are
 * missing. Both work on their own threads and replace the shared static arrays below.
 */
package ads;

import app.core.ResourceManager;

import com.badlogic.gdx.Application;
import game.Debug;
import com.badlogic.gdx.Gdx;
import core.GameContext;
import com.badlogic.gdx.Preferences;

import java.util.HashMap;

import util.HttpUtils;
import util.StringUtils;

public class AdLoader {
    /**
     * Ad keys in list order for each type; null until a list is parsed, then replaced as a whole.
     */
    public static String[] iconAds;
    public static String[] fullAds;
    public static String[] bannerAds;
    public static String[] nativeAds;
    /**
     * Milliseconds of the last remote fetch attempt, used to throttle loadRemoteConfig.
     */
    public static long lastLoadTime;
    /**
     * When true, loadRemoteConfig returns at once.
     */
    public static boolean configLoaded;

    public static long getLastLoadTime() {
        return lastLoadTime;
    }

    public static long setLastLoadTime(long lastLoadTime) {
        AdLoader.lastLoadTime = lastLoadTime;
        return lastLoadTime;
    }

    /**
     * saveToLocal true means the text came from the server and images may be downloaded; false
     * means bundled images are copied.
     */
    public static String[] loadIconAds(String iconAdContent, boolean saveToLocal) {
        return parseIconAds(iconAdContent, saveToLocal);
    }

    public static String[] loadFullAds(String fullAdContent, boolean saveToLocal) {
        return parseFullAds(fullAdContent, saveToLocal);
    }

    public static String[] loadBannerAds(String bannerAdContent, boolean saveToLocal) {
        return parseBannerAds(bannerAdContent, saveToLocal);
    }

    public static String[] loadNativeAds(String nativeAdContent, boolean saveToLocal) {
        return parseNativeAds(nativeAdContent, saveToLocal);
    }

    public static void initLocalConfig() {
        loadConfigFromTxt();
    }

    /**
     * Errors go nowhere unless isDebug is true.
     */
    public static void logError(String tag, String msg, Throwable t) {
        if (isDebug()) {
            Gdx.app.error(tag, msg, t);
        }
    }

    /**
     * The id comes from a preference named key plus _iosappid, which the remote settings section
     * can set.
     */
    public static String getIosAppId(String key) {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return GameContext.instance.getPreferences().getString(key + "_iosappid", "xxxxxxx");
        }
        return "";
    }

    /**
     * Logging needs both Debug.debug and Debug.logEnabled.
     */
    public static boolean isDebug() {
        return Debug.debug & Debug.logEnabled;
    }

    /**
     * The raw text is saved first under bannerAdListNew, with newlines stored as #, so loadAdLists
     * can restore it on the next start. Saved versions live under key_bver. On any exception it
     * logs and returns null, which callers treat as keeping the old array.
     */
    public static String[] parseBannerAds(String bannerAdContent, boolean saveToLocal) {
        try {
            Preferences pr = GameContext.instance.getPreferences();
            pr.putString("bannerAdListNew", bannerAdContent.replace("\n", "#"));
            String[] bannerAdStrs = StringUtils.split(bannerAdContent, "\n");
            String[] adKeys = new String[bannerAdStrs.length];
            int[] oldVers = new int[bannerAdStrs.length];
            int[] vers = new int[bannerAdStrs.length];
            for (int i = 0; i < bannerAdStrs.length; i++) {
                String[] arr = StringUtils.split(bannerAdStrs[i], ":");
                adKeys[i] = arr[0];
                oldVers[i] = pr.getInteger(arr[0] + "_bver", 0);
                vers[i] = StringUtils.toInt(arr[1], 0);
                logDebug("AdLoader - loadBannerAd - " + (saveToLocal ? "Net" : "Local"), arr[0] + " " + arr[1]);
            }
            int i;
            if (saveToLocal) {
                for (i = 0; i < bannerAdStrs.length; i++) {
                    // Example: line banA:3 with banA_bver stored as 2 downloads; after the save
                    // banA_bver is 3, so a later list with version 3 skips it while the file
                    // exists.
                    if (vers[i] > oldVers[i] || !AdImageLoader.isCached(adKeys[i], AdType.bannerAd)) {
                        AdImageLoader.downloadAdImage(adKeys[i], adKeys[i] + "_bver", vers[i], AdType.bannerAd);
                    }
                }
            } else {
                for (i = 0; i < bannerAdStrs.length; i++) {
                    // copyFromAssets skips images already on disk, so this does not undo
                    // downloads.
                    AdImageLoader.copyFromAssets(adKeys[i], adKeys[i] + "_bver", vers[i], AdType.bannerAd);
                }
            }
            return adKeys;
        } catch (Exception e) {
            logError("AdLoader", "loadBannerAd Fail", e);
        }
        return null;
    }

    /**
     * Each of the four sections goes into AdConfig with carriage returns removed. A missing
     * section leaves its field unchanged, because each index is tried on its own.
     */
    public static void loadConfigFromTxt() {
        String[] configStr;
        try {
            configStr = StringUtils.split(ResourceManager.resolveFile("adimages/adConfig.txt").readString("UTF-8"), "****");
        } catch (Exception e) {
            logError("AdLoader-loadConfigFromTxt", "", e);
            return;
        }
        try {
            AdConfig.iconAdConfig = configStr[0].replace("\r", "");
        } catch (Exception e2) {
        }
        try {
            AdConfig.fullAdConfig = configStr[1].replace("\r", "");
        } catch (Exception e3) {
        }
        try {
            AdConfig.bannerAdConfig = configStr[2].replace("\r", "");
        } catch (Exception e4) {
        }
        try {
            AdConfig.nativeAdConfig = configStr[3].replace("\r", "");
        } catch (Exception e5) {
        }
    }

    /**
     * The cache is created even with ads disabled, so the image checks still work; the list work
     * runs on a new thread and the call returns at once.
     */
    public static void loadAdLists() {
        AdImageLoader.imageCache = new HashMap();
        if (!Debug.adsEnabled) {
            return;
        }
        new Thread() {
            public void run() {
                AdLoader.initLocalConfig();
                Preferences pr = GameContext.instance.getPreferences();
                // A list saved by an earlier parse wins. Otherwise the bundled section is used,
                // except on iOS, where the default is empty and this type stays unset until a
                // remote list has been saved.
                String iconAdList = pr.getString("iconAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdConfig.iconAdConfig);
                if (iconAdList != null && iconAdList.length() > 0) {
                    // Turning # back into newlines undoes the encoding used when the list was
                    // saved.
                    AdLoader.iconAds = AdLoader.loadIconAds(iconAdList.replace("#", "\n"), false);
                }
                String fullAdList = pr.getString("fullAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdConfig.fullAdConfig);
                if (fullAdList != null && fullAdList.length() > 0) {
                    AdLoader.fullAds = AdLoader.loadFullAds(fullAdList.replace("#", "\n"), false);
                }
                String bannerAdList = pr.getString("bannerAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdConfig.bannerAdConfig);
                if (bannerAdList != null && bannerAdList.length() > 0) {
                    AdLoader.bannerAds = AdLoader.loadBannerAds(bannerAdList.replace("#", "\n"), false);
                }
                String nativeAdList = pr.getString("nativeAdListNew", Gdx.app.getType() == Application.ApplicationType.iOS ? "" : AdConfig.nativeAdConfig);
                if (nativeAdList != null && nativeAdList.length() > 0) {
                    AdLoader.nativeAds = AdLoader.loadNativeAds(nativeAdList.replace("#", "\n"), false);
                }
            }
        }.start();
    }

    /**
     * The request sends platform, Debug.imei, Debug.fx and purchase state as query parameters.
     */
    public static void loadRemoteConfig() {
        if (configLoaded) {
            return;
        }
        new Thread() {
            public void run() {
                String[] configStr;
                long now = System.currentTimeMillis();
                // A call within 2000 ms of the last attempt does nothing; for example, last 10000
                // and now 11500 gives 1500, so nothing is fetched. The time is stored before the
                // request, so failed fetches count too.
                if (now - AdLoader.getLastLoadTime() <= 2000) {
                    return;
                }
                AdLoader.setLastLoadTime(now);
                try {
                    Preferences pr = GameContext.instance.getPreferences();
                    configStr = StringUtils.split(HttpUtils.get("https://api1.adserver.example/showad4.jsp?plat=" + Debug.platform + "&imei=" + Debug.imei + "&fx=" + Debug.fx + "&is_buy=" + GameContext.instance.isBuy(), "UTF-8"), "****");
                    try {
                        // Section 4 holds key:value settings copied into Preferences. A missing or
                        // malformed section is ignored and the lists are still processed.
                        String[] cConfig = StringUtils.split(configStr[4].replace("\r", ""), "\n");
                        for (int i = 0; i < cConfig.length; i++) {
                            String[] arr = StringUtils.split(cConfig[i], ":");
                            pr.putString(arr[0], arr[1]);
                            AdLoader.logDebug("AdLoader - loadConifg - ", arr[0] + " " + arr[1]);
                        }
                        pr.flush();
                    } catch (Exception e) {
                    }
                    // Settings are applied even with ads disabled; only the lists below are
                    // skipped.
                    if (!Debug.adsEnabled) {
                        return;
                    }
                } catch (Exception e2) {
                    // A failed request leaves every list unchanged.
                    AdLoader.logError("AdLoader-loadConifg", "", e2);
                    return;
                }
                try {
                    // true lets the parser download images. Each section has its own try, and a
                    // null result keeps the current array, so one bad section does not affect the
                    // others.
                    String[] iconAdStr = AdLoader.loadIconAds(configStr[0].replace("\r", ""), true);
                    if (iconAdStr != null) {
                        AdLoader.iconAds = iconAdStr;
                    }
                } catch (Exception e3) {
                }
                try {
                    String[] fullAdStr = AdLoader.loadFullAds(configStr[1].replace("\r", ""), true);
                    if (fullAdStr != null) {
                        AdLoader.fullAds = fullAdStr;
                    }
                } catch (Exception e4) {
                }
                try {
                    String[] bannerAdStr = AdLoader.loadBannerAds(configStr[2].replace("\r", ""), true);
                    if (bannerAdStr != null) {
                        AdLoader.bannerAds = bannerAdStr;
                    }
                } catch (Exception e5) {
                }
                try {
                    String[] nativeAdStr = AdLoader.loadNativeAds(configStr[3].replace("\r", ""), true);
                    if (nativeAdStr != null) {
                        AdLoader.nativeAds = nativeAdStr;
                    }
                } catch (Exception e6) {
                }
            }
        }.start();
    }

    /**
     * Same steps as parseBannerAds, with the list saved under fullAdListNew and versions under
     * key_fver.
     */
    public static String[] parseFullAds(String fullAdsContent, boolean saveToLocal) {
        try {
            Preferences pr = GameContext.instance.getPreferences();
            pr.putString("fullAdListNew", fullAdsContent.replace("\n", "#"));
            String[] fullAdStrs = StringUtils.split(fullAdsContent, "\n");
            String[] adKeys = new String[fullAdStrs.length];
            int[] oldVers = new int[fullAdStrs.length];
            int[] vers = new int[fullAdStrs.length];
            for (int i = 0; i < fullAdStrs.length; i++) {
                String[] arr = StringUtils.split(fullAdStrs[i], ":");
                adKeys[i] = arr[0];
                oldVers[i] = pr.getInteger(arr[0] + "_fver", 0);
                vers[i] = StringUtils.toInt(arr[1], 0);
                logDebug("AdLoader - loadFullAd - " + (saveToLocal ? "Net" : "Local"), arr[0] + " " + arr[1]);
            }
            int i;
            if (saveToLocal) {
                for (i = 0; i < fullAdStrs.length; i++) {
                    if (vers[i] > oldVers[i] || !AdImageLoader.isCached(adKeys[i], AdType.fullAd)) {
                        AdImageLoader.downloadAdImage(adKeys[i], adKeys[i] + "_fver", vers[i], AdType.fullAd);
                    }
                }
            } else {
                for (i = 0; i < fullAdStrs.length; i++) {
                    AdImageLoader.copyFromAssets(adKeys[i], adKeys[i] + "_fver", vers[i], AdType.fullAd);
                }
            }
            return adKeys;
        } catch (Exception e) {
            logError("AdLoader", "loadFullAd Fail", e);
        }
        return null;
    }

    /**
     * Same steps as parseBannerAds, with the list saved under iconAdListNew and versions under
     * key_iver.
     */
    public static String[] parseIconAds(String iconAdsContent, boolean saveToLocal) {
        try {
            Preferences pr = GameContext.instance.getPreferences();
            pr.putString("iconAdListNew", iconAdsContent.replace("\n", "#"));
            String[] iconAdStrs = StringUtils.split(iconAdsContent, "\n");
            String[] adKeys = new String[iconAdStrs.length];
            int[] oldVers = new int[iconAdStrs.length];
            int[] vers = new int[iconAdStrs.length];
            for (int i = 0; i < iconAdStrs.length; i++) {
                String[] arr = StringUtils.split(iconAdStrs[i], ":");
                adKeys[i] = arr[0];
                oldVers[i] = pr.getInteger(arr[0] + "_iver", 0);
                vers[i] = StringUtils.toInt(arr[1], 0);
                logDebug("AdLoader - loadIconAd - " + (saveToLocal ? "Net" : "Local"), "loadIconAd:" + arr[0] + " " + arr[1]);
            }
            int i;
            if (saveToLocal) {
                for (i = 0; i < iconAdStrs.length; i++) {
                    if (vers[i] > oldVers[i] || !AdImageLoader.isCached(adKeys[i], AdType.iconAd)) {
                        AdImageLoader.downloadAdImage(adKeys[i], adKeys[i] + "_iver", vers[i], AdType.iconAd);
                    }
                }
            } else {
                for (i = 0; i < iconAdStrs.length; i++) {
                    AdImageLoader.copyFromAssets(adKeys[i], adKeys[i] + "_iver", vers[i], AdType.iconAd);
                }
            }
            return adKeys;
        } catch (Exception e) {
            logError("AdLoader-loadIconAd", "loadIconAd Fail", e);
        }
        return null;
    }

    /**
     * Same steps as parseBannerAds, with the list saved under nativeAdListNew and versions under
     * key_nver.
     */
    public static String[] parseNativeAds(String nativeAdContent, boolean saveToLocal) {
        try {
            Preferences pr = GameContext.instance.getPreferences();
            pr.putString("nativeAdListNew", nativeAdContent.replace("\n", "#"));
            String[] nativeAdStrs = StringUtils.split(nativeAdContent, "\n");
            String[] adKeys = new String[nativeAdStrs.length];
            int[] oldVers = new int[nativeAdStrs.length];
            int[] vers = new int[nativeAdStrs.length];
            for (int i = 0; i < nativeAdStrs.length; i++) {
                String[] arr = StringUtils.split(nativeAdStrs[i], ":");
                adKeys[i] = arr[0];
                oldVers[i] = pr.getInteger(arr[0] + "_nver", 0);
                vers[i] = StringUtils.toInt(arr[1], 0);
                logDebug("AdLoader - loadNativeAd - " + (saveToLocal ? "Net" : "Local"), arr[0] + " " + arr[1]);
            }
            int i;
            if (saveToLocal) {
                for (i = 0; i < nativeAdStrs.length; i++) {
                    if (vers[i] > oldVers[i] || !AdImageLoader.isCached(adKeys[i], AdType.nativeAd)) {
                        AdImageLoader.downloadAdImage(adKeys[i], adKeys[i] + "_nver", vers[i], AdType.nativeAd);
                    }
                }
            } else {
                for (i = 0; i < nativeAdStrs.length; i++) {
                    AdImageLoader.copyFromAssets(adKeys[i], adKeys[i] + "_nver", vers[i], AdType.nativeAd);
                }
            }
            return adKeys;
        } catch (Exception e) {
            logError("AdLoader", "loadNativeAd Fail", e);
        }
        return null;
    }

    public static void logDebug(String tag, String msg) {
        if (isDebug()) {
            Gdx.app.log(tag, msg);
        }
    }
}
