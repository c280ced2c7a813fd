/*
 * Builds one level's gate: an opened-door backdrop, two door halves meeting at the center, a frame
 * drawn over them, a crown above and the level number. setDoorState picks one of three looks: 0 is
 * closed doors, 1 is open, and 2 is open with the crown shader off. LevelNode picks the state from
 * the player's progress. openDoor animates closed doors open, and playCrownFlash animates the
 * crown for a passed level, switching its shader off partway through.
 */
package app.challenge;

import util.ActorLayout;

import util.UiUtils;
import util.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui2.OutlineLabel;
import ui2.ShaderImage;

import app.render.SpriteNode;

import game.core2.AssetManager;
import game.core2.Tracker;

import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.math.Interpolation;

import hub.ChallengeProgress;
import com.badlogic.gdx.utils.Align;

public class GateDoor extends Group {


    public ShaderImage crown;
    public Image frame;
    public Image openedFrame;
    public Image doorLeft;
    public Image doorRight;
    public OutlineLabel levelLabel;

    public GateDoor(int levelIndex) {
        setTransform(false);

        // 底图
        frame = UiUtils.addImage(this, "images/ui/challenge/kn-guankamenkuang.png");

        float centerX = getWidth() / 2f;

        // 开门状态图
        openedFrame = AssetManager.createSprite("images/ui/challenge/kn-guankamenkaihou.png");
        addActor(openedFrame);
        openedFrame.setPosition(centerX, 2, Align.bottom);

        // 左门
        doorLeft = AssetManager.createSprite("images/ui/challenge/kn-guankamen2.png");
        addActor(doorLeft);
        doorLeft.setPosition(centerX, 2, Align.bottomRight);

        // 右门
        doorRight = AssetManager.createSprite("images/ui/challenge/kn-guankamen1.png");
        addActor(doorRight);
        doorRight.setPosition(centerX, 2);

        frame.toFront();

        // 皇冠
        crown = UiUtils.createShaderImage("images/ui/challenge/kn-huangguan.png");
        UiUtils.fitSize(crown, 55);
        crown.setOrigin(Align.center);
        // The shader is on for this level and any later one, and off once the current level has
        // moved past it.
        crown.shaderEnabled = (ChallengeProgress.getCurrentLevel() <= levelIndex);
        addActor(crown);
        crown.setPosition(centerX, 156, Align.bottom);

        levelLabel = LabelFactory.createLabel(levelIndex);
        addActor(levelLabel);
        levelLabel.setPosition(centerX, 85, Align.center);

    }

    public void openDoor() {
        // Hidden doors mean the gate is already open, so nothing plays; a caller that wants the
        // animation again must call showDoors first.
        if (!doorLeft.isVisible()) return;

        // Scaling the width to 0 around each half's outer edge folds it outward from the center in
        // 0.2s. After hiding, the scale returns to 1, so a later showDoors shows full-width doors.
        doorLeft.setOrigin(Align.bottomLeft);
        doorLeft.addAction(
                Actions.sequence(
                        Actions.scaleTo(0, 1, 0.2f),
                        Actions.visible(false),
                        Actions.scaleTo(1, 1)
                )
        );

        doorRight.setOrigin(Align.bottomRight);
        doorRight.addAction(
                Actions.sequence(
                        Actions.scaleTo(0, 1, 0.2f),
                        Actions.visible(false),
                        Actions.scaleTo(1, 1)
                )
        );

        Tracker.playSound("sound/se/kn-guanka-kaimen.mp3");
    }

    public void playCrownFlash() {
        // Crown timeline: it grows to 1.4 by 0.2s and holds for 0.1s. At 0.3s it loses its shader
        // and a sound plays. It then dips to 0.9 and settles at 1 by 0.6s.
        crown.addAction(Actions.sequence(
                Actions.scaleTo(1.4F, 1.4F, 0.2F, Interpolation.pow2Out),
                Actions.delay(0.1F),
                new TimedAction() {
                    @Override
                    public void run() {
                        crown.shaderEnabled = false;
                        Tracker.playSound("sound/se/kn-win-huangguan.mp3");  //挑战成功-皇冠点亮音效
                    }
                },
                Actions.scaleTo(0.9F, 0.9F, 0.2F),
                Actions.scaleTo(1.0F, 1.0F, 0.1F)));
        SpriteNode flash = new SpriteNode("images/ui/challenge/kn-huangguan.png");
        flash.setVisible(true);
        // The flash copy starts fully transparent at scale 2.
        flash.getColor().a = 0.0F;
        flash.setSize(crown.getWidth(), crown.getHeight());
        flash.setOrigin(Align.center);
        flash.setScale(2.0F);
        addActor(flash);
        ActorLayout.centerOn(flash, crown);
        // The flash stays hidden for 0.2s so it appears as the crown peaks. It shrinks from 2 to
        // 1.4 to match the crown while fading in, then grows to 3 while fading out and removes
        // itself.
        flash.addAction(Actions.sequence(Actions.visible(false),
                Actions.delay(0.2F),
                Actions.visible(true),
                Actions.parallel(Actions.scaleTo(1.4F, 1.4F, 0.1F), Actions.fadeIn(0.1F)),
                Actions.parallel(Actions.scaleTo(3.0F, 3.0F, 0.3F), Actions.fadeOut(0.3F, Interpolation.pow2In)),
                Actions.removeActor()));
    }

    public void showDoors() {
        doorLeft.setVisible(true);
        doorRight.setVisible(true);
    }

    public void setDoorState(int state) {
        if (state == 0) {
            doorLeft.setVisible(true);
            doorRight.setVisible(true);
        } else {
            doorLeft.setVisible(false);
            doorRight.setVisible(false);
        }

        // State 2 turns the crown shader off; states 0 and 1 keep it on.
        crown.shaderEnabled = (2 != state);
    }
}
