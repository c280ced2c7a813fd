/*
 * Builds the per-level context: the constructor fixes the three star score thresholds and their
 * ratios, then creates the GameState and TileCache, which both keep a reference back to it. The
 * scene is attached later through attach or setScene, and GameState and TileCache reach it only
 * through getScene, so it must be set before they need it.
 */
package game.core;

import app.reward.PropType;
import app.screen2.GameScene;
import result.ResultData;
import level.LevelUtil;
import com.badlogic.gdx.utils.Array;
import level.Level;

/**
 * 游戏上下文：持有关卡数据、星级分数线、游戏状态与滚球缓存
 */
public class GameContext {
    public final Level level;
    public final TileCache tiles;
    public final GameState state;
    public final ProgressState playStats = new ProgressState();
    public final ResultData tracker = new ResultData();
    public GameScene scene;
    public float lowRatio = .3f;
    public float midRatio = .6f;
    public float highRatio = .95f;
    public final int lowCount;
    public final int midCount;
    public final int highCount;
    public final int totalCount;
    public final Array<PropType> props = new Array<PropType>(3);
    public final boolean extraEnabled = false;
    public final InputState input = new InputState();

    public GameContext(Level level) {
        this.level = level;
        // Endless levels reset stars and last score every time a context is built.
        if (level.isEndless()) {
            level.setStars(0);
            level.setScore(0);
        }

        // A nonzero star-1 score means the level supplies its thresholds, and ratios are derived
        // from star3Bound: 100, 200 and 300 over 400 give .25, .5 and .75.
        if (level.getStar1Score() != 0) {
            lowCount = level.getStar1Score();
            midCount = level.getStar2Score();
            highCount = level.getStar3Score();
            totalCount = level.getStar3Bound();
            lowRatio = lowCount / (float) totalCount;
            midRatio = midCount / (float) totalCount;
            highRatio = highCount / (float) totalCount;
        } else {
            // 默认的比例
            totalCount = level.getNum() * LevelUtil.getScorePerBall(level);
            // With getNum 20 and 10 points per ball, totalCount is 200 and the truncated
            // thresholds are 60, 120 and 190.
            lowCount = (int) (totalCount * lowRatio);
            midCount = (int) (totalCount * midRatio);
            highCount = (int) (totalCount * highRatio);
        }

        // 初始化 State，将自身(this)作为持有者
        this.state = new GameState(this);

        // 初始化 TileCache，传递必要的依赖
        this.tiles = new TileCache(this);
    }

    public static void reset() {
    }

    public GameScene getScene() {
        return scene;
    }

    public void setScene(GameScene scene) {
        this.scene = scene;
    }

    public void attach(GameScene scene) {
        setScene(scene);
    }
}
