/*
 * Only public static fields with start values: a 720x1280 portrait design size, ads on, every
 * other switch off, and empty strings rather than null for the id fields. Any code can read or
 * write them at any time.
 */
package game;

/**
 * Static settings and debug switches: written by GameActivity at start, read across the game.
 */
public class Debug {
	public static boolean isDebug;
	public static boolean isTest;
	public static boolean isFixedSize;
	/**
	 * The default design size is portrait, matching isPortrait.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static boolean isPortrait = true;
	public static int orientation = 1;
	public static boolean showAdLogs;
	public static boolean enableBanner;
	public static boolean enableInterstitial;
	public static boolean enableReward;
	public static boolean enableNative;
	public static boolean enableSplash;
	public static boolean enableFloat;
	public static String serverUrl;
	public static String platform;
	/**
	 * These start empty, so reads before start-up setup never see null.
	 */
	public static String fx = "";
	public static String imei = "";
	public static String umid = "";
	/** Stack dumps and extra checks. */
	public static boolean debug;
	/** AdLogger prints only while this is on. */
	public static boolean logEnabled;
	public static boolean adsEnabled = true;
	public static boolean inputBlockEnabled;
	public static boolean clearDataEnabled;
	/**
	 * Starts at Integer.MAX_VALUE, the largest int, above any level number.
	 */
	public static int rewardLevel = Integer.MAX_VALUE;
	public static boolean enabled;
	public static boolean debugMode;
	public static boolean unlockAll;
	/**
	 * Matches the default designWidth until something writes it.
	 */
	public static int screenWidth = 720;
	public static int flag;
	/** Assets stored under hashed, encrypted names. */
	public static boolean hashedAssets;
}
