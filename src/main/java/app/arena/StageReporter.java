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
     * Progress is truncated to a whole floor. The score is saved only when the level is lost.
     */
    public void recordLevelResult(boolean won) {
        Level level = this.model.game;
        ProgressState progress = this.model.ballState;
        int floor = (int) progress.progress;
        int count = progress.count;
        final ResultData trackingData = this.model.tracker;
        Analytics.trackEndStage(level.getLevelKey(), level.getExtra(), level.getMoveCount(),
                floor, won, count,
                trackingData.combo, trackingData.stars,
                trackingData.ballsLeft, trackingData.ballsPopped,
                trackingData.bubbles, trackingData.ices,
                trackingData.bonusBalls, trackingData.usedProp,
                trackingData.timeLeft, trackingData.revived);

        if (!won) {
            GameSession.recordScore(level, floor);
        }
    }

    public void recordEvent(String eventName, int value) {
        Level level = this.model.game;
        Analytics.trackRevive(level.getLevelKey(), level.getExtra(), level.getMoveCount(), eventName, value);
    }
    /**
     * The SDK level name is the key prefixed with "level_1_".
     */
    public void reportLevelStart() {
        GameConfig.sdk.startLevel("level_1_" + model.game.getLevelKey());
        Level level = model.game;
        Analytics.trackEnterStage(level.getLevelKey(), level.getExtra(), level.getMoveCount());
    }
}
