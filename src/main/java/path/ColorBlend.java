/*
 * Two static colour helpers with no state.
 */
package path;

import com.badlogic.gdx.graphics.Color;

public class ColorBlend {

    /** out = from + (to - from) * t, all four channels; out may be from or to. */
    public static void lerp(Color out, Color from, Color to, float t) {
        // t is not clamped; t 0.5 between r 0 and r 1 gives 0.5, and t 2 overshoots to 2.
        out.set(from.r + (to.r - from.r) * t, from.g + (to.g - from.g) * t,
                from.b + (to.b - from.b) * t, from.a + (to.a - from.a) * t);
    }

    /** Writes the colour with the given alpha as RGBA8888 bytes at index. */
    public static void writePixel(byte[] pixels, int index, Color color, float alpha) {
        // Casting truncates, so 0.5 becomes 127 and 1.0 becomes 255, stored as the signed byte -1.
        // index+3 must lie within the array.
        pixels[index] = (byte) (color.r * 255);
        pixels[index + 1] = (byte) (color.g * 255);
        pixels[index + 2] = (byte) (color.b * 255);
        // The given alpha replaces the colour's own alpha channel.
        pixels[index + 3] = (byte) (alpha * 255);
    }
}
