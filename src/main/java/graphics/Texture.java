package graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

/** The game's name for libGDX's Texture. */
public class Texture extends com.badlogic.gdx.graphics.Texture {
	public Texture(TextureData data) {
		super(data);
	}

	public Texture(Pixmap pixmap) {
		super(pixmap);
	}
}
