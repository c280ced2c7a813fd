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

/**
 * Lazily created holder of the current level, its GameContext and the saved level stats. The
 * static getters always read whichever context is current.
 */
public class GameSession {

    public static GameSession instance;
    public Preferences batch;
    public Level currentLevel;
    public GameContext levelManager;
    public LevelStats display;

    public GameSession() {
        // The store must exist before LevelStats, which is built from it. The session starts on
        // main level 1.
        batch = StorageFactory.batchStore();
        currentLevel = new Level(1, Level.LevelType.MainLevel);
        levelManager = new GameContext(this.currentLevel);
        this.display = new LevelStats(this.batch);
    }

    public static BattleScene getGameStats() {
        return getLevelManager().getScene().getGameController();
    }

    public static LevelScreen getGameCounters() {
        return getLevelManager().getScene().getEffects();
    }

    public static GameLayer getGameSettings() {
        return getLevelManager().getScene().getHud();
    }

    public static GameContext getLevelManager() {
        return getInstance().levelManager;
    }

    public static int getScore() {
        return getInstance().display.getCount();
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

    public static GameScene getLevelRules() {
        return getLevelManager().getScene();
    }

    public static Level getCurrentLevel() {
        return getInstance().currentLevel;
    }

    public static void openMainScreen() {
        // In hard mode the player returns to GameController; otherwise to MainMenuScene.
        if (getLevelManager().game.isHardMode()) {
            SceneManager.switchScene(GameController.class);
        } else {
            SceneManager.switchScene(MainMenuScene.class);
        }
    }

    public static void finishLevel(Level level, boolean success) {
        getInstance().display.reset(level, success);
    }

    public static void recordScore(Level level, int score) {
        getInstance().display.onPlayed(level, score);
    }

    public static void startLevel(Level level) {
        getInstance().loadLevel(level);
    }

    public static void openMenu() {
        SceneManager.switchScene(GameScene.class);
    }

    public final void saveLevelState(Level level) {
        this.display.load(level);
    }

    /**
     * Main levels go through loadLevel and all others through reloadLevel. A new GameContext
     * replaces the old one, so the static scene getters point at the new level afterwards.
     */
    public final void loadLevel(Level level) {
        this.currentLevel = level;
        if (level.isMainLevel()) {
            this.currentLevel.loadLevel();
        } else {
            this.currentLevel.reloadLevel();
        }
        this.levelManager = new GameContext(level);
    }
}
