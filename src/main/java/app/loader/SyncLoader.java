package app.loader;

/** Loads assets synchronously.
 *
 * @param <T> the type of the asset being loaded.
 * @param <P> the type of parameters
 */
public abstract class SyncLoader<T, P extends assets.AssetParams<T>> extends BaseLoader<T, P> {
	
	/**
	 * Subclasses do all their loading in loadSync, with no async step.
	 */
	public SyncLoader (FileResolver resolver) {
		super(resolver);
	}

	/** Loads the asset synchronously. */
	public abstract T loadSync (assets.LoadContext context, String fileName, files.FileRef file, P param);
}
