/*
 * Builds a framed panel group with an optional title banner, an optional close button and a
 * content area that resizeContent sizes and places later. Both constructors create the content
 * group first and then run init, which adds the frame, sizes the group, and places the title and
 * close button relative to that size. The close button is added only when a parent dialog is
 * given, and pressing it asks that dialog to hide.
 */
package app.screen;

import util.ActorLayout;

import common.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.callback.SingleConsumer;
import app.ui.BaseDialog;

import game.core2.AssetManager;

import ui2.ListenerGroup;
import ui2.OutlineLabel;
import util.LabelFactory;

@SuppressWarnings("ALL")
public class TitledDialog extends Group {
    public Group contentArea;
    public Image frame;
    public Group contentPanel;
    public Image contentBackground;
    public Image titleBackground;
    public OutlineLabel titleLabel;
    public ListenerGroup closeButton;
    public BaseDialog parentScreen;

    public TitledDialog(float width, float height, String title, BaseDialog parentScreen) {
        this.contentArea = ActorLayout.newGroup();
        init(width, height, title, parentScreen);
    }

    public TitledDialog(float width, float height, String title) {
        this.contentArea = ActorLayout.newGroup();
        init(width, height, title, null);
    }

    /**
     * As a field initializer, this is already set when the constructor body calls init; it reads
     * parentScreen at press time and does nothing when there is none.
     */
    public SingleConsumer<Actor> closeListener = new SingleConsumer<Actor>() {
        @Override
        public void accept(Actor actor) {
            if (parentScreen != null) {
                parentScreen.tryHide(true);
            }
        }
    };

    public final void init(float width, float height, String title, BaseDialog screen) {
        // The group's rotation and scale are not applied to its children, so scaling or rotating
        // this group does not affect them.
        setTransform(false);
        frame = WidgetFactory.createFrame(width, height);
        addActor(frame);
        setSize(width, height);

        contentPanel = ActorLayout.newGroup();

        titleBackground = AssetManager.createSpriteAt("images/ui/c/ty-biaotidi.png", 416, 118, 60, 60, 0, 0);
        contentPanel.addActor(titleBackground);
        contentPanel.setSize(titleBackground.getWidth(), titleBackground.getHeight());
        titleLabel = LabelFactory.createLabel("TITLE");
        titleLabel.setFitEnabled(true);
        titleLabel.setSize(360, 62);
        contentPanel.addActor(titleLabel);
        ActorLayout.centerInParent(titleLabel, contentPanel);
        titleLabel.moveBy(0, 10);

        // Placed from this group's getWidth() and getHeight(), so it must stay after
        // setSize(width, height).
        contentPanel.setPosition(getWidth() / 2, getHeight() - 10, Align.center);

        // The title panel is always built but only attached when a title is given, so with a null
        // title there is no banner, yet getContentPanel still returns a group.
        if (title != null) {
            addActor(contentPanel);
            titleLabel.setText(title);
        }

        this.parentScreen = screen;

        closeButton = new ListenerGroup(AssetManager.createSprite("images/ui/c/ty-guanbianniu.png"));
        // The button's top-right corner sits 10 to the right of and 15 above the group's own
        // top-right corner, so it overhangs the frame.
        closeButton.setPosition(getWidth() + 10, getHeight() + 15, Align.topRight);
        closeButton.setChangeListener(closeListener);
        if (parentScreen != null) addActor(closeButton);
    }


    public void resizeContent(float height) {
        // Each call builds a new background 60 narrower than the group and adds it to contentArea;
        // addActorAfter puts contentArea just after the frame in drawing order, so it draws above
        // the frame, and its top edge sits 56 below the group's top.
        contentBackground = WidgetFactory.createContentBackground(getWidth() - 60, height);
        contentArea.setSize(contentBackground.getWidth(), contentBackground.getHeight());
        addActorAfter(frame, contentArea);
        contentArea.setPosition(getWidth() / 2, getHeight() - 56, Align.top);
        contentArea.addActor(contentBackground);
    }

    public ListenerGroup getCloseButton() {
        return closeButton;
    }

    public Group getContentArea() {
        return contentArea;
    }

    public Group getContentPanel() {
        return contentPanel;
    }
}
