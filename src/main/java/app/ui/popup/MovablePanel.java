package app.ui.popup;

import util.ActorLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui2.ListenerGroup;
import ui2.OutlineLabel;

public class MovablePanel extends ListenerGroup {
    public Image stage;
    public OutlineLabel frame;

    public MovablePanel(Image stage, OutlineLabel frame) {
        super(stage);
        this.stage = stage;
        this.frame = frame;
        // The frame label becomes a child of the panel, so it is drawn and moved with it.
        this.attachActor(frame);
    }

    public OutlineLabel getFrame() {
        return this.frame;
    }

    public void setButtonSize(float dx, float dy) {
        this.stage.setSize(dx, dy);
        setSize(dx, dy);
        ActorLayout.centerInParent(this.frame, this);
    }
}
