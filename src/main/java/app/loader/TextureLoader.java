package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.TextureData;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/** Loader for {@link Texture} instances. The texture data is prepared in loadAsync,
 * the texture is then created in loadSync. Passing a
 * {@link TextureParameter} allows one to specify parameters as well as
 * pre-created {@link TextureData}. */
public class TextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
	static public class TextureLoadState {
		public String fileName;
		public TextureData data;
		public Texture texture;
	}
	
	/** parameter to be passed if additional configuration is
	 * necessary for a {@link Texture}. */
	static public class TextureParameter extends AssetLoaderParameters<Texture> {
		/** the format of the final Texture **/
		public Pixmap.Format format = null;
		/** whether to generate mipmaps **/
		public boolean genMipMaps = false;
		/**
		 * The texture to put the TextureData in, optional.
		 */
		public Texture texture = null;
		/** The TextureData for the texture, optional. **/
		public TextureData data = null;
		public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
		public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;
		public Texture.TextureWrap wrapU = Texture.TextureWrap.ClampToEdge;
		public Texture.TextureWrap wrapV = Texture.TextureWrap.ClampToEdge;
	}

	/**
	 * A single shared state, so this loader handles one texture at a time between loadAsync and
	 * loadSync.
	 */
	public TextureLoadState loadState = new TextureLoadState();

	public TextureLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync (AssetManager context, String fileName, FileHandle file,
			TextureParameter parameter) {
		TextureLoadState tls = loadState;
		tls.fileName = fileName;
		// Pre-created data is used as is; format and genMipMaps apply only when the data is read
		// from the file.
		if (parameter != null && parameter.data != null) {
			tls.data = parameter.data;
			tls.texture = parameter.texture;
		} else {
			Pixmap.Format format = null;
			tls.texture = null;
			boolean genMipMaps = false;
			if (parameter != null) {
				format = parameter.format;
				genMipMaps = parameter.genMipMaps;
				tls.texture = parameter.texture;
			}
			tls.data = TextureData.Factory.loadFromFile(file, format, genMipMaps);
		}
		// Preparing here keeps loadSync to building the Texture.
		if (!loadState.data.isPrepared()) loadState.data.prepare();
	}

	@Override
	public Texture loadSync (AssetManager context, String fileName,
			FileHandle file, TextureParameter parameter) {
		if (loadState == null) return null;
		Texture texture = loadState.texture;
		// A supplied texture is reloaded with the new data instead of a new Texture being created.
		if (texture != null) {
			texture.load(loadState.data);
		} else {
			texture = new Texture(loadState.data);
		}
		// Filter and wrap are set only when a parameter is given; otherwise the Texture keeps its
		// own defaults.
		if (parameter != null) {
			texture.setFilter(parameter.minFilter, parameter.magFilter);
			texture.setWrap(parameter.wrapU, parameter.wrapV);
		}
		return texture;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName,
			FileHandle file, TextureParameter parameter) {
		return null;
	}
}
