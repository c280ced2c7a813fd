/*
 * Image actor built from AssetManager.getSpriteSheet for the given path.
 */
package app.render;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.core2.AssetManager;

public class SpriteNode extends Image {
    public SpriteNode(String path) {
        super(AssetManager.getSpriteSheet(path));
    }
}
