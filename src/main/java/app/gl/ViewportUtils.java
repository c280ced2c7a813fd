package app.gl;

import engine.Engine;

public class ViewportUtils {
    /**
     * When logical and back-buffer sizes differ, as on high-density screens, coordinates are
     * scaled to back-buffer pixels.
     */
    public static void setScissor(int x, int y, int width, int height) {
        if (Engine.graphics.getWidth() == Engine.graphics.getBackBufferWidth() && Engine.graphics.getHeight() == Engine.graphics.getBackBufferHeight()) {
            Engine.gl.glScissor(x, y, width, height);
        } else {
            Engine.gl.glScissor(scaleX(x), scaleY(y), scaleX(width), scaleY(height));
        }
    }

    public static void setViewport(int x, int y, int width, int height) {
        if (Engine.graphics.getWidth() == Engine.graphics.getBackBufferWidth() && Engine.graphics.getHeight() == Engine.graphics.getBackBufferHeight()) {
            Engine.gl.glViewport(x, y, width, height);
        } else {
            Engine.gl.glViewport(scaleX(x), scaleY(y), scaleX(width), scaleY(height));
        }
    }

    /**
     * For example, x=100 with back buffer 2000 and logical width 1000 gives 200. The product is
     * computed in int and the result truncated.
     */
    public static int scaleX(int x) {
        return (int) ((float) (x * Engine.graphics.getBackBufferWidth()) / Engine.graphics.getWidth());
    }

    public static int scaleY(int y) {
        return (int) ((float) (y * Engine.graphics.getBackBufferHeight()) / Engine.graphics.getHeight());
    }
}
