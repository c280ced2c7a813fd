/*
 * Holds a list of effect layers and passes loading, batch matching and disposal on to each layer
 * in list order.
 */
package particle;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;

import com.badlogic.gdx.assets.AssetManager;

@SuppressWarnings("ALL")
public class ParticleEffectGroup implements Disposable {
    public Array<ParticleEffectLayer> effects = new Array<ParticleEffectLayer>(true, 3, ParticleEffectLayer.class);

    public void draw (AssetManager batch, ParticleEffectConfig config) {
        for (ParticleEffectLayer effect : effects) {
            effect.draw(batch, config);
        }
    }

    public void matchAssets (Array<ParticleBatch<?>> assets) {
        for (ParticleEffectLayer effect : effects) {
            // The labeled block ends the search at the first batch the layer's renderer accepts,
            // so no later batch is tried; if none is accepted, the loop moves on to the next
            // layer.
            find: {
                for (ParticleBatch<?> resource : assets) {
                    if (effect.renderer.setBatch(resource)) {
                        break find;
                    }
                }
            }
        }
    }

    @Override
    public void dispose() {
        int n = effects.size;
        for (int i = 0; i < n; ++i) {
            effects.get(i).dispose();
        }
    }
}
