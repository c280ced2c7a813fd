/*
 * Adapts a scene2d Action so that a subclass returns true from update once it has finished.
 */
package scene;

import com.badlogic.gdx.scenes.scene2d.Action;

/** An action run once a frame through update(delta) until it returns true. */
public abstract class FrameTask extends Action {
	@Override
	public boolean act(float delta) {
		return update(delta);
	}

	public abstract boolean update(float delta);
}
