/*
 * Builds a layered skill gauge and animates energy points flying into it. playEnergyBurst spawns a
 * sprite in the parent group, bounces it out at a random angle and flies it to this group, then
 * counts it. Each arrival flashes the sweep glow, sets the charge bar to energyCount / 100 and
 * plays a sound at most once per resetInterval. At 100 arrivals the count resets, the explosion
 * shows if idle, and after a glow blink the battle cannon fires a BOOM shot from this group's
 * center. stage moves between INIT, TOUCH, SHAKE and IDLE under setStage's guards, and act only
 * counts down the sound cooldown.
 */
package app.ui.skill;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.core.BallKind;
import game.effect.BombEffect;
import game.effect.CannonTurret;
import game.core2.AssetManager;
import game.core2.GameSession;
import game.core2.Tracker;
import motion.FollowActions;
import ui.EffectActor;
import geometry.polygon.SpineActor;
import util.UiUtils;
import action.TimedAction;
import util.ActorLayout;
import tools.RandomUtils;
import com.badlogic.gdx.utils.Align;

public class SkillEffect extends Group {
    public Image baseImage;

    public ChargeBar chargeBar;

    public Image rimImage;

    public Image backGlow;

    public Image sweepGlow;

    public SpineActor boomEffect;

    public EffectActor fxEffect;

    public static class Stage {
        public static final int INIT = 0;
        public static final int TOUCH = 1;
        public static final int SHAKE = 2;
        public static final int IDLE = 3;
    }

    /**
     * Minimum gap between collection sounds, in the same units as delta in act.
     */
    public final float resetInterval = 0.4f;
    /**
     * stage starts at INIT, and setStage allows a return to INIT only from SHAKE.
     */
    public int stage = Stage.INIT;
    /**
     * While cooldown is above 0, arrivals stay silent; act counts it down.
     */
    public float cooldown = 0;
    /**
     * Counts arrived energy points and wraps back to 0 on reaching 100.
     */
    public int energyCount = 0;

    public SkillEffect() {
        // 背底
        baseImage = UiUtils.addImage(this, "images/ui/game/startprop/3/showingame/ks-skill3-nei-di.png");

        // 进度条
        chargeBar = new ChargeBar();
        addActor(chargeBar);
        ActorLayout.centerInParent(chargeBar, this);

        // 矩形框
        rimImage = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nei-gai.png");
        addActor(rimImage);
        ActorLayout.centerInParent(rimImage, this);

        // 背景辉光
        backGlow = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nei-beilanguang.png");
        // Index 0 keeps backGlow behind every other child; it is scaled 3x around its center.
        addActorAt(0, backGlow);
        ActorLayout.centerInParent(backGlow, this);
        backGlow.setVisible(false);
        backGlow.setOrigin(Align.center);
        backGlow.setScale(3);

        // 扫光
        sweepGlow = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nei-xishouguang.png");
        // Index 1 puts sweepGlow above backGlow but below baseImage, the bar and the rim.
        addActorAt(1, sweepGlow);
        ActorLayout.centerInParent(sweepGlow, this);
        sweepGlow.setVisible(false);

        // 爆炸特效
        boomEffect = AssetManager.loadSpine("images/ui/game/startprop/3/showingame/zd/Boom_jn.json");
        addActor(boomEffect);
        ActorLayout.centerInParent(boomEffect, this);
        boomEffect.setVisible(false);

        // 附带粒子
        fxEffect = AssetManager.createParticleEmitter("images/ui/game/startprop/3/showingame/ks-skill3-jineng-fudonglizi");
        addActor(fxEffect);
        ActorLayout.centerInParent(fxEffect, this);
        fxEffect.start();

        // The bar starts empty, so with a compiled shader it draws nothing until energy arrives.
        chargeBar.setFillRatio(0);

        // Scaling or rotating the whole gauge pivots on its middle.
        ActorLayout.centerOrigin(this);
    }

    /**
     * Applies the same guards as setStage.
     */
    public static void changeStage(SkillEffect skillEffect, int stage) {
        skillEffect.setStage(stage);
    }

