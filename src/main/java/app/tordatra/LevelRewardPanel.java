/*
 * Shows a dialog of level rewards on a horizontally scrolling progress track. buildProgress runs
 * once in the constructor and creates one RewardSlot per level from CyriTecManager. layoutProgress
 * places the bar, markers and slots each time the dialog starts or finishes showing. The bar's
 * filled width comes from the player's points against the slots' level thresholds, and the list
 * scrolls so the bar's end sits mid-view. Each slot handles its own claims; this panel only
 * refreshes and places them.
 */
package app.tordatra;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import util.UiUtils;
import util.LabelFactory;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import widget.ScrollableScreen;

import ui2.ListenerGroup;
import ui2.OutlineLabel;

import game.core2.AssetManager;
import game.core2.FontRegistry;

import app.callback.SingleConsumer;

import app.ui.BaseDialog;

import levelreward.LevelReward;

import cyritec.CyriTecManager;
import com.badlogic.gdx.utils.Align;

public class LevelRewardPanel extends BaseDialog {

    public ListenerGroup closeButton;
    public OutlineLabel titleLabel, infoLabel;
    public Image decoration;

    public ScrollableScreen rewardList;
    public Group progressGroup;

    public Image progressBg, progressBar, lockIcon, levelText;
    public OutlineLabel countText;

    public RewardSlot[] slots;
    public int slotIds[];

    public LevelRewardPanel() {

        mask.getColor().a = 0.9f;

        decoration = AssetManager.createSprite("images/ui/passlevelreward/jl-zhuangshidiguang.png");
        panel.addActor(decoration);

        titleLabel = FontRegistry.createOutlineLabel(S.levelChallenge);
        titleLabel.addLayer(UiUtils.rgb(0xfc, 0xe5, 0x52));
        titleLabel.setOutline(2, UiUtils.rgb(0x92, 0x18, 0x08));
        panel.addActor(titleLabel);

        infoLabel = LabelFactory.createInfoLabel(S.levelChallengeInfo);
        panel.addActor(infoLabel);

        progressGroup = ActorLayout.newGroup();
        // progressGroup is the scrolling content; every track element and slot is added to it.
        rewardList = new ScrollableScreen(progressGroup);
        panel.addActor(rewardList);

        buildProgress();


        closeButton = new ListenerGroup(AssetManager.createSprite("images/ui/c/ty-guanbianniu.png"));
        panel.addActor(closeButton);
        // Closing goes through tryHide(true) on this dialog.
        closeButton.setChangeListener(new SingleConsumer<Actor>() {

            @Override
            public void accept(Actor actor) {
                LevelRewardPanel.this.tryHide(true);
            }
        });


    }

    /**
     * Places the header items from the dialog's current size. It then sizes the scroll area to the
     * whole dialog before layoutProgress, which reads that area's width and height.
     */
    @Override
    public void onShowStart() {

        decoration.setWidth(getWidth() + 60);
        ActorLayout.centerInParent(decoration, this);
        decoration.moveBy(0, 15);

        titleLabel.setPosition(getWidth() / 2, getHeight() - 36, Align.top);
        infoLabel.setPosition(getWidth() / 2, titleLabel.getY() - 25, Align.top);


        closeButton.setPosition(getWidth() - 25, getHeight() - 25, Align.topRight);


        rewardList.setSize(getWidth(), getHeight());

        layoutProgress();

        // Relayout after the content has resized, then scroll so the bar's right end, the current
        // point, is centred in the view.
        rewardList.relayout();
        rewardList.setScrollX(progressBar.getRight() - rewardList.getWidth() / 2);
        rewardList.updateScroll();
    }

