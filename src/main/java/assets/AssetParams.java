package assets;

import com.badlogic.gdx.assets.AssetLoaderParameters;

/** The game's name for libGDX's AssetLoaderParameters. */
public class AssetParams<T> extends AssetLoaderParameters<T> {
}
