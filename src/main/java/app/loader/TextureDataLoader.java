package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import graphics.Texture;
import textures.AtlasData;
import textures.AtlasData.Data;
import com.badlogic.gdx.utils.Array;

public class TextureDataLoader
extends SyncLoader<AtlasData, TextureDataLoader.TextureDataParameter> {
	public static class TextureDataParameter
	extends assets.AssetParams<AtlasData> {
		public boolean flipY = false;
	}
	
	/**
	 * Set by getDependencies and read by loadSync, so both must run in that order for the same
	 * file before another atlas starts.
	 */
	public Data data;
	
	public TextureDataLoader (FileResolver resolver) {
		super(resolver);
	}
	
	@Override
	public AtlasData loadSync (AssetManager context, String fileName, FileHandle file,
			TextureDataParameter param) {
		// Each page gets the Texture queued for it in getDependencies.
		for (Data.Page page : data.getPages()) {
			// The lookup key uses forward slashes only, so a page path written with backslashes
			// maps to the same key.
			page.texture = context
					.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
		}
		
		AtlasData atlas = new AtlasData(data);
		// Dropped after use; the next load needs getDependencies to parse again.
		data = null;
		return atlas;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file,
			TextureDataParameter param) {
		FileHandle atlasFile = file;
		FileHandle imgDir = atlasFile.parent();
		
		if (param != null) {
			data = new Data(atlasFile, imgDir, param.flipY);
		} else {
			data = new Data(atlasFile, imgDir, false);
		}
		
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		// One Texture per page, carrying that page's format, mipmap flag and filters.
		for (Data.Page page : data.getPages()) {
			TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
			params.format = page.format;
			params.genMipMaps = page.useMipMaps;
			params.minFilter = page.minFilter;
			params.magFilter = page.magFilter;
			deps.add(new AssetDescriptor<Texture>(page.textureFile, Texture.class, params));
		}
		return deps;
	}
}
