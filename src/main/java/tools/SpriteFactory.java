package tools;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.core2.AssetManager;

public class SpriteFactory {
    public static Image create(String path) {
        return AssetManager.createSprite(path);
    }
}
