package app.ui.skill;

import game.core.BallKind;
import game.effect.BombEffect;
import game.effect.CannonTurret;
import g2.e_2;
import game.core2.AssetManager;
import game.core2.GameSession;
import game.core2.Tracker;
import h2.a_2;
import i2.d_2;
import motion.FollowActions;
import particle.EffectActor;
import geometry.polygon.SpineActor;
import support.AngleUtil;
import tasks.TimedAction;
import tools.Index;
import tools.RandomUtils;

/**
 * Skill icon that collects energy; every 100 pieces fire a bomb shot from the cannon and empty the
 * bar.
 */
public class SkillEffect extends e_2 {
    public d_2 baseImage;

    public ChargeBar chargeBar;

    public d_2 rimImage;

    public d_2 backGlow;

    public d_2 sweepGlow;

    public SpineActor boomEffect;

    public EffectActor fxEffect;

    /**
     * setStage enforces the transitions; see the rules there.
     */
    public static class Stage {
        public static final int INIT = 0;
        public static final int TOUCH = 1;
        public static final int SHAKE = 2;
        public static final int IDLE = 3;
    }

    /**
     * Minimum gap between collection sounds, in the same units as delta in W.
     */
    public final float resetInterval = 0.4f;
    public int stage = Stage.INIT;
    public float cooldown = 0;
    public int energyCount = 0;

    public SkillEffect() {
        // 背底
        baseImage = AngleUtil.addImage(this, "images/ui/game/startprop/3/showingame/ks-skill3-nei-di.png");

        // 进度条
        chargeBar = new ChargeBar();
        w1(chargeBar);
        Index.register(chargeBar, this);

        // 矩形框
        rimImage = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nei-gai.png");
        w1(rimImage);
        Index.register(rimImage, this);

        // 背景辉光
        backGlow = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nei-beilanguang.png");
        y1(0, backGlow);
        Index.register(backGlow, this);
        backGlow.n1(false);
        backGlow.a1(1);
        backGlow.f1(3);

        // 扫光
        sweepGlow = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nei-xishouguang.png");
        y1(1, sweepGlow);
        Index.register(sweepGlow, this);
        sweepGlow.n1(false);

        // 爆炸特效
        boomEffect = AssetManager.loadMusic("images/ui/game/startprop/3/showingame/zd/Boom_jn.json");
        w1(boomEffect);
        Index.register(boomEffect, this);
        boomEffect.n1(false);

        // 附带粒子
        fxEffect = AssetManager.createParticleEmitter("images/ui/game/startprop/3/showingame/ks-skill3-jineng-fudonglizi");
        w1(fxEffect);
        Index.register(fxEffect, this);
        fxEffect.start();

        // The bar starts empty, so it draws nothing until energy arrives.
        chargeBar.setFillRatio(0);

        Index.commit(this);
    }

    public static void changeStage(SkillEffect skillEffect, int stage) {
        skillEffect.setStage(stage);
    }

    //能量点收集
    public void playEnergyBurst(float x, float y) {
        e_2 parent = p0();
        // Without a parent the whole call does nothing, including the stage change at the end.
        if (parent == null) {
            return;
        }

        g2.b_2 energy = AssetManager.createSprite("images/ui/game/startprop/3/showingame/ks-skill3-nengliang.png");
        parent.w1(energy);

        energy.d1(x, y, 1);
        energy.f1(0.2f);

        // Each piece first pops 30 to 60 units in a random direction, then flies to this actor.
        final float range = RandomUtils.randomFloat(30, 60);
        final float angle = RandomUtils.randomFloat(0f, 360f);
        final float dx = range * t1.f_2.d(angle);
        final float dy = range * t1.f_2.o(angle);
        final float jumpUpTime = RandomUtils.randomFloat(0.2f, 0.4f);

        energy.X(a_2.L(
                a_2.t(a_2.F(1, 1, jumpUpTime, t1.e_2.R), a_2.n(dx, dy, jumpUpTime, t1.e_2.o)),
                a_2.g(0.1f),
                FollowActions.moveToActor(this, 0, 0, 1, 0.4f, t1.e_2.o),
                new TimedAction() {
                    @Override
                    public void run() {
                        // The sound plays at most once per resetInterval, however many pieces
                        // land.
                        if (cooldown <= 0) {
                            cooldown = resetInterval;

                            Tracker.playSound("sound/se/nei-nengliangshouji.mp3");
                        }
                        // energyCount runs from 0 to 100 and the fill ratio is count/100, e.g. 37
                        // gives 0.37.
                        energyCount++;

                        sweepGlow.n1(true);
                        sweepGlow.b0();
                        sweepGlow.n().d = 1;
                        sweepGlow.X(a_2.H(a_2.k(0.2f, t1.e_2.o), a_2.N(false)));

                        chargeBar.setFillRatio(energyCount / 100.0f);

                        changeStage(SkillEffect.this, Stage.SHAKE);

                        // The count resets right away, so pieces that land during the flash
                        // already count toward the next bar.
                        if (energyCount >= 100) {
                            energyCount = 0;

                            if (!boomEffect.I0()) {
                                boomEffect.n1(true);
                                boomEffect.playAnimation(0, false);
                                boomEffect.X(a_2.h(boomEffect.getAnimationDuration(0), a_2.N(false)));
                            }

                            backGlow.n1(true);
                            backGlow.b0();
                            backGlow.X(a_2.L(
                                    a_2.b(1),
                                    a_2.g(0.05f),
                                    a_2.b(0),
                                    a_2.g(0.05f),
                                    a_2.b(1),
                                    new TimedAction() {
                                        @Override
                                        public void run() {
                                            CannonTurret cannonTurret = GameSession.getLevelRules().getBoard().getCannon();
                                            // The shot starts at this actor's position; the cast
                                            // requires a BOOM shot's current effect to be a
                                            // BombEffect.
                                            cannonTurret.shoot(SkillEffect.this.A0(1), SkillEffect.this.C0(1), BallKind.BOOM, false);
                                            ((BombEffect) cannonTurret.getCurrentEffect()).ultimate = true;
                                            // Refreshes the bar from the count, which may have
                                            // grown since the reset.
                                            chargeBar.setFillRatio(energyCount / 100.0f);
                                        }
                                    },
                                    a_2.j(0.2f),
                                    a_2.N(false)
                            ));
                        }
                    }
                },
                a_2.t(a_2.E(0, 0, 0.2f), a_2.j(0.2f)),
                a_2.v()
        ));

        // Runs at once, before the piece arrives; SHAKE is requested when it lands.
        setStage(Stage.TOUCH);
    }

    public final void setStage(int stage) {
        if (this.stage == stage) {
            return;
        }
        // INIT is accepted only from SHAKE.
        if (stage == Stage.INIT && this.stage != Stage.SHAKE) {
            return;
        }
        // Once in IDLE, no stage is accepted: TOUCH and SHAKE are refused here, and INIT needs
        // SHAKE.
        if (stage == Stage.TOUCH && this.stage == Stage.IDLE) {
            return;
        }
        if (stage == Stage.SHAKE && this.stage == Stage.IDLE) {
            return;
        }
        this.stage = stage;
    }

    @Override
    public void W(float delta) {
        super.W(delta);

        // The cooldown counts down until it reaches zero or below, which re-enables the sound.
        if (cooldown > 0) {
            cooldown -= delta;
        }
    }
}
