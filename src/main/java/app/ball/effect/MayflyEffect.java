/*
 * Looping eight-frame animation whose images, yingwu1 to yingwu8, come from the
 * balleffect/ball_keybird folder rather than the ingame/ballappend folders the other effects here
 * use.
 */
package app.ball.effect;

import app.widgets.FrameAnimationActor;

import game.core2.AssetManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MayflyEffect extends FrameAnimationActor {
    public MayflyEffect() {
        super();
        this.frames = new TextureRegion[8];
        for (int i = 1; i <= 8; i++) {
            this.frames[i - 1] = AssetManager.loadTextureFormatted("images/game/balleffect/ball_keybird/yingwu%d.png", i);
        }
        fitToFirstFrame();
        loop = true;
    }
}
