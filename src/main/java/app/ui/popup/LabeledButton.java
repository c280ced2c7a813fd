/*
 * Button made of a background image and an outline label on a ListenerGroup. setButtonSize resizes
 * the image and the group together, then recentres the label, so the label stays centred only when
 * sizing goes through that method.
 */
package app.ui.popup;

import util.ActorLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui2.ListenerGroup;
import ui2.OutlineLabel;

public class LabeledButton extends ListenerGroup {
    public Image background;
    public OutlineLabel label;

    public LabeledButton(Image background, OutlineLabel label) {
        super(background);
        this.background = background;
        this.label = label;
        // The label becomes a child of the panel, so it is drawn and moved with it.
        this.attachActor(label);
    }

    public OutlineLabel getLabel() {
        return this.label;
    }

    public void setButtonSize(float width, float height) {
        this.background.setSize(width, height);
        setSize(width, height);
        ActorLayout.centerInParent(this.label, this);
    }
}
