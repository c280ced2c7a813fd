/*
 * Gameplay layer that builds a fixed 720×1280 playfield group, an overlay group of the same size
 * and a screen-sized popup group. It then hands these, with the shared GameContext, to the battle,
 * input, game, effect, guide and in-game controllers. onCreate must build the groups before the
 * controllers, which take them in their constructors. refreshLayers runs last because it calls
 * into those controllers. Game logic advances only through the playfield group's act, which also
 * drives gameLayer.update and is repeated when a speed flag is on.
 */
package app.screen2;

import app.arena.BattleScene;
import app.arena.EffectLayer;
import app.arena.GameLayer;
import app.arena.GuideController;
import app.arena.InputController;
import app.arena.IngameStage;
import app.arena.LevelScreen;

import app.audio.SoundEffects;

import app.core.IntegrityCheck;

import app.ui.BaseLayer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import util.ActorLayout;

import game.core.GameContext;

import game.core2.GameSession;
import com.badlogic.gdx.utils.Align;

public class GameScene extends BaseLayer {
   /**
    * Everything registered here is disposed when the scene is disposed.
    */
   public Array<Disposable> disposables = new Array<>();
   public GameContext context;
   public Group stage;
   public Group overlayStage;
   public Group popupStage;
   public BattleScene battleScene;
   public LevelScreen levelScreen;
   public GameLayer gameLayer;
   public InputController inputController;
   public EffectLayer effectLayer;
   public IngameStage ingameStage;
   public GuideController guideController;

   public void addDisposable(Disposable disposable) {
      this.disposables.add(disposable);
   }

   @Override
   public boolean onBackPressed() {
      return this.inputController.cancelAction();
   }

   @Override
   public void onDispose() {
      // Each dispose is wrapped, so one failure is printed and the rest still run. Clearing
      // afterwards keeps a second onDispose from disposing them again.
      for (int i = 0; i < this.disposables.size; i++) {
         try {
            this.disposables.get(i).dispose();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.disposables.clear();
   }

   // Runs extra update steps while a speed-up flag is on.
   @Override
   public void act(float delta) {
      if (InputController.speedDouble || InputController.speedQuint) {
         // Double gives 2 steps, quint 5 and both together 10. Every step reuses the same delta,
         // so ten steps of 1/60 s advance 1/6 s of game time in one frame.
         int steps = 1;
         if (InputController.speedDouble) {
            steps = 2;
         }

         if (InputController.speedQuint) {
            steps *= 5;
         }

         for (int i = 0; i < steps; i++) {
            super.act(delta);
         }
      } else {
         super.act(delta);
      }
   }

   @Override
   public void onCreate() {
      this.initStages();
      this.initControllers();
      this.refreshLayers();
   }

   @Override
   public boolean isPaused() {
      // True only when the base layer is paused and the effect layer's front is busy at the same
      // time.
      return super.isPaused() && this.effectLayer.isFrontBusy();
   }

   @Override
   public void onEnter() {
      SoundEffects.playBgm();
      this.gameLayer.start();
   }

   @Override
   public void onResize() {
      ActorLayout.centerInParent(this.stage, this);
      this.battleScene.layout();
      this.popupStage.setSize(this.getWidth(), this.getHeight());
      this.ingameStage.layout();
   }

   public void initControllers() {
      this.context = GameSession.getContext();
      // The context is attached to this scene before any controller is built with it.
      this.context.attach(this);
      this.inputController = new InputController(this, this.context);
      this.battleScene = new BattleScene(this, this.stage, this.overlayStage, this.context);
      this.gameLayer = new GameLayer(this, this.context);
      this.ingameStage = new IngameStage(this, this.popupStage, this.context);
      this.levelScreen = new LevelScreen(this, this.context);
      this.effectLayer = new EffectLayer(this, this.context);
      this.guideController = new GuideController(this, this.context);
   }

   public void initStages() {
      this.stage = new Group() {
         @Override
         public void act(float delta) {
            // Nothing on the playfield acts, and gameLayer is not updated, while any dialog is
            // open.
            if (!GameScene.this.context.state.isPaused() && GameScene.this.getOpenDialogs().size == 0) {
               super.act(delta);
               GameScene.this.gameLayer.update(delta);
            }
            // GameLayer sets paused while the level plays (see GameState.paused); the pause dialog's
            // own flag is input, so play goes on unless that one is set.
            else if (!GameScene.this.context.state.isInput() && GameScene.this.getOpenDialogs().size == 0) {
               super.act(delta);
               GameScene.this.gameLayer.update(delta);
            }
         }
      };
      // The playfield keeps this design size. onResize only centres it and never rescales it.
      this.stage.setSize(720.0F, 1280.0F);
      this.addActor(this.stage);
      this.overlayStage = ActorLayout.newGroup();
      // The overlay copies the playfield size but is not added to this layer here; BattleScene
      // receives it instead.
      this.overlayStage.setSize(this.stage.getWidth(), this.stage.getHeight());
      this.overlayStage.setOrigin(Align.center);
      this.popupStage = ActorLayout.newGroup();
      this.popupStage.setSize(this.getWidth(), this.getHeight());
      this.addActor(this.popupStage);
   }

   public Vector2 screenToStage(float x, float y) {
      // Treats (x, y) as local to the playfield group and returns root stage coordinates in a new
      // Vector2 on each call.
      return this.stage.localToStageCoordinates(new Vector2(x, y));
   }

   public GameContext getContext() {
      return this.context;
   }

   public Group getStageGroup() {
      return this.stage;
   }

   public Group getPopupStage() {
      return this.popupStage;
   }

   public BattleScene getBattleScene() {
      return this.battleScene;
   }

   public LevelScreen getLevelScreen() {
      return this.levelScreen;
   }

   public GameLayer getGameLayer() {
      return this.gameLayer;
   }

   public GuideController getGuideController() {
      return this.guideController;
   }

   public InputController getInputController() {
      return this.inputController;
   }

   public EffectLayer getEffectLayer() {
      return this.effectLayer;
   }

   public IngameStage getIngameStage() {
      return this.ingameStage;
   }

   public void refreshLayers() {
      // Needs initControllers to have run, since battleScene, ingameStage and levelScreen are
      // dereferenced here.
      this.battleScene.reset();
      this.ingameStage.reset();
      IntegrityCheck.verify();
      this.levelScreen.onRetry();
   }
}
