/*
 * Reports ad clicks to the ad server and picks which full ad to show next. The pick reads the keys
 * in AdLoader.fullAds, the exclusion map from the game's ad filter and per-ad show counters in
 * Preferences. It also needs AdImageLoader.imageCache to exist.
 */
package ads;

import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.Point;

import game.Debug;
import com.badlogic.gdx.Gdx;
import core.GameContext;
import com.badlogic.gdx.Preferences;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import util.HttpUtils;

public class AdManager {
        /**
         * Sends a GET on a new thread and returns at once; the response is ignored and failures
         * are only logged.
         */
        public static void reportAdClick(final String adName, final String adType, final String pos) {
        new Thread() {
            public void run() {
                try {
                    HttpUtils.get("https://api1.adserver.example/adclick.jsp?plat=" + Debug.platform + "&imei=" + Debug.imei + "&ad=" + adName + "&adType=" + adType + "&pos=" + pos + "&umid=" + Debug.umid + "&uuid=" + GameContext.instance.getUser().getUuid(), "UTF-8");
                } catch (Exception e) {
                    Gdx.app.log("", e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Maps the enum to the type name sent to the server.
     */
    public static void reportAdClickByType(String adName, AdType adType, String pos) {
        if (adType == AdType.iconAd) {
            reportAdClick(adName, "iconAd", pos);
        }
        if (adType == AdType.fullAd) {
            reportAdClick(adName, "fullAd", pos);
        }
        if (adType == AdType.bannerAd) {
            reportAdClick(adName, "bannerAd", pos);
        }
        if (adType == AdType.nativeAd) {
            reportAdClick(adName, "nativeAd", pos);
        }
    }

    // picks the cached, not excluded full ad that has been shown the fewest times
    public static String pickFullAdToShow(boolean plusOne) {
        // Each ad's counter is stored under key_showTimes_fullad, starting at 0; a null exclusion
        // map means nothing is excluded.
        Preferences pr = GameContext.instance.getPreferences();
        Map<String, Boolean> map = GameContext.instance.getAdFilter().getExcludedAds();
        if (map == null) {
            map = new HashMap();
        }
        String[] ads = AdLoader.fullAds;
        Array<Point> idxMap = new Array();
        if (ads != null && ads.length > 0) {
            for (int i = 0; i < ads.length; i++) {
                int shownTimes = pr.getInteger(ads[i] + "_showTimes_fullad", 0);
                if (!map.containsKey(ads[i]) && AdImageLoader.isCached(ads[i], AdType.fullAd)) {
                    // Each candidate is kept as a Point holding its list index and show count.
                    idxMap.add(new Point(i, shownTimes));
                }
            }
            if (idxMap.size > 0) {
                // Ascending by show count, so the first element was shown least; counts a=4 and
                // b=1 pick b.
                idxMap.sort(new Comparator<Point>() {
                    public int compare(Point p1, Point p2) {
                        return p1.y - p2.y;
                    }
                });
                String retKey = ads[idxMap.get(0).x];
                // true records this pick by raising the counter by one; false only looks.
                if (plusOne) {
                    pr.putInteger(retKey + "_showTimes_fullad", idxMap.get(0).y + 1);
                }
                return retKey;
            }
        }
        // Empty when no list is loaded or no ad is both cached and allowed.
        return "";
    }
}
