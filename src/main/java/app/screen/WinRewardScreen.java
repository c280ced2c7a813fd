/*
 * Reward popup that grants every item of a RewardBundle as soon as it is built, then shows a
 * title, one animated tile per item and an OK button. The constructor stores its inputs, builds
 * the UI into a root group sized to the dialog, and grants the items last. Granting does not wait
 * for the popup to be shown or confirmed. OK calls onClose when it is set and then tryHide(true).
 */
package app.screen;

import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import util.ActorLayout;
import tools.RandomUtils;
import game.core2.AssetManager;
import app.audio.SoundEffects;
import app.callback.Callback;
import app.callback.SingleConsumer;
import app.model.RewardBundle;
import app.model.RewardItem;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;
import util.UiUtils;
import app.util.LayoutUtil;
import common.WidgetFactory;
import ui2.OutlineLabel;
import util.LabelFactory;

public class WinRewardScreen extends BaseDialog {

    public RewardBundle rewards;
    public String sourceName;
    public String sourceId;
    public Callback onClose;

    public Group root;
    public Group itemPanel;
    public LabeledButton okButton;

    public WinRewardScreen(String sourceName, String sourceId, RewardBundle rewards, Callback onClose) {
        // Stored before buildUi, because buildRewardItems reads rewards.
        this.rewards = rewards;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
        this.onClose = onClose;

        locked = true;
        backable = true;
        // Sets the backing mask to 0.9 alpha.
        mask.getColor().a = 0.9f;

        root = ActorLayout.newGroup();
        // root takes the dialog's size at construction; onShowStart recenters it on each show.
        root.setSize(getWidth(), getHeight());
        panel.addActor(root);

        buildUi();

        // Each construction calls grant once per item with its amount, so building two screens for
        // one bundle grants it twice.
        for (RewardItem item : rewards.items) {
            item.getType().grant(item.getAmount());
        }
    }

    @Override
    public void onShowStart() {
        ActorLayout.centerInParent(root, this);
    }

    public final void buildRewardItems() {
        itemPanel = ActorLayout.newGroup();
        float itemWidth = 205f;
        // Width is 205 per item, capped at four items: two items give 410 and six give 820. Height
        // is fixed at 260.
        float width = itemWidth * Math.min(4, rewards.items.size);
        float height = 260f;
        itemPanel.setSize(width, height);
        root.addActor(itemPanel);
        // Centers the panel 35 units above the dialog's middle.
        itemPanel.setPosition(getWidth() / 2f, getHeight() / 2f + 35f, Align.center);

        for (int i = 0; i < rewards.items.size; i++) {
            RewardItem rewardItem = rewards.items.get(i);

            Group gridGroup = ActorLayout.newGroup();
            gridGroup.setSize(115, 115);

            Actor halo = AssetManager.createSprite("images/ui/game/winlose/win-guangzhuan.png");
            UiUtils.fitSize(halo, 160);
            halo.setOrigin(Align.center);
            gridGroup.addActor(halo);
            ActorLayout.centerInParent(halo, gridGroup);
            // Each halo starts at a random angle and turns 360 degrees every 6 seconds, without
            // end.
            halo.setRotation(RandomUtils.range(0, 360));
            halo.addAction(Actions.forever(Actions.rotateBy(360, 6)));

            Actor icon = rewardItem.getType().createIcon(gridGroup.getWidth(), gridGroup.getHeight());
            gridGroup.addActor(icon);
            ActorLayout.centerInParent(icon, gridGroup);

            Actor nameLabel = LabelFactory.createLabel(rewardItem.getName());
            gridGroup.addActor(nameLabel);
            // The label's bottom-left corner sits 20 units left of the tile's right edge, so the
            // label extends past the tile on the right.
            nameLabel.setPosition(gridGroup.getWidth() - 20, 0, Align.bottomLeft);

            itemPanel.addActor(gridGroup);

            // The scale-ins start from zero: the halo grows in 0.1 s and the icon in 0.2 s around
            // its center.
            halo.setScale(0);
            halo.addAction(Actions.scaleTo(1.0f, 1.0f, 0.1f));

            icon.setOrigin(Align.center);
            icon.setScale(0);
            icon.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f));
        }

        SoundEffects.playSettleTick();

        LayoutUtil.animateIn(itemPanel);
    }

    public void onConfirm() {
        // The callback runs before the hide request, and is skipped when null.
        if (onClose != null) {
            onClose.call();
        }
        tryHide(true);
    }


    public final void buildUi() {
        OutlineLabel titleLabel = WidgetFactory.createTitle(S.YouGet);
        root.addActor(titleLabel);
        ActorLayout.enableTouch(titleLabel);
        titleLabel.setPosition(root.getWidth() / 2, root.getHeight() - 150, Align.center);

        buildRewardItems();

        okButton = WidgetFactory.createButton(S.ok);
        root.addActor(okButton);
        okButton.setPosition(root.getWidth() / 2, 90, Align.center);
        okButton.setChangeListener(new SingleConsumer<Actor>() {
            @Override
            public void accept(Actor actor) {
                onConfirm();
            }
        });
    }

}
