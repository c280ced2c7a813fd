/*
 * Wraps glScissor and glViewport so callers can pass logical coordinates, which are rescaled to
 * back-buffer pixels whenever the two sizes differ.
 */
package app.gl;

import com.badlogic.gdx.Gdx;

public class ViewportUtils {
    public static void setScissor(int x, int y, int width, int height) {
        if (Gdx.graphics.getWidth() == Gdx.graphics.getBackBufferWidth() && Gdx.graphics.getHeight() == Gdx.graphics.getBackBufferHeight()) {
            Gdx.gl.glScissor(x, y, width, height);
        } else {
            Gdx.gl.glScissor(scaleX(x), scaleY(y), scaleX(width), scaleY(height));
        }
    }

    public static void setViewport(int x, int y, int width, int height) {
        if (Gdx.graphics.getWidth() == Gdx.graphics.getBackBufferWidth() && Gdx.graphics.getHeight() == Gdx.graphics.getBackBufferHeight()) {
            Gdx.gl.glViewport(x, y, width, height);
        } else {
            Gdx.gl.glViewport(scaleX(x), scaleY(y), scaleX(width), scaleY(height));
        }
    }

    public static int scaleX(int x) {
        // Multiplies as int, then divides and truncates: with width 1000 and back buffer 1500,
        // scaleX(3) is 4500/1000 = 4.5, cut to 4. scaleY works the same way on heights.
        return (int) ((float) (x * Gdx.graphics.getBackBufferWidth()) / Gdx.graphics.getWidth());
    }

    public static int scaleY(int y) {
        return (int) ((float) (y * Gdx.graphics.getBackBufferHeight()) / Gdx.graphics.getHeight());
    }
}
