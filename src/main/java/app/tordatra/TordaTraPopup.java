package app.tordatra;

import util.AngleUtil;

import geometry.Easing;
import geometry.Geometry;

import timing.Timer;

import stage.Actor;

import action.TimedAction;

import motion.Tweens;

import widget.Image;

import ui2.ListenerGroup;

import app.callback.SingleConsumer;

import app.ui.BaseLayer;

import game.core2.AssetManager;
import game.core2.Tracker;

import cyritec.CyriTecManager;

import scene.SceneManager;

/**
 * 闯关活动图标
 */
public class TordaTraPopup extends ListenerGroup {

    public Image countLabel;

    public TordaTraPopup() {
        Actor bg = AssetManager.createSprite("images/ui/passlevelreward/jl-guoguanhuozhong.png");
        AngleUtil.fitSize(bg, 64);

        float w = bg.getWidth();
        float h = bg.getHeight();

        setSize(w, h);

        addChild(bg);

        countLabel = AssetManager.createSprite("images/ui/passlevelreward/jl-shuzidi.png");
        AngleUtil.fitSize(countLabel, 18);
        addChild(countLabel);

        countLabel.setPosition(0, getHeight(), 10);

        countLabel.setVisible(false);

        // Visibility is polled every 0.2 s; the count badge is refreshed only while the icon is
        // shown.
        addAction(new Timer(0.2f) {

            @Override
            public void onTick() {
                TordaTraPopup.this.setVisible(CyriTecManager.checkBlocked());

                if(TordaTraPopup.this.isVisible()) {//显示

                    countLabel.setVisible(CyriTecManager.getCanClaim());

                }

            }
        });

        // The panel is created on first use and reused on later clicks.
        changeListener = new SingleConsumer<Actor>() {

            public LevelRewardPanel panel;

            @Override
            public void accept(Actor actor) {

                if (panel == null) {
                    panel = new LevelRewardPanel();
                }

                panel.showOn();
            }
        };
    }

    /**
     * 玩家要求领取奖励，以此点击图标的方式进入领奖流程
     */
    public void requestClaim() {

        // Nothing happens unless a reward can be claimed.
        if (CyriTecManager.isClaimable()) {

            changeListener.accept(this);
        }

    }


    /**
     * 领奖成功的动画
     */
    public void playRewardEffect(Actor icon, TimedAction action) {

        // Outside debugMode the action runs at once with no animation.
        if (CyriTecManager.debugMode) {

            BaseLayer scene = SceneManager.getCurrentScene();

            // tmp is a shared scratch point: first the icon's centre in stage coordinates, then
            // this popup's origin as the flight target.
            Geometry tmp = AngleUtil.tmpPoint;
            tmp.set(icon.getWidth() / 2, icon.getHeight() / 2);
            icon.toStageCoords(tmp);

            Actor newImg = AssetManager.createSprite("images/ui/passlevelreward/jl-guoguanhuozhong.png");
            // The copy is sized to this icon's height so it lands matching it.
            AngleUtil.fitSize(newImg, getHeight());
            newImg.setOriginAlign(1);

            scene.addChild(newImg);

            newImg.setPosition(tmp.x, tmp.y, 1);
            tmp.set(0, 0);
            toStageCoords(tmp);

            // Grow 0.3 s, pause 0.1 s, fly back at scale 1 for 0.3 s, fade and grow 0.2 s, pause
            // 0.1 s: the action runs after 1.0 s, then the copy is removed.
            newImg.addAction(Tweens.sequence(Tweens.scaleToEased(1.4f, 1.4f, 0.3f, Easing.SCALE_CURVE), Tweens.delay(0.1f), //
                    Tweens.parallel(Tweens.scaleTo(1, 1, 0.3f), Tweens.moveToEased(tmp.x, tmp.y, 0.3f, Easing.MOVE_CURVE)), Tweens.parallel(Tweens.fadeOut(0.2f), Tweens.scaleTo(1.4f, 1.4f, 0.2f)), Tweens.delay(0.1f), action, Tweens.removeSelf()));

            Tracker.playSound("sound/se/jianglichongneng.mp3");

        } else {
            action.run();
        }

    }


}
