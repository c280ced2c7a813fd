/*
 * Shows a timed push buff on a RollBall: a glow image placed in the ball itself and a
 * mode-specific effect image held in this group. setMode starts both and a 6.7 second countdown,
 * act counts it down through updateTimer, the effect blinks in the last 0.6 seconds, and at zero
 * the mode falls back to NOMARL and clearEffects fades the effect out and hides the glow. Setting
 * NOMARL directly ends the buff at once through the same path.
 */
package app.ball;

import game.core.BallKind;
import game.core.PushMode;
import game.core2.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import util.ActorLayout;

public class PushBuffEffect
extends Group {
    public Image glowEffect;
    public BallKind mode = BallKind.NOMARL;
    public Image pushEffect;
    public float remainingTime;
    public final RollBall ball;

    public PushBuffEffect(RollBall rollBall) {
        this.setTransform(false);
        ActorLayout.disableTouch(this);
        this.ball = rollBall;
        this.glowEffect = AssetManager.createSprite("images/game/ingame/ballbuff/nei-buff-guangyun.png");
        this.setSize(this.glowEffect.getWidth(), this.glowEffect.getHeight());
        // Index 0 puts the glow beneath the ball's other children. The group takes the glow's size
        // so the mode effect can be centred in the same area.
        this.ball.addActorAt(0, this.glowEffect);
        ActorLayout.centerInParent(this.glowEffect, rollBall);
        this.glowEffect.setVisible(false);
    }

    public final void clearEffects() {
        if (this.pushEffect != null) {
            this.pushEffect.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
            this.pushEffect = null;
        }
        if (this.glowEffect.isVisible()) {
            // Clearing the actions stops the endless alpha pulse that setMode started.
            this.glowEffect.clearActions();
            this.glowEffect.setVisible(false);
        }
    }

    public final Image createModeEffect() {
        // BACK leaves the switch and gets the BackPush sprite below. Any other kind that is not
        // listed gets the particle effect.
        switch (this.mode) {
            default: {
                return AssetManager.createParticleEffect();
            }
            case SLOWLYSPEED: {
                return AssetManager.createSprite(PushMode.SlowPush.imagePath);
            }
            case STOP: {
                return AssetManager.createSprite(PushMode.StopPush.imagePath);
            }
            case BACK: 
        }
        return AssetManager.createSprite(PushMode.BackPush.imagePath);
    }

    public BallKind getMode() {
        return this.mode;
    }

    public void setMode(BallKind ballKind) {
        this.mode = ballKind;
        if (ballKind == BallKind.NOMARL) {
            this.remainingTime = 0.0f;
            this.updateTimer(0.0f);
            return;
        }
        // The old effect is removed at once rather than faded, so changing modes never leaves two
        // effect images in the group.
        if (this.pushEffect != null) {
            this.pushEffect.remove();
        }
        this.glowEffect.setVisible(true);
        this.glowEffect.clearActions();
        this.glowEffect.getColor().a = 0.0f;
        // Fades in over 0.1 s, then pulses between alpha 0.4 and 1 for one second each way until
        // clearEffects stops it.
        this.glowEffect.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.forever(Actions.sequence(Actions.alpha(0.4f, 1.0f), Actions.alpha(1.0f, 1.0f)))));
        this.pushEffect = this.createModeEffect();
        this.addActor(this.pushEffect);
        ActorLayout.centerInParent(this.pushEffect, this);
        // Starts at triple size and shrinks to normal over 0.7 s. The blink below waits until the
        // effect has no actions, so it cannot start while this is running.
        this.pushEffect.addAction(Actions.sequence(Actions.scaleTo(3.0f, 3.0f), Actions.scaleTo(1.0f, 1.0f, 0.7f)));
        this.remainingTime = 6.7f;
    }

    public void setRemainingTime(float time) {
        this.remainingTime = time;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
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
            if (this.remainingTime > 0.0f && this.remainingTime <= 0.6f && !this.pushEffect.hasActions()) {
                // Three fade-out and fade-in pairs of 0.1 s each take 0.6 s, which matches the
                // window in which the blink starts.
                this.pushEffect.addAction(Actions.repeat(3, Actions.sequence(Actions.fadeOut(0.1f), Actions.fadeIn(0.1f))));
            }
        }
        // This is also reached straight away if setRemainingTime was given zero or less while a
        // mode is active.
        if (this.remainingTime <= 0.0f) {
            this.mode = BallKind.NOMARL;
            this.clearEffects();
        }
    }
}
