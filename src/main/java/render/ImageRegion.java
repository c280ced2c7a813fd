package render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** libGDX's TextureRegion under the game's name. */
public class ImageRegion extends TextureRegion {
	public ImageRegion() {
	}

	public ImageRegion(Texture texture) {
		super(texture);
	}

	public ImageRegion(TextureRegion region) {
		super(region);
	}

	public int getWidth() {
		return getRegionWidth();
	}

	public int getHeight() {
		return getRegionHeight();
	}
}
