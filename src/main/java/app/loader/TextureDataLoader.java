/*
 * Loads a TextureAtlas across two calls that share the data field: getDependencies parses the
 * atlas file and queues one Texture per page, and loadSync later fits the loaded textures into
 * those pages and builds the atlas. getDependencies must run before loadSync for the same file,
 * and parsing a second file replaces the pending data of the first.
 */
package app.loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class TextureDataLoader
extends SyncLoader<TextureAtlas, TextureDataLoader.TextureDataParameter> {
	public static class TextureDataParameter
	extends AssetLoaderParameters<TextureAtlas> {
		public boolean flipY = false;
	}
	
	public TextureAtlasData data;
	
	public TextureDataLoader (FileHandleResolver resolver) {
		super(resolver);
	}
	
	@Override
	public TextureAtlas loadSync (AssetManager context, String fileName, FileHandle file,
			TextureDataParameter param) {
		for (TextureAtlasData.Page page : data.getPages()) {
			page.texture = context
					.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
		}
		
		TextureAtlas atlas = new TextureAtlas(data);
		data = null;
		return atlas;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file,
			TextureDataParameter param) {
		FileHandle atlasFile = file;
		// Page images resolve against the atlas file's own folder.
		FileHandle imgDir = atlasFile.parent();
		
		if (param != null) {
			data = new TextureAtlasData(atlasFile, imgDir, param.flipY);
		} else {
			data = new TextureAtlasData(atlasFile, imgDir, false);
		}
		
		Array<AssetDescriptor> deps = new Array<AssetDescriptor>();
		for (TextureAtlasData.Page page : data.getPages()) {
			// Each page's format, mipmap flag and filters travel with its queued texture, so the
			// page's settings apply when that texture is created.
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
