package app.util;

/** Build-time switch: a release build. */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
