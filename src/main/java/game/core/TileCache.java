/*
 * Supplies balls for each route and tracks the color ids currently available. obtainBall draws
 * from a shared recycle pool, then the route's queued balls, then the lightning prop, the module
 * registry and finally the pattern generator, the only source that decrements tileCount. Generated
 * balls release their color id into unusedIds, and when tileCount reaches zero the ids are rebuilt
 * from the balls on the board and refreshTask is scheduled. refillIds, tryRefresh and
 * allBucketsEmpty reach the battle scene through the context, so a scene must be attached.
 */
package game.core;

import app.ball.RollBall;
import app.module.ModuleRegistry;
import app.path.BeatPatternGenerator;
import app.path.LevelController;
import app.skill.LightningPropModule;
import com.badlogic.gdx.utils.Array;
import java.util.HashMap;
import java.util.Map;
import task.Timer;

/**
 * 滚球缓存：按路线回收与分发滚球，并维护当前可用的颜色编号
 */
public class TileCache {
    public final GameContext context;
    public final BeatPatternGenerator tileSource;
    public final ModuleRegistry tileBuilder;
    public final LightningPropModule lightningProp = new LightningPropModule();
    public int tileCount = 0;
    /**
     * Holds 0 to getBallNum()-1; refillIds indexes a six-slot array with these values, so the ball
     * number must not exceed 6.
     */
    public int[] tileIds;
    public final Array<Integer> unusedIds = new Array<Integer>();

    /**
     * LIFO pool: obtainBall pops the last element, and addBalls pushes in reverse, so addBalls(a,
     * b, c) yields a, then b, then c.
     */
    public Array<RollBall> freeTiles = new Array<RollBall>();
    /** key = 路线 value=滚球列表 */
    public Map<LevelController, Array<RollBall>> tilesByKey = new HashMap<LevelController, Array<RollBall>>();

    /**
     * Rebuilds the available ids and refreshes the cannon's effects; obtainBall adds it to the
     * effect layer when tileCount reaches zero.
     */
    public Timer refreshTask = new Timer(.5f) {
        @Override
        public void run() {
            refillIds();
            context.getScene().getBattleScene().getCannon().refreshEffects();
        }
    };

    public TileCache(GameContext context) {
        this.context = context;

        tileCount = context.level.getNum();
        tileIds = new int[context.level.getBallNum()];

        for (int i = 0; i < tileIds.length; i++) {
            tileIds[i] = i;
        }

        tileSource = new BeatPatternGenerator(context.level, this);

        tileBuilder = new ModuleRegistry();
        tileBuilder.updateAndPrune(context.level);
    }

    /**
     * 根据所在路线获取一个滚球：先取回收池，再取该路线的缓存，最后由各生成器产生新球。
     *
     * @param route      滚球所在路线
     * @param createBall 路线上已有的滚球
     *
     * @return 滚球实例
     */
    public RollBall obtainBall(LevelController route, Array<RollBall> createBall) {
        GameContext.reset();

        RollBall machine;

        // 尝试从回收池中获取实例，如果不存在则创建新实例
        if (!freeTiles.isEmpty()) {
            // 尝试从已回收的池子中取出一个可用实例
            machine = freeTiles.pop();
        } else {
            Array<RollBall> bucket = tilesByKey.get(route);
            if (bucket == null) {
                bucket = new Array<RollBall>();
                tilesByKey.put(route, bucket);
            }

            // 看看某个Key中有没有未消耗的实例，取出它
            if (!bucket.isEmpty()) {
                // Route buckets are FIFO: storeTile and fillBucket append, this takes the oldest.
                machine = bucket.removeIndex(0);
            } else {
                int step = tileSource.getStep() + 1;

                // 检查“非随机机制”以确定是否需要创建一个新的特定实例
                if (lightningProp.hasPending()) {
                    // Balls from lightningProp or tileBuilder return early. They do not decrement tileCount
                    // and are not passed to recycleTile.
                    machine = lightningProp.tryCreate(step, createBall);
                    if (machine != null) { // 如果成功创建了实例，则返回它
                        return machine;
                    }
                }

                machine = tileBuilder.acquire(step, createBall);
                if (machine != null) {
                    // 按当前路线上同色球的数量补充填充球
                    machine = fillBucket(route, createBall, machine);
                    return machine;
                }

                tileCount--;

                machine = tileSource.nextObject(createBall);
                recycleTile(machine);

                // The equality fires only on the call that brings the counter to zero; later calls
                // take it below zero and skip this.
                if (tileCount == 0) {
                    refillIds();
                    context.getScene().getEffectLayer().addTopAction(refreshTask);
                }

                // Kinds above 5 are topped up by fillBucket, ordinary ones pass through
                // tileBuilder.applyToActive.
                if (machine.getKind() > 5) {
                    machine = fillBucket(route, createBall, machine);
                    return machine;
                } else {
                    tileBuilder.applyToActive(step, machine);
                }
            }
        }

        return machine;
    }

    /** 将滚球放入指定路线的缓存 */
    public void storeTile(LevelController route, RollBall machine) {
        Array<RollBall> bucket = tilesByKey.get(route);
        if (bucket == null) {
            bucket = new Array<RollBall>();
            tilesByKey.put(route, bucket);
        }

        bucket.add(machine);
    }

    /** 批量回收不再使用的滚球实例，将它们放回回收池中 通常用于对象池模式下的对象管理 */
    public void addBalls(RollBall... machines) {
        for (int i = machines.length - 1; i >= 0; i--) {
            freeTiles.add(machines[i]);
        }
    }

