/*
 * Animated bee actor: three shared wing frames cycle beneath an overlay picked by variant, and
 * both are drawn through DrawUtil with this actor. Frames advance once per act call, or can be
 * jumped to from an elapsed time.
 */
package app.ball.effect;

import com.badlogic.gdx.scenes.scene2d.Actor;
import game.core2.AssetManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import tools.DrawUtil;
import util.StringUtils;

public class BeeEffect extends Actor {
    public final int variant;
    public TextureRegion[] frames;
    public TextureRegion overlay;
    public int frameIndex;

    public BeeEffect(int variant) {
        this.variant = variant;
        frames = new TextureRegion[3];
        for (int i = 1; i <= 3; i++) {
            frames[i - 1] = AssetManager.loadTexture(StringUtils.format("images/game/ingame/ballappend/bee/mfcb-%d.png", i));
        }
        setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
        overlay = AssetManager.loadTexture(StringUtils.format("images/game/ingame/ballappend/bee/mf%d.png", variant));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Advances one frame per act call whatever the delta, wrapping from frame 2 back to 0.
        frameIndex++;
        if (frameIndex >= frames.length) {
            frameIndex = 0;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        DrawUtil.draw(batch, parentAlpha, frames[frameIndex], this);
        DrawUtil.draw(batch, parentAlpha, overlay, this);
    }

    public void setFrameByTime(float elapsedTime) {
        // Estimates how many frames have passed from the current frame delta: 1.0 s at 0.25 s per
        // frame gives 4, and 4 % 3 selects frame 1.
        frameIndex = (int) (elapsedTime / Gdx.graphics.getDeltaTime()) % frames.length;
    }
}
