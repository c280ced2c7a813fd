/*
 * Board tuning values kept as mutable statics. None are final, so a change made at runtime is seen
 * by the next read. The speed fields work together: a speed starts at DEFAULT_OFFSET_X, is stepped
 * by ACCEL, and is held between MIN_FALL and MAX_FALL.
 */
package common;

import com.badlogic.gdx.graphics.Color;

// Tuning values of the board.
public class Constants {
    // chain insert: move to the overshoot point, then return onto the anchor (seconds, pixels)
    public static float insertMoveDuration = 0.1f;
    public static float insertReturnDuration = 0.1f;
    public static float insertOvershoot = 10f;

    // shot speed in pixels per 1/60 s: starts at DEFAULT_OFFSET_X, grows by ACCEL every STEP_TIME seconds,
    // kept within MIN_FALL..MAX_FALL
    public static float DEFAULT_OFFSET_X = 20f;
    public static float STEP_TIME = 0.1f;
    public static float ACCEL = 1.1f;
    public static float MIN_FALL = 20f;
    public static float MAX_FALL = 40f;

    // a colour here replaces the level background (debug); null keeps the images
    public static Color BG_OVERRIDE = null;

    public static boolean videoRewardEnabled = true;
}
