/*
 * Relays level lifecycle callbacks to analytics. GameConfig.tracker gets level names built as
 * level_1_ plus the level key, and StageReporter records starts and results. A pass also logs
 * passLevels, saves catalog progress for main levels and reports to LevelStats. Push modes are
 * routed to hooks that do nothing here.
 */
package app.arena;

import app.ball.BallBase;
import app.screen2.GameScene;
import game.core.GameContext;
import game.core.PushMode;
import game.core2.LevelCatalog;
import level.Level;
import game.GameConfig;
import result.ResultData;
import stats.LevelStats;

import java.util.HashMap;

public class LevelScreen extends BaseScreen {
    public final StageReporter levelFlow;

    public LevelScreen(GameScene screen, GameContext model) {
        super(screen, model);
        levelFlow = new StageReporter(screen, model);
    }

    public void onBallChosen(BallBase ball) {
    }

    public void onEvent(String name) {
    }

    public void onRetry() {
        levelFlow.reportLevelStart();
    }

    public void onLevelLoaded(Level level, ResultData resultData) {
    }

    /**
     * A loss records a failed result but makes no levelFailed tracker call, unlike onQuit.
     */
    public void onLose() {
        levelFlow.recordLevelResult(false);
    }

    public void onQuit() {
        Level level = model.level;
        GameConfig.tracker.levelFailed("level_1_" + level.getLevelKey());
        levelFlow.recordLevelResult(false);
    }

    public void onLevelPassed(Level level, boolean isFreestyle, int stars) {
        String levelName = "level_1_" + level.getLevelKey();
        GameConfig.tracker.levelCompleted(levelName);
        HashMap params = new HashMap<>();
        params.put("level", levelName);
        // The star count becomes a label; for example, 3 stars gives star3.
        params.put("star", "star" + stars);
        GameConfig.tracker.logEvent("passLevels", params);
        // Only main levels set the max level and record, save and persist catalog progress;
        // LevelStats below is reported for every passed level.
        if (level.isMainLevel()) {
            GameConfig.tracker.setMaxLevel(level.levelIndex);
            LevelCatalog.recordResult(level);
            LevelCatalog.saveResult(level);
            LevelCatalog.saveAll();
        }
        LevelStats.reportLevel(level.levelIndex);
        levelFlow.recordLevelResult(true);
    }

    public void onShowAd() {
        levelFlow.recordEvent("ad", 0);
    }

    public void onPushEvent(PushMode mode) {
        switch (mode) {
            case BackPush:
                onBackPush();
                return;
            case StopPush:
                onStopPush();
                return;
            case SlowPush:
                onSlowPush();
                return;
            default:
                return;
        }
    }

    public void onBackPush() {
    }

    public void onStopPush() {
    }

    public void onSlowPush() {
    }

    public void onEnter() {
    }
}
