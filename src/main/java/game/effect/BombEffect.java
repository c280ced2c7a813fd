/*
 * Abstract 60 by 60 ball actor for bomb effects with a default duration of 240.
 */
package game.effect;

import app.arena.EffectLayer;
import app.ball.BallBase;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public abstract class BombEffect extends BallBase {
    public boolean ultimate;

    public BombEffect() {
        setSize(60, 60);
        setOrigin(Align.center);
        // initEffect runs inside this constructor, before any subclass constructor body, after the
        // size and origin are set.
        initEffect();
    }

    public abstract Actor createAnim(float param);
    public abstract void startAnim();
    public abstract void initEffect();
    public abstract void applyEffect(EffectLayer scene);

    public float getDuration() {
        return 240;
    }
}
