/*
 * Builds the platform code from the running API level, e.g. API 30 gives "android30".
 */
package app.activitystack;

import android.content.Context;
import android.os.Build;

/** The platform code sent with ad and analytics requests ("plat="). */
public class PlatformHelper {
	public static String getPlatform(Context context) {
		return "android" + Build.VERSION.SDK_INT;
	}
}
