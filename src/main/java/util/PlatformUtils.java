/*
 * Reports whether the running libGDX application is the iOS backend.
 */
package util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class PlatformUtils {
	public static boolean isIos() {
		return Gdx.app.getType() == Application.ApplicationType.iOS;
	}
}
