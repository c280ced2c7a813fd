/*
 * Builds the pause menu: a titled panel holding a sound toggle, a music toggle and an exit button
 * in one row. Exit notifies the level screen and records the exit. It then opens the main screen,
 * first showing an interstitial ad when ads are enabled, loaded and not already showing.
 */
package app.dialog;

import com.badlogic.gdx.constants.S;

import app.callback.SingleConsumer;
import app.screen.TitledDialog;
import app.ui.BaseDialog;

import util.ActorLayout;

import common.AdManager;
import util.UiUtils;

import toggle.MusicToggle;
import toggle.SoundToggle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core2.AssetManager;
import game.core2.GameSession;
import game.core2.Tracker;

import ui2.ListenerGroup;

public class PauseDialog extends BaseDialog {
   public TitledDialog dialog;
   public MusicToggle musicToggle;
   public SoundToggle soundToggle;
   public ListenerGroup exitButton;
   public SingleConsumer<Actor> exitListener = new SingleConsumer<Actor>() {
      @Override
      public void accept(Actor actor) {
         GameSession.getLevelScreen().onQuit();
         Tracker.trackExit();
         // If any of the three ad checks fails, the main screen opens at once; otherwise it opens
         // from the ad callback whatever success value arrives.
         if(AdManager.isEnabled(true) && AdManager.isLoaded() && !AdManager.isShowing()) {
            AdManager.showInterstitial(true, "return_pause", new SingleConsumer<Boolean>() {
               @Override
               public void accept(Boolean success) {
                  GameSession.openMainScreen();
               }
            });
         } else {
            GameSession.openMainScreen();
         }

      }
   };

   public void onPauseClosed() {
   }

   @Override
   public void onHide() {
      // Hiding this dialog calls setPaused(true) on the game layer, while onShown only runs the
      // empty onPauseClosed hook.
      GameSession.getGameLayer().setPaused(true);
   }

   @Override
   public void onShown() {
      this.onPauseClosed();
   }

   @Override
   public void onShowStart() {
      ActorLayout.centerInParent(this.dialog, this);
   }

   public PauseDialog() {
      super();
      this.locked = true;
      this.dialog = new TitledDialog(640.0F, 430.0F, S.pause, this);
      this.panel.addActor(this.dialog);
      this.dialog.resizeContent(340.0F);
      Group content = this.dialog.getContentArea();
      content.addActor(this.soundToggle = new SoundToggle());
      content.addActor(this.musicToggle = new MusicToggle());
      content.addActor(this.exitButton = new ListenerGroup(AssetManager.createSprite("images/ui/game/pause/zt-tuichu.png")));
      this.exitButton.setChangeListener(this.exitListener);
      // The three controls share one 510-wide row centred on the content area's midpoint.
      UiUtils.arrangeRow(510.0F, content.getWidth() / 2.0F, content.getHeight() / 2.0F, this.soundToggle, this.musicToggle, this.exitButton);
   }
}
