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
import app.ui.popup.MovablePanel;

import game.core2.AssetManager;
import game.core2.GameSession;

import app.ui.BaseDialog;

public class LoseDialog extends BaseDialog {
    public MovablePanel continueButton;
    public TitledDialog panel2;

    /**
     * Dialog shown when a challenge is lost. Both the continue button and the close button go back
     * to the main screen, so there is no way to stay on this dialog.
     */
    public LoseDialog() {
        this.backable = true;
        this.locked = true;

        panel2 = new TitledDialog(450f, 350f,S.hardChallenge, this);
        panel.addActor(panel2);
        ShaderImage crownIcon = UiUtils.createShaderImage("images/ui/challenge/kn-huangguan.png"); //挑战失败-皇冠图标图片
        panel2.addActor(crownIcon);
        crownIcon.setPosition(panel2.getWidth() /2,195, 4);
        //失败标签
        Image tipText = AssetManager.createSprite("images/ui/challenge/kn-lose-zi.png");
        panel2.addActor(tipText);
        tipText.setPosition(panel2.getWidth()/2,74,4);

        continueButton = WidgetFactory.createButton(S._continue);
        panel2.addActor(continueButton);
        continueButton.setPosition(panel2.getWidth() /2,10,1);
        continueButton.setClickListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                GameSession.openMainScreen();
            }
        });

        // The close button does the same as continue. Changing one without the other gives the two
        // exits different results.
        panel2.getCloseButton().setClickListener(new SingleConsumer<Actor>() {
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
        // Centring is done when the dialog starts showing, not in the constructor, so it uses the
        // dialog's size at display time.
        ActorLayout.centerInParent(panel2, this);
    }
}
