package graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

/** The game's name for libGDX's Pixmap. */
public class PixelMap extends Pixmap {
	public PixelMap(FileHandle file) {
		super(file);
	}
}
