/*
 * Shows an update prompt: a titled dialog with a wrapped info label and a button that asks the
 * game config to open a store page. When AppSettings.forceUpdate is set, the dialog's close button
 * is hidden and the screen is locked.
 */
package app.screen;

import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import util.ActorLayout;
import app.callback.SingleConsumer;
import app.util.AppSettings;
import common.WidgetFactory;
import game.GameConfig;
import com.badlogic.gdx.graphics.Color;
import game.core2.FontRegistry;
import ui2.OutlineLabel;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;

public class AppUpdateScreen extends BaseDialog {
    public TitledDialog updateDialog;

    public AppUpdateScreen() {
        backable = true;
        updateDialog = new TitledDialog(650, 300, S.update, this);
        panel.addActor(updateDialog);
        // forceUpdate is read once, during construction, so changing the setting later does not
        // affect a screen that is already built.
        if (AppSettings.forceUpdate) {
            updateDialog.closeButton.setVisible(false);
            locked = true;
        }

        OutlineLabel updateInfoLabel = FontRegistry.createPlainLabelAligned(S.appUpdateInfo, Color.WHITE);
        updateInfoLabel.setFontScale(0.6f);
        updateInfoLabel.setWidth(560);
        updateInfoLabel.setWrap(true);
        updateDialog.addActor(updateInfoLabel);
        ActorLayout.centerInParent(updateInfoLabel, updateDialog);

        LabeledButton updateBtn = WidgetFactory.createButton(S.openStore);
        updateDialog.addActor(updateBtn);
        // Puts the button's center at half the dialog width and 10 units above its bottom, so the
        // lower half of the button reaches below y 10.
        updateBtn.setPosition(updateDialog.getWidth() / 2, 10, Align.center);
        updateBtn.setChangeListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                GameConfig.instance.openStore("com.example.the.ants.blast.lite");
            }
        });
    }

    @Override
    public void onShowStart() {
        // Recentering happens here, not in the constructor, so it uses the screen's size at show
        // time.
        ActorLayout.centerInParent(updateDialog, this);
    }

}
