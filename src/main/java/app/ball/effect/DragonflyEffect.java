/*
 * Looping dragonfly animation of two frames, qingting-1 and qingting-2, in slots 0 and 1; the
 * frames array is filled before fitToFirstFrame runs.
 */
package app.ball.effect;

import app.widgets.FrameAnimationActor;

import game.core2.AssetManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DragonflyEffect extends FrameAnimationActor {
    public DragonflyEffect() {
        super();
        frames = new TextureRegion[2];
        for (int i = 1; i <= 2; i++) {
            frames[i - 1] = AssetManager.loadTextureFormatted("images/game/ingame/ballappend/dragonfly/qingting-%d.png", i);
        }
        fitToFirstFrame();
        loop = true;
    }
}
