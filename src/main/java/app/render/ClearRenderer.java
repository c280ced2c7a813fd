/*
 * Screen that only clears the colour buffer each frame, using whatever clear colour the GL state
 * already holds.
 */
package app.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

/** A screen whose render clears the colour buffer. */
public class ClearRenderer extends ScreenAdapter {
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
}
