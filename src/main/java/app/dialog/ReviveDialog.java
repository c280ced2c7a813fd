/*
 * Offers a revive after a loss, with a ten-step countdown, a token counter and revive buttons
 * chosen by reviveCount. A revive paid by a token or a rewarded ad clears canContinue, hides the
 * dialog and registers endRoundCleanup on a CallOnce_HideDone trigger. The close button, or a
 * countdown that runs out, instead hides the dialog and registers prepareNextRound. canContinue is
 * the shared switch: onShown sets it, each exit path clears it, and the countdown timer ends as
 * soon as it reads it false.
 */
package app.dialog;

import com.badlogic.gdx.constants.S;

import app.audio.SoundEffects;
import app.callback.SingleConsumer;
import app.reward.PropType;
import app.screen.ShopScreen;
import app.screen.TitledDialog;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;
import app.ui.popup.ReviveTokenPopup;

import util.ActorLayout;

import common.AdManager;
import util.UiUtils;
import app.util.LayoutUtil;
import common.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import event.Trigger;

import ui2.OutlineLabel;

import task.Timer;

import game.core2.AssetManager;
import game.core2.FontRegistry;
import game.core2.GameFlags;
import game.core2.GameSession;
import util.LabelFactory;
import com.badlogic.gdx.utils.Align;

public class ReviveDialog extends BaseDialog {
   public TitledDialog dialog;
   public Group countdownGroup;
   public OutlineLabel countdownText;
   /**
    * True from onShown until the first revive or close; the countdown timer checks it on every
    * tick.
    */
   public boolean canContinue;
   public final int reviveCount;
   public ReviveTokenPopup tokenCounter;
   public SingleConsumer<Actor> tokenReviveListener = new SingleConsumer<Actor>() {
      @Override
      public void accept(Actor actor) {
         PropType token = PropType.Revive_Token;
         // With no tokens, a ShopScreen built with "Revive" is shown, unless GameFlags.enabled is
         // set, in which case the tap does nothing.
         if(token.getCount() < 1) {
            if(GameFlags.enabled) {
               return;
            }

            (new ShopScreen("Revive")).showOn();
         } else {
            token.consume(1);
            ReviveDialog.this.revive();
         }
      }
   };
   public SingleConsumer<Actor> adReviveListener = new SingleConsumer<Actor>() {
      // Blocks repeated taps while a rewarded video is pending; the ad callback clears it whether
      // or not the video succeeded.
      public boolean busy;

      @Override
      public void accept(Actor actor) {
         if(this.busy) {
            return;
         }

         if(!AdManager.hasRewardedVideo()) {
            UiUtils.showToast(S.noAds);
            return;
         }

         this.busy = true;
         AdManager.showRewarded("revive", new SingleConsumer<Boolean>() {
            @Override
            public void accept(Boolean success) {
               if(success) {
                  ReviveDialog.this.revive();
               }

               busy = false;
            }
         });
      }
   };

   @Override
   public void onShowStart() {
      ActorLayout.centerInParent(this.dialog, this);
      // The token counter is placed against the dialog's own height, which is known only when
      // showing starts.
      if(this.tokenCounter != null) {
         this.tokenCounter.setPosition(30.0F, this.getHeight() - 30.0F, Align.topLeft);
      }
   }

   public final LabeledButton createAdReviveButton(float width) {
      LabeledButton button = WidgetFactory.adButton(width);
      button.setOnClick(this.adReviveListener);
      return button;
   }

   public final LabeledButton createTokenReviveButton(float width) {
      LabeledButton button = WidgetFactory.createButton(width, "x1");
      button.getLabel().clear();
      // The token icon is fitted to 50 and added with touch disabled, so taps reach the button. It
      // is then placed beside the packed label across the button width minus 80, which is 140 on a
      // 220-wide button.
      Image token = AssetManager.createSprite("images/ui/passlevelreward/fuhuobi-icon.png");
      UiUtils.fitSize(token, 50.0F);
      button.addActor(token);
      ActorLayout.disableTouch(token);
      button.getLabel().pack();
      LayoutUtil.placeIcon(width - 80.0F, button.getWidth() / 2.0F, button.getHeight() / 2.0F, token, button.getLabel());
      button.setOnClick(this.tokenReviveListener);
      return button;
   }

