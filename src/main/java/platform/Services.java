/*
 * Builds one debug line from the libgdx application type, Debug.platform and the back-buffer size
 * in pixels.
 */
package platform;

import com.badlogic.gdx.Gdx;

import game.Debug;

/** Describes the running platform for debug output. */
public class Services {
	public static final Services current = new Services();

	public String describe() {
		return Gdx.app.getType() + " plat=" + Debug.platform + " " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight();
	}
}
