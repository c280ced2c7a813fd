/*
 * Shows the challenge-failed dialog: a titled 450 by 350 panel holding a crown icon near the top,
 * a failure text image and a continue button. Each element is placed at a fixed height on the
 * panel's center line. onShowStart recenters the panel in the dialog every time it is shown.
 */
package app.challenge;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import util.UiUtils;
import common.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui2.ShaderImage;

import app.callback.SingleConsumer;
import app.screen.TitledDialog;
import app.ui.popup.LabeledButton;

import game.core2.AssetManager;
import game.core2.GameSession;

import app.ui.BaseDialog;
import com.badlogic.gdx.utils.Align;

public class LoseDialog extends BaseDialog {
    public LabeledButton continueButton;
    public TitledDialog titledPanel;

    public LoseDialog() {
        this.backable = true;
        this.locked = true;

        titledPanel = new TitledDialog(450f, 350f,S.hardChallenge, this);
        panel.addActor(titledPanel);
        ShaderImage crownIcon = UiUtils.createShaderImage("images/ui/challenge/kn-huangguan.png"); //挑战失败-皇冠图标图片
        titledPanel.addActor(crownIcon);
        // From top to bottom on the panel's center line: the crown icon's bottom is at 195, the
        // text's bottom at 74 and the button's center at 10.
        crownIcon.setPosition(titledPanel.getWidth() /2,195, Align.bottom);
        //失败标签
        Image tipText = AssetManager.createSprite("images/ui/challenge/kn-lose-zi.png");
        titledPanel.addActor(tipText);
        tipText.setPosition(titledPanel.getWidth()/2,74,Align.bottom);

        continueButton = WidgetFactory.createButton(S._continue);
        titledPanel.addActor(continueButton);
        continueButton.setPosition(titledPanel.getWidth() /2,10,Align.center);
        continueButton.setClickListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                GameSession.openMainScreen();
            }
        });

        titledPanel.getCloseButton().setClickListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                GameSession.openMainScreen();
            }
        });
        //继续按钮和关闭按钮都返回主界面
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onShowStart() {
        // The panel is recentered at the start of every show, so it follows the dialog's current
        // size.
        ActorLayout.centerInParent(titledPanel, this);
    }
}
