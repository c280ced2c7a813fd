package particle;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Array;

import game.core2.AssetManager;

@SuppressWarnings("ALL")
public class ParticleEffectGroup implements Disposable {
    public Array<ParticleEffectLayer> effects = new Array<ParticleEffectLayer>(true, 3, ParticleEffectLayer.class);

    public void draw (AssetManager batch, ParticleEffectConfig config) {
        for (ParticleEffectLayer effect : effects) {
            effect.draw(batch, config);
        }
    }

    /**
     * Tries assets in order against each effect's renderer and stops at the first one p accepts;
     * every effect needs a non-null renderer.
     */
    public void matchAssets (Array<f1.a_2<?>> assets) {
        for (ParticleEffectLayer effect : effects) {
            find: {
                for (f1.a_2<?> resource : assets) {
                    if (effect.renderer.p(resource)) {
                        break find;
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Disposes each layer but leaves them in the array.
        int n = effects.b;
        for (int i = 0; i < n; ++i) {
            effects.get(i).dispose();
        }
    }
}
