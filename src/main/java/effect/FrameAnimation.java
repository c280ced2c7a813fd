/*
 * Builds a SpriteAnimation from a run of textures fetched by formatted name from ResourceManager,
 * in ascending index order. The frame duration is passed to SpriteAnimation unchanged.
 */
package effect;

import app.core.ResourceManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import ui.SpriteAnimation;

/** Frame animation over numbered images; it can remove itself when the last frame is done. */
public class FrameAnimation extends SpriteAnimation {

    public FrameAnimation(Array<TextureRegion> frames, float frameDuration) {
        super(frames, frameDuration);
    }

    /** Frames from and to are both included, e.g. "a%d.png", 1, 6 gives a1.png to a6.png. */
    public static FrameAnimation create(String format, int from, int to, float frameDuration) {
        Array<TextureRegion> frames = new Array<>();
        // If from is greater than to the loop never runs and the animation gets no frames; nothing
        // checks for this.
        for (int i = from; i <= to; i++) {
            frames.add(ResourceManager.getInstance().getTexture(String.format(format, i)));
        }
        return new FrameAnimation(frames, frameDuration);
    }

    public void setRemoveOnComplete(boolean remove) {
        // SpriteAnimation's looping flag is what removes it once finished.
        setLooping(remove);
    }
}
