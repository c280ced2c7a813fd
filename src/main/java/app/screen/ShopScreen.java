/*
 * Shop dialog that lists three fixed gift packs. Each pack is a card with a name, an optional
 * badge, item icons and a price button. A purchase goes through GameConfig's purchase call; its
 * callback consumes the order, marks it delivered, flags save data dirty, shows a WinRewardScreen
 * for the pack's rewards and reports analytics. Each time the shop is shown, onShown reads the
 * payment store's pending orders and runs deliverOrder on each. deliverOrder does the same
 * delivery after matching the sku against the static giftPacks table.
 */
package app.screen;

import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import util.ActorLayout;
import app.callback.PairConsumer;
import app.callback.SingleConsumer;
import app.analytics.Analytics;
import app.model.GiftPack;
import app.model.RewardBundle;
import app.model.RewardItem;
import app.reward.PropType;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;
import tools.AdLogger;
import util.UiUtils;
import app.util.LayoutUtil;
import app.util.OrderStore;
import common.WidgetFactory;
import util.StringUtils;
import game.GameConfig;
import ui.EffectActor;
import game.core2.AssetManager;
import ui2.ListenerGroup;
import ui2.OutlineLabel;

import java.util.Iterator;
import java.util.Map;
import util.LabelFactory;

public class ShopScreen extends BaseDialog {
    public EffectActor particleEffect;
    public Group shopPanel;

    /**
     * Source label sent with the show analytics event.
     */
    public final String sourceTag;
    /**
     * Not assigned in this class; it is 0 unless a caller sets it before onShown reads it.
     */
    public int sourceId;


    /**
     * Prices are in cents, so 199 becomes the fallback text "$ 1.99". The packs hold two, three
     * and four items; only the third has a badge, and its four items are laid out in two rows by
     * buildGiftCard.
     */
    public static final GiftPack[] giftPacks = new GiftPack[] {
            new GiftPack(1, S.giftName1, "mbl_gift_199", 199,
                    RewardBundle.of(new RewardItem(PropType.GP1_Thunder, 1), new RewardItem(PropType.GP2_Bomb, 1)), false),
            new GiftPack(2, S.giftName2, "mbl_gift_399", 399,
                    RewardBundle.of(new RewardItem(PropType.GP3_Meteorolite, 2), new RewardItem(PropType.GP1_Thunder, 2), new RewardItem(PropType.GP2_Bomb, 2)), false),
            new GiftPack(3, S.giftName3, "mbl_gift_799", 799,
                    RewardBundle.of(new RewardItem(PropType.Revive_Token, 3), new RewardItem(PropType.GP3_Meteorolite, 3), new RewardItem(PropType.GP1_Thunder, 3), new RewardItem(PropType.GP2_Bomb, 3)), true
            )
    };

    public ShopScreen(String sourceTag) {
        backable = true;
        this.sourceTag = sourceTag;
        particleEffect = AssetManager.createParticleEmitter("images/ui/shop/shop-bei-lizi");
        panel.addActor(particleEffect);
        particleEffect.start();

        shopPanel = ActorLayout.newGroup();
        Actor shopBg = AssetManager.createSpriteAt("images/ui/shop/shop-diban.png", 901, 566, 0, 0, 105, 60);
        UiUtils.setBackground(shopPanel, shopBg);
        panel.addActor(shopPanel);

        buildShopItems();
    }

