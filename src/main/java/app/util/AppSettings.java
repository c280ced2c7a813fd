/*
 * Static and mutable; false until something assigns it.
 */
package app.util;

/** Remote settings: whether the update prompt forces the update. */
public class AppSettings {
	public static boolean forceUpdate;
}
