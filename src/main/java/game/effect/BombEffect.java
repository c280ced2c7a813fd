package game.effect;

import app.arena.EffectLayer;
import app.ball.BallBase;

public abstract class BombEffect extends BallBase {
    public boolean ultimate;

    public BombEffect() {
        j1(60, 60);
        a1(1);
        // This runs inside the base constructor, before subclass field initializers, so initEffect
        // must not depend on them.
        initEffect();
    }

    public abstract g2.b_2 createAnim(float param);
    public abstract void startAnim();
    public abstract void initEffect();
    public abstract void applyEffect(EffectLayer scene);

    public float getDuration() {
        return 240;
    }
}
