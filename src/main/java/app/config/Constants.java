/*
 * Holds one public mutable static string that any code can read or replace.
 */
package app.config;

public class Constants {
    public static String value = "";
}
