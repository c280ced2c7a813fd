package math;

import com.badlogic.gdx.math.MathUtils;

/** The game's name for libGDX's MathUtils (a final class), with the members the game calls. */
public class MathUtil {
    public static float atan2(float y, float x) {
        return MathUtils.atan2(y, x);
    }

    public static float sin(float radians) {
        return MathUtils.sin(radians);
    }

    public static float cos(float radians) {
        return MathUtils.cos(radians);
    }

    public static float sinDeg(float degrees) {
        return MathUtils.sinDeg(degrees);
    }

    public static float cosDeg(float degrees) {
        return MathUtils.cosDeg(degrees);
    }

    public static float random() {
        return MathUtils.random();
    }

    public static int randomIndex(int range) {
        return MathUtils.random(range);
    }

    public static int randomInt(int start, int end) {
        return MathUtils.random(start, end);
    }

    public static int randomRange(int start, int end) {
        return MathUtils.random(start, end);
    }

    public static int floor(float value) {
        return MathUtils.floor(value);
    }
}
