package util;

import game.core2.AssetManager;

import ui.EffectActor;

public class ParticleLoader {

    public static EffectActor load(String path) {
        return AssetManager.createParticleEmitter(path);
    }
}