    public final void buildProgress() {

        Array<LevelReward> levels = CyriTecManager.getLevels();

        // Each level gets 148 units of track, and the group is padded by 170 beyond it, e.g. 10
        // levels give a 1480-wide bar in a 1650-wide group.
        float progressWidth = 148 * levels.size;
        progressGroup.setWidth(progressWidth + 170);

        progressBg = AssetManager.createSpriteAt("images/ui/passlevelreward/jl-jindudiban.png", progressWidth, 25, 6, 6, 6, 6);
        progressGroup.addActor(progressBg);

        progressBar = AssetManager.createSprite("images/ui/passlevelreward/jl-jindutiao.png");
        progressGroup.addActor(progressBar);

        lockIcon = AssetManager.createSprite("images/ui/passlevelreward/jl-shuzi-suo.png");
        progressGroup.addActor(lockIcon);

        levelText = AssetManager.createSprite("images/ui/passlevelreward/jl-guoguanhuozhong.png");
        UiUtils.fitSize(levelText, 56);
        progressGroup.addActor(levelText);

        countText = LabelFactory.createLabel(CyriTecManager.getPoint());
        countText.setSizeAndFit(50, 26);
        progressGroup.addActor(countText);

        // slotIds keeps each slot's level in slot order and gives layoutProgress the thresholds
        // for the bar's fill ratio.
        slots = new RewardSlot[levels.size];
        slotIds = new int[slots.length];

        LevelReward data;
        RewardSlot slot;

        for (int i = 0; i < levels.size; i++) {

            data = levels.get(i);

            slot = new RewardSlot(data);
            progressGroup.addActor(slot);
            // countGroup goes into progressGroup rather than the slot, so layoutProgress can put
            // it on the track line apart from the slot.
            progressGroup.addActor(slot.countGroup);

            slots[i] = slot;
            slotIds[i] = slot.data.level;

        }


    }

    /**
     * Repeats the layout and scroll once showing ends, so the track matches current points and
     * claim states, then has CyriTecManager refresh its hint level.
     */
    @Override
    public void onShown() {
        layoutProgress();
        rewardList.setScrollX(progressBar.getRight() - rewardList.getWidth() / 2);
        rewardList.updateScroll();

        CyriTecManager.refreshHintLevel();
    }

    public final void layoutProgress() {
        // Group height follows the scroll area. Width never drops below the viewport, so a short
        // track is still centred.
        progressGroup.setSize(progressGroup.getWidth(), rewardList.getHeight());

        if (progressGroup.getWidth() < rewardList.getWidth()) {
            progressGroup.setWidth(rewardList.getWidth());
        }

        // Track hangs 112 below the group's vertical centre; everything else lines up on its
        // centre line bgY.
        progressBg.setPosition(progressGroup.getWidth() / 2, progressGroup.getHeight() / 2 - 112, Align.top);

        final float bgY = progressBg.getY(Align.center);

        // Bar starts 2 in from the track's left edge and is centred on the track line.
        progressBar.setPosition(progressBg.getX() + 2, bgY, Align.left);
        float percent = UiUtils.progressOf(CyriTecManager.getPoint(), slotIds);
        // Fill width is the ratio from progressOf times the track width, e.g. 0.5 on a 1480 track
        // gives 740.
        progressBar.setWidth(percent * progressBg.getWidth());

        // Lock icon marks the bar's current end; levelText sits at the bar's start with the point
        // count just below it.
        lockIcon.setPosition(progressBar.getRight(), bgY, Align.center);
        levelText.setPosition(progressBar.getX(), bgY, Align.center);
        countText.setNumber(CyriTecManager.getPoint());
        countText.setPosition(levelText.getX(1), levelText.getY() - 8, Align.top);

        // Slot i is centred at barX + 148*(i+1), one step per level, matching the 148-per-level
        // track width.
        float x = progressBar.getX() + 148;

        for (int i = 0; i < slots.length; i++) {

            RewardSlot slot = slots[i];
            // refresh re-reads claim state, so every layout also updates how the slot looks.
            slot.refresh();
            slot.setPosition(i * 148 + x, bgY + 75, Align.bottom);
            // The level badge sits on the track line under the slot's horizontal centre.
            slot.countGroup.setPosition(slot.getX(1), bgY, Align.center);
        }

    }

}
