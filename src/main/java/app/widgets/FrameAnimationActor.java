/*
 * Plays a sequence of texture regions as an animation. act passes the time to advance, which steps
 * frameIndex forward or backward and, when the sequence runs out, either wraps around or stops and
 * calls endListener. draw then shows the frame at frameIndex, clamped into range. The path
 * constructor loads one region per frame number and sizes the actor to the first frame, and
 * selectFrame sets the frame from a time instead of from playback.
 */
package app.widgets;

import app.callback.SingleConsumer;
import app.core.ResourceManager;
import tools.DrawUtil;
import util.StringUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

public class FrameAnimationActor extends Actor {
    public boolean loop;
    public boolean playing = true;
    public float frameDuration = 0.06f;
    public TextureRegion[] frames;
    public boolean reverse;
    public int frameIndex;
    public float elapsed;
    public SingleConsumer<FrameAnimationActor> endListener;

    @Override
    public void act(float delta) {
        advance(delta);
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 绘制当前帧
        TextureRegion[] frames = this.frames;
        if (frames != null) {
            // The clamp writes back into frameIndex, so an index set out of range from outside
            // stays corrected for later frames.
            if (frameIndex < 0) {
                frameIndex = 0;
            } else if (frameIndex >= frames.length) {
                frameIndex = frames.length - 1;
            }
            TextureRegion texture = frames[frameIndex];
            DrawUtil.draw(batch, parentAlpha, texture, this);
        }
    }

    /**
     * 选择动画的帧
     *
     * @param seconds 已进行的时长
     */
    public void selectFrame(float seconds) {
        // Wraps the time into the frame count: with frameDuration 0.06 and 10 frames, 0.75 seconds
        // gives 12 steps and frame 2.
        frameIndex = (int) (seconds / frameDuration) % frames.length;
    }

    public void setFrameByTime(float seconds) {
        selectFrame(seconds);
    }

    public void fitToFirstFrame() {
        if (frames != null) {
            // Needs at least one frame; the centered origin makes scaling and rotation act around
            // the middle.
            setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
            setOrigin(Align.center);
        }
    }

    /**
     * 动画执行完后，移除该动画
     */
    public void initEndListener() {
        endListener = new SingleConsumer<FrameAnimationActor>() {
            @Override
            public void accept(FrameAnimationActor actor) {
                FrameAnimationActor.this.remove();
            }
        };
    }

    /**
     * 前进指定时长
     */
    public void advance(float delta) {
        if (playing && frames != null) {
            // Steps at most one frame per call, and the test uses the time gathered before this
            // call's delta is added. With frameDuration 0.06 and delta 0.05, elapsed goes 0.05,
            // 0.10, and the first step happens on the third call.
            if (elapsed >= frameDuration) {
                if (reverse) {
                    frameIndex--;
                } else {
                    frameIndex++;
                }
                elapsed -= frameDuration;
            }
            elapsed += delta;
            if (reverse) {
                if (frameIndex < 0) {
                    // Set to 0 before the loop check so a stopped reverse animation rests on the
                    // first frame.
                    frameIndex = 0;
                    if (loop) {
                        frameIndex = frames.length - 1;
                    } else {
                        playing = false;
                        if (endListener != null) {
                            endListener.accept(this);
                        }
                    }
                }
            } else {
                if (frameIndex >= frames.length) {
                    if (loop) {
                        frameIndex = 0;
                    } else {
                        // A finished forward animation rests on its last frame, and playing stays
                        // false until set again, so later act calls leave it there.
                        frameIndex = frames.length - 1;
                        playing = false;
                        if (endListener != null) {
                            endListener.accept(this);
                        }
                    }
                }
            }
        }
    }

    public FrameAnimationActor() {
    }

    public FrameAnimationActor(String pathFormat, int frameStart, int frameEnd) {
        // Both ends are included: frames 1 to 5 give an array of five.
        this.frames = new TextureRegion[frameEnd - frameStart + 1];
        for (int i = frameStart; i <= frameEnd; i++) {
            String path = StringUtils.format(pathFormat, i);
            TextureRegion texture = ResourceManager.getInstance().getTexture(path);
            frames[i - frameStart] = texture;
        }
        fitToFirstFrame();
    }
}
