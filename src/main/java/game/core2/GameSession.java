/*
 * Holds the current level, its GameContext, a preferences store and the LevelStats built on that
 * store, as a lazily created singleton. Static helpers reach the active GameScene and its battle
 * scene, level screen and game layer through the current context. Other helpers forward level
 * results and play time to LevelStats and switch scenes through SceneManager. startLevel replaces
 * both the current level and the context, so scene lookups made afterwards go through the new
 * context.
 */
package game.core2;

import hub.GameController;

import app.arena.BattleScene;
import app.arena.GameLayer;
import app.arena.LevelScreen;
import app.audio.LevelStats;
import app.screen2.GameScene;
import app.screen2.MainMenuScene;

import game.core.GameContext;

import level.Level;

import com.badlogic.gdx.Preferences;

import scene.SceneManager;

import storage.StorageFactory;

public class GameSession {

    public static GameSession instance;
    public Preferences batch;
    public Level currentLevel;
    public GameContext context;
    public LevelStats stats;

    public GameSession() {
        batch = StorageFactory.batchStore();
        // Starts on main level 1 with a matching context until startLevel is called.
        currentLevel = new Level(1, Level.LevelType.MainLevel);
        context = new GameContext(this.currentLevel);
        this.stats = new LevelStats(this.batch);
    }

    public static BattleScene getBattleScene() {
        return getContext().getScene().getBattleScene();
    }

    public static LevelScreen getLevelScreen() {
        return getContext().getScene().getLevelScreen();
    }

    public static GameLayer getGameLayer() {
        return getContext().getScene().getGameLayer();
    }

    public static GameContext getContext() {
        return getInstance().context;
    }

    public static int getScore() {
        return getInstance().stats.getCount();
    }

    public static void reportLevel(Level level) {
        getInstance().saveLevelState(level);
    }

    public static GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public static GameScene getGameScene() {
        return getContext().getScene();
    }

    public static Level getCurrentLevel() {
        return getInstance().currentLevel;
    }

    public static void openMainScreen() {
        // In hard mode the player returns to GameController; otherwise to MainMenuScene.
        if (getContext().level.isHardChallenge()) {
            SceneManager.switchScene(GameController.class);
        } else {
            SceneManager.switchScene(MainMenuScene.class);
        }
    }

    public static void finishLevel(Level level, boolean success) {
        getInstance().stats.reset(level, success);
    }

    public static void recordPlayTime(Level level, int seconds) {
        getInstance().stats.onPlayed(level, seconds);
    }

    public static void startLevel(Level level) {
        getInstance().loadLevel(level);
    }

    public static void openMenu() {
        SceneManager.switchScene(GameScene.class);
    }

    public final void saveLevelState(Level level) {
        this.stats.load(level);
    }

    public final void loadLevel(Level level) {
        this.currentLevel = level;
        // Main levels call loadLevel and every other type calls reloadLevel; the context is
        // rebuilt only after that, from the loaded level.
        if (level.isMainLevel()) {
            this.currentLevel.loadLevel();
        } else {
            this.currentLevel.reloadLevel();
        }
        this.context = new GameContext(level);
    }
}