    /** 同kind 滚球尝试填充 */
    public RollBall fillBucket(LevelController route, Array<RollBall> createBall, RollBall machine) {
        // Counts the leading run of balls sharing the first ball's kind and asks pickSpacing for a
        // wanted length; if longer, it queues needSize - size - 1 new balls of that kind, then the
        // given ball, and returns one more new ball. With size 2 and needSize 5, two balls are
        // queued, then machine, and a third is returned. The route's bucket must already exist, as
        // obtainBall ensures.
        if (createBall.isEmpty()) return machine;

        int kind = createBall.get(0).getKind();
        // A leading ball of kind above 5 stops the fill, so only ordinary kinds are extended.
        if (kind > 5) return machine;

        int size = 1;
        for (int i = 1; i < createBall.size; i++) {
            RollBall ball = createBall.get(i);
            if (ball.getKind() != kind) break;
            size++;
        }

        final int needSize = tileSource.pickSpacing(size);

        if (needSize > size) {
            Array<RollBall> bucket = tilesByKey.get(route);
            for (int i = size + 1; i < needSize; i++) {
                RollBall ball = new RollBall(kind);
                bucket.add(ball);
            }

            // 原滚球放入缓存，返回一个新的同色球
            bucket.add(machine);
            machine = new RollBall(kind);
        }

        return machine;
    }

    public int[] getTileIds() {
        return tileIds;
    }

    public int getTileCount() {
        return tileCount;
    }

    public RollBall getTile(LevelController route, Array<RollBall> createBall) {
        RollBall machine = obtainBall(route, createBall);

        return machine;
    }

    public RollBall createBall(LevelController route, Array<RollBall> createBall) {
        return getTile(route, createBall);
    }

    public Array<Integer> getUnusedIds() {
        return unusedIds;
    }

    /**
     * True while tileCount is positive, the pool is non-empty or a player route still has queued
     * balls; otherwise the win crown is shown for route, which is null when called from refillIds.
     */
    public boolean tryRefresh(LevelController route) {
        boolean has = tileCount > 0
                || freeTiles.size > 0
                || !allBucketsEmpty();

        if (!has) {
            context.getScene().getIngameStage().showWinCrown(route);
        }

        return has;
    }

    /**
     * Only routes returned by getPlayers are checked; buckets under other keys are ignored.
     */
    public boolean allBucketsEmpty() {
        // 检查桶中是否还存在实例
        LevelController[] levelControllers = context.getScene().getBattleScene().getPlayers();
        for (int ii = 0; ii < levelControllers.length; ii++) {
            Array<RollBall> bucket = tilesByKey.get(levelControllers[ii]);
            if (bucket != null && !bucket.isEmpty()) {
                return false;
            }
        }

        return true;
    }

    public void releaseId(int id) {
        // Identity lookup finds duplicates because autoboxing reuses cached Integer instances for
        // small values such as 0 to 5.
        if (!unusedIds.contains(id, true)) {
            unusedIds.add(id);
        }
    }

    /**
     * Marks each color id seen on the board, stopping once all six are marked, then marks every
     * tileIds entry while tryRefresh reports balls remaining, and hands the marks to rebuildIds.
     */
    public void refillIds() {
        boolean[] unusedSet = new boolean[6];
        Array balls = context.getScene().getBattleScene().getAllBalls();
        for (int i = 0; i < balls.size; i++) {
            RollBall ball = (RollBall) balls.get(i);
            int idx = ball.getDisplayIndex();
            if (idx >= 0) {
                // Display indexes above 5 mark a set chosen by kind: 40 marks 0, 1 and 3; 41 marks
                // 0 and 1; 42 marks 0 and 3; 43 marks 1 and 3; other kinds mark nothing.
                if (idx > 5) {
                    if (ball.getKind() == 40) {
                        unusedSet[0] = true;
                        unusedSet[1] = true;
                        unusedSet[3] = true;
                    } else if (ball.getKind() == 43) {
                        unusedSet[1] = true;
                        unusedSet[3] = true;
                    } else if (ball.getKind() == 42) {
                        unusedSet[0] = true;
                        unusedSet[3] = true;
                    } else if (ball.getKind() == 41) {
                        unusedSet[0] = true;
                        unusedSet[1] = true;
                    }
                } else {
                    unusedSet[idx] = true;
                }
            }

            if (unusedSet[0] && unusedSet[1] && unusedSet[2] && unusedSet[3] && unusedSet[4] && unusedSet[5]) {
                break;
            }
        }

        // 考虑刷新之中的元素
        if (tryRefresh(null)) {
            for (int i = 0; i < tileIds.length; i++) {
                unusedSet[tileIds[i]] = true;
            }
        }

        rebuildIds(unusedSet);
    }

    /**
     * Rebuilds unusedIds from the marked indexes, or every tileIds entry when given null; if
     * nothing is marked the old first id, or 0, is kept, so [4, 2] with no marks becomes [4].
     */
    public final void rebuildIds(boolean[] unusedSet) {
        int dbl = 0;
        if (unusedIds.size > 0) {
            dbl = unusedIds.get(0);
            unusedIds.clear();
        }

        if (unusedSet == null) {
            for (int i = 0; i < tileIds.length; i++) {
                unusedIds.add(tileIds[i]);
            }
        } else {
            for (int i = 0; i < unusedSet.length; i++) {
                if (unusedSet[i]) unusedIds.add(i);
            }
        }

        // 至少保留一个编号
        if (unusedIds.size < 1) {
            unusedIds.add(dbl);
        }
    }


    /**
     * Negative display indexes release nothing, 0 to 5 release themselves, and higher ones release
     * 0, 3 and 1 only for tricolor balls.
     */
    public final void recycleTile(RollBall machine) {
        int id = machine.getDisplayIndex();

        if (id < 0) return;

        if (id <= 5) {
            releaseId(id);
        } else if (machine.isTricolor()) {

            releaseId(0);
            releaseId(3);
            releaseId(1);
        }
    }
}
