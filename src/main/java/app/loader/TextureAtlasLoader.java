/*
 * Builds a scene2d Skin in two steps that the AssetManager runs in order: getDependencies queues
 * the TextureAtlas, and then loadSync wraps the loaded atlas in a Skin, registers any extra named
 * resources from the parameter and reads the skin file. loadAsync does nothing, so all the work
 * happens in loadSync.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

/**
 * Loads a Skin from TextureAtlas that is queued as a dependency, then applies optional properties.
 */
public class TextureAtlasLoader extends AsynchronousAssetLoader<Skin, TextureAtlasLoader.TextureAtlasParameter> {
	
	public static class TextureAtlasParameter extends AssetLoaderParameters<Skin> {
		public final String atlasPath;
		public final ObjectMap<String, Object> properties;
		
		/**
		 * With no path and no properties, both loadSync and getDependencies fall back to the
		 * derived .atlas path, and loadSync registers no extra resources.
		 */
		public TextureAtlasParameter () {
			this(null, null);
		}
		
		public TextureAtlasParameter (String atlasPath, ObjectMap<String, Object> properties) {
			this.atlasPath = atlasPath;
			this.properties = properties;
		}
	}
	
	public TextureAtlasLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager context, String fileName, FileHandle file,
			TextureAtlasParameter param) {}

	@Override
	public Skin loadSync(AssetManager context, String fileName, FileHandle file,
			TextureAtlasParameter param) {
		// The default atlas sits beside the skin file, e.g. ui/skin.json gives ui/skin.atlas; this
		// must match the path getDependencies queued, or the get below finds no loaded atlas.
		String atlasPath = file.pathWithoutExtension() + ".atlas";
		ObjectMap<String, Object> properties = null;
		if (param != null) {
			if (param.atlasPath != null) atlasPath = param.atlasPath;
			if (param.properties != null) properties = param.properties;
		}
		// createAtlas is public so subclasses can change how the Skin is built.
		Skin atlas = createAtlas(context.<TextureAtlas>get(atlasPath, TextureAtlas.class));
		if (properties != null) {
			for (ObjectMap.Entry<String, Object> property : properties.entries()) {
				// Properties are added before atlas.load(file) so the skin file can refer to them
				// by name.
				atlas.add(property.key, property.value);
			}
		}
		atlas.load(file);
		return atlas;
	}

	public Skin createAtlas (TextureAtlas data) {
		return new Skin(data);
	}

	/**
	 * Queues exactly one TextureAtlas: the parameter's path if set, otherwise the derived ".atlas"
	 * path.
	 */
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			TextureAtlasParameter param) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		if (param != null && param.atlasPath != null) {
			if (param.atlasPath != null)
				deps.add(new AssetDescriptor<TextureAtlas>(param.atlasPath,
						TextureAtlas.class));
		} else {
			deps.add(new AssetDescriptor<TextureAtlas>(
					file.pathWithoutExtension() + ".atlas",
					TextureAtlas.class));
		}
		return deps;
	}
}
