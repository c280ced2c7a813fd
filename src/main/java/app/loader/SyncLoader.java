package app.loader;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/** Loads assets synchronously.
 *
 * @param <T> the type of the asset being loaded.
 * @param <P> the type of parameters
 */
public abstract class SyncLoader<T, P extends AssetLoaderParameters<T>> extends SynchronousAssetLoader<T, P> {
	
	/**
	 * Subclasses do all their loading in loadSync, with no async step.
	 */
	public SyncLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	/** Loads the asset synchronously. */
	public abstract T loadSync (AssetManager context, String fileName, FileHandle file, P param);

	/** libGDX's AssetManager calls load; the work is done in loadSync. */
	@Override
	public T load (AssetManager assetManager, String fileName, FileHandle file, P param) {
		return loadSync(assetManager, fileName, file, param);
	}
}