    //能量点收集
    public void playEnergyBurst(float x, float y) {
        Group parent = getParent();
        // With no parent there is nowhere to put the sprite, so nothing spawns and stage is
        // unchanged.
        if (parent == null) {
            return;
        }

        Actor energy = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nengliang.png");
        parent.addActor(energy);

        energy.setPosition(x, y, Align.center);
        energy.setScale(0.2f);

        // The sprite jumps 30 to 60 units in a random direction; for example, range 40 at angle 90
        // gives dx 0 and dy 40.
        final float range = RandomUtils.range(30, 60);
        final float angle = RandomUtils.range(0f, 360f);
        final float dx = range * MathUtils.cosDeg(angle);
        final float dy = range * MathUtils.sinDeg(angle);
        final float jumpUpTime = RandomUtils.range(0.2f, 0.4f);

        // In order, the sprite grows while jumping out over jumpUpTime, pauses 0.1, flies to this
        // group and is counted, then shrinks and fades over 0.2 before being removed.
        energy.addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(1, 1, jumpUpTime, Interpolation.bounceOut), Actions.moveBy(dx, dy, jumpUpTime, Interpolation.pow3Out)),
                Actions.delay(0.1f),
                FollowActions.moveToActor(this, 0, 0, 1, 0.4f, Interpolation.pow3Out),
                new TimedAction() {
                    @Override
                    public void run() {
                        // cooldown is reset only when a sound plays, so a burst of arrivals gives
                        // one sound per 0.4 of delta.
                        if (cooldown <= 0) {
                            cooldown = resetInterval;

                            Tracker.playSound("sound/se/nei-nengliangshouji.mp3");
                        }
                        energyCount++;

                        sweepGlow.setVisible(true);
                        // Clearing the actions cancels a running fade, so each arrival restarts
                        // the flash at full alpha.
                        sweepGlow.clearActions();
                        sweepGlow.getColor().a = 1;
                        sweepGlow.addAction(Actions.sequence(Actions.fadeOut(0.2f, Interpolation.pow3Out), Actions.visible(false)));

                        // For example, 37 points give a fill ratio of 0.37.
                        chargeBar.setFillRatio(energyCount / 100.0f);

                        // setStage refuses SHAKE once stage is IDLE.
                        changeStage(SkillEffect.this, Stage.SHAKE);

                        if (energyCount >= 100) {
                            energyCount = 0;

                            // The explosion starts only if it is not already showing, and it hides
                            // itself after animation 0's duration.
                            if (!boomEffect.isVisible()) {
                                boomEffect.setVisible(true);
                                boomEffect.setAnimation(0, false);
                                boomEffect.addAction(Actions.delay(boomEffect.getAnimationDuration(0), Actions.visible(false)));
                            }

                            backGlow.setVisible(true);
                            backGlow.clearActions();
                            // The glow blinks on, off and on again at 0.05 steps before the shot,
                            // then fades out over 0.2.
                            backGlow.addAction(Actions.sequence(
                                    Actions.alpha(1),
                                    Actions.delay(0.05f),
                                    Actions.alpha(0),
                                    Actions.delay(0.05f),
                                    Actions.alpha(1),
                                    new TimedAction() {
                                        @Override
                                        public void run() {
                                            // The shot starts at this group's center, and the
                                            // cannon's current effect is cast to BombEffect and
                                            // marked ultimate.
                                            CannonTurret cannonTurret = GameSession.getGameScene().getBattleScene().getCannon();
                                            cannonTurret.shoot(SkillEffect.this.getX(Align.center), SkillEffect.this.getY(Align.center), BallKind.BOOM, false);
                                            ((BombEffect) cannonTurret.getCurrentEffect()).ultimate = true;
                                            // energyCount was reset to 0 earlier, but points may
                                            // arrive during the blink, so the bar is refreshed
                                            // from the current count.
                                            chargeBar.setFillRatio(energyCount / 100.0f);
                                        }
                                    },
                                    Actions.fadeOut(0.2f),
                                    Actions.visible(false)
                            ));
                        }
                    }
                },
                Actions.parallel(Actions.scaleTo(0, 0, 0.2f), Actions.fadeOut(0.2f)),
                Actions.removeActor()
        ));

        // TOUCH is requested as soon as a point spawns, before it arrives.
        setStage(Stage.TOUCH);
    }

    /**
     * The same stage is a no-op, INIT is allowed only from SHAKE, and TOUCH and SHAKE are refused
     * from IDLE; for example, from TOUCH a request for INIT is ignored.
     */
    public final void setStage(int stage) {
        if (this.stage == stage) {
            return;
        }
        if (stage == Stage.INIT && this.stage != Stage.SHAKE) {
            return;
        }
        if (stage == Stage.TOUCH && this.stage == Stage.IDLE) {
            return;
        }
        if (stage == Stage.SHAKE && this.stage == Stage.IDLE) {
            return;
        }
        this.stage = stage;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // cooldown may end up below 0 by part of a frame's delta, and that still counts as ready.
        if (cooldown > 0) {
            cooldown -= delta;
        }
    }
}
