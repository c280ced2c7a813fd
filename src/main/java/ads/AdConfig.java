/*
 * Raw icon, full, banner and native ad-list text, empty until loaded.
 */
package ads;

public class AdConfig {
    public static String iconAdConfig = "";
    public static String fullAdConfig = "";
    public static String bannerAdConfig = "";
    public static String nativeAdConfig = "";
}
