package app.ui;

import app.core.GameAssets;
import app.core.ResourceCache;
import app.core.ResourceManager;

import app.render.ClearRenderer;

import app.screen2.BootScene;

import event.StageEvent;

import g.e_2;
import g.o_2;

import g2.h_2;

import scene.InputBlocker;
import scene.SceneManager;

public class GameApp extends ClearRenderer {
	public h_2 gameStage;
	public static GameApp instance;
	public static boolean fastForward = false;
	public static int frameSkip;
	public static final e3.c_2<Runnable> pendingTasks = new e3.c_2<Runnable>();
	public static boolean disposed = false;

	public static void disposeInstance() {
		GameApp app = instance;
		if (app != null) {
			app.disposeAll();
			instance = null;
		}
		g.h_2.a.d();
		disposed = true;
	}

	public h3.b_2 viewport;
	public y0.b_2 batch;
	public boolean ownsBatch;

	@Override
	public void resize(int width, int height) {
		// A 50×800 resize is dropped, and no RESIZE event is broadcast.
		if (width < 100 || height < 100) return;
		gameStage.p0().n(width, height, true);
		SceneManager.broadcastEvent(StageEvent.RESIZE);
	}

	@Override
	public void render(float delta) {
		if (disposed) return;
		if (instance == null) instance = this;
		super.render(delta);
		// The tasks are not cleared here, so each one runs on every frame.
		for (Runnable task : pendingTasks) {
			task.run();
		}
		frameStartNanos = System.nanoTime();
		if (running) {
			gameStage.W(delta);
			if (fastForward){
				// With fastForward set, the stage is stepped 1 + frameSkip times with the same
				// delta. A frameSkip of 2 gives 3 steps per frame.
				for (int i = 0; i < frameSkip; i++) {
					gameStage.W(delta);
				}
			}
		}
		updateNanos = System.nanoTime() - frameStartNanos;
		gameStage.h0();
		// Starting at 0, with the update finishing at 3 ms and drawing at 5 ms, updateNanos is 3
		// ms and renderNanos is 2 ms.
		renderNanos = System.nanoTime() - frameStartNanos - updateNanos;
	}

	public void loadAssets() {
		o_2.q.B();
		SceneManager.showScene(BootScene.class);
	}

	/**
	 * 初始化入口
	 */
	public GameApp() {
		initGl();
	}

	public void initGl() {
		// instance is set before createStage(), so code reached from loadAssets() can call
		// getStage().
		instance = this;
		running = true;
		g.h_2.g.glClearColor(0, 0, 0, 1f);
		g.h_2.d.a(true);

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
		// The batch is disposed only when createStage() built it. Each disposal has its own try,
		// so one failure does not skip the rest.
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
		GameAssets.getInstance().dispose2();
		ResourceManager.reset();
		instance = null;
	}

	public void createStage() {
		// Each object is created only when absent, so a second call reuses the existing ones.
		if (viewport == null) {
			viewport = new h3.a_2(e_2.a, e_2.b);
		}
		if (batch == null) {
			batch = new y0.e_2();
			ownsBatch = true;
		}
		if (gameStage == null) {
			gameStage = new h_2(viewport, batch);
		}
		InputBlocker.setLayer(gameStage);

		g.h_2.d.d(InputBlocker.getInputHandler());
		SceneManager.setSceneHost(gameStage.o0());
		gameStage.Z(SceneManager.getBackListener());
		loadAssets();

	}

	public static h_2 getStage() {
		// Dereferences instance, so this throws a NullPointerException after disposeInstance() or
		// disposeAll().
		return instance.gameStage;
	}

	@Override
	public void pause() {
		running = false;
	}

	@Override
	public void resume() {
		running = true;
		SceneManager.broadcastEvent(StageEvent.RESUME);
	}

}
