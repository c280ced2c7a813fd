/*
 * Snow tutorial stage reusing LavaGuideStage, setting kind 34 and its hint.
 */
package app.tutorial;

import com.badlogic.gdx.constants.S;

/**
 * 雪球：射击可消除，但会冻住两边的小球
 */
public class SnowGuide extends LavaGuideStage {
    public SnowGuide() {
        guideKind = 34;
        hint = S.guide.snow;
    }
}
