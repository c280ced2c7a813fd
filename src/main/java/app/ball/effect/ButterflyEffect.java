/*
 * Looping butterfly animation built from eight frames, hudie1 to hudie8, stored in slots 0 to 7
 * before fitToFirstFrame is called.
 */
package app.ball.effect;

import app.widgets.FrameAnimationActor;

import game.core2.AssetManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ButterflyEffect extends FrameAnimationActor {
    public ButterflyEffect() {
        super();
        frames = new TextureRegion[8];
        for (int i = 1; i <= 8; i++) {
            frames[i - 1] = AssetManager.loadTextureFormatted("images/game/ingame/ballappend/butterfly/hudie%d.png", i);
        }
        fitToFirstFrame();
        loop = true;
    }
}
