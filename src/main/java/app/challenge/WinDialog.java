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
import app.ui.popup.MovablePanel;

import game.core2.AssetManager;
import game.core2.GameSession;
import game.core2.Tracker;

import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import scene.SceneManager;

import hub.GameController;

import result.WinResult;

import app.ui.BaseDialog;

/**
 * Win dialog. The panel and the continue button stay hidden while the dialog's own show animation
 * plays. They are revealed 0.2 s after onShown, when fireworks and the crown effect also start.
 */
public class WinDialog extends BaseDialog {
    public final WinResult parent;
    public MovablePanel continueButton;
    public SpineActor spine;
    public TitledDialog panel3;

    public WinDialog(WinResult parent) {
        this.backable = true;
        this.locked = true;

        this.parent = parent;
        panel3 = new TitledDialog(470f, 330f,S.hardChallenge, this);
        panel.addActor(panel3);
        // The close button is hidden, so continue is the only way on. Continue itself stays hidden
        // until the delayed reveal in onShown.
        panel3.getCloseButton().setVisible(false);

        this.spine = AssetManager.loadMusic("images/ui/challenge/kn-win-donghua.json"); //挑战成功-动画json文件
        panel3.addActor(spine);
        ActorLayout.centerInParent(spine, panel3);
        spine.moveBy(0.0F, -30.0F);
        // Rounding after the -30 shift keeps the animation on whole pixels.
        ActorLayout.roundPosition(spine);
        this.continueButton = WidgetFactory.createButton(S._continue);
        panel3.addActor(continueButton);
        continueButton.setPosition(panel3.getWidth() /2,10,1);
        continueButton.setClickListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                //跳转到应该去的界面
                SceneManager.switchScene(GameController.class);
            }
        });
        // Revealed, scaled from 0 to 1, in the delayed action of onShown.
        continueButton.setVisible(false);


    }

    @Override
    public void playShowAnim() {
        // Hidden before the base animation so the panel only appears when onShown's delayed action
        // reveals it.
        panel3.setVisible(false); // 隐藏面板，使其不可见
        super.playShowAnim(); // 播放自身的显示动画
    }

    @Override
    public void onShown() {

        Tracker.playSound("sound/se/kn-win-bg.mp3"); //挑战成功背景音效
        // A full 1280x720 layer for the fireworks. It is inserted before panel3 so the fireworks
        // draw behind the panel.
        Group base = ActorLayout.newGroup(); // 创建基础组
        base.setSize(1280, 720); // 设置基础组的尺寸
        panel.addActorBefore(panel3, base); // 将基础组插入到面板之前
        ActorLayout.centerInParent(base, this);
        // Six bursts, staggered from 0 s to 1.2 s.
        spawnFirework(base, 460f, 575f, 0f);
        spawnFirework(base, 315f, 440f, 0.2f);
        spawnFirework(base, 907f, 572f, 0.7f);
        spawnFirework(base, 500f, 167f, 0.9f);
        spawnFirework(base, 1044f, 354f, 1f);
        spawnFirework(base, 162f, 521f, 1.2f);


        addAction(Actions.delay(0.2F, new TimedAction() {
            @Override
            public void run() {
                panel3.setVisible(true);
                // Transform is on only while the panel scales from 0.7 to 1. It is turned off
                // again when the scale finishes.
                panel3.setTransform(true);
                panel3.setScale(0.7F);
                panel3.setOrigin(1);
                panel3.addAction(Actions.sequence(Actions.scaleTo(1F, 1F, 0.2F), new TimedAction() {
                    @Override
                    public void run() {
                        panel3.setTransform(false);
                    }
                }));

                WinDialog.runCrownShow(WinDialog.this);
                continueButton.setVisible(true);
                continueButton.setScale(0f);
                continueButton.addAction(Actions.scaleTo(1f, 1f, 0.2f));
            }
        }));
    }


    @Override
    public void onShowStart() {
        ActorLayout.centerInParent(panel3, this);
    }

    /**
     * Each effect stays hidden until its delay ends. It is then reset and started, so emission
     * begins at that moment rather than when it is added. Each burst plays its own sound.
     */
    public final void spawnFirework(Group parent, float x, float y, float delay) {
        EffectActor effect = AssetManager.createParticleEmitter(
                "images/ui/challenge/effect/kn-win-yanhua");

        parent.addActor(effect);
        effect.setPosition(x, y);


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
     * Static entry point used from the delayed reveal. It only calls showCrown.
     */
    public static void runCrownShow(WinDialog dialog) {
        dialog.showCrown();
    }

    private void showCrown() {
        float crownBasePositionY = 800f;
        // The same value, 800, is passed for both arguments. The returned actor is then raised by
        // 80.
        Actor crownIcon = UiUtils.addLightEffect(this.panel3, (float)crownBasePositionY, (float)crownBasePositionY, 0.2F);
        crownIcon.moveBy(0.0F, (float)80);
        this.spine.setAnimation(0, false);
        Tracker.playSound("sound/se/kn-win-huangguan.mp3"); //挑战成功-皇冠显示音效
        EffectActor baoshi1 = AssetManager.createParticleEmitter(
                "images/ui/challenge/win/kn-win-huangguanchuxian"); //挑战成功-皇冠闪光效果Buff
        panel3.addActor(baoshi1);
        // The burst sits 100 above the panel's centre.
        baoshi1.setPosition(panel3.getWidth() /2,panel3.getHeight() /2+100);
        baoshi1.start();
    }

}
