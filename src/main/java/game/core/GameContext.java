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
    public final Level game;
    /** The level under the name some callers use. */
    public final Level level;
    public final Level levelData;
    public final TileCache tiles;
    public final TileCache tileCache;
    public final GameState state;
    /** The same state under the name some callers use. */
    public final GameState gameState;
    public final ProgressState ballState = new ProgressState();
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

    public GameContext(Level game) {
        this.game = game;
        this.level = game;
        this.levelData = game;
        // Endless levels reset progress and last combo every time a context is built.
        if (game.isEndless()) {
            game.setProgress(0);
            game.setLastCombo(0);
        }

        // Configured star scores take precedence, and the ratios are derived from them. Example:
        // star1 of 300 with a bound of 1000 gives lowRatio 0.3.
        if (game.getStar1Score() != 0) {
            lowCount = game.getStar1Score();
            midCount = game.getStar2Score();
            highCount = game.getStar3Score();
            totalCount = game.getStar3Bound();
            lowRatio = lowCount / (float) totalCount;
            midRatio = midCount / (float) totalCount;
            highRatio = highCount / (float) totalCount;
        } else {
            // 默认的比例
            totalCount = game.getNum() * LevelUtil.getScorePerBall(game);
            lowCount = (int) (totalCount * lowRatio);
            midCount = (int) (totalCount * midRatio);
            highCount = (int) (totalCount * highRatio);
        }

        // 初始化 State，将自身(this)作为持有者
        this.state = new GameState(this);
        this.gameState = state;

        // 初始化 TileCache，传递必要的依赖
        this.tiles = new TileCache(this);
        this.tileCache = tiles;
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
