/*
 * Shows the challenge-won dialog in stages. playShowAnim hides the titled panel during the
 * dialog's own show animation. onShown then starts background fireworks at staggered times and,
 * after 0.2s, scales the panel in, runs the crown show with light and particles, and pops in the
 * continue button. Because the close button is hidden and continue stays hidden until that reveal,
 * the dialog offers no exit before it. Continue switches to the GameController scene.
 */
package app.challenge;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import util.UiUtils;
import common.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import geometry.polygon.SpineActor;

import ui.EffectActor;

import app.callback.SingleConsumer;
import app.screen.TitledDialog;
import app.ui.popup.LabeledButton;

import game.core2.AssetManager;
import game.core2.GameSession;
import game.core2.Tracker;

import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import scene.SceneManager;

import hub.GameController;

import result.WinResult;

import app.ui.BaseDialog;
import com.badlogic.gdx.utils.Align;

public class WinDialog extends BaseDialog {
    public final WinResult result;
    public LabeledButton continueButton;
    public SpineActor spine;
    public TitledDialog titledPanel;

    public WinDialog(WinResult result) {
        this.backable = true;
        this.locked = true;

        this.result = result;
        titledPanel = new TitledDialog(470f, 330f,S.hardChallenge, this);
        panel.addActor(titledPanel);
        // Hidden so that the continue button is the only way out.
        titledPanel.getCloseButton().setVisible(false);

        this.spine = AssetManager.loadSpine("images/ui/challenge/kn-win-donghua.json"); //挑战成功-动画json文件
        titledPanel.addActor(spine);
        ActorLayout.centerInParent(spine, titledPanel);
        // Centered, moved 30 down, then its position is rounded.
        spine.moveBy(0.0F, -30.0F);
        ActorLayout.roundPosition(spine);
        this.continueButton = WidgetFactory.createButton(S._continue);
        titledPanel.addActor(continueButton);
        continueButton.setPosition(titledPanel.getWidth() /2,10,Align.center);
        continueButton.setClickListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                //跳转到应该去的界面
                SceneManager.switchScene(GameController.class);
            }
        });
        // Stays hidden until the delayed reveal in onShown.
        continueButton.setVisible(false);


    }

    @Override
    public void playShowAnim() {
        titledPanel.setVisible(false); // 隐藏面板，使其不可见
        super.playShowAnim(); // 播放自身的显示动画
    }

    @Override
    public void onShown() {

        Tracker.playSound("sound/se/kn-win-bg.mp3"); //挑战成功背景音效
        // A full 1280x720 layer for the fireworks. It is inserted before titledPanel so the
        // fireworks draw behind the panel.
        Group base = ActorLayout.newGroup(); // 创建基础组
        base.setSize(1280, 720); // 设置基础组的尺寸
        panel.addActorBefore(titledPanel, base); // 将基础组插入到面板之前
        ActorLayout.centerInParent(base, this);
        // Six fireworks at fixed points in the 1280 by 720 layer start between 0s and 1.2s, each
        // with its own sound.
        spawnFirework(base, 460f, 575f, 0f);
        spawnFirework(base, 315f, 440f, 0.2f);
        spawnFirework(base, 907f, 572f, 0.7f);
        spawnFirework(base, 500f, 167f, 0.9f);
        spawnFirework(base, 1044f, 354f, 1f);
        spawnFirework(base, 162f, 521f, 1.2f);


        addAction(Actions.delay(0.2F, new TimedAction() {
            @Override
            public void run() {
                titledPanel.setVisible(true);
                // Transform is needed only while the panel scales from 0.7 to 1, and it is
                // switched off when that ends.
                titledPanel.setTransform(true);
                titledPanel.setScale(0.7F);
                titledPanel.setOrigin(Align.center);
                titledPanel.addAction(Actions.sequence(Actions.scaleTo(1F, 1F, 0.2F), new TimedAction() {
                    @Override
                    public void run() {
                        titledPanel.setTransform(false);
                    }
                }));

                // The crown show starts together with the panel's scale-in.
                WinDialog.runCrownShow(WinDialog.this);
                continueButton.setVisible(true);
                // The button pops from scale 0 to 1 over 0.2s.
                continueButton.setScale(0f);
                continueButton.addAction(Actions.scaleTo(1f, 1f, 0.2f));
            }
        }));
    }


    @Override
    public void onShowStart() {
        ActorLayout.centerInParent(titledPanel, this);
    }

    public final void spawnFirework(Group parent, float x, float y, float delay) {
        EffectActor effect = AssetManager.createParticleEmitter(
                "images/ui/challenge/effect/kn-win-yanhua");

        parent.addActor(effect);
        effect.setPosition(x, y);


        // Each effect stays hidden and idle until its own delay passes, so all six can be created
        // at once but appear one by one.
        effect.setVisible(false);
        effect.addAction(Actions.delay(delay, new TimedAction() {
            @Override
            public void run() {
                effect.setVisible(true);
                effect.restart();
                effect.start();
                Tracker.playSound("sound/se/kn-win-yanhua.mp3");
            }
        }));
    }

    /**
     * Static entry used by onShown's timer callback to reach the private showCrown.
     */
    public static void runCrownShow(WinDialog dialog) {
        dialog.showCrown();
    }

    private void showCrown() {
        float lightSize = 800f;
        Actor light = UiUtils.addLightEffect(this.titledPanel, lightSize, lightSize, 0.2F);
        light.moveBy(0.0F, 80F);
        this.spine.setAnimation(0, false);
        Tracker.playSound("sound/se/kn-win-huangguan.mp3"); //挑战成功-皇冠显示音效
        EffectActor flash = AssetManager.createParticleEmitter(
                "images/ui/challenge/win/kn-win-huangguanchuxian"); //挑战成功-皇冠闪光效果Buff
        titledPanel.addActor(flash);
        // The particle burst is placed 100 above the panel's center.
        flash.setPosition(titledPanel.getWidth() /2,titledPanel.getHeight() /2+100);
        flash.start();
    }

}
