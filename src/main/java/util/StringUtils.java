/*
 * Thin wrappers for formatting, splitting on a literal separator, and parsing an integer with a
 * fallback.
 */
package util;

import java.util.regex.Pattern;

public class StringUtils {
    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    // splits on a literal separator
    public static String[] split(String text, String separator) {
        // Pattern.quote keeps characters such as a dot or pipe from acting as regex; String.split
        // drops trailing empty pieces.
        return text.split(Pattern.quote(separator));
    }

    public static int toInt(String text, int defaultValue) {
        try {
            // Surrounding spaces are trimmed first; non-numeric text, or a number outside int
            // range such as 2147483648, yields defaultValue.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
