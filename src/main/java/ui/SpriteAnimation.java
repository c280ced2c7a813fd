/*
 * Plays a sequence of frames through a libGDX Animation. draw advances stateTime by the graphics
 * frame delta and draws the current key frame with the actor's position, origin, scale, rotation
 * and colour. It restores the batch colour afterwards. Time advances only while the actor is
 * drawn. Once the animation reports finished, the completion listener runs once and is cleared. If
 * looping is true, the actor also removes itself.
 */
package ui;

import app.core.ResourceManager;

import util.StringUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

/**
 * 逐帧序列动画演员。
 * <p>封装 {@link Animation}的播放，每帧等长，支持动画完成监听。
 */
public class SpriteAnimation extends Actor {
    public float stateTime = 0f;
    public boolean looping = false;
    public TextureRegion[] keyFrames;
    public Animation<TextureRegion> animation;
    public Runnable completionListener;

    public SpriteAnimation(Array<TextureRegion> frames, float frameDuration) {
        // Frames are copied into a plain array for the Animation constructor. The actor's size
        // comes from frame 0, so an empty list throws here.
        keyFrames = new TextureRegion[frames.size];
        for (var i = 0; i < keyFrames.length; i++) {
            keyFrames[i] = frames.get(i);
        }
        animation = new Animation<>(frameDuration, keyFrames);
        setSize(keyFrames[0].getRegionWidth(), keyFrames[0].getRegionHeight());
        setOrigin(Align.center);
    }


    public static SpriteAnimation createAnimation(String url, int startIndex, int endIndex, float frameDuration) {
        var textureList = new Array<TextureRegion>();
        // Both bounds are inclusive: indices 1 to 4 load four textures, each path built by
        // formatting url with the index.
        for (int i = startIndex; i <= endIndex; i++) {
            textureList.add(ResourceManager.getInstance().getTexture(StringUtils.format(url, i)));
        }
        return new SpriteAnimation(textureList, frameDuration);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // cpy keeps a separate snapshot, so setColor below cannot change the value restored at the
        // end.
        var cacheColor = batch.getColor().cpy();
        batch.setColor(getColor());
        // This uses Gdx.graphics' delta rather than act's, so scene actions that scale time do not
        // affect playback.
        stateTime = stateTime + Gdx.graphics.getDeltaTime();  // 累加每帧的时间
        batch.draw(animation.getKeyFrame(stateTime), //
                getX(), getY(), //
                getOriginX(), getOriginY(), //
                getWidth(), getHeight(), //
                getScaleX(), getScaleY(), //
                getRotation()//
        );
        if (animation.isAnimationFinished(stateTime)) {
            // The listener runs once, at the first end.
            if (completionListener != null) {
                Runnable listener = completionListener;
                completionListener = null;
                listener.run();
            }
            if (looping) {
                remove();
            }
        }
        batch.setColor(cacheColor);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPlayMode(Animation.PlayMode mode) {
        animation.setPlayMode(mode);
    }

    public void setCompletionListener(Runnable completionListener) {
        this.completionListener = completionListener;
    }
}
