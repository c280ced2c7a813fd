package font;

import com.badlogic.gdx.graphics.Pixmap;

/** Draws the glyphs of FontGenerator fonts; the platform gives it (GameConfig.getFontSource). */
public interface FontSource {

    /** Gets the typeface ready before glyphs are asked for. */
    void preload();

    /**
     * A new pixmap of one character drawn with the params: as wide as the character's advance
     * and as high as the line, the line top at row 0.
     */
    Pixmap render(String character, FontParams params);
}
