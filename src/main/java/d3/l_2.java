/*
 * a returns its argument unchanged, so null in gives null out.
 */
package d3;

/**
 * The game's hidden-string decoder. Its table is not part of this source: nothing is decoded, and a
 * string comes back as it was given.
 */
public class l_2 {
	public static String a(String s) {
		return s;
	}
}
