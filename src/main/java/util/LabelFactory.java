/*
 * Makes outline labels through FontRegistry, plus TextEffectLabels that draw with the "nickfont46"
 * font from ResourceCache.
 */
package util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import game.core2.FontRegistry;
import ui.TextEffectLabel;
import ui2.OutlineLabel;

// Labels: outline labels from FontRegistry, TextEffectLabels for debug text.
public class LabelFactory {
    public static OutlineLabel createLabel(Object text) {
        return FontRegistry.createOutlineLabel(text);
    }

    public static OutlineLabel createInfoLabel(String text) {
        return FontRegistry.createPlainLabel(text);
    }

    // an empty actor, used as a timer
    public static Actor createBlank() {
        return new Actor();
    }

    // align is the label's alignment; debug text is drawn with the generated "nickfont46"
    public static TextEffectLabel create(String text, int align, float scale, Color color) {
        // Called only for the side effects of getInstance; its result is not kept.
        app.debug.DebugSettings.getInstance();
        TextEffectLabel label = new TextEffectLabel(text, new Label.LabelStyle(app.core.ResourceCache.getInstance().get("nickfont46"), color));
        label.setAlignment(align);
        label.setFontScale(scale);
        // pack sizes the label to its scaled text, so callers can position it straight away.
        label.pack();
        return label;
    }

    public static TextEffectLabel create(String text, int style, float scale) {
        // style is passed through as the alignment, and the colour defaults to white.
        return create(text, style, scale, Color.WHITE);
    }

    // size in pixels of the 52 px base font
    public static OutlineLabel create(String text, float size, Color color) {
        OutlineLabel label = FontRegistry.createPlainLabelAligned(text, color);
        // For example, size 26 gives a font scale of 0.5.
        label.setFontScale(size / 52f);
        label.pack();
        return label;
    }
}