   public final void startCountdown() {
      this.countdownGroup = ActorLayout.newGroup();
      Image bar = AssetManager.createSprite("images/ui/game/revive/fh-daojishidi.png");
      UiUtils.addChild(this.countdownGroup, bar);
      this.dialog.addActor(this.countdownGroup);
      // The countdown group hangs from the dialog's top-left corner, 5 to the left and 54 below
      // the top edge.
      this.countdownGroup.setPosition(-5.0F, this.dialog.getHeight() - 54.0F, Align.topLeft);
      (this.countdownText = FontRegistry.createOutlineLabelAligned("9", UiUtils.rgb(254.0F, 239.0F, 184.0F))).setFontScale(1.2F);
      this.countdownText.setOutline(1, UiUtils.rgb(106.0F, 13.0F, 0.0F));
      this.countdownGroup.addActor(this.countdownText);
      ActorLayout.centerInParent(this.countdownText, this.countdownGroup);
      // Ticks once per second; the revive is declined when the count reaches zero.
      this.countdownText.addAction(Actions.delay(1.0F, new Timer(1.0F) {
         // Starts at 10 and drops by one per tick. The tenth tick shows 0, disables touch on the
         // dialog, hides it and registers prepareNextRound for after the hide.
         public int countdown = 10;

         @Override
         public void run() {
            // A false canContinue ends the timer without hiding, because the revive and close
            // paths do their own hiding.
            if(!ReviveDialog.this.canContinue) {
               this.finished = true;
            } else {
               SoundEffects.playReviveCountdown();
               this.countdown = this.countdown - 1;
               ReviveDialog.this.countdownText.setNumber(this.countdown);
               if(this.countdown <= 0) {
                  this.finished = true;
                  ActorLayout.disableTouch(ReviveDialog.this.dialog);
                  ReviveDialog.this.tryHide(true);
                  ReviveDialog.this.addTrigger(new Trigger(Trigger.TriggerType.CallOnce_HideDone) {
                     @Override
                     public void fire(BaseDialog dialog) {
                        GameSession.getGameLayer().prepareNextRound();
                     }
                  });
               }
            }
         }
      }));
   }

   public void revive() {
      // Cleared first so the countdown stops and cannot also register prepareNextRound during this
      // hide.
      this.canContinue = false;
      this.addTrigger(new Trigger(Trigger.TriggerType.CallOnce_HideDone) {
         @Override
         public void fire(BaseDialog dialog) {
            GameSession.getGameLayer().endRoundCleanup();
         }
      });
      this.tryHide(true);
   }

   @Override
   public void onShown() {
      SoundEffects.playReviveDialog();
      // The countdown timer, started from the constructor, counts down only while this is true.
      this.canContinue = true;
   }

   public ReviveDialog(int reviveCount) {
      super();
      this.backable = false;
      this.locked = true;
      this.reviveCount = reviveCount;
      this.dialog = new TitledDialog(640.0F, 705.0F, S.reviveTitle, this);
      this.panel.addActor(this.dialog);
      this.dialog.resizeContent(440.0F);
      Group content = this.dialog.getContentArea();
      Actor ring = AssetManager.createSprite("images/ui/game/revive/fh-zhongjianqiu.png");
      content.addActor(ring);
      ActorLayout.centerInParent(ring, content);
      ring.moveBy(0.0F, 40.0F);
      this.startCountdown();
      OutlineLabel info = LabelFactory.createLabel(S.reviveInfo);
      content.addActor(info);
      info.setSizeAndFit(520.0F, 50.0F);
      info.setPosition(content.getWidth() / 2.0F, 80.0F, Align.center);
      this.dialog.getCloseButton().setOnClick(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            // Declines the revive in the same way as an expired countdown: it stops the timer,
            // hides the dialog and registers prepareNextRound.
            ReviveDialog.this.canContinue = false;
            ReviveDialog.this.tryHide(true);
                  ReviveDialog.this.addTrigger(new Trigger(Trigger.TriggerType.CallOnce_HideDone) {
               @Override
               public void fire(BaseDialog dialog) {
                  GameSession.getGameLayer().prepareNextRound();
               }
            });
         }
      });
      // Created before buildReviveOptions because that method may hide the counter when only the
      // ad button is offered.
      this.tokenCounter = new ReviveTokenPopup();
      this.panel.addActor(this.tokenCounter);
      this.buildReviveOptions();
   }

   /**
    * With reviveCount 0, a rewarded video available and at least one token, this builds a 220-wide
    * ad button and a 220-wide token button. placeTwo spreads them over the dialog width minus 60
    * at Y 115. With reviveCount 2, it builds one 400-wide token button centred at Y 115.
    */
   public final void buildReviveOptions() {
      LabeledButton button;
      // The ad option is offered only for the first two revives.
      if(this.reviveCount < 2 && AdManager.hasRewardedVideo()) {
         // With GameFlags.enabled and no tokens, only a 400-wide ad button shows and the token
         // counter is hidden.
         if(GameFlags.enabled && PropType.Revive_Token.getCount() < 1) {
            this.tokenCounter.setVisible(false);
            button = this.createAdReviveButton(400.0F);
            this.dialog.addActor(button);
            button.setPosition(this.dialog.getWidth() / 2.0F, 115.0F, Align.center);
         } else {
            button = this.createAdReviveButton(220.0F);
            this.dialog.addActor(button);
            LabeledButton tokenButton = this.createTokenReviveButton(220.0F);
            this.dialog.addActor(tokenButton);
            LayoutUtil.placeTwo(this.dialog.getWidth() - 60.0F, this.dialog.getWidth() / 2.0F, 115.0F, button, tokenButton);
         }
      } else {
         button = this.createTokenReviveButton(400.0F);
         this.dialog.addActor(button);
         button.setPosition(this.dialog.getWidth() / 2.0F, 115.0F, Align.center);
      }

   }
}
