/*
 * Application renderer that owns the scene2d Stage. Construction sets the static instance, builds
 * the viewport, batch and stage, routes input through InputBlocker, gives the stage root to
 * SceneManager and shows the boot scene. Each render runs pending tasks and, while running, acts
 * the stage once plus frameSkip extra times under fastForward. It then draws and records update
 * and draw times in nanoseconds. Resize and resume are broadcast to scenes as StageEvents, and
 * disposeInstance tears everything down and exits.
 */
package app.ui;

import app.core.GameAssets;
import app.core.ResourceCache;
import app.core.ResourceManager;

import app.render.ClearRenderer;

import app.screen2.BootScene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.CpuSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import event.StageEvent;

import game.Debug;
import game.GameConfig;

import scene.InputBlocker;
import scene.SceneManager;

public class GameApp extends ClearRenderer {
	public Stage gameStage;
	/**
	 * Read by getStage(), which dialogs, layers and masks use for their sizes; disposeAll sets it
	 * to null.
	 */
	public static GameApp instance;
	public static boolean fastForward = false;
	public static int frameSkip;
	public static final Array<Runnable> pendingTasks = new Array<Runnable>();
	public static boolean disposed = false;

	public static void disposeInstance() {
		GameApp app = instance;
		if (app != null) {
			app.disposeAll();
			instance = null;
		}
		Gdx.app.exit();
		// Set after exit so any later render call returns immediately.
		disposed = true;
	}

	public Viewport viewport;
	public Batch batch;
	public boolean ownsBatch;

	@Override
	public void resize(int width, int height) {
		// Sizes under 100 px on either axis are skipped and the previous viewport kept; for
		// example 1280x90 changes nothing.
		if (width < 100 || height < 100) return;
		gameStage.getViewport().update(width, height, true);
		SceneManager.broadcastEvent(StageEvent.RESIZE);
	}

	@Override
	public void render(float delta) {
		if (disposed) return;
		// Re-registers this renderer if the static instance was cleared.
		if (instance == null) instance = this;
		super.render(delta);
		for (Runnable task : pendingTasks) {
			task.run();
		}
		frameStartNanos = System.nanoTime();
		if (running) {
			gameStage.act(delta);
			// Extra acts reuse the same delta. Example: frameSkip 2 gives 3 act calls per frame,
			// so the game advances three times as fast.
			if (fastForward){
				for (int i = 0; i < frameSkip; i++) {
					gameStage.act(delta);
				}
			}
		}
		updateNanos = System.nanoTime() - frameStartNanos;
		gameStage.draw();
		// updateNanos covers the act calls, so subtracting it leaves the time spent in draw.
		renderNanos = System.nanoTime() - frameStartNanos - updateNanos;
	}

	public void loadAssets() {
		GameConfig.instance.skipFrame();
		SceneManager.showScene(BootScene.class);
	}

	/**
	 * 初始化入口
	 */
	public GameApp() {
		initGl();
	}

	public void initGl() {
		instance = this;
		running = true;
		Gdx.gl.glClearColor(0, 0, 0, 1f);
		Gdx.input.setCatchBackKey(true);

		createStage();

	}

	public boolean running;
	public long frameStartNanos;
	public long updateNanos;
	public long renderNanos;

	/**
	 * 释放所有
	 */
	public void disposeAll() {
		// Only a batch created by createStage is disposed. Caught exceptions are printed so the
		// remaining teardown still runs.
		if (batch != null && ownsBatch) {
			try {
				batch.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
			batch = null;
		}
		if (gameStage != null) {
			try {
				gameStage.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
			gameStage = null;
		}
		ResourceCache.getInstance().disposeAll();
		GameAssets.getInstance().dispose();
		ResourceManager.reset();
		instance = null;
	}

	public void createStage() {
		// Each piece is created only if absent, so a viewport or batch assigned beforehand is
		// reused; ownsBatch stays false in that case.
		if (viewport == null) {
			viewport = new ExtendViewport(Debug.designWidth, Debug.designHeight);
		}
		if (batch == null) {
			batch = new CpuSpriteBatch();
			ownsBatch = true;
		}
		if (gameStage == null) {
			gameStage = new Stage(viewport, batch);
		}
		InputBlocker.setLayer(gameStage);

		// Input goes to InputBlocker's handler rather than straight to the stage.
		Gdx.input.setInputProcessor(InputBlocker.getInputHandler());
		SceneManager.setSceneHost(gameStage.getRoot());
		gameStage.addListener(SceneManager.getBackListener());
		loadAssets();

	}

	public static Stage getStage() {
		return instance.gameStage;
	}

	@Override
	public void pause() {
		// Stops act calls only; render keeps drawing the frozen stage.
		running = false;
	}

	@Override
	public void resume() {
		running = true;
		SceneManager.broadcastEvent(StageEvent.RESUME);
	}

}
