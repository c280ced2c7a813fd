/*
 * Main menu layer holding the scrollable level map, a life bar, and settings and challenge
 * buttons. onResize scales the map to the layer width, and it scrolls to the unlocked level only
 * on its first call. onEnter refreshes lives, and the map's onShow runs from the life bar's
 * callback.
 */
package app.screen2;

import app.audio.SoundEffects;

import app.callback.Callback;
import app.callback.SingleConsumer;

import app.screen.ExitDialog;
import app.screen.SettingScreen;

import app.stage.StageMap;

import app.ui.BaseLayer;

import app.ui.popup.LifeBar;

import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.scenes.scene2d.Actor;

import common.AdManager;
import util.UiUtils;

import game.core2.AssetManager;
import game.core2.LevelCatalog;

import hub.GameController;

import scene.SceneManager;

import ui2.ListenerGroup;
import com.badlogic.gdx.utils.Align;

public class MainMenuScene extends BaseLayer {
   public StageMap mainPanel;
   public LifeBar lifeBar;
   public ListenerGroup settingsButton;
   public ListenerGroup challengeButton;
   public boolean initialized;

   public MainMenuScene() {
      this.active = false;
   }

   public static MainMenuScene getInstance() {
      // Returns the instance held by SceneManager, creating it on first use.
      return SceneManager.getOrCreateScene(MainMenuScene.class);
   }

   @Override
   public boolean onBackPressed() {
      new ExitDialog().showOn();
      return false;
   }

   @Override
   public void onCreate() {
      this.addActor(this.mainPanel = new StageMap());
      this.addActor(this.lifeBar = new LifeBar(true));
      this.addActor(this.settingsButton = new ListenerGroup(AssetManager.createSprite("images/ui/main/gk-shezhi.png")));
      this.settingsButton.setChangeListener(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            new SettingScreen().showOn();
         }
      });
      this.addActor(this.challengeButton = new ListenerGroup(AssetManager.createSprite("images/ui/main/gk-tiaozhan.png")));
      this.challengeButton.setChangeListener(new SingleConsumer<Actor>() {
         @Override
         public void accept(Actor actor) {
            // The hard challenge opens once every main level is passed. The unlocked count equals
            // the level count both when all are scored and when only the last is not; the last
            // level's score tells the two apart.
            int count = LevelCatalog.getLevelCount();
            if (LevelCatalog.getUnlockedCount() == count && LevelCatalog.isLevelCompleted(count)) {
               // Only this branch leaves the menu for the challenge scene; the toast branch stays
               // here.
               SceneManager.switchScene(GameController.class);
            } else {
               UiUtils.showToast(S.enterChallengeNeedPassAllLevel);
            }
         }
      });
   }

   @Override
   public void onEnter() {
      SoundEffects.playBgm();
      // mainPanel.onShow runs only when LifeBar invokes this callback.
      this.lifeBar.refresh(new Callback() {
         @Override
         public void call() {
            MainMenuScene.this.mainPanel.onShow();
         }
      });
      AdManager.showBanner();
   }

   @Override
   public void onResize() {
      // This uses the layer's getHeight() / getWidth() ratio, for example 1280 / 720 ≈ 1.78.
      float value = this.getHeight() / this.getWidth();
      // Giving the panel the layer's aspect ratio keeps it filling the screen after the scale
      // below. A 1440-wide panel gets height 1440 × 1.78 ≈ 2560, and scale 0.5 shows it as
      // 720×1280.
      this.mainPanel.setHeight(this.mainPanel.getWidth() * value);
      this.mainPanel.setPosition(0.0F, 0.0F);
      // The ratio of this layer's getWidth() to the panel's getWidth(). For example, 720 / 1440 gives 0.5.
      value = this.getWidth() / this.mainPanel.getWidth();
      this.mainPanel.setScale(value);
      this.mainPanel.layout();
      UiUtils.getStage().setScrollFocus(this.mainPanel);
      // The scroll to the unlocked level count happens on the first resize only, so later resizes
      // keep the player's scroll position.
      if (!this.initialized) {
         this.initialized = true;
         int unlocked = LevelCatalog.getUnlockedCount();
         this.mainPanel.scrollToLevel(unlocked, false);
      }

      // The top row sits 60 below the layer top. The settings button is 2 lower and the challenge
      // button 72 lower, which leaves 70 between the two right-aligned buttons.
      value = this.getHeight() - 60.0F;
      this.lifeBar.setPosition(this.getX() + 30.0F, value, Align.left);
      this.settingsButton.setPosition(this.getWidth() - 30.0F, value - 2.0F, Align.right);
      this.challengeButton.setPosition(this.getWidth() - 30.0F, value - 72.0F, Align.right);
   }

   public LifeBar getLifeBar() {
      return this.lifeBar;
   }

   public void refreshMenu() {
      this.mainPanel.refresh();
   }
}
