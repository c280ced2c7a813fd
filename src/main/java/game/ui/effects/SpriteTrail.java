/*
 * Renders one section of a path of frame points into a texture away from the render thread. The
 * result is shown as an actor that fades in only once the battle scene reports all stripes done.
 * The constructor copies the frames, pads two index windows by 15 frames on each side, clamps them
 * to the array, and starts loadFramesAsync. In the background, TrailDrawer draws frames startIndex
 * to endIndex into a Pixmap and fills bounds. The texture is then built on the application thread,
 * sized from its region and placed at bounds. Access to texture is guarded by lock, and disposed
 * lets an early dispose free a texture that arrives later.
 */
package game.ui.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import task.BackgroundTasks;

import com.badlogic.gdx.Gdx;

import game.core2.GameSession;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import path.TrailDrawer;

import tools.DrawUtil;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.async.AsyncTask;

public class SpriteTrail extends Actor implements Disposable {

    public Array<float[]> frames;
    public TextureRegion texture;
    /**
     * Filled by drawTrail on the background thread and read afterwards in the posted runnable,
     * where it sets the actor's position.
     */
    public Vector2 bounds = new Vector2();
    public boolean disposed = false;
    public Object lock = new Object();
    
    /** Frame indexes the trail texture is drawn between. */
    public int startIndex, endIndex;
    /** Frame indexes bounding the visible range. */
    public int rangeStart, rangeEnd;

    @Override
    public void dispose() {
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
    
    public SpriteTrail(Array<float[]> frames, int btrail, int etrail, int btrails, int etrails) {
        this.frames = new Array<>(frames);
        // Example: with 100 frames, btrail 5 and etrail 90, padding and clamping give startIndex 0
        // and endIndex 99.
        this.startIndex = Math.max(0, btrail - 15);
        this.endIndex = Math.min(frames.size -1, etrail + 15);
        // Example: btrail 50 and etrail 10 give 35 and 25, which are swapped to 25 and 35 so the
        // drawn window always runs forward.
        if (this.startIndex > this.endIndex) {
            int start = this.startIndex;
            this.startIndex = this.endIndex;
            this.endIndex = start;
        }
        // Unlike the trail window, these are not reordered. When rangeStart ends up past rangeEnd,
        // isIndexVisible returns false for every index.
        rangeStart = Math.max(0, btrails - 15);
        rangeEnd = Math.min(frames.size - 1, etrails + 15);
        loadFramesAsync();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        TextureRegion texture = this.texture;
        if (texture != null) {
            DrawUtil.draw(batch, parentAlpha, texture, this);
        }
    }
    
    @Override
    public void drawDebug(ShapeRenderer renderer) {
    	// The four marker points are drawn only when getDebug() holds.
    	if (!getDebug()) {
    		return;
    	}
    	super.drawDebug(renderer);
    	// Each marker is drawn at a frame's point, in the same coordinates drawTrail uses: orange
    	// and red mark the trail window, and white and light gray mark the visible range.
    	float[] point = null;
    	{
    		renderer.setColor(Color.ORANGE);
    		point = frames.get(startIndex);
    		renderer.circle(point[0], point[1], 3);
    	}
    	{
    		renderer.setColor(Color.RED);
    		point = frames.get(endIndex);
    		renderer.circle(point[0], point[1], 3);
    	}
    	{
    		renderer.setColor(Color.WHITE);
    		point = frames.get(rangeStart);
    		renderer.circle(point[0], point[1], 3);
    	}
    	{
    		renderer.setColor(Color.LIGHT_GRAY);
    		point = frames.get(rangeEnd);
    		renderer.circle(point[0], point[1], 3);
    	}
    }

    public void loadFramesAsync() {
        BackgroundTasks.submit(new AsyncTask<Void>() {

            @Override
            public Void call() throws Exception {
                try {
                    TrailDrawer drawer = new TrailDrawer();
                    final Pixmap pixmap = drawer.drawTrail(frames, startIndex, endIndex, bounds);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            Texture data = new Texture(pixmap);
                            data.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                            // The pixmap is released as soon as the Texture has been built from it.
                            pixmap.dispose();
                            synchronized (lock) {
                                texture = new TextureRegion(data);
                                texture.flip(false, true);
                                // Sizing from the region and positioning at bounds makes the actor
                                // cover exactly the area that drawTrail reported.
                                setSize(texture.getRegionWidth(), texture.getRegionHeight());
                                setPosition(bounds.x, bounds.y);
                            }
                            // Starts with alpha 0. The action below then checks allStripesDone() and adds
                            // Actions.fadeIn(0.2f) once it holds.
                            getColor().a = 0;
                            // This action is polled every frame. It returns false, and so stays
                            // attached, until allStripesDone holds. It then adds the fade-in and
                            // returns true, which removes it.
                            addAction(new Action() {
                                @Override
                                public boolean act(float delta) {
                                    if (GameSession.getContext().getScene().getBattleScene().allStripesDone()) {
                                        SpriteTrail.this.addAction(Actions.fadeIn(0.2f));
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // If dispose ran while the trail was loading, the texture created
                            // above is freed at once.
                            if (disposed) {
                                dispose();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            
        });
    }
    
    public int getStartIndex() {
        return startIndex;
    }
    
    /**
     * Example: with rangeStart 10, rangeEnd 50 and buffer 5, only indexes from 15 to 45 count as
     * visible.
     */
    public boolean isIndexVisible(int index, int buffer) {
    	return index >= this.rangeStart + buffer && index <= this.rangeEnd - buffer;
    }
}
