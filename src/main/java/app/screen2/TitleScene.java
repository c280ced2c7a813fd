/*
 * Title screen shown after boot, with a background, a logo and a pulsing "Touch to Start" label;
 * touching the layer fades the label and switches to MainMenuScene. onEnter starts music, the
 * overlay and the loader, adds tester buttons, and sets lives to 5 while level 1 is unfinished. It
 * also sends a user profile and level milestones to analytics and may schedule the update screen.
 * The tester buttons either wipe saved progress while keeping the stored id, or mark levels 1
 * through two below the level count as passed.
 */
package app.screen2;

import action.TimedAction;

import app.analytics.Analytics;

import app.audio.SoundEffects;

import app.debug.DebugMenuScene;
import app.debug.DebugSettings;

import app.overlay.TitleOverlay;

import app.reward.PropType;

import app.screen.AppUpdateScreen;
import app.screen.ExitDialog;

import app.ui.BaseLayer;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;

import common.AdManager;
import util.UiUtils;
import util.LabelFactory;
import util.TesterMode;

import hub.ChallengeProgress;

import game.core2.AssetManager;
import game.core2.FontRegistry;
import game.core2.LevelCatalog;
import game.core2.LifeManager;

import java.util.HashMap;

import level.Level;

import cyritec.CyriTecManager;

import game.Debug;
import game.GameConfig;

import scene.SceneManager;

import sdk.Loader;
import sdk.SdkBootstrap;

import stats.LevelStats;

import ui2.OutlineLabel;

import util.ActorLayout;
import com.badlogic.gdx.utils.Align;

public class TitleScene extends BaseLayer {
   public Image loadingBackground;
   public Image logoImage;
   public Group stage;
   public OutlineLabel startLabel;

   @Override
   public boolean onBackPressed() {
      new ExitDialog().showOn();
      return false;
   }

   @Override
   public void onCreate() {
      this.loadingBackground = AssetManager.createSprite("loading.jpg");
      this.loadingBackground.setScaling(Scaling.fill);
      this.addActor(this.loadingBackground);
      this.addActor(this.logoImage = AssetManager.createSprite("loading-logo.png"));
      // A touchable group that fills the layer and receives the start touch.
      this.stage = ActorLayout.newGroup();
      this.stage.setSize(this.getWidth(), this.getHeight());
      this.addActor(this.stage);
      this.addStartLabel();
   }

   @Override
   public void onEnter() {
      SoundEffects.playBgm();
      this.addActor(new TitleOverlay());
      Loader.getInstance().start();
      this.addClearDataButton();
      // Until level 1 is completed, every entry sets lives to 5.
      if (!LevelCatalog.isLevelCompleted(1)) {
         PropType.Life.setAmount(5);
      }

      if (DebugSettings.isDebugMenuEnabled()) {
         new DebugMenuScene().showOn();
      }

      GameConfig.current.getFontSource().preload();
      this.showRewardPopup();
      HashMap<String, Object> counts = new HashMap<>();
      // Counts of the three boosters and the revive tokens go into the profile, keyed by each
      // prop's key.
      this.putItemCounts(counts, PropType.GP1_Thunder, PropType.GP2_Bomb, PropType.GP3_Meteorolite, PropType.Revive_Token);
      Analytics.trackUserProfile(LevelCatalog.getUnlockedCount(), PropType.Coin.getAmount(), 0, false, LifeManager.getLifeLimit(), counts);
      if (LevelCatalog.isLevelCompleted(20)) {
         LevelStats.reportLevel(20);
      }

      // Milestones at 50, 100, 150 and so on are reported while each one is below the level count
      // and completed, and the first uncompleted one ends the loop. With 120 of 200 levels
      // completed, 50 and 100 are reported and 150 stops it.
      int levelIndex = 50;

      while (levelIndex < LevelCatalog.getLevelCount() && LevelCatalog.isLevelCompleted(levelIndex)) {
         LevelStats.reportLevel(levelIndex);
         levelIndex += 50;
      }

      AdManager.showBanner();
   }

