package math;

import com.badlogic.gdx.math.Vector2;

/** The game's name for libGDX's Vector2, with its length helpers under the game's names. */
public class Geometry extends Vector2 {
    public Geometry() {
    }

    public Geometry(float x, float y) {
        super(x, y);
    }

    public static float length(float x, float y) {
        return len(x, y);
    }

    public static float lengthSquared(float x, float y) {
        return len2(x, y);
    }
}
