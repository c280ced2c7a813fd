/*
 * Stone tutorial stage built on BirdGuideStage, setting kind 20 and its hint.
 */
package app.tutorial;

import com.badlogic.gdx.constants.S;

/**
 * 石头（猫头鹰）小球：清除它前面的小球
 */
public class StoneGuide extends BirdGuideStage {
    public StoneGuide() {
        guideKind = 20;
        hint = S.guide.stone;
    }
}
