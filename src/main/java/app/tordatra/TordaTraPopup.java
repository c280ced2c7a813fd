/*
 * Builds the activity icon that opens the level reward panel. A Timer action set to 0.2 seconds
 * shows the icon only while CyriTecManager.checkBlocked is true, and sets its badge from
 * getCanClaim. A click creates the panel once and reuses it after that. playRewardEffect flies a
 * copy of the icon from a given actor to this icon before running a follow-up action, or runs that
 * action at once when debugMode is off.
 */
package app.tordatra;

import util.UiUtils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import task.Timer;

import com.badlogic.gdx.scenes.scene2d.Actor;

import action.TimedAction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui2.ListenerGroup;

import app.callback.SingleConsumer;

import app.ui.BaseLayer;

import game.core2.AssetManager;
import game.core2.Tracker;

import cyritec.CyriTecManager;

import scene.SceneManager;
import com.badlogic.gdx.utils.Align;

/**
 * 闯关活动图标
 */
public class TordaTraPopup extends ListenerGroup {

    public Image claimBadge;

    public TordaTraPopup() {
        Actor bg = AssetManager.createSprite("images/ui/passlevelreward/jl-guoguanhuozhong.png");
        UiUtils.fitSize(bg, 64);

        float w = bg.getWidth();
        float h = bg.getHeight();

        setSize(w, h);

        addActor(bg);

        claimBadge = AssetManager.createSprite("images/ui/passlevelreward/jl-shuzidi.png");
        UiUtils.fitSize(claimBadge, 18);
        addActor(claimBadge);

        // Badge sits at the icon's top-left corner and starts hidden.
        claimBadge.setPosition(0, getHeight(), Align.topLeft);

        claimBadge.setVisible(false);

        addAction(new Timer(0.2f) {

            @Override
            public void run() {
                TordaTraPopup.this.setVisible(CyriTecManager.checkBlocked());

                // The badge is updated only while the icon is visible.
                if(TordaTraPopup.this.isVisible()) {//显示

                    claimBadge.setVisible(CyriTecManager.getCanClaim());

                }

            }
        });

        changeListener = new SingleConsumer<Actor>() {

            // Panel is created on the first click and kept for later clicks.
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

        // Reuses the click handler, so a claim request opens the same panel.
        if (CyriTecManager.isClaimable()) {

            changeListener.accept(this);
        }

    }


    /**
     * 领奖成功的动画
     */
    public void playRewardEffect(Actor icon, TimedAction action) {

        if (CyriTecManager.debugMode) {

            BaseLayer scene = SceneManager.getCurrentScene();

            // tmp is a shared scratch point: first it holds the source icon's centre in stage
            // coordinates, then this icon's bottom-left corner as the flight target.
            Vector2 tmp = UiUtils.tmpPoint;
            tmp.set(icon.getWidth() / 2, icon.getHeight() / 2);
            icon.localToStageCoordinates(tmp);

            Actor flyingIcon = AssetManager.createSprite("images/ui/passlevelreward/jl-guoguanhuozhong.png");
            // The copy is scaled to this icon's height so it lands at matching size.
            UiUtils.fitSize(flyingIcon, getHeight());
            flyingIcon.setOrigin(Align.center);

            scene.addActor(flyingIcon);

            flyingIcon.setPosition(tmp.x, tmp.y, Align.center);
            tmp.set(0, 0);
            localToStageCoordinates(tmp);

            // Pops to 1.4x, pauses, shrinks while flying to this icon, then fades and swells;
            // after about 1.0 s the action runs and the copy is removed.
            flyingIcon.addAction(Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.3f, Interpolation.pow2Out), Actions.delay(0.1f), //
                    Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.moveTo(tmp.x, tmp.y, 0.3f, Interpolation.pow2In)), Actions.parallel(Actions.fadeOut(0.2f), Actions.scaleTo(1.4f, 1.4f, 0.2f)), Actions.delay(0.1f), action, Actions.removeActor()));

            Tracker.playSound("sound/se/jianglichongneng.mp3");

        } else {
            // Without the animation, the follow-up action runs immediately.
            action.run();
        }

    }


}
