/*
 * Turns the untyped completeListener into a typed callback. The field is read when the effect
 * completes, so it may be set or swapped after construction; null skips the call.
 */
package particle;

import app.callback.SingleConsumer;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import ui.EffectActor;

/** Particle actor that hands itself to completionListener once its effect is complete. */
public class FlowEffect extends EffectActor {
    public SingleConsumer<FlowEffect> completionListener;

    public FlowEffect(ParticleEffect effect) {
        super(effect);
        completeListener = actor -> {
            if (completionListener != null) {
                completionListener.accept(this);
            }
        };
    }
}
