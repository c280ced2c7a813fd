package app.loader;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;

/** The game's name for libGDX's AsynchronousAssetLoader. */
public abstract class AsyncLoader<T, P extends AssetLoaderParameters<T>> extends AsynchronousAssetLoader<T, P> {
	public AsyncLoader (FileResolver resolver) {
		super(resolver);
	}
}
