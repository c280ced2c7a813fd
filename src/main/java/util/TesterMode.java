/*
 * Holds one global flag, read through isEnabled and written directly.
 */
package util;

/** Tester mode, switched in the debug menu: test settings and tools on the title screen. */
public class TesterMode {
	public static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
