package widgets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** The game's name for libGDX's Skin. */
public class Atlas extends Skin {
	public Atlas(TextureAtlas atlas) {
		super(atlas);
	}

	public void setProperty(String name, Object resource) {
		add(name, resource);
	}

	public void setFile(FileHandle file) {
		load(file);
	}
}
