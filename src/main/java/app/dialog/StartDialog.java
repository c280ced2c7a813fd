/*
 * Shows the pre-level dialog with a clickable chest animation and a play button, which only hides
 * the dialog. Tapping the chest plays a rewarded video. On success, the chest opens and touch on
 * it and on play is disabled. After 0.6 seconds, rollReward adds one or two random props to the
 * session context, saves an incremented chest count and hides the dialog. The opening flag keeps a
 * second chest tap out while a video is pending.
 */
package app.dialog;

import com.badlogic.gdx.constants.S;

import app.callback.SingleConsumer;
import app.reward.PropType;
import app.screen.TitledDialog;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;

import prefs.Preferences;

import util.ActorLayout;
import tools.RandomUtils;

import common.AdManager;
import util.UiUtils;
import common.WidgetFactory;

import storage.Storage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;

import geometry.polygon.SpineActor;

import action.TimedAction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import level.Level;

import game.core2.AssetManager;
import game.core2.GameSession;
import com.badlogic.gdx.utils.Align;

public class StartDialog extends BaseDialog {
   public static final PropType[] spItemPool = new PropType[]{PropType.SP1_LightningBall, PropType.SP2_Frozen, PropType.SP3_Recharge};
   public static final PropType[] gpItemPool = new PropType[]{PropType.GP1_Thunder, PropType.GP2_Bomb, PropType.GP3_Meteorolite};
   // Counts opened chests so the reward alternates between one and two items.
   public Preferences roundStore = new Preferences("DGS_RND_RID", Storage.getInstance());
   public TitledDialog dialog;
   public SpineActor chestAnim;
   public LabeledButton playButton;
   /**
    * True from the chest tap until the ad callback returns, whether or not the video succeeded.
    */
   public boolean opening;

   @Override
   public void onShowStart() {
      ActorLayout.centerInParent(this.dialog, this);
   }

   public StartDialog() {
      super();
      this.backable = true;
      Level level = GameSession.getCurrentLevel();
      this.dialog = new TitledDialog(640.0F, 700.0F, S.level + " " + level.levelIndex);
      this.panel.addActor(this.dialog);
      this.dialog.resizeContent(440.0F);
      Group content = this.dialog.getContentArea();
      content.addActor(this.chestAnim = AssetManager.loadSpine("images/ui/game/start/box/baoxiang_1.json"));
      ActorLayout.centerInParent(this.chestAnim, content);
      this.chestAnim.addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            StartDialog.this.onChestClicked();
         }
      });
      // Animation 0 loops until a successful video switches the chest to animation 1, which plays
      // once.
      this.chestAnim.setAnimation(0, true);
      Actor adFreeBanner = AssetManager.createSprite("images/ui/game/start/ks-adfree.png");
      content.addActor(adFreeBanner);
      adFreeBanner.setPosition(content.getWidth() / 2.0F, 65.0F, Align.center);
      this.playButton = WidgetFactory.createButton(S.play);
      this.dialog.addActor(this.playButton);
      this.playButton.setPosition(this.dialog.getWidth() / 2.0F, 170.0F, Align.top);
      this.playButton.setOnClick(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            StartDialog.this.onStartClicked();
         }
      });
   }

   public void grantGpReward() {
      // Picks an entry by a random index below the pool length and adds that prop to the session's
      // props.
      PropType reward = gpItemPool[RandomUtils.nextInt(gpItemPool.length)];
      GameSession.getContext().props.add(reward);
   }

   public void grantSpReward() {
      PropType reward = spItemPool[RandomUtils.nextInt(spItemPool.length)];
      GameSession.getContext().props.add(reward);
   }

   public void onChestClicked() {
      if(this.opening) {
         return;
      }

      if(!AdManager.hasRewardedVideo()) {
         UiUtils.showToast(S.noAds);
         return;
      }

      this.opening = true;
      AdManager.showRewarded("gameStart", new SingleConsumer<Boolean>() {
         @Override
         public void accept(Boolean success) {
            if(success) {
               // Both the chest and the play button lose touch, so neither can fire during the 0.6
               // second wait before the reward.
               ActorLayout.disableTouch(StartDialog.this.chestAnim);
               ActorLayout.disableTouch(StartDialog.this.playButton);
               StartDialog.this.chestAnim.setAnimation(1, false);
               StartDialog.this.addAction(Actions.delay(0.6F, new TimedAction() {
                  @Override
                  public void run() {
                     StartDialog.this.rollReward();
                  }
               }));
            }

            // Cleared after every callback, so a failed or skipped video lets the player tap the
            // chest again.
            StartDialog.this.opening = false;
         }
      });
   }

   public void onStartClicked() {
      this.tryHide(true);
   }

   public void rollReward() {
      // A stored count of 4 grants one item and saves 5. The next opening reads 5, grants one SP
      // and one GP item, and saves 6.
      int round = this.roundStore.getCount();
      // Even rounds grant one random item, odd rounds grant one of each kind.
      if(round % 2 == 0) {
         // A roll of 1 grants from the SP pool; any other value grants from the GP pool.
         int dice = RandomUtils.nextInt(2);
         if(dice == 1) {
            this.grantSpReward();
         } else {
            this.grantGpReward();
         }
      } else {
         this.grantSpReward();
         this.grantGpReward();
      }

      (this.roundStore.setCount(round + 1)).flush();
      // The dialog closes right after the reward, and touch on the chest was already disabled, so
      // each dialog pays out at most once.
      this.tryHide(true);
   }
}
