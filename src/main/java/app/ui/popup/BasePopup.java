/*
 * Base for a small counter popup: a fixed background, an icon from getIconPath fitted to 54 units
 * on the left, and a right-aligned hint label that subclasses fill in.
 */
package app.ui.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import game.core2.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui2.OutlineLabel;
import util.UiUtils;
import util.LabelFactory;
import com.badlogic.gdx.utils.Align;

public abstract class BasePopup extends Group {
    public abstract String getIconPath();

    public Image background;
    public Image lifeIcon;
    public OutlineLabel hintLabel;

    public BasePopup() {
        setTransform(false);
        background = AssetManager.createSprite("images/ui/main/gk-tilidi.png");
        addActor(background);
        setSize(background.getWidth() + 10, background.getHeight());
        setOrigin(Align.center);
        // getIconPath is called from this constructor, before subclass fields are initialised, so
        // implementations must not rely on their own instance state.
        lifeIcon = AssetManager.createSprite(getIconPath());
        UiUtils.fitSize(lifeIcon, 54);
        lifeIcon.setPosition(6, getHeight() / 2, Align.left);
        addActor(lifeIcon);
        hintLabel = LabelFactory.createLabel("");
        hintLabel.setSize(70, 30);
        hintLabel.setFontScale(0.55f);
        hintLabel.setAlignment(Align.right);
        hintLabel.setPosition(background.getWidth() / 2 + 15, background.getHeight() / 2, Align.center);
        addActor(hintLabel);
    }
}
