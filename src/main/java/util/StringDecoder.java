/*
 * Exposes the static a inherited from d3.l_2 under the name decode, passing the argument straight
 * through.
 */
package util;

/** The same hidden-string decoder as d3.l_2: nothing is decoded. */
public class StringDecoder extends d3.l_2 {
	public static String decode(String s) {
		return a(s);
	}
}
