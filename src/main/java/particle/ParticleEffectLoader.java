/*
 * Loads a particle effect group in two steps run by the asset manager. getDependencies parses the
 * file into a config, parks it in a shared pending list keyed by file name, and turns its asset
 * entries into dependency descriptors. loadSync later takes that config back out, lets the effect
 * and each supplied batch load, then binds each layer's renderer to a matching batch. For the same
 * file, getDependencies must run before loadSync.
 */
package particle;

import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.assets.AssetManager;

/**
 * Loads a particle effect group along with the assets listed in its file.
 * 
 * The assets of a {@link ParticleEffectLoaderParameter} are loaded with the effect and matched to its renderers.
 */
@SuppressWarnings("ALL")
public class ParticleEffectLoader extends AsynchronousAssetLoader<ParticleEffectGroup, ParticleEffectLoader.ParticleEffectLoaderParameter> {
    public static class ParticleEffectLoaderParameter extends AssetLoaderParameters<ParticleEffectGroup> {
        public Array<ParticleBatch<?>> assets;
    }
    
    /**
     * Access is synchronized on the list itself because the two load steps may run on different
     * threads; an entry is removed once loadSync claims it.
     */
    public Array<ObjectMap.Entry<String, ParticleEffectConfig<ParticleEffectGroup>>> pending = new Array<>();

    public ParticleEffectLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies (String file, FileHandle resolver, ParticleEffectLoaderParameter parameter) {
        ParticleEffectConfig<ParticleEffectGroup> config = new Json().fromJson(ParticleEffectConfig.class, resolver);
        Array<ParticleEffectConfig.ParticleAssetEntry> entries;

        synchronized (pending) {
            ObjectMap.Entry<String, ParticleEffectConfig<ParticleEffectGroup>> entry = new ObjectMap.Entry<>();
            entry.key = file;
            entry.value = config;

            pending.add(entry);
            entries = config.getAssetEntries();
        }

        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        for (ParticleEffectConfig.ParticleAssetEntry entry : entries)
        {
            // Try to resolve the filename alone, if that fails resolve relative to the particle file.
            if (!resolve(entry.filename).exists()) {
                // Falls back to the bare file name beside the particle file: an entry
                // "textures/spark.png" that does not resolve becomes "effects/spark.png" for a
                // particle file in "effects". The entry is changed in place, so the config keeps
                // the rewritten path.
                entry.filename = resolver.parent().child(Gdx.files.internal(entry.filename).name()).path();
            }

            // Only nested particle effects receive this loader's parameter, so they get the same
            // batches; all other assets load with default parameters.
            if (entry.assetClass == ParticleEffectGroup.class) {
                dependencies.add(new AssetDescriptor<>(entry.filename, entry.assetClass, parameter));
            } else {
                dependencies.add(new AssetDescriptor<>(entry.filename, entry.assetClass));
            }
        }

        return dependencies;
    }

    @Override
    public void loadAsync (AssetManager batch, String file, FileHandle resolver, ParticleEffectLoaderParameter parameter) {
    }

    @Override
    public ParticleEffectGroup loadSync (AssetManager batch, String file, FileHandle resolver, ParticleEffectLoaderParameter parameter) {
        ParticleEffectConfig<ParticleEffectGroup> config = null;

        synchronized (pending) {
            // If the same file is pending more than once, the earliest added entry is taken.
            for (int i = 0; i < pending.size; ++i) {
                ObjectMap.Entry<String, ParticleEffectConfig<ParticleEffectGroup>> entry = pending.get(i);
                if (entry.key.equals(file)) {
                    config = entry.value;
                    pending.removeIndex(i);
                    break;
                }
            }
        }

        config.resource.draw(batch, config);

        // With no parameter, or no batches in it, the layers are still loaded, but this call gives
        // no renderer a batch.
        if (parameter != null) {
            if (parameter.assets != null) {
                for (ParticleBatch<?> asset : parameter.assets) {
                    asset.load(batch, config);
                }

                config.resource.matchAssets(parameter.assets);
            }
        }

        return config.resource;
    }
}
