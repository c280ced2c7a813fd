/*
 * Shows one level reward and runs its claim flow. updateView picks one of three states from
 * CyriTecManager: claimed (tick), not enough points (lock and alternate badge), or claimable (a
 * ClaimButton showing free or the ad views left). Only the claimable state enables touch. A click
 * calls claim, which blocks while earlier rewards are unclaimed, starts a rewarded ad while ad
 * views remain, or else grants the reward, marks it claimed and logs it. The ad callback records a
 * watched ad and calls claim again once none remain.
 */
package app.tordatra;

import com.badlogic.gdx.constants.S;

import util.ActorLayout;

import common.AdManager;
import util.UiUtils;
import util.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.ui.ActorClickListener;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui2.OutlineLabel;

import game.core2.AssetManager;
import game.core2.FontRegistry;

import java.util.HashMap;

import app.analytics.Analytics;

import app.callback.SingleConsumer;

import app.reward.PropType;

import display.RewardText;

import levelreward.LevelReward;

import cyritec.CyriTecManager;
import com.badlogic.gdx.utils.Align;

public class RewardSlot extends Group {

    public final LevelReward data;
    public Group statusGroup;
    public final Group countGroup;

    public boolean claiming;
    public Image background, rewardIcon, countBackground;
    public Actor statusIcon;
    public OutlineLabel rewardLabel, countLabel;


    public RewardSlot(LevelReward slotData) {

        this.data = slotData;

        setTransform(false);

        UiUtils.addImage(this, "images/ui/passlevelreward/jl-wupingdiban.png");
        addActor(background = AssetManager.createSprite("images/ui/passlevelreward/jl-dibanfaguang.png"));
        ActorLayout.centerInParent(background, this);

        // The reward type builds its own 80x80 icon.
        addActor(rewardIcon = slotData.type.createIcon(80, 80));
        rewardIcon.setPosition(getWidth() / 2f, 80, Align.center);

        PropType type = slotData.type;

        // Life rewards show only the amount, centred on the icon; other types show described text
        // near the bottom.
        if (type == PropType.Life) {
            addActor(rewardLabel = LabelFactory.createLabel(slotData.amount));
            ActorLayout.centerOn(rewardLabel, rewardIcon);
        } else {
            addActor(rewardLabel = FontRegistry.createPlainLabelAt(RewardText.describe(type, slotData.amount), UiUtils.rgb(126, 35, 5), 80, 28));
            rewardLabel.setPosition(getWidth() / 2, 15, Align.bottom);
        }

        addActor(statusGroup = ActorLayout.newGroup());

        // countGroup is not added to this slot; the owning panel adds and places it.
        countGroup = ActorLayout.newGroup();
        countBackground = UiUtils.addImage(countGroup, "images/ui/passlevelreward/jl-shuzidi.png");
        countLabel = LabelFactory.createLabel(slotData.level);
        countLabel.setSizeAndFit(34, 24);
        countGroup.addActor(countLabel);
        ActorLayout.centerInParent(countLabel, countGroup);

        ActorLayout.enableTouch(this);

        updateView();

        addListener(new ActorClickListener() {

            @Override
            public void onClick(InputEvent event, float x, float y) {
                claim();
            }
        });

    }

    /**
     * Checks run in the same order as updateView. Claimed and locked slots fall into empty
     * branches, so calling this in those states changes nothing.
     */
    public final void claim() {
        int id = data.level;

        if (CyriTecManager.isClaimed(id)) {//领过了

        } else if (!CyriTecManager.hasPoint(id)) {// 分数不够

        } else if (CyriTecManager.canClaimBefore(id)) {//有之前没领的
            // An earlier reward must be claimed first; the toast explains and nothing else
            // changes.
            UiUtils.showToast(S.claimBeforsNextClaimThis);
        } else if (CyriTecManager.getRemainingAd(data) > 0) {//还有广告领取次数

            // While an ad result is pending, repeat clicks return here; claimCallback clears the
            // flag.
            if (claiming) {// 正在等待广告结果
                return;
            }

            if (!AdManager.hasRewardedVideo()) {
                UiUtils.showToast(S.noAds);
                return;
            }

            // Set before showRewarded so clicks during the ad are ignored.
            claiming = true;
            AdManager.showRewarded("battlePass", claimCallback);

        } else {//可以领

            PropType type = data.type;
            // Grant, mark claimed, then redraw; the redraw shows the tick and disables touch, so a
            // click cannot grant again.
            type.grant(data.amount);
            CyriTecManager.markClaimed(id);

            updateView();

            UiUtils.showReward(type.getIconName(), RewardText.describe(type, data.amount), true, null);

            // The analytics payload maps the prop's key to the amount granted.
            HashMap map = new HashMap();
            map.put(type.getKey(), data.amount);

            Analytics.trackClaim("FireActive",data.level+"",2,1,map);
        }

    }


    /**
     * On success, records one ad view for this level and redraws. When that was the last view
     * needed (remaining below 1), it calls claim, which now takes the grant branch. claiming is
     * reset whatever the result.
     */
    public SingleConsumer<Boolean> claimCallback = new SingleConsumer<Boolean>() {

        @Override
        public void accept(Boolean adClaimed) {
            if (adClaimed) {
                CyriTecManager.addAdCount(data.level);
                updateView();

                if (CyriTecManager.getRemainingAd(data) < 1) {
                    claim();
                }

            }

            claiming = false;
        }
    };


    public void refresh() {
        updateView();
    }

    /**
     * Rebuilds the status area from scratch: clears old icons, disables touch, hides the glow and
     * resets the badge. Each branch then adds only what its state needs.
     */
    public final void updateView() {

        statusGroup.clearChildren();
        ActorLayout.disableTouch(this);

        background.setVisible(false);
        countBackground.setDrawable(AssetManager.getSpriteSheet("images/ui/passlevelreward/jl-shuzidi.png"));

        int id = data.level;

        if (CyriTecManager.isClaimed(id)) {//领过了

            statusIcon = AssetManager.createSprite("images/ui/c/ty-duihao.png");
            statusGroup.addActor(statusIcon);
            statusIcon.setPosition(getWidth() + 5, getHeight() + 5, Align.topRight);

        } else if (!CyriTecManager.hasPoint(id)) {// 分数不够
            statusIcon = AssetManager.createSprite("images/ui/passlevelreward/ty-suo.png");
            statusGroup.addActor(statusIcon);
            statusIcon.setPosition(getWidth() + 5, getHeight() + 5, Align.topRight);
            countBackground.setDrawable(AssetManager.getSpriteSheet("images/ui/passlevelreward/jl-shuzidi2.png"));

        } else {//可以领

            ClaimButton button = new ClaimButton();
            statusIcon = button;

            int adRemain = CyriTecManager.getRemainingAd(data);

            if (adRemain > 0) {
                button.showAdCount(adRemain);
            } else {
                button.showFree();
            }

            statusGroup.addActor(button);
            button.setPosition(getWidth() / 2, getHeight() + 10, Align.top);
            background.setVisible(true);

            ActorLayout.enableTouch(this);

        }

    }
}
