package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import textures.AtlasData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import widgets.Atlas;

/**
 * Loads an Atlas from AtlasData that is queued as a dependency, then applies optional properties.
 */
public class TextureAtlasLoader extends AsyncLoader<widgets.Atlas, TextureAtlasLoader.TextureAtlasParameter> {
	
	public static class TextureAtlasParameter extends assets.AssetParams<widgets.Atlas> {
		public final String atlasPath;
		public final ObjectMap<String, Object> properties;
		
		public TextureAtlasParameter () {
			this(null, null);
		}
		
		public TextureAtlasParameter (String atlasPath, ObjectMap<String, Object> properties) {
			this.atlasPath = atlasPath;
			this.properties = properties;
		}
	}
	
	public TextureAtlasLoader (FileResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager context, String fileName, FileHandle file,
			TextureAtlasParameter param) {}

	@Override
	public Atlas loadSync(AssetManager context, String fileName, FileHandle file,
			TextureAtlasParameter param) {
		// Default data path swaps the extension, e.g. "ui/skin.json" becomes "ui/skin.atlas";
		// getDependencies must compute the same path or this lookup misses.
		String atlasPath = file.pathWithoutExtension() + ".atlas";
		ObjectMap<String, Object> properties = null;
		if (param != null) {
			if (param.atlasPath != null) atlasPath = param.atlasPath;
			if (param.properties != null) properties = param.properties;
		}
		// createAtlas is public so subclasses can change how the Atlas is built.
		Atlas atlas = createAtlas(context.<AtlasData>get(atlasPath, AtlasData.class));
		if (properties != null) {
			for (ObjectMap.Entry<String, Object> property : properties.entries()) {
				atlas.setProperty(property.key, property.value);
			}
		}
		atlas.setFile(file);
		return atlas;
	}

	public Atlas createAtlas (AtlasData data) {
		return new Atlas(data);
	}

	/**
	 * Queues exactly one AtlasData: the parameter's path if set, otherwise the derived ".atlas"
	 * path.
	 */
	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
			TextureAtlasParameter param) {
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		if (param != null && param.atlasPath != null) {
			if (param.atlasPath != null)
				deps.add(new AssetDescriptor<AtlasData>(param.atlasPath,
						AtlasData.class));
		} else {
			deps.add(new AssetDescriptor<AtlasData>(
					file.pathWithoutExtension() + ".atlas",
					AtlasData.class));
		}
		return deps;
	}
}
