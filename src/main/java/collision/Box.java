package collision;

import com.badlogic.gdx.math.collision.BoundingBox;

/** The game's name for libGDX's BoundingBox. */
public class Box extends BoundingBox {
}
