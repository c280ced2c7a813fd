/*
 * Clears the static state an earlier test may have left in this class loader, then boots a new
 * GameDriver, so every test begins with no cached singletons and a fresh game.
 */
package scene;

import app.core.GameAssets;
import app.core.IntegrityCheck;
import app.core.ResourceCache;
import app.core.ResourceManager;
import app.ui.GameApp;
import game.core2.AssetManager;
import game.core2.FontRegistry;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import game.core2.LifeManager;
import game.core2.Tracker;
import testing.GameDriver;

/**
 * The game started as a new process starts it: the static state an earlier test left in this
 * class loader (caches, singletons, the integrity check's turn) goes first.
 */
public class FreshGame {
	public static GameDriver start() {
		// dispose runs before the field is cleared, because once the reference is dropped nothing
		// can reach that manager to release what it holds.
		if (Tracker.manager != null) Tracker.manager.dispose();
		Tracker.manager = null;
		IntegrityCheck.callDepth = 0;
		GameApp.disposed = false;
		ResourceManager.instance = null;
		AssetManager.instance = null;
		SceneManager.instance = null;
		InputBlocker.instance = null;
		ResourceCache.instance = null;
		GameAssets.instance = null;
		FontRegistry.instance = null;
		LevelCatalog.instance = null;
		LifeManager.instance = null;
		GameSession.instance = null;
		return new GameDriver();
	}
}
