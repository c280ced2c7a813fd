/*
 * Represents one level on the map: a building image, a GateDoor on top, a challenge button and a
 * checkmark. refreshState compares the node's index with ChallengeProgress's current level to pick
 * one of three looks. Future levels show closed doors, the current level shows open doors and a
 * pulsing button, and passed levels show a checkmark. cyriTec plays the pass sequence and hands
 * its callback to the reward layer; ChallengeMap then calls refreshState(true) on the next node to
 * animate its unlock.
 */
package app.challenge;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import util.UiUtils;
import common.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.callback.SingleConsumer;
import app.ui.popup.LabeledButton;

import game.core2.AssetManager;

import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import cyritec.CyriTecManager;

import com.badlogic.gdx.math.Interpolation;

import hub.ChallengeProgress;
import hub.GameController;
import com.badlogic.gdx.utils.Align;

public class LevelNode extends Group {
    //关卡节点，对应关卡选择界面中的每个关卡显示单元
    public final ChallengeMap map;
    public final int levelIndex;
    public Image building;
    public GateDoor gate;
    public LabeledButton button;
    public Image checkmark;

    public LevelNode(ChallengeMap map, int levelIndex, SingleConsumer<Actor> callback) {
        setTransform(false);
        this.map = map;
        this.levelIndex = levelIndex;
        float buildingY;
        // Level 1 uses its own building image and places its gate 77 up instead of 57.
        if (levelIndex == 1){
            building = UiUtils.addImage(this, "images/ui/challenge/kn-lou-yilou.png"); //第一关楼栋
            buildingY = 77f;
        }else {
            building = UiUtils.addImage(this, "images/ui/challenge/kn-lou-tongyong.png"); //通用楼栋
            buildingY = 57f;
        }

        float centerX = getWidth() / 2f;
        gate = new GateDoor(levelIndex);
        addActor(gate);
        gate.setPosition(centerX, buildingY, Align.bottom);

        button = WidgetFactory.createButton(200f, S.challenge);
        button.getLabel().setFontScale(button.getLabel().getFontScaleX() * 0.8f) ;
        button.setButtonSize(200, 60);
        addActor(button);
        // The button's top sits 2 above the gate's base, and the checkmark's top sits 13 above it
        // in the same spot. The two are never visible together.
        button.setPosition(centerX, buildingY + 2f, Align.top);
        button.setClickListener(callback);
        // ChallengeMap's click listener reads this user object to find the node.
        button.setUserObject(this);
        checkmark = AssetManager.createSprite("images/ui/c/ty-duihao.png");
        addActor(checkmark);
        checkmark.setPosition(centerX, buildingY + 13f, Align.top);
        // Sets the initial look without animation.
        refreshState(false);
    }

    public void refreshGate() {
        gate.openDoor();
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    /**
     * True while the checkmark is hidden, which covers future and current levels. It is false for
     * passed levels and for any node that has run cyriTec.
     */
    public boolean isUnlocked() {
        return !checkmark.isVisible();
    }

    public void cyriTec(TimedAction callback) {
        this.gate.playCrownFlash();
        this.button.setVisible(false);
        this.checkmark.setVisible(true);
        this.checkmark.setScale(0.0F);
        this.checkmark.addAction(Actions.scaleTo(1.0F, 1.0F, 0.4F, Interpolation.swingOut));
        // The reward effect waits 0.8s, past both the 0.6s crown animation and the 0.4s checkmark
        // pop.
        float startTime = 0.8F;
        addAction(Actions.delay(startTime, new TimedAction() {
            @Override
            public void run() {
                GameController.getInstance().getRewardLayer().playRewardEffect(gate, callback);
            }
        }));
    }

    public void refreshState(boolean isAnimating) {
        if (ChallengeProgress.getCurrentLevel() == this.levelIndex) {
            this.checkmark.setVisible(false);
            this.button.setVisible(true);
            ActorLayout.pulse(this.button);
            // State 1 hides the doors, so without animation the gate simply appears open.
            this.gate.setDoorState(1);
            if (isAnimating) {
                // openDoor returns early when the left door is hidden, so the doors are shown
                // again first to let it animate.
                this.gate.showDoors();
                this.gate.openDoor();
                // Transform is on only while the scale-in runs, because scaling a group needs it.
                this.button.setTransform(true);
                this.button.setScale(0.0F);
                this.button.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.15F), new TimedAction() {
                    @Override
                    public void run() {
                        button.setTransform(false);
                    }
                }));
                // Releases the input lock that ChallengeMap held through the unlock chain.
                GameController.getInstance().setInputLocked(false);
                // In debug mode, input is locked again for 0.4s, the flag is cleared so this runs
                // once, and a reward claim is requested.
                if (CyriTecManager.debugMode) {
                    GameController.getInstance().setInputLocked(true);
                    addAction(Actions.delay(0.4F, new TimedAction() {
                        @Override
                        public void run() {
                            CyriTecManager.debugMode = false;
                            GameController.getInstance().getRewardLayer().requestClaim();
                            GameController.getInstance().setInputLocked(false);
                        }
                    }));
                }
            }
        } else if (ChallengeProgress.getCurrentLevel() < this.levelIndex) {
            this.gate.setDoorState(0);
            this.checkmark.setVisible(false);
            this.button.setVisible(false);
        } else {
            this.gate.setDoorState(2);
            this.checkmark.setVisible(true);
            this.button.setVisible(false);
        }
    }
}
