/*
 * Mutable static setting; a new value affects every later read of the path.
 */
package app.config2;

/** The button sound's path. */
public class AppConfig {
	public static String buttonSoundPath = "sound/se/button.mp3";
}
