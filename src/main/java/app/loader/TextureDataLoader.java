package app.loader;

import graphics.Texture;
import textures.AtlasData;
import textures.AtlasData.Data;
import util.ObjectList;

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
	public AtlasData loadSync (assets.LoadContext context, String fileName, files.FileRef file,
			TextureDataParameter param) {
		// Each page gets the Texture queued for it in getDependencies.
		for (Data.Page page : data.getPages()) {
			// The lookup key uses forward slashes only, so a page path written with backslashes
			// maps to the same key.
			page.texture = context
					.get(page.file.path().replaceAll("\\\\", "/"), Texture.class);
		}
		
		AtlasData atlas = new AtlasData(data);
		// Dropped after use; the next load needs getDependencies to parse again.
		data = null;
		return atlas;
	}

	@Override
	public util.ObjectList<assets.AssetDescriptor> getDependencies (String fileName, files.FileRef file,
			TextureDataParameter param) {
		files.FileRef atlasFile = file;
		files.FileRef imgDir = atlasFile.parent();
		
		if (param != null) {
			data = new Data(atlasFile, imgDir, param.flipY);
		} else {
			data = new Data(atlasFile, imgDir, false);
		}
		
		util.ObjectList<assets.AssetDescriptor> deps = new ObjectList<assets.AssetDescriptor>();
		// One Texture per page, carrying that page's format, mipmap flag and filters.
		for (Data.Page page : data.getPages()) {
			TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
			params.format = page.format;
			params.genMipMaps = page.useMipMaps;
			params.minFilter = page.minFilter;
			params.magFilter = page.magFilter;
			deps.add(new assets.AssetDescriptor<Texture>(page.file, Texture.class, params));
		}
		return deps;
	}
}
