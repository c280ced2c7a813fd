package app.screen;

import layout.Index;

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

    /**
     * Field initialisers, closeListener among them, run before this body, so init can already
     * register it.
     */
    public TitledDialog(float width, float height, String title, BaseDialog parentScreen) {
        this.contentArea = Index.newGroup();
        init(width, height, title, parentScreen);
    }

    public TitledDialog(float width, float height, String title) {
        this.contentArea = Index.newGroup();
        init(width, height, title, null);
    }

    public SingleConsumer<Actor> closeListener = new SingleConsumer<Actor>() {
        @Override
        public void accept(Actor actor) {
            // Without a parent screen the close button is never added, and this does nothing.
            if (parentScreen != null) {
                parentScreen.tryHide(true);
            }
        }
    };

    public final void init(float width, float height, String title, BaseDialog screen) {
        P1(false);
        frame = WidgetFactory.createFrame(width, height);
        w1(frame);
        j1(width, height);

        contentPanel = Index.newGroup();

        titleBackground = AssetManager.createSpriteAt("images/ui/c/ty-biaotidi.png", 416, 118, 60, 60, 0, 0);
        contentPanel.w1(titleBackground);
        contentPanel.j1(titleBackground.y0(), titleBackground.l0());
        titleLabel = WidgetFactory.createLabel("TITLE");
        titleLabel.setFitEnabled(true);
        titleLabel.j1(360, 62);
        contentPanel.w1(titleLabel);
        Index.centerIn(titleLabel, contentPanel);
        titleLabel.M0(0, 10);

        // Placed from this group's y0() and l0(), so it must stay after j1(width, height).
        contentPanel.d1(y0() / 2, l0() - 10, Align.center);

        // A null title leaves the title panel built but not added, still holding "TITLE".
        if (title != null) {
            w1(contentPanel);
            titleLabel.J1(title);
        }

        // Must be set before the check below, which decides whether the close button is shown.
        this.parentScreen = screen;

        closeButton = new ListenerGroup(AssetManager.createSprite("images/ui/c/ty-guanbianniu.png"));
        closeButton.d1(y0() + 10, l0() + 15, Align.topRight);
        closeButton.setChangeListener(closeListener);
        if (parentScreen != null) w1(closeButton);
    }


    /**
     * Every call creates and adds a fresh background; none added earlier is removed here.
     */
    public void resizeContent(float height) {
        contentBackground = WidgetFactory.createContentBackground(y0() - 60, height);
        contentArea.j1(contentBackground.y0(), contentBackground.l0());
        x1(frame, contentArea);
        contentArea.d1(y0() / 2, l0() - 56, Align.top);
        contentArea.w1(contentBackground);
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
