/*
 * Boot screen that shows a background and logo while game assets load, then switches to
 * TitleScene. onCreate turns on debug logging if the log switch is set, registers the polygon,
 * particle and input-block hooks, queues atlases, textures and sounds, and attaches a three-step
 * action chain to the logo. The chain first polls each frame until the asset manager reports done
 * and the loaded flag is set; onLoadComplete sets that flag from a delayed action 0.5 s after
 * creation. It then finishes atlases, fonts and ads, waits briefly for an ad, and checks
 * GameConfig readiness every tenth frame before switching scenes.
 */
package app.screen2;

import actions.Idle;

import app.ball.BallRenderer;

import app.callback.SingleConsumer;

import app.core.ResourceCache;
import app.core.ResourceManager;

import app.debug.DebugSettings;

import app.stage.StageMap;

import app.ui.BaseLayer;

import assets.AssetList;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

import tools.AdLogger;
import common.AdManager;
import util.UiUtils;
import util.LabelFactory;
import util.TesterMode;

import font.FontGenerator;
import font.FontParams;

import game.core2.AssetManager;
import game.core2.LevelCatalog;
import game.core2.SoundAssets;

import java.util.HashMap;
import java.util.Map;

import model.PolygonModel;
import model.PolygonOptions;

import game.Debug;
import game.GameConfig;

import polygon.PolygonLoader;

import scene.InputBlocker;
import scene.SceneManager;

import sdk.SdkBootstrap;

import util.ActorLayout;

public class BootScene extends BaseLayer {
   /**
    * The same manager that loadDataTables clears and that isLoadingDone steps through with
    * update().
    */
   public com.badlogic.gdx.assets.AssetManager assetManager = ResourceManager.getInstance().getResolver();
   public Image background;
   public Image logo;
   /**
    * Set only by onLoadComplete, so isLoadingDone stays false until then even when every queued
    * asset has finished.
    */
   public boolean loaded = false;

   @Override
   public void onCreate() {
      this.background = AssetManager.createSprite("zairu-diban.png");
      this.background.setScaling(Scaling.fill);
      this.addActor(this.background);
      this.addActor(this.logo = AssetManager.createSprite("zairu-logo.png"));
      this.initAudio();
      this.initLoaders();
      this.loadDataTables();
      this.startLoadingSequence();
      // Runs 0.5 s after creation, so loading can never be reported done sooner than that, however
      // fast the assets arrive.
      this.addAction(Actions.delay(0.5F, Actions.run(new Runnable() {
         @Override
         public void run() {
            BootScene.this.onLoadComplete();
            GameConfig.current.onBootDone();
         }
      })));
   }

   @Override
   public void onResize() {
      this.background.setSize(this.getWidth(), this.getHeight());
      ActorLayout.centerInParent(this.background, this);
      ActorLayout.centerInParent(this.logo, this);
   }

   /**
    * Turns on debug logging when the log switch is set. If Debug.logEnabled was already true,
    * redirect is enabled. If it was false, it is switched on here and redirect is disabled.
    */
   public final void initAudio() {
      if (DebugSettings.getLogSwitch().get()) {
         boolean alreadyEnabled = Debug.logEnabled;
         boolean redirect = true;
         if (!alreadyEnabled) {
            Debug.logEnabled = true;
            redirect = false;
         }

         DebugSettings.enableRedirect(redirect);
      }
   }

   public void initLoaders() {
      SdkBootstrap.start();
      AssetManager.putResource(PolygonLoader.class, PolygonLoader.create());
      PolygonLoader.init();
      // Polygon models find their files through ResourceManager and their texture regions in a
      // folder named after the model file.
      PolygonLoader.setResolver(new PolygonLoader.Resolver() {
         public Map<String, String> cache = new HashMap<>();

         @Override
         public FileHandle resolve(String path) {
            return ResourceManager.getInstance().resolveFile(path);
         }

         // Turns a model path into its texture folder and caches the result per path, so
         // "ui/ball.json" becomes "ui/ball_texture/". The path must contain a dot, because
         // otherwise lastIndexOf gives -1 and substring throws.
         public final String texturePrefix(String path) {
            String prefix = this.cache.get(path);
            if (prefix == null) {
               StringBuilder builder = new StringBuilder();
               builder.append(path.substring(0, path.lastIndexOf('.')));
               builder.append("_texture/");
               prefix = builder.toString();
               this.cache.put(path, prefix);
            }

            return prefix;
         }

         @Override
         public TextureRegion loadTexture(PolygonModel model, PolygonOptions options, String name, String region) {
            return AssetManager.loadTexture(this.texturePrefix(model.getName()) + region);
         }
      });
      // Particle effects get a loader built on the resource manager's own file handle resolver, so
      // their paths resolve through that manager.
      AssetManager.getResourceManager().setLoader(
         ParticleEffect.class, new ParticleEffectLoader(AssetManager.getResourceManager().getFileHandleResolver())
      );
      // When input is blocked, the awaited tag is shown as a white size-32 label at (5, 5) that
      // removes itself after 2 s. This happens only with the input-block debug flag or tester mode
      // on.
      InputBlocker.setLogSink(new SingleConsumer<String>() {
         @Override
         public void accept(String tag) {
            if (Debug.inputBlockEnabled || TesterMode.isEnabled()) {
               Actor label = LabelFactory.create("Input block wait for tag:" + tag, 32.0F, Color.WHITE);
               UiUtils.getStage().addActor(label);
               label.setPosition(5.0F, 5.0F);
               label.addAction(Actions.delay(2.0F, Actions.removeActor()));
            }
         }
      });
   }

