/*
 * Four ad kinds; allValues returns a new array in declaration order.
 */
package ads;

public enum AdType {
    fullAd,
    iconAd,
    bannerAd,
    nativeAd;

    public static AdType[] allValues() {
        return new AdType[]{fullAd, iconAd, bannerAd, nativeAd};
    }
}
