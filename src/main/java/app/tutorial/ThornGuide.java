/*
 * Thorn tutorial on LavaGuideStage, setting kind 33 and widening the hint to 480.
 */
package app.tutorial;

import com.badlogic.gdx.constants.S;

/**
 * 荆棘小球：只有技能能摧毁铁刺
 */
public class ThornGuide extends LavaGuideStage {
    public ThornGuide() {
        guideKind = 33;
        hint = S.guide.thorn;
        hintWidth = 480;
    }
}
