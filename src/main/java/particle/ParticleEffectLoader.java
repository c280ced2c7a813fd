package particle;

import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import g.h_2;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import game.core2.AssetManager;

/**
 * Loads a particle effect group along with the assets listed in its file.
 * 
 * The assets of a {@link ParticleEffectLoaderParameter} are loaded with the effect and matched to its renderers.
 */
@SuppressWarnings("ALL")
public class ParticleEffectLoader extends AsynchronousAssetLoader<ParticleEffectGroup, ParticleEffectLoader.ParticleEffectLoaderParameter> {
    public static class ParticleEffectLoaderParameter extends AssetLoaderParameters<ParticleEffectGroup> {
        public Array<f1.a_2<?>> assets;
    }
    
    /**
     * File name and parsed config pairs, kept from the dependency step until d takes them; always
     * used under its own lock since the steps may run on different threads.
     */
    public Array<ObjectMap.Entry<String, ParticleEffectConfig<ParticleEffectGroup>>> pending = new Array<>();

    public ParticleEffectLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> a (String file, FileHandle resolver, ParticleEffectLoaderParameter parameter) {
        ParticleEffectConfig<ParticleEffectGroup> config = new Json().d(ParticleEffectConfig.class, resolver);
        Array<ParticleEffectConfig.ParticleAssetEntry> entries;

        synchronized (pending) {
            ObjectMap.Entry<String, ParticleEffectConfig<ParticleEffectGroup>> entry = new ObjectMap.Entry<>();
            entry.a = file;
            entry.b = config;

            pending.a(entry);
            // This is the config's own assets list, so the filename rewrites below change the
            // config too.
            entries = config.b();
        }

        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        for (ParticleEffectConfig.ParticleAssetEntry entry : entries)
        {
            // Try to resolve the filename alone, if that fails resolve relative to the particle file.
            if (!b(entry.filename).f()) {
                entry.filename = resolver.o().a(h_2.e.a(entry.filename).m()).p();
            }

            // Nested groups get the same parameter so their renderers are matched to the same
            // assets; other types load with defaults.
            if (entry.assetClass == ParticleEffectGroup.class) {
                dependencies.a(new AssetDescriptor<>(entry.filename, entry.assetClass, parameter));
            } else {
                dependencies.a(new AssetDescriptor<>(entry.filename, entry.assetClass));
            }
        }

        return dependencies;
    }

    /**
     * Nothing to do here; all work happens in d.
     */
    @Override
    public void c (AssetManager batch, String file, FileHandle resolver, ParticleEffectLoaderParameter parameter) {
    }

    @Override
    public ParticleEffectGroup d (AssetManager batch, String file, FileHandle resolver, ParticleEffectLoaderParameter parameter) {
        ParticleEffectConfig<ParticleEffectGroup> config = null;

        // Takes and removes the first pending entry for this file, so repeated loads of one file
        // are served in the order a queued them.
        synchronized (pending) {
            for (int i = 0; i < pending.b; ++i) {
                ObjectMap.Entry<String, ParticleEffectConfig<ParticleEffectGroup>> entry = pending.get(i);
                if (entry.a.equals(file)) {
                    config = entry.b;
                    pending.j(i);
                    break;
                }
            }
        }

        // Precondition: a has run for this file; otherwise config is still null and this throws
        // NullPointerException.
        config.resource.draw(batch, config);

        // Assets are prepared and matched only when both the parameter and its assets are
        // non-null.
        if (parameter != null) {
            if (parameter.assets != null) {
                for (f1.a_2<?> asset : parameter.assets) {
                    asset.a(batch, config);
                }

                config.resource.matchAssets(parameter.assets);
            }
        }

        return config.resource;
    }
}