   public boolean isLoadingDone() {
      // update() is called first on every poll, so each call also advances loading even before the
      // loaded flag is set.
      return this.assetManager.update() && this.loaded;
   }

   public void flushAssets() {
      SoundAssets.queueAll();
   }

   /**
    * Builds five fonts from the shared font source, lowers each one's ascent by 4, and stores each
    * in ResourceCache under its name. The three 46-named fonts use size 42 and the two win fonts
    * size 54 with an outline and shadow colour. The Fake variants also set setFake(true).
    */
   public void registerFonts() {
      FontParams params = new FontParams();
      params.setName("font46Fake");
      params.setSize(42);
      params.setFake(true);
      Color baseColor = Color.WHITE;
      params.setColor(baseColor);
      FontGenerator font = new FontGenerator(GameConfig.current.getFontSource(), params);
      font.getData().ascent -= 4.0F;
      ResourceCache.getInstance().put("font46Fake", font);
      params = new FontParams();
      params.setName("font46");
      params.setSize(42);
      params.setColor(baseColor);
      font = new FontGenerator(GameConfig.current.getFontSource(), params);
      font.getData().ascent -= 4.0F;
      ResourceCache.getInstance().put("font46", font);
      params = new FontParams();
      params.setName("nickfont46");
      params.setSize(42);
      params.setColor(baseColor);
      params.setFlag();
      font = new FontGenerator(GameConfig.current.getFontSource(), params);
      font.getData().ascent -= 4.0F;
      ResourceCache.getInstance().put("nickfont46", font);
      params = new FontParams();
      params.setName("winfont54");
      params.setSize(54);
      params.setOutlined(true);
      params.setOutlineColor(new Color(-1341185));
      params.setShadowColor(new Color(-4898305));
      params.setColor(baseColor);
      font = new FontGenerator(GameConfig.current.getFontSource(), params);
      font.getData().ascent -= 4.0F;
      ResourceCache.getInstance().put("winfont54", font);
      params = new FontParams();
      params.setName("winfont54Fake");
      params.setSize(54);
      params.setFake(true);
      params.setOutlined(true);
      params.setOutlineColor(new Color(-1341185));
      params.setShadowColor(new Color(-4898305));
      params.setColor(baseColor);
      font = new FontGenerator(GameConfig.current.getFontSource(), params);
      font.getData().ascent -= 4.0F;
      ResourceCache.getInstance().put("winfont54Fake", font);
   }

   public void loadDataTables() {
      // clear() disposes any loaded assets and empties the pending queue, so the queue holds only
      // what is added below.
      ResourceManager.getInstance().getResolver().clear();
      String[] paths = AssetList.files;
      int count = paths.length;

      for (int i = 0; i < count; i++) {
         // First pass with false. The same list is passed again with true in startLoadingSequence,
         // once loading is done.
         ResourceManager.getInstance().loadAtlas(paths[i], false);
      }

      paths = StageMap.TEXTURE_PATHS;
      count = paths.length;

      for (int i = 0; i < count; i++) {
         AssetManager.getResourceManager().load(paths[i], Texture.class);
      }

      this.flushAssets();
   }

   public void startLoadingSequence() {
      // Actions.sequence moves on to the next step only after the current step's act returns true.
      this.logo.addAction(Actions.sequence(new Idle(), new Action() {
         @Override
         public boolean act(float delta) {
            // Polled once per frame. It returns false until loading is done, then does the
            // post-load setup and returns true, so that setup runs once.
            if (BootScene.this.isLoadingDone()) {
               AdLogger.log(BootScene.this, "[图片,音频]资源 载入完成..");
               String[] paths = AssetList.files;
               int count = paths.length;

               for (int i = 0; i < count; i++) {
                  ResourceManager.getInstance().loadAtlas(paths[i], true);
               }

               BallRenderer.loadResources();
               BootScene.this.registerFonts();
               AdManager.init();
               return true;
            } else {
               return false;
            }
         }
      }, new Action() {
         public float elapsed;

         @Override
         public boolean act(float delta) {
            this.elapsed += delta;
            // Waits only when an ad is loaded but not yet ready, and then for at most 2 s of
            // summed delta (about 120 frames at 60 fps). Otherwise it finishes at once.
            return !AdManager.isReady(true) && AdManager.isLoaded() ? this.elapsed >= 2.0F : true;
         }
      }, new Action() {
         public int frames = 0;

         @Override
         public boolean act(float delta) {
            // Checks readiness on every tenth call: nine calls return false and the tenth resets
            // the count and checks. An unready config is therefore retried ten frames later.
            this.frames++;
            if (this.frames < 10) {
               return false;
            } else {
               this.frames = 0;
               if (GameConfig.current.isReady()) {
                  FontGenerator.enabled = false;
                  SceneManager.switchScene(TitleScene.class);
                  // An ad is shown on the way to the title only when level 1 is completed, an ad
                  // is loaded and none is showing. The callback ignores the result.
                  if (LevelCatalog.isLevelCompleted(1) && AdManager.isLoaded() && !AdManager.isShowing()) {
                     AdManager.show(true, "title", new SingleConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean shown) {
                        }
                     });
                  }

                  return true;
               } else {
                  return false;
               }
            }
         }
      }));
   }

   public void onLoadComplete() {
      // The returned level count is discarded. The call runs before the flag is set.
      LevelCatalog.getLevelCount();
      this.loaded = true;
   }
}
