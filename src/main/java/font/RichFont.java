/*
 * A BitmapFont subclass whose string checks look only at the first char of the given string. It
 * keeps no state beyond the font data.
 */
package font;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/** BitmapFont with the text helpers TextEffectLabel uses for colour markup. */
public class RichFont extends BitmapFont {

    public RichFont(BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
        super(data, pageRegions, integer);
    }

    public boolean isMarkupEnabled() {
        return getData().markupEnabled;
    }

    /** With markup on, a '[' of the text is doubled so it is not read as a colour tag. */
    public String parse(String text) {
        // With markup on, "a[b" becomes "a[[b". With it off, the text comes back unchanged.
        return isMarkupEnabled() ? text.replace("[", "[[") : text;
    }

    /** Emoji (surrogate halves, symbols and dingbats) are drawn in their own colours. */
    public boolean isEmoji(String character) {
        // The string must be non-empty, and only its first char is checked.
        char c = character.charAt(0);
        // Any surrogate half counts, so every character beyond the Basic Multilingual Plane
        // passes. So does U+2600 to U+27BF inclusive.
        return Character.isSurrogate(c) || c >= '\u2600' && c <= '\u27BF';
    }

    /** Private use characters stand for images. */
    public boolean isImageGlyph(String character) {
        char c = character.charAt(0);
        // U+E000 to U+F8FF, inclusive, is the Unicode Private Use Area of the Basic Multilingual
        // Plane.
        return c >= '\uE000' && c <= '\uF8FF';
    }
}
