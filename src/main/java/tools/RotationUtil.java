/*
 * Rotation about a point and wrapping of angles.
 */
package tools;

import com.badlogic.gdx.math.Vector2;

public class RotationUtil {
    // the point x,y turned by degrees around originX,originY
    public static Vector2 rotate(float x, float y, float originX, float originY, float degrees) {
        // Vector2.rotate turns counter-clockwise for positive degrees; a new Vector2 is returned.
        return new Vector2(x - originX, y - originY).rotate(degrees).add(originX, originY);
    }

    /** The angle in degrees brought into [0, 360). */
    public static float normalizeDegrees(float degrees) {
        // Java's % keeps the sign, so -30 stays -30 here and becomes 330 below.
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }
}