    private void buildShopItems() {
        Actor titleImage = AssetManager.createSprite("images/ui/shop/shop-wenzi.png");
        shopPanel.addActor(titleImage);
        // Centers the title 10 units below the panel's top edge.
        titleImage.setPosition(shopPanel.getWidth() / 2, shopPanel.getHeight() - 10, Align.center);

        Group[] groups = new Group[giftPacks.length];
        for (int i = 0; i < giftPacks.length; i++) {
            groups[i] = buildGiftCard(giftPacks[i]);
            shopPanel.addActor(groups[i]);
        }
        // Cards are spread over an 850-wide row whose center is 10 units below the panel's middle.
        LayoutUtil.placeRow(850, shopPanel.getWidth() / 2, shopPanel.getHeight() / 2 - 10, groups);

        ListenerGroup closeButton = new ListenerGroup(AssetManager.createSprite("images/ui/c/ty-guanbianniu.png"));
        shopPanel.addActor(closeButton);
        closeButton.setPosition(shopPanel.getWidth() - 10, shopPanel.getHeight() - 70, Align.center);
        closeButton.setChangeListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                tryHide(true);
            }
        });
    }

    @Override
    public void finishHide() {
        super.finishHide();
        Analytics.trackDialogHide("Shop");
    }

    @Override
    public void onShown() {
        // Every show delivers each pending order still reported by the payment store, and
        // deliverOrder consumes each order it handles.
        Map<String, String> localOrders = GameConfig.instance.getPaymentStore().getPendingOrders();
        AdLogger.log(this, "获取支付完成但是没有发放的订单信息 数量:", localOrders.size());
        if (!localOrders.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = localOrders.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String orderId = entry.getKey();
                String sku = entry.getValue();
                deliverOrder(orderId, sku);
            }
        }

        // Tracked after pending deliveries; sourceId goes out as 0 unless set from outside.
        Analytics.trackDialogShow("Shop", sourceTag, false, sourceId);
    }

    @Override
    public void onShowStart() {
        ActorLayout.centerInParent(particleEffect, this);
        ActorLayout.centerInParent(shopPanel, this);
    }

    /**
     * Shared by every price button: the pack comes from the button's user object set in
     * buildGiftCard, and a user object that is not a GiftPack is ignored.
     */
    public SingleConsumer<Actor> onGiftClick = new SingleConsumer<Actor>() {
        @Override
        public void accept(Actor actor) {
            if (actor.getUserObject() instanceof GiftPack) {
                GiftPack pack = (GiftPack) actor.getUserObject();
                purchaseGift(pack);
            }
        }
    };

    public void purchaseGift(final GiftPack pack) {
        AdLogger.log(this, "点击购买礼包>", pack.sku);

        GameConfig.instance.purchase(pack.sku, new PairConsumer<String, String>() {
            @Override
            public void accept(String orderId, String sku) {
                // Delivered here, so the order is consumed and not delivered again on show.
                GameConfig.instance.getPaymentStore().consume(orderId);
                OrderStore.markDelivered(orderId);
                GameConfig.instance.getSaveData().setDirty(true);

                // The reward screen grants the pack's items in its constructor, so building it
                // here is what hands out the purchase.
                WinRewardScreen rewardDialog = new WinRewardScreen("Shop", "", pack.rewards, null);
                rewardDialog.showOn();

                // The price is reported in cents, as stored in the pack.
                Analytics.trackOrder(orderId, pack.price, sku, "ShopGift", "Shop");
                AdLogger.log(this, "购买完成: orderId[", orderId, "] sku[", sku, "]");
            }
        }, "Shop");
    }

    public final Group buildGiftCard(GiftPack pack) {
        Group cardGroup = ActorLayout.newGroup();
        Actor cardBg = AssetManager.createSprite("images/ui/shop/shop-daoju-diban.png");
        UiUtils.setBackground(cardGroup, cardBg);

        OutlineLabel nameLabel = LabelFactory.createLabel(pack.name);
        nameLabel.setSizeAndFit(160, 40);
        cardGroup.addActor(nameLabel);
        nameLabel.setPosition(cardGroup.getWidth() / 2, cardGroup.getHeight() - 55, Align.center);

        if (pack.hasBadge) {
            Actor badge = AssetManager.createSprite("images/ui/shop/shop-jiaobiao.png");
            badge.setScale(0.75f);
            cardGroup.addActor(badge);
            badge.setPosition(cardGroup.getWidth() - 20, cardGroup.getHeight() - 160, Align.bottom);
        }

        // Needs at least one item, because itemGroups[0] is read below for the offset; each pack
        // here holds two to four.
        int N = pack.rewards.items.size;
        Group[] itemGroups = new Group[N];
        for (int i = 0; i < N; i++) {
            itemGroups[i] = buildItemIcon(pack.rewards.items.get(i));
            cardGroup.addActor(itemGroups[i]);
        }
        float offset = itemGroups[0].getHeight() / 2;
        // Layout by item count: one or two items go in one row at y 195. Three items put the first
        // alone with its bottom at y 200 and the other two in a row at 190 minus half an item
        // height. With four, items 0–1 sit at 200 plus half a height and items 2–3 at 190 minus
        // half; items past the fourth are added but not placed.
        if (N < 3) {
            LayoutUtil.placeRow(220, cardGroup.getWidth() / 2, 195, itemGroups);
        } else if (N < 4) {
            itemGroups[0].setPosition(cardGroup.getWidth() / 2, 200, Align.bottom);
            LayoutUtil.placeRow(220, cardGroup.getWidth() / 2, 190 - offset, itemGroups[1], itemGroups[2]);
        } else {
            LayoutUtil.placeRow(220, cardGroup.getWidth() / 2, 200 + offset, itemGroups[0], itemGroups[1]);
            LayoutUtil.placeRow(220, cardGroup.getWidth() / 2, 190 - offset, itemGroups[2], itemGroups[3]);
        }

        // The fallback divides cents by 100, so 399 becomes "$ 3.99"; the config may return other
        // text for the sku.
        String fullText = GameConfig.instance.getPriceButtonText(pack.sku, StringUtils.format("$ %.2f", pack.price / 100f));
        LabeledButton purchaseBtn = WidgetFactory.createButton(205, fullText);
        purchaseBtn.setButtonSize(205, 60);
        cardGroup.addActor(purchaseBtn);
        purchaseBtn.setPosition(cardGroup.getWidth() / 2, 20, Align.center);

        purchaseBtn.setUserObject(pack);
        purchaseBtn.setChangeListener(onGiftClick);

        return cardGroup;
    }

    public final Group buildItemIcon(RewardItem item) {
        Group group = ActorLayout.newGroup();
        Actor cardBg = null;
        // Picks the background by item type: one for Thunder, one for Bomb, and one shared by
        // every other type.
        if (item.getType() == PropType.GP1_Thunder) {
            cardBg = AssetManager.createSprite("images/ui/shop/shop-daojudi3.png");
        } else if (item.getType() == PropType.GP2_Bomb) {
            cardBg = AssetManager.createSprite("images/ui/shop/shop-daojudi1.png");
        } else {
            cardBg = AssetManager.createSprite("images/ui/shop/shop-daojudi2.png");
        }
        UiUtils.setBackground(group, cardBg);

        Image itemImg = item.getType().createIcon(62, 62);
        group.addActor(itemImg);
        ActorLayout.centerInParent(itemImg, group);

        OutlineLabel itemLabel = LabelFactory.createLabel(item.getName());
        itemLabel.setSizeAndFit(46, 30);
        group.addActor(itemLabel);
        // Puts the label's bottom-right corner at the group's right edge, 4 units up.
        itemLabel.setPosition(group.getWidth(), 4, Align.bottomRight);
        return group;
    }

    /**
     * When no pack matches the sku, only a log line is written; the order is still consumed in
     * either case.
     */
    public final void deliverOrder(String orderId, String sku) {
        GiftPack pack = findGiftBySku(sku);
        if (pack != null) {
            OrderStore.markDelivered(orderId);
            GameConfig.instance.getSaveData().setDirty(true);
            WinRewardScreen rewardDialog = new WinRewardScreen("Shop", "", pack.rewards, null);
            rewardDialog.showOn();

            Analytics.trackOrder(orderId, pack.price, sku, "ShopGift", "Shop");
            AdLogger.log(this, "购买完成: orderId[", orderId, "] sku[", sku, "]");
        } else {
            AdLogger.log(this, "补货 SKU[", sku, "]不存在!");
        }
        GameConfig.instance.getPaymentStore().consume(orderId);
    }

    /**
     * Linear search by exact sku; returns null when no pack matches, including for a null sku.
     */
    public final GiftPack findGiftBySku(String sku) {
        for (GiftPack pack : giftPacks) {
            if (pack.sku.equals(sku)) {
                return pack;
            }
        }
        return null;
    }
}
