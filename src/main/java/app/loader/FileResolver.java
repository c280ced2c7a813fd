package app.loader;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/** The game's name for libGDX's FileHandleResolver. */
public interface FileResolver extends FileHandleResolver {
}
