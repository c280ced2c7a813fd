/*
 * Builds the shared dialog widgets from three fixed image paths. Buttons are LabeledButton
 * instances over the button image with a LabelFactory label, titles come from FontRegistry with
 * style 3, and frames and content backgrounds are stretched to a given size through
 * createSpriteAt.
 */
package common;

import app.ui.popup.LabeledButton;
import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import ui2.OutlineLabel;
import util.LabelFactory;

// LabelFactory (LabeledButton: background image + outline label), labels and dialog frames.
public class WidgetFactory {
    public static final String BUTTON = "images/ui/c/ty-anniu.png";
    public static final String FRAME = "images/ui/c/ty-tankuangdi.png";
    public static final String CONTENT = "images/ui/c/ty-neirongdi.png";

    public static LabeledButton createButton(String text) {
        return new LabeledButton(AssetManager.createSprite(BUTTON), LabelFactory.createLabel(text));
    }

    public static LabeledButton createButton(float width, String text) {
        Image background = AssetManager.createSprite(BUTTON);
        // Only the width changes; the background keeps the image's own height, and the
        // LabeledButton is built around it as is.
        background.setWidth(width);
        return new LabeledButton(background, LabelFactory.createLabel(text));
    }

    /**
     * A button of the given width labelled with S.free.
     */
    public static LabeledButton adButton(float width) { return createButton(width, S.free); }

    public static OutlineLabel createTitle(String text) {
        return FontRegistry.createLabel(text, 3);
    }

    public static Image createFrame(float width, float height) {
        return AssetManager.createSpriteAt(FRAME, width, height, 60, 60, 60, 60);
    }

    public static Image createContentBackground(float width, float height) {
        return AssetManager.createSpriteAt(CONTENT, width, height, 30, 30, 30, 30);
    }
}
