/*
 * Builds the claim button drawn on a claimable reward slot, switching between a free look and an
 * ad look that shows the remaining ad views. The constructor shows the free text with a plain
 * white label; the green outline appears only once showFree runs.
 */
package app.tordatra;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;
import util.StringUtils;

import util.UiUtils;

import com.badlogic.gdx.scenes.scene2d.Group;

import game.core2.AssetManager;
import game.core2.FontRegistry;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui2.OutlineLabel;

import com.badlogic.gdx.graphics.Color;

/**
 * 领取按钮的两种状态：
 * 1、免费领；
 * 2、广告领：显示剩余的广告次数
 */
public class ClaimButton extends Group {

    public static final Color FREE_COLOR = UiUtils.rgb(115, 246, 87);
    public static final Color AD_COLOR = UiUtils.rgb(111, 216, 236);
    public Image background;
    public OutlineLabel label;

    public ClaimButton() {

        setTransform(false);

        background = UiUtils.addImage(this, "images/ui/passlevelreward/jl-lingquanniu1.png");

        addActor(label = FontRegistry.createPlainLabelAt(S.free, Color.WHITE, 65, 30));
        ActorLayout.centerInParent(label, this);
        label.moveBy(0, 5);

        // Touch is off on the button itself; RewardSlot's own click listener does the claiming.
        ActorLayout.disableTouch(this);
    }

    /**
     * Switches to the second background and fills the ads_ format with count, e.g. 3 remaining
     * views, then outlines the label in blue.
     */
    public void showAdCount(int count) {
        background.setDrawable(AssetManager.getSpriteSheet("images/ui/passlevelreward/jl-lingquanniu2.png"));
        label.setText(StringUtils.format(S.ads_, count));
        label.setOutline(1, AD_COLOR);
    }

    /**
     * Restores the first background and the free text, outlined in green.
     */
    public void showFree() {
        background.setDrawable(AssetManager.getSpriteSheet("images/ui/passlevelreward/jl-lingquanniu1.png"));
        label.setText(S.free);
        label.setOutline(1, FREE_COLOR);
    }
}
