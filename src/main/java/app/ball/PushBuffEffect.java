package app.ball;

import game.core.BallKind;
import game.core.PushMode;
import game.core2.Assets;

/**
 * Timed push buff on a ball. The glow sprite is inserted into the ball itself at index 0, while
 * the mode effect lives in this group.
 */
public class PushBuffEffect
extends g2.e_2 {
    public i2.d_2 glowEffect;
    public BallKind mode = BallKind.NOMARL;
    public i2.d_2 pushEffect;
    public float remainingTime;
    public final RollBall game;

    public PushBuffEffect(RollBall rollBall) {
        this.P1(false);
        d3.Index.c(this);
        this.game = rollBall;
        this.glowEffect = Assets.createSprite("images/game/ingame/ballbuff/nei-buff-guangyun.png");
        this.j1(this.glowEffect.y0(), this.glowEffect.l0());
        this.game.y1(0, this.glowEffect);
        d3.Index.a(this.glowEffect, rollBall);
        this.glowEffect.n1(false);
    }

    public final void clearEffects() {
        if (this.pushEffect != null) {
            this.pushEffect.X(h2.a_2.H(h2.a_2.j(0.1f), h2.a_2.v()));
            // The reference is dropped at once, so a later setMode does not act on the sprite
            // still fading out.
            this.pushEffect = null;
        }
        if (this.glowEffect.I0()) {
            this.glowEffect.b0();
            this.glowEffect.n1(false);
        }
    }

    public final i2.d_2 createModeEffect() {
        // BACK falls out of the switch to the BackPush sprite. Every other kind, NOMARL included,
        // gets a particle effect.
        switch (this.mode) {
            default: {
                return Assets.createParticleEffect();
            }
            case SLOWLYSPEED: {
                return Assets.createSprite(PushMode.SlowPush.imagePath);
            }
            case STOP: {
                return Assets.createSprite(PushMode.StopPush.imagePath);
            }
            case BACK: 
        }
        return Assets.createSprite(PushMode.BackPush.imagePath);
    }

    public BallKind getMode() {
        return this.mode;
    }

    public void setMode(BallKind ballKind) {
        this.mode = ballKind;
        // NOMARL ends the buff at once, because zero remaining time makes updateTimer clear both
        // effects.
        if (ballKind == BallKind.NOMARL) {
            this.remainingTime = 0.0f;
            this.updateTimer(0.0f);
            return;
        }
        if (this.pushEffect != null) {
            this.pushEffect.Q0();
        }
        this.glowEffect.n1(true);
        this.glowEffect.b0();
        this.glowEffect.n().d = 0.0f;
        this.glowEffect.X(h2.a_2.H(h2.a_2.i(0.1f), h2.a_2.l(h2.a_2.H(h2.a_2.c(0.4f, 1.0f), h2.a_2.c(1.0f, 1.0f)))));
        this.pushEffect = this.createModeEffect();
        this.w1(this.pushEffect);
        d3.Index.a(this.pushEffect, this);
        this.pushEffect.X(h2.a_2.H(h2.a_2.B(3.0f, 3.0f), h2.a_2.E(1.0f, 1.0f, 0.7f)));
        // Setting any mode again restarts the full 6.7.
        this.remainingTime = 6.7f;
    }

    public void setRemainingTime(float time) {
        this.remainingTime = time;
    }

    @Override
    public void W(float delta) {
        super.W(delta);
        this.updateTimer(delta);
    }

    public final void updateTimer(float delta) {
        if (this.mode == BallKind.NOMARL) {
            this.clearEffects();
            return;
        }
        if (this.remainingTime > 0.0f) {
            this.remainingTime -= delta;
            // Blink the effect shortly before it runs out
            if (this.remainingTime > 0.0f && this.remainingTime <= 0.6f && !this.pushEffect.E0()) {
                this.pushEffect.X(h2.a_2.w(3, h2.a_2.H(h2.a_2.j(0.1f), h2.a_2.i(0.1f))));
            }
        }
        if (this.remainingTime <= 0.0f) {
            // On expiry the mode is set directly rather than through setMode.
            this.mode = BallKind.NOMARL;
            this.clearEffects();
        }
    }
}
