package app.math;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.core2.AssetManager;

public class TextureLoader {
    public static Image load(String path) {
        return AssetManager.createSprite(path);
    }
}
