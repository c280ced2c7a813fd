package textures;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/** The game's name for libGDX's TextureAtlas; Data is its TextureAtlasData. */
public class AtlasData extends TextureAtlas {
	public AtlasData(TextureAtlasData data) {
		super(data);
	}

	public static class Data extends TextureAtlasData {
		public Data(FileHandle packFile, FileHandle imagesDir, boolean flip) {
			super(packFile, imagesDir, flip);
		}
	}
}
