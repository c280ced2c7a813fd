/*
 * Single static flag, false until set; isEnabled just reads the field.
 */
package common;

/** The debug switch that the code entry screen toggles: debug keys, debug stars, all levels open. */
public class DebugFlags {
	public static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
