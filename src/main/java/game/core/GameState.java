/*
 * Holds the mutable round state of one GameContext: the Phase, the push mode and its countdown,
 * counters, flags, the score and the queues of score points and events. Phase setters assign
 * without any transition check, and the boolean queries are derived from the phase together with
 * the flags. Score is first gathered in pendingScore and scorePoints, and flushScore moves it into
 * score and shows it at the averaged point through the context's scene.
 */
package game.core;

import event.BallEvent;
import com.badlogic.gdx.utils.Array;
import java.util.HashMap;
import java.util.Map;
import com.badlogic.gdx.math.Vector2;

/**
 * 游戏状态：阶段、推进模式、计数器与待处理的输入
 */
public class GameState {
    public enum Phase {
        /**
         * 游戏层初始化
         */
        LayerGameInit,

        /**
         * 展示礼包弹窗
         */
        ShowGiftDialog,

        /**
         * 展示 游戏元素闪入
         */
        ElementsShowUp,

        /**
         * 基础路线滚球滚入
         */
        DefaultBallsRollIn,

        /**
         * 新手引导
         */
        GuideStep,

        /**
         * 游戏进行
         */
        GamePlay,

        /**
         * 游戏结束 后续操作等待
         */
        GameOverWaitRevive,

        /** 游戏暂停 */
        GamePaused,

        /** 游戏复活 */
        GameRevive,

        /** 游戏结束 */
        GameOver,

        ;

        /**
         * Returns a new array in declaration order on every call, so callers may modify it.
         */
        public static Phase[] allPhases() {
            return new Phase[]{
                    LayerGameInit,
                    ShowGiftDialog,
                    ElementsShowUp,
                    DefaultBallsRollIn,
                    GuideStep,
                    GamePlay,
                    GameOverWaitRevive,
                    GamePaused,
                    GameRevive,
                    GameOver,
            };
        }
    }

    // === 核心状态 (Unified Logic State) ===
    public Phase phase = Phase.LayerGameInit;

    // === 游戏参数 ===
    public PushMode pushMode = PushMode.NormalPush;
    public int comboCount = 0;
    public int turnCount;

    public float dropChance = 0;

    public int ballBounces = 0;

    // === 游戏控制 flag ===
    public boolean paused = false;
    public boolean ended = false;

    public float pushSpeed;

    // === 游戏时间 ===
    public float score = 0;
    public float tickTime = 0;
    public int pendingScore = 0;

    /** 待求平均的位置点 */
    public final Array<Vector2> scorePoints = new Array<Vector2>();

    /** 事件流 */
    public final Array<Object> events = new Array<Object>();

    /** 统计信息 */
    public Map<BallEvent, Integer> hitCounts = new HashMap<BallEvent, Integer>();
    public final GameContext phaseOwner;

    public boolean guideActive;

    public GameState(GameContext context) {
        this.phaseOwner = context;
    }

    public void setGameOverWaitPhase() {
        phase = Phase.GameOverWaitRevive;
    }

    public void setPausedPhase() {
        phase = Phase.GamePaused;
    }

    public void setRollInPhase() {
        phase = Phase.DefaultBallsRollIn;
    }

    public void setShowUpPhase() {
        phase = Phase.ElementsShowUp;
    }

    public void setGameOverPhase() {
        phase = Phase.GameOver;
    }

    public void setPlayPhase() {
        phase = Phase.GamePlay;
    }

    public void setGuidePhase() {
        phase = Phase.GuideStep;
    }

    public void setGiftDialogPhase() {
        phase = Phase.ShowGiftDialog;
    }

    public void setRevivePhase() {
        phase = Phase.GameRevive;
    }

    public Phase getPhase() {
        return phase;
    }

    public boolean input = false;

    public int lives = 0;

    public int reviveCount = 0;
    public boolean guided = false;
    public boolean shieldOn = false;

    public int getTurnCount() {
        return turnCount;
    }

    public void addTurn() {
        turnCount++;
    }

    public float getPushSpeed() {
        return pushSpeed;
    }

    public void reducePushSpeed(float x) {
        pushSpeed -= x;
    }

    public PushMode getPushMode() {
        return pushMode;
    }

    /**
     * Switching mode restarts pushSpeed from the mode's duration, 5.5 for the slow, stop and back
     * modes and 0 for NormalPush; reducePushSpeed counts it down.
     */
    public void setPushMode(PushMode pushMode) {
        this.pushMode = pushMode;
        this.pushSpeed = pushMode.duration;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The final phase and the wait-for-revive phase both count as over.
     */
    public boolean isGameOver() {
        return phase == Phase.GameOver
                || phase == Phase.GameOverWaitRevive;
    }

    public boolean isInput() {
        return input;
    }

    public void setInput(boolean input) {
        this.input = input;
    }

    /**
     * Outside GamePlay this is always true; in GamePlay only while input is set, ended is set or
     * events are queued.
     */
    public boolean hasPendingEvents() {
        return this.input
                || ended
                || !events.isEmpty()
                || this.phase != Phase.GamePlay;
    }

    public boolean isRevive() {
        return phase == Phase.GameRevive;
    }

    public boolean isOverOrRevive() {
        return isRevive()
                || isGameOver();
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /**
     * Sets the flags as opposites: true clears paused and sets ended, false sets paused and clears
     * ended; guided is left untouched.
     */
    public void setGuidedFlag(boolean y) {
        this.paused = !y;
        this.ended = y;
    }

    /**
     * Adds pendingScore to score and shows it once at the mean of scorePoints; a zero or negative
     * pendingScore does nothing.
     */
    public void flushScore() {
        // pendingScore is cleared before the rank layer callback, so a nested call returns here.
        if (pendingScore <= 0) return;

        int amount = pendingScore;
        pendingScore = 0;

        score += amount;

        // 多次点击先求平均 再触发
        Array<Vector2> list = this.scorePoints;
        // A positive pendingScore requires at least one recorded point, because get(0) is read.
        float avarage = 1f / list.size;
        Vector2 first = list.get(0);
        Vector2 point = new Vector2(first);
        for (int k = 0; k < list.size; k++) {
            Vector2 p = list.get(k);
            point.add((p.x - first.x) * avarage, (p.y - first.y) * avarage);
        }

        // Clearing before the scene call lets the next flush start from an empty list.
        list.clear();
        // Requires an attached scene; with none, getScene returns null and this line throws.
        phaseOwner.getScene().getIngameStage().showScoreText(point.x, point.y, amount);
    }

    /**
     * Stores 1 on an event's first hit and increments afterwards; keys match by BallEvent's equals
     * and hashCode.
     */
    public void recordHit(BallEvent hit) {
        Integer count = hitCounts.get(hit);
        if (count == null) {
            hitCounts.put(hit, 1);
        } else {
            hitCounts.put(hit, count + 1);
        }
    }
}
