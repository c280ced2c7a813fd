package actors;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import particle.FlowEffect;

public class ParticleEffectActor extends FlowEffect {

    public ParticleEffectActor(ParticleEffect effect) {
        super(effect);
    }
}
