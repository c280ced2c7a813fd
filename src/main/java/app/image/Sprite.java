package app.image;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

// Game sprite actor; guide pointers are put below the first one on a guide stage.
public class Sprite extends Image {
}
