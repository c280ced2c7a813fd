/*
 * Two-frame spider animation in one of four looks, chosen by using the constructor's variant as an
 * index into spiderPaths.
 */
package app.ball.effect;

import app.widgets.FrameAnimationActor;

import game.core2.AssetManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpiderEffect extends FrameAnimationActor {
    public static final String[] spiderPaths = {
            "images/game/ingame/ballappend/spider/zhizhu-hong%d.png",
            "images/game/ingame/ballappend/spider/zhizhu-lan%d.png",
            "images/game/ingame/ballappend/spider/zhizhu-huang%d.png",
            "images/game/ingame/ballappend/spider/zhizhu-zi%d.png"
    };

    /**
     * variant must be 0 to 3, and any other value throws ArrayIndexOutOfBoundsException. loop is
     * left at its inherited value, unlike the other effects here.
     */
    public SpiderEffect(int variant) {
        super();
        frames = new TextureRegion[2];

        for (int i = 1; i <= 2; i++) {
            frames[i - 1] = AssetManager.loadTextureFormatted(spiderPaths[variant], i);
        }
        fitToFirstFrame();
    }
}
