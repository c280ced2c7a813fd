/*
 * Draws a list of points into a texture away from the render thread and shows that texture as a
 * scene2d actor that fades in once it is ready. The constructor hands the drawing to
 * BackgroundTasks, where PathDrawer renders a Pixmap. The Pixmap is then posted to the application
 * thread through Gdx.app.postRunnable, which builds the Texture there. The texture field is shared
 * between dispose and that runnable under lock, and the disposed flag lets a dispose that runs
 * before loading finishes free the texture as soon as it is created.
 */
package game.ui.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import task.BackgroundTasks;

import com.badlogic.gdx.Gdx;

import path.PathDrawer;

import tools.DrawUtil;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.async.AsyncTask;

public class AsyncTextureActor extends Actor implements Disposable {

    public TextureRegion texture;
    public boolean disposed;
    /**
     * Guards texture between dispose and the loading runnable, which run on different paths.
     */
    public Object lock = new Object();

    @Override
    public synchronized void dispose() {
        synchronized (lock) {
            if (texture != null) {
                texture.getTexture().dispose();
                texture = null;
            }
        }
        if (!disposed) {
            disposed = true;
        }
    }

    public AsyncTextureActor(final Array<float[]> points) {
        // The size is fixed here at 2048 by 2048 and is not changed when the texture arrives.
        setSize(2048, 2048);
        BackgroundTasks.submit(new AsyncTask<Void>() {

            @Override
            public Void call() throws Exception {
                try {
                    final Pixmap pixmap = new PathDrawer().drawPath(points);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Runs inside the posted runnable, so the GL texture is made on the
                            // application thread and not on the background one.
                            Texture data = new Texture(pixmap);
                            data.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            pixmap.dispose();
                            synchronized (lock) {
                                texture = new TextureRegion(data);
                                texture.flip(false, true);
                            }
                            getColor().a = 0;
                            addAction(Actions.fadeIn(0.2f));
                            // If dispose ran while the texture was still loading, the texture just
                            // created is released here so it is not left alive.
                            if (disposed) {
                                dispose();
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failure while drawing leaves texture null, so draw renders nothing and
                    // isLoaded stays false.
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Reads the field once into a local, so a dispose that nulls it between the check and the
        // draw cannot cause a NullPointerException.
        TextureRegion texture = this.texture;
        if (texture != null) {
            DrawUtil.draw(batch, parentAlpha, texture, this);
        }
    }

    /** @return if texture is already loaded. */
    public boolean isLoaded() {
        return texture != null;
    }
}
