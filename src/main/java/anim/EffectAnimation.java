/*
 * Particle-effect actor whose play() starts its effect through the inherited start().
 */
package anim;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import ui.EffectActor;

public class EffectAnimation extends EffectActor {

    public EffectAnimation(ParticleEffect effect) {
        super(effect);
    }

    public void play() {
        start();
    }
}
