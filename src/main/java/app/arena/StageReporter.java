/*
 * Sends level start, level end and revive events to Analytics, and the level start also to
 * GameConfig.sdk, reading the level and counters from the shared GameContext at call time.
 */
package app.arena;

import app.analytics.Analytics;
import app.screen2.GameScene;
import game.core.GameContext;
import game.core.ProgressState;
import game.core2.GameSession;
import level.Level;
import result.ResultData;
import game.GameConfig;

public class StageReporter extends BaseScreen {
    public StageReporter(GameScene model, GameContext progressState) {
        super(model, progressState);
    }

    /**
     * Play time is truncated to whole seconds. The time is saved only when the level is lost.
     */
    public void recordLevelResult(boolean won) {
        Level level = this.model.level;
        ProgressState playStats = this.model.playStats;
        int seconds = (int) playStats.playTime;
        int shots = playStats.shotCount;
        final ResultData trackingData = this.model.tracker;
        // All counters are read from model.tracker when this runs, so it should be called once the
        // final values are in.
        Analytics.trackEndStage(level.getLevelKey(), level.getExtra(), level.getMoveCount(),
                seconds, won, shots,
                trackingData.combo, trackingData.stars,
                trackingData.ballsLeft, trackingData.ballsPopped,
                trackingData.bubbles, trackingData.ices,
                trackingData.bonusBalls, trackingData.usedProp,
                trackingData.timeLeft, trackingData.revived);

        if (!won) {
            GameSession.recordPlayTime(level, seconds);
        }
    }

    public void recordEvent(String eventName, int value) {
        Level level = this.model.level;
        // eventName and value are passed through unchanged, along with the level's key, extra and
        // move count.
        Analytics.trackRevive(level.getLevelKey(), level.getExtra(), level.getMoveCount(), eventName, value);
    }
    public void reportLevelStart() {
        // The SDK level name is "level_1_" followed by the level key; for a key of 12 it is
        // "level_1_12".
        GameConfig.sdk.startLevel("level_1_" + model.level.getLevelKey());
        Level level = model.level;
        Analytics.trackEnterStage(level.getLevelKey(), level.getExtra(), level.getMoveCount());
    }
}
