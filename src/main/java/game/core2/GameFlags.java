/*
 * Holds a single global on/off switch, true by default.
 */
package game.core2;

public class GameFlags {

    public static boolean enabled = true;
}
