/*
 * Thin wrapper over EffectActor: both constructors pass straight through, addActor hands the
 * sprite to applyInfluence, and stopEmitting forwards its argument to stopEmitters.
 */
package effect;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;

import ui.EffectActor;

/**
 * Particle actor. Built from a bare effect file its emitters have no image: addActor gives every
 * emitter the sprite.
 */
public class ParticleActor extends EffectActor {

    public ParticleActor(String effectUrl) {
        super(effectUrl);
    }

    public ParticleActor(ParticleEffect effect) {
        super(effect);
    }

    public void addActor(Sprite sprite) {
        applyInfluence(sprite);
    }

    public void stopEmitting(float emissionDiff) {
        stopEmitters(emissionDiff);
    }
}
