/*
 * Runs the victory screen as a timed sequence. The base show animation runs with the inner panel
 * hidden. Once shown, two particle bursts fire from the bottom corners, and after 0.5 seconds the
 * panel pops from scale 0.7 to full size. showWinSequence then plays the win animation, a sparkle
 * on the crown and a crown sound while the continue button scales in. When the win animation ends,
 * onWinDismissed may open the rate prompt and removes the blocker that onShown set up.
 */
package app.dialog;

import com.badlogic.gdx.constants.S;

import app.arena.GameLayer;
import app.audio.SoundEffects;
import app.callback.SingleConsumer;
import app.screen.TitledDialog;
import app.ui.BaseDialog;
import app.ui.popup.LabeledButton;

import util.ActorLayout;

import util.UiUtils;
import common.WidgetFactory;

import game.GameConfig;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import geometry.polygon.SpineActor;

import action.TimedAction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import level.Level;

import ui.EffectActor;

import result.WinResult;

import game.core2.AssetManager;
import game.core2.GameSession;
import com.badlogic.gdx.utils.Align;

public class WinDialog extends BaseDialog {
   public TitledDialog dialog;
   public final WinResult result;
   public Image crown;
   public LabeledButton continueButton;

   @Override
   public void playShowAnim() {
      // Hidden before the base show animation, so that animation runs without the panel; the panel
      // appears 0.5 seconds into onShown.
      this.dialog.setVisible(false);
      super.playShowAnim();
   }

   @Override
   public void onShown() {
      EffectActor pangLeft = AssetManager.createParticleEmitter("images/ui/game/winlose/winpe/win-pang-texiao");
      this.panel.addActor(pangLeft);
      pangLeft.setPosition(0.0F, 0.0F);
      pangLeft.start();
      EffectActor pangRight = AssetManager.createParticleEmitter("images/ui/game/winlose/winpe/win-pang-texiao");
      // Only the right emitter's angle range is changed, and it sits at the dialog's full width,
      // opposite the left one at the origin.
      pangRight.setAngleRange(0.0F, 0.0F, 90.0F, 180.0F);
      pangRight.start();
      this.panel.addActor(pangRight);
      pangRight.setPosition(this.getWidth(), 0.0F);
      this.addAction(Actions.delay(0.5F, new TimedAction() {
         @Override
         public void run() {
            WinDialog.this.dialog.setVisible(true);
            // Transform is on only for the 0.2 second scale from 0.7 to 1 around the centre, and
            // is turned off again once that finishes.
            WinDialog.this.dialog.setTransform(true);
            WinDialog.this.dialog.setScale(0.7F);
            WinDialog.this.dialog.setOrigin(Align.center);
            WinDialog.this.dialog.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.2F), new TimedAction() {
               @Override
               public void run() {
                  WinDialog.this.dialog.setTransform(false);
                  WinDialog.runWinEffects(WinDialog.this);
                  WinDialog.this.continueButton.setVisible(true);
                  // The button was hidden in the constructor, so it cannot be clicked until this
                  // scale-in starts.
                  WinDialog.this.continueButton.setScale(0.0F);
                  WinDialog.this.continueButton.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F));
               }
            }));
         }
      }));
      SoundEffects.playVictory();
      // The blocker stays up until onWinDismissed runs after the win animation.
      this.ensureBlocker();
   }

   @Override
   public void onShowStart() {
      ActorLayout.centerInParent(this.dialog, this);
   }

   public WinDialog(WinResult result) {
      super();
      this.backable = true;
      this.locked = true;
      this.result = result;
      this.dialog = new TitledDialog(640.0F, 700.0F, S.level + " " + GameSession.getContext().level.levelIndex, this);
      this.panel.addActor(this.dialog);
      // With the close button hidden, the panel's own exit is the continue button, which appears
      // only after the entrance.
      this.dialog.getCloseButton().setVisible(false);
      this.dialog.resizeContent(450.0F);
      this.dialog.getContentPanel().moveBy(0.0F, -90.0F);
      this.dialog.getContentArea().moveBy(0.0F, -30.0F);
      this.crown = AssetManager.createSprite("images/ui/game/winlose/win-huangguan.png");
      this.dialog.addActor(this.crown);
      this.crown.setPosition(this.dialog.getWidth() / 2.0F, this.dialog.getContentPanel().getY() - 5.0F, Align.bottom);
      // Not made visible again by this class; showWinSequence uses it only as the sparkle's
      // anchor.
      this.crown.setVisible(false);
      Group content = this.dialog.getContentArea();
      Actor decor = AssetManager.createSprite("images/ui/game/winlose/win-zhuangshitu.png");
      content.addActor(decor);
      ActorLayout.centerInParent(decor, content);
      decor.moveBy(0.0F, -35.0F);
      this.continueButton = WidgetFactory.createButton(S._continue);
      this.dialog.addActor(this.continueButton);
      this.continueButton.setPosition(this.dialog.getWidth() / 2.0F, 160.0F, Align.top);
      this.continueButton.setOnClick(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            GameSession.openMainScreen();
         }
      });
      this.continueButton.setVisible(false);
   }

   public static void runWinEffects(WinDialog dialog) {
      dialog.showWinSequence();
   }

   public final void showWinSequence() {
      Group content = this.dialog;
      // Acts on whatever actor is the dialog's first child, so TitledDialog's child order matters
      // here. That actor gets an 800 by 800 effect over 0.2 seconds and is raised by 180.
      Actor card = content.getChildren().get(0);
      UiUtils.setupEffect(card, 800.0F, 800.0F, 0.2F).moveBy(0.0F, 180.0F);
      SpineActor winAnim = AssetManager.loadSpine("images/ui/game/winlose/win/ui_win.json");
      winAnim.setAnimation(1, false);
      this.dialog.addActor(winAnim);
      winAnim.setPosition(this.dialog.getWidth() / 2.0F, 60.0F, Align.bottom);
      ActorLayout.disableTouch(winAnim);
      EffectActor sparkle = AssetManager.createParticleEmitter("images/ui/game/winlose/win/xx");
      this.dialog.addActor(sparkle);
      ActorLayout.centerOn(sparkle, this.crown);
      sparkle.start();
      this.addAction(Actions.delay(0.11F, new TimedAction() {
         @Override
         public void run() {
            SoundEffects.playGetCrown();
         }
      }));
      // Waits getAnimationDuration(0) plus 0.1 seconds, so a longer win animation also delays the
      // rate prompt and the blocker removal.
      this.addAction(Actions.delay(winAnim.getAnimationDuration(0) + 0.1F, new TimedAction() {
         @Override
         public void run() {
            WinDialog.this.onWinDismissed();
         }
      }));
   }

   public void onWinDismissed() {
      Level level = GameSession.getCurrentLevel();
      // All four checks must pass. For example, main level 7 never prompts, while main level 8 can
      // if the app is unrated and shouldRateApp agrees.
      if(level.isMainLevel() && level.levelIndex >= 8 && !GameConfig.instance.isRated() && GameLayer.shouldRateApp()) {
         // The show time is stored in seconds under rateLastShowTime and flushed before the rate
         // dialog opens.
         GameConfig.instance.getPrefs().putLong("rateLastShowTime", System.currentTimeMillis() / 1000L).flush();
         (new RateDialog()).showOn();
      }

      // Runs whether or not the rate dialog opened.
      this.removeBlocker();
   }
}
