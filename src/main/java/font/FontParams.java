/*
 * Holds the drawing options passed with each FontSource.render call. Every setter only assigns,
 * except setColor, which copies into the owned Color, and setFlag, which can only turn flag on.
 */
package font;

import com.badlogic.gdx.graphics.Color;

/** How a FontSource draws the glyphs of one generated font. */
public class FontParams {
    public String name;
    public int size;
    /**
     * The Color is owned here, and setColor copies its channels in, so later changes to the
     * caller's Color don't leak in. The outline and shadow colours are kept by reference.
     */
    public Color color = new Color(Color.WHITE);
    /** Synthetic bold. */
    public boolean fake;
    public boolean flag;
    public boolean outlined;
    public Color outlineColor;
    public Color shadowColor;
    /** Linear texture filtering. */
    public boolean smooth;

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public void setFlag() {
        flag = true;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /** Plain glyphs: no synthetic bold, outline or shadow. */
    public void applyDefaults() {
        // Name, size, color, flag and smooth are left as they are.
        fake = false;
        outlined = false;
        outlineColor = null;
        shadowColor = null;
    }
}
