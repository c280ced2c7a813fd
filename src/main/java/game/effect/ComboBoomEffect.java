/*
 * Bomb effect whose barrel look is a spinning mine sprite with a particle emitter beside it. Its
 * explosion is a started particle emitter, it shakes the effect layer's camera, and it overrides
 * the duration to 150.
 */
package game.effect;

import app.arena.EffectLayer;
import game.core2.AssetManager;
import ui.EffectActor;
import util.ActorLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ComboBoomEffect extends BombEffect {

    @Override
    public void initEffect() {
        // One full turn every 10 seconds, repeated forever; the child sprite and emitter turn with
        // the group.
        addAction(Actions.forever(Actions.rotateBy(360, 10)));
        Actor dilei = AssetManager.createSprite("images/game/effects/ncombo2/lianji-dileiicon.png");
        addActor(dilei);
        dilei.setScale(0.80f);
        ActorLayout.centerInParent(dilei, this);

        Actor yingxianlizi = AssetManager.createParticleEmitter("images/game/effects/ncombo2/lianjidilei-yingxianlizi");
        addActor(yingxianlizi);
        // This runs from the base constructor after setSize(60, 60), so the emitter sits at (30 +
        // 28, 30 + 12) = (58, 42).
        yingxianlizi.setPosition(getWidth() / 2 + 28, getHeight() / 2 + 12);
    }

    @Override
    public void applyEffect(EffectLayer scene) {
        scene.shakeCamera(30, 0.8f);
    }

    /**
     * The turret calls this on the flying bomb; for this type it does nothing.
     */
    @Override
    public void startAnim() {
        
    }

    @Override
    public Actor createAnim(float ultimatePct) {
        EffectActor bomb = AssetManager.createParticleEmitter("images/game/effects/ncombo2/bomb_use/ljdl-po");
        ActorLayout.centerOrigin(bomb);
        bomb.start();
        return bomb;
    }

    @Override
    public float getDuration() {
        return 150;
    }
}
