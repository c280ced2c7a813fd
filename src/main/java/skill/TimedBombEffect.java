/*
 * A bomb effect that skips BombEffect's launch steps. It only plays a particle burst and shakes
 * the camera.
 */
package skill;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.arena.EffectLayer;
import game.core2.AssetManager;
import game.effect.BombEffect;
import ui.EffectActor;

// Blast of an armed wood-barrel time bomb: never launched, only exploded where the barrel stood.
public class TimedBombEffect extends BombEffect {

    /**
     * Left empty, so none of BombEffect's own setup or launch animation runs.
     */
    @Override
    public void initEffect() {
    }

    @Override
    public void startAnim() {
    }

    @Override
    public Actor createAnim(float scale) {
        // The scale argument is not applied to the emitter, which starts at once.
        EffectActor boom = AssetManager.createParticleEmitter("images/game/effects/skill_2/boom");
        boom.start();
        return boom;
    }

    @Override
    public void applyEffect(EffectLayer scene) {
        // Passes 20 and 0.5 as the two shakeCamera arguments.
        scene.shakeCamera(20, 0.5f);
    }
}
