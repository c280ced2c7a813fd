/*
 * Pixel filters over a font page. Each filter reads the source once into an int array indexed
 * y*w+x and writes into a fresh pixmap with blending off, so drawPixel stores values exactly.
 * stroke and blur spread glyph alpha to nearby pixels and lay the result under the original pixel
 * through over. compose recolours each glyph's rectangle in the array before write copies it out.
 */
package effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.math.MathUtils;

/**
 * Filters over a font's glyph sheet, from which FontRegistry builds its styles. Each returns a
 * new RGBA8888 pixmap of the same size; glyphs stay where the font data places them.
 */
public class FontEffects {

    /** An outline of the given width and colour under the glyphs (a fractional width is faded). */
    public static Pixmap stroke(Pixmap source, float width, Color color) {
        // reach is the search radius; for example, a width of 1.5 looks 2 pixels out in every
        // direction.
        int w = source.getWidth(), h = source.getHeight(), reach = MathUtils.ceil(width);
        int[] pixels = read(source);
        Pixmap result = create(source);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float alpha = 0;
                for (int dy = -reach; dy <= reach; dy++) {
                    for (int dx = -reach; dx <= reach; dx++) {
                        int sx = x + dx, sy = y + dy;
                        if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                            // Full weight up to width, falling to zero at width+1; for example,
                            // width 2 at distance 2.5 gives 0.5.
                            float weight = MathUtils.clamp(width + 1 - (float) Math.sqrt(dx * dx + dy * dy), 0, 1);
                            // Taking the maximum rather than a sum keeps overlapping neighbours
                            // from building the outline past the strongest one.
                            alpha = Math.max(alpha, weight * alpha(pixels[sy * w + sx]));
                        }
                    }
                }
                // The original pixel goes on top, so opaque glyph pixels are unchanged and the
                // outline shows only around them.
                result.drawPixel(x, y, over(pixels[y * w + x], color, alpha));
            }
        }
        return result;
    }

    /** Each glyph of the data coloured from top (at its top row) to bottom, keeping its alpha. */
    public static Pixmap compose(Pixmap source, Color top, Color bottom, BitmapFontData data) {
        int w = source.getWidth();
        int[] pixels = read(source);
        Color color = new Color();
        for (Glyph[] page : data.glyphs) {
            if (page == null) {
                continue;
            }
            for (Glyph glyph : page) {
                if (glyph == null) {
                    continue;
                }
                for (int y = 0; y < glyph.height; y++) {
                    // The gradient is set per glyph row; for example, a 5-row glyph uses 0, 0.25,
                    // 0.5, 0.75 and 1, and a 1-row glyph uses top only.
                    color.set(top).lerp(bottom, glyph.height > 1 ? y / (float) (glyph.height - 1) : 0);
                    for (int x = 0; x < glyph.width; x++) {
                        // The glyph's RGB is replaced outright; only its alpha survives,
                        // multiplied into the blended colour's alpha.
                        int i = (glyph.srcY + y) * w + glyph.srcX + x;
                        pixels[i] = Color.rgba8888(color.r, color.g, color.b, color.a * alpha(pixels[i]));
                    }
                }
            }
        }
        return write(source, pixels);
    }

    /** A soft shadow in the given colour under the glyphs, each pixel shaded from (x+dx, y+dy). */
    public static Pixmap blur(Pixmap source, int dx, int dy, Color color) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = read(source);
        Pixmap result = create(source);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float alpha = 0;
                // A 3 by 3 box average with each sample weighted 1/9. Samples off the sheet add
                // nothing, so the shadow is lighter at the edges.
                for (int by = -1; by <= 1; by++) {
                    for (int bx = -1; bx <= 1; bx++) {
                        // Reading from x+dx shifts the shadow the other way; for example, dx 2
                        // makes a glyph pixel at x=10 shade x=8.
                        int sx = x + dx + bx, sy = y + dy + by;
                        if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                            alpha += alpha(pixels[sy * w + sx]) / 9;
                        }
                    }
                }
                result.drawPixel(x, y, over(pixels[y * w + x], color, alpha));
            }
        }
        return result;
    }

    public static float alpha(int rgba) {
        // Pixels are RGBA8888 ints, so alpha is the low byte.
        return (rgba & 0xff) / 255f;
    }

    /** The pixel drawn over the colour, whose alpha is multiplied by alpha. */
    public static int over(int rgba, Color color, float alpha) {
        // Source-over: under is the colour's share left after the top pixel's alpha. For example,
        // top 0.5 with colour alpha 1 and alpha 1 gives under 0.5 and out 1.
        float top = alpha(rgba), under = color.a * alpha * (1 - top);
        float out = top + under;
        // Both parts are transparent, so the result is 0 and no division by zero happens.
        if (out == 0) {
            return 0;
        }
        // Dividing each channel by out gives straight rather than premultiplied colour.
        return Color.rgba8888((((rgba >>> 24) & 0xff) / 255f * top + color.r * under) / out,
                (((rgba >>> 16) & 0xff) / 255f * top + color.g * under) / out,
                (((rgba >>> 8) & 0xff) / 255f * top + color.b * under) / out, out);
    }

    /**
     * Copies the pixmap row by row through getPixel into a flat array of RGBA8888 ints.
     */
    public static int[] read(Pixmap pixmap) {
        int w = pixmap.getWidth(), h = pixmap.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = pixmap.getPixel(x, y);
            }
        }
        return pixels;
    }

    public static Pixmap create(Pixmap source) {
        Pixmap result = new Pixmap(source.getWidth(), source.getHeight(), Pixmap.Format.RGBA8888);
        // With blending off, drawPixel overwrites the pixel instead of mixing, which these filters
        // rely on to store exact values.
        result.setBlending(Pixmap.Blending.None);
        return result;
    }

    public static Pixmap write(Pixmap source, int[] pixels) {
        Pixmap result = create(source);
        int w = source.getWidth();
        for (int i = 0; i < pixels.length; i++) {
            // x and y are rebuilt from the flat index; for example, with w 256, i 513 is (1, 2).
            result.drawPixel(i % w, i / w, pixels[i]);
        }
        return result;
    }
}