   @Override
   public void onResize() {
      this.loadingBackground.setSize(this.getWidth(), this.getHeight());
      ActorLayout.centerInParent(this.loadingBackground, this);
      this.logoImage.setPosition(this.getWidth() / 2.0F, this.getHeight() - 100.0F, Align.top);
      this.stage.setSize(this.getWidth(), this.getHeight());
      this.stage.setOrigin(Align.center);
      ActorLayout.centerInParent(this.loadingBackground, this);
      ActorLayout.centerInParent(this.loadingBackground, this);
      this.startLabel.setPosition(this.getWidth() / 2.0F, 90.0F, Align.center);
   }

   public final void addClearDataButton() {
      // Shown only with the clear-data debug flag or tester mode on.
      if (Debug.clearDataEnabled || TesterMode.enabled) {
         Actor clearButton = LabelFactory.create("Clear Data", 1, 1.0F);
         clearButton.setPosition(10.0F, 40.0F);
         this.addActor(clearButton);
         clearButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               // The id is read before the main preferences are cleared and written back
               // afterwards, so it survives the wipe.
               String savedId = GameConfig.current.getIdStore().get();
               Preferences prefs = GameConfig.current.getMainPrefs();
               prefs.clear();
               prefs.flush();
               GameConfig.current.getIdStore().set(savedId);
               prefs = GameConfig.current.getExtraPrefs();
               prefs.clear();
               prefs.flush();
               ChallengeProgress.reset();
               CyriTecManager.resetPass();
               SdkBootstrap.setEnabled(false);
            }
         });
         // The pass button sits 10 above the clear button's getTop().
         float top = clearButton.getTop();
         Actor passButton = LabelFactory.create("LvPassToLast", 1, 1.0F);
         passButton.setPosition(10.0F, top + 10.0F);
         this.addActor(passButton);
         passButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               // Marks levels 1 through getLevelCount() − 2 with 3 stars and score 10000, and
               // records and saves each one. With 100 levels that covers 1 to 98.
               for (int i = 1; i < LevelCatalog.getLevelCount() - 1; i++) {
                  Level entry = LevelCatalog.getLevel(i);
                  entry.setStars(3);
                  entry.setScore(10000);
                  LevelCatalog.recordResult(entry);
                  LevelCatalog.saveResult(entry);
               }
            }
         });
         clearButton.getTop();
      }
   }

   public final void addStartLabel() {
      this.startLabel = FontRegistry.createOutlineLabel("Touch to Start");
      this.startLabel.setFontScale(0.8F);
      // Alpha goes to 0.3 and back to 1 over 0.5 s each way, repeating until a touch stops it.
      this.startLabel.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.3F, 0.5F), Actions.alpha(1.0F, 0.5F))));
      this.startLabel.pack();
      this.stage.addActor(this.startLabel);
      ActorLayout.enableTouch(this.stage);
      ActorLayout.centerOrigin(this.stage);
      this.stage.addListener(new InputListener() {
         @Override
         public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Stopping the pulse first lets the fade start from the current alpha. A second touch
            // during the fade restarts it.
            ActorLayout.stopActions(TitleScene.this.startLabel);
            TitleScene.this.startLabel.addAction(Actions.sequence(Actions.fadeOut(0.4F), new TimedAction() {
               @Override
               public void run() {
                  SceneManager.switchScene(MainMenuScene.class);
               }
            }));
            // InputListener's default touchDown returns false, so this listener gets no touchUp or
            // drag for that touch.
            return super.touchDown(event, x, y, pointer, button);
         }
      });
   }

   public final void putItemCounts(HashMap<String, Object> counts, PropType... props) {
      // A repeated prop overwrites its earlier entry, because keys in the map are unique.
      for (PropType prop : props) {
         counts.put(prop.getKey(), prop.getAmount());
      }
   }

   public final void showRewardPopup() {
      // The update screen is scheduled 3 s after entry, but only when AdManager.nextLevel exceeds
      // Debug.rewardLevel.
      if (AdManager.nextLevel > Debug.rewardLevel) {
         UiUtils.schedule(UiUtils.getStage(), 3.0F, new TimedAction() {
            @Override
            public void run() {
               new AppUpdateScreen().showOn();
            }
         });
      }
   }
}
