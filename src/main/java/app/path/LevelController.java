/*
 * Runs one chain of balls rolling along a sampled track. buildPath turns control points into
 * trackPoints and pathSamples, and buildBridgeLinks finds where the track crosses itself, giving
 * each crossing a bridge and a draw layer. The balls list stays ordered by path index, with index
 * 0 nearest the start and touching balls 30 samples apart; update, shiftBalls and shiftRange move
 * groups along it. A shot passes through tryAimAt, linkAt and insertAt, then countCluster and
 * handleCombo clear matches, and queueMerge with updateMerges pulls gaps shut. Hits on special
 * balls go through handleSpecial and the trigger methods, which mark balls removed for
 * refreshState to drop.
 */
package app.path;

import com.badlogic.gdx.Point;

import action.TimedAction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;

import anim.EffectAnimation;

import game.core2.AssetManager;
import game.core2.GameSession;

import app.ball.BallBase;
import app.ball.BallLinkEffect;
import app.ball.RocketBall;
import app.ball.RollBall;

import app.arena.BallEffects;
import app.arena.BattleScene;
import app.arena.GameLayer;

import game.ui.effects.SpriteTrail;

import app.callback.Callback;

import util.UiUtils;
import com.badlogic.gdx.utils.Array;

import path.PathConfig;

import debug.PathLog;

import effect.FrameAnimation;
import effect.ParticleActor;

import event.BallEvent;

import game.core.BallKind;
import game.core.GameContext;
import game.core.GameState;
import game.core.PushMode;
import game.core.TileCache;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.graphics.g2d.Sprite;

import app.core.ResourceManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.screen2.GameScene;

import game.effect.BombEffect;
import game.effect.CannonTurret;
import game.effect.KickBallEffect;
import game.effect.LaserEffect;
import game.effect.ArrowComboEffect;
import skill.TimedBombEffect;

import app.audio.SoundEffects;

import tools.AdTracker;
import util.ActorLayout;
import tools.RandomUtils;
import tools.RotationUtil;

import app.widgets.TrailActor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import scene.FrameTask;
import com.badlogic.gdx.utils.Align;

public class LevelController {
    /**
     * Sample stride used by buildBridgeLinks: each tested segment joins sample i - STEP to sample
     * i, and both of its loops advance by STEP.
     */
    public static int STEP = 2;
    /**
     * Set by updateShootState. It is true only when the furthest counted ball is below getLimitY
     * and nothing else is in progress: no merges, skills, pending hits, slow push or pending
     * events.
     */
    public boolean canLaunch;
    public boolean spawnFinished;
    public boolean stageEnded;
    public boolean colorsChecked;
    public boolean ready;
    public boolean balanceFixed;
    public Group bonusIcon;
    public int bonusIndex;
    /**
     * The furthest ball that updateShootState counts when deciding whether to launch. isSafe and
     * update read it straight after calling updateShootState.
     */
    public RollBall topBall;
    /**
     * Distance between samples handed to BezierCurve.setControlPoints in buildPath. Every spacing
     * below, such as 30 per ball and 60 per scroll step, is counted in these samples.
     */
    public float stepDistance = 2.0F;
    /**
     * Starts as entryCount. spawnBall stops adding balls once the list holds this many, and update
     * sizes the opening rush from it.
     */
    public int ballCapacity = 10;
    /**
     * Number of combos resolved in the current chain reaction. handleCombo raises it and
     * finishCombo reports comboCount - 1 and resets it; maxCombo keeps the best value seen.
     */
    public int comboCount = 0;
    public int maxCombo = 0;
    public int comboStreak = 0;
    /**
     * Path index of the furthest ball, which update copies every frame. advanceScroll then walks
     * it towards the end in steps of 60 samples.
     */
    public int scrollOffset = 0;
    /**
     * Path index where new balls are placed. A ball is added in front of the chain once the first
     * ball has moved 30 samples past this point, which keeps the usual 30-sample spacing.
     */
    public int startOffset = 5;
    /**
     * The chain, ordered by path index. insertAt inserts before the first ball further along, so
     * index 0 is nearest the start and peek() returns the ball furthest along.
     */
    public final Array<RollBall> balls = new Array<>();
    /**
     * Balls waiting to be pulled back to their predecessor. queueMerge adds them without
     * duplicates, updateMerges drains them, and clearLinked empties the list.
     */
    public Array<RollBall> mergeQueue = new Array<>();
    /**
     * Maps each shot in flight to the chain ball it will land next to. linkAt fills it, insertAt
     * and the kill methods remove entries, and updateLinks pushes the target forward while the
     * shot still overlaps it.
     */
    public HashMap<RollBall, RollBall> linkedBalls = new HashMap<>();
    /**
     * Total distance each queued ball has been pulled back so far. updateMerges turns half of it
     * into a deferred pull when the ball touches its predecessor.
     */
    public HashMap<RollBall, Integer> pullDistance = new HashMap<>();
    /**
     * Maps a ball to a remaining pull-back distance. updateDeferredPulls pulls the group ending at
     * that ball back 9 samples per call, after capping the distance at 90.
     */
    public HashMap<RollBall, Integer> deferredPulls = new HashMap<>();
    /**
     * Track samples as three-value arrays whose first two values are x and y. applyPath reads
     * positions from this list, and getPathLength returns its size.
     */
    public Array<Array<Float>> trackPoints = new Array<>();
    /**
     * Balls each laser skill has already acted on, so a sweep repeated every frame handles a given
     * ball only once per skill.
     */
    public HashMap<BallBase, Array<RollBall>> ballsByType = new HashMap<>();
    /**
     * Bridges over track crossings. buildBridgeLinks sorts them by start index, so updateLayers
     * can count the bridges a ball has passed in order.
     */
    public final Array<SpriteTrail> bridges = new Array<>();
    /**
     * Draw layers: entry 0 holds balls that have passed no bridge, then there is one entry per
     * bridge. addBucket grows this list and bucketGroups together, so one index names a layer in
     * both.
     */
    public final Array<Group> bridgeViews = new Array<>();
    public final Array<BallLinkEffect> bucketGroups = new Array<>();
    /**
     * The same samples as trackPoints, stored as plain float arrays. The bridge search and
     * SpriteTrail read this copy.
     */
    public Array<float[]> pathSamples = new Array<>();
    /**
     * True during the opening rush, when update moves the chain 15 samples per frame instead of 1.
     */
    public boolean autoPlay = false;
    /**
     * Scratch list that shiftRange reuses to hold the group being moved.
     */
    public Array<RollBall> pullingBalls = new Array<>();
    /**
     * Scratch list that shiftBalls reuses to hold the group being moved.
     */
    public Array<RollBall> slideBalls = new Array<>();
    /**
     * queueMerge turns this on 0.4 seconds after queueing a merge, and updateMerges turns it off
     * once the queue is empty. updateMerges does nothing while it is false.
     */
    public boolean isPulling = false;
    /**
     * Cursor that updateFalling uses while it walks the chain backwards.
     */
    public int drawIndex = 0;
    /**
     * Time in milliseconds of the last collect sound, so that updateFalling plays it at most once
     * a second.
     */
    public long lastTickTime = 0L;
    /**
     * Balls that already have a crystal stone on the way. startStoneSequence skips them, and each
     * stone removes its target from this list when it lands.
     */
    public Array<RollBall> stoneTargets = new Array<>();
    public Array<RollBall> matchingBalls = new Array<>();
    public Vector2 touchPoint = new Vector2();
    public Vector2 lastHitPoint = new Vector2();
    public Vector2 nearestPoint = new Vector2();
    /**
     * Balls scored since the last reset. scoreBall pays (hitCount + 1) * 10 per ball, so each
     * further ball in one pass is worth more; refreshState, finishCombo and popFirstBall reset it
     * to 0.
     */
    public int hitCount = 0;
    /**
     * Balls already handled in the current pass. handleSpecial returns true for them, so a second
     * hit in the same pass is ignored until clearPending empties the list.
     */
    public Array<RollBall> pendingMatches = new Array<>();
    /**
     * Set by updateEmptyState when the chain is empty and isLevelClear returns false.
     */
    public boolean waitingEmpty = false;
    public final Array<RollBall> ballPool = new Array<>(100);
    public final GameScene game;
    public final GameContext context;
    public final GameState state;
    public final TileCache tiles;
    public final BattleScene stage;
    public final GameLayer gameLayer;
    public final BallEffects ballFx;

    /**
     * Order matters here. The context fields are read before buildPath runs, and buildBridges
     * needs the pathSamples from buildPath and the stage for its layer groups.
     */
    public LevelController(GameScene screen, int entryCount, Point[] seeds, boolean hardMode) {
        this.game = screen;
        this.context = GameSession.getContext();
        this.state = context.state;
        this.tiles = context.tiles;
        this.stage = screen.getBattleScene();
        this.gameLayer = screen.getGameLayer();
        this.ballFx = stage.ballEffects;
        this.ballCapacity = entryCount;
        this.buildPath(seeds);
        this.buildBridges();
    }

    /**
     * These static helpers forward to the instance. The anonymous callbacks below call them with
     * LevelController.this.
     */
    public static boolean setPulling(LevelController owner, boolean value) {
        owner.isPulling = value;
        return value;
    }

    public static BattleScene getStage(LevelController owner) {
        return owner.stage;
    }

    public static void processHit(LevelController owner, RollBall ball) {
        owner.processHit(ball);
    }

    public static Array getBalls(LevelController owner) {
        return owner.balls;
    }

    public static void mergeBalls(LevelController owner, RollBall first, RollBall second) {
        owner.mergeBalls(first, second);
    }

    public static GameLayer getGameLayer(LevelController owner) {
        return owner.gameLayer;
    }

    public static void refreshState(LevelController owner) {
        owner.refreshState();
    }

    public static void explodeAt(LevelController owner, float x, float y, RollBall ball, boolean primary) {
        owner.explodeAt(x, y, ball, primary);
    }

    public static GameContext getContext(LevelController owner) {
        return owner.context;
    }

    public static BallEffects getBallFx(LevelController owner) {
        return owner.ballFx;
    }

    /** Widens the sample index outwards from the middle of [start, end] while samples stay within the distance. */
    public int searchBoundary(int index, int start, int end, float maxDistance, boolean forward) {
        // Squared distances are compared, because distanceBetween returns len2; findBridgeRange
        // therefore passes a squared limit. mid is the middle of the other range, and index moves
        // one sample, in the direction set by forward, for each sample found near it.
        int mid = start + (end - start) / 2;
        boolean near = false;
        // Walks the samples below mid. One sample beyond the limit straight after a near one is
        // tolerated, and the sample after it is skipped too. A far sample with no near sample just
        // before it ends the walk.
        for (int i = 1; i < mid; i++) {
            if (this.distanceBetween(this.getSample(mid - i), this.getSample(index)) > maxDistance) {
                if (!near) {
                    break;
                }
                i++;
                near = false;
            } else {
                if (forward) {
                    index++;
                } else {
                    index--;
                }
                near = true;
            }
        }
        boolean near2 = false;
        // The same walk over the samples above mid. A far sample with no near one just before it
        // returns the index found so far.
        for (int i = 1; i < this.pathSamples.size - mid; i++) {
            if (this.distanceBetween(this.getSample(mid + i), this.getSample(index)) > maxDistance) {
                if (!near2) {
                    return index;
                }
                i++;
                near2 = false;
            } else {
                if (forward) {
                    index++;
                } else {
                    index--;
                }
                near2 = true;
            }
        }
        return index;
    }

    public final void addBucket() {
        // Adds a new layer Group to the stage root, holding one BallLinkEffect. bridgeViews and
        // bucketGroups each gain one entry, so their indexes stay matched.
        Group group = this.stage.newRootActor();
        this.bridgeViews.add(group);
        BallLinkEffect bucket = new BallLinkEffect();
        group.addActor(bucket);
        this.bucketGroups.add(bucket);
    }

    public final int alignNeighbors(final RollBall ball, int index, float delay) {
        // Gathers up to two movable predecessors, each within 35 samples of the ball after it, and
        // triggers them all after the delay. The return value is the rearmost one's path index
        // minus 30, which tryAlignAll uses as the bound for its next group. Example: a ball at 500
        // with neighbors at 470 and 440 returns 410; with only 470 movable it returns 440.
        int end = ball.getPathIndex();
        RollBall prev = null;
        RollBall prevPrev;
        RollBall candidate;
        if (index - 1 >= 0 && (candidate = this.balls.get(index - 1)).isMovable()
                && ball.getPathIndex() - candidate.getPathIndex() < 35) {
            end = candidate.getPathIndex();
            if (index - 2 >= 0 && (prevPrev = this.balls.get(index - 2)).isMovable()
                    && candidate.getPathIndex() - prevPrev.getPathIndex() < 35) {
                end = prevPrev.getPathIndex();
            } else {
                prevPrev = null;
            }
            prev = candidate;
        } else {
            prevPrev = null;
        }
        float targetX;
        float targetY;
        // The effect point is the middle ball when three balls are used, halfway between the two
        // when two are used, and otherwise the ball itself.
        if (prev != null && prevPrev != null) {
            targetX = prev.getX(Align.center);
            targetY = prev.getY(Align.center);
        } else if (prev != null && prevPrev == null) {
            targetX = (prev.getX() - ball.getX()) / 2.0F + ball.getX(Align.center);
            float offsetY = (prev.getY() - ball.getY()) / 2.0F;
            targetY = ball.getY(Align.center) + offsetY;
        } else {
            targetX = ball.getX(Align.center);
            targetY = ball.getY(Align.center);
        }
        final RollBall first = prev;
        final RollBall second = prevPrev;
        // The callback triggers the balls and then calls refreshAndUpdate once. Removed balls
        // leave the list and pendingMatches is cleared after the whole group has been handled.
        this.stage.delayedCallAt(delay, targetX, targetY, new Callback() {
            @Override
            public void call() {
                LevelController.this.triggerBall(ball);
                if (first != null) {
                    LevelController.this.triggerBall(first);
                }
                if (second != null) {
                    LevelController.this.triggerBall(second);
                }
                LevelController.this.refreshAndUpdate();
            }
        });
        end -= 30;
        return end;
    }

    public final void finishCombo(Vector2 hitPoint) {
        // comboCount - 1 is passed on as the combo level. Example: a reaction of three combos
        // gives 2, which also fires a BOOM_COMBO shot at hitPoint; a level of 3 or more fires a
        // LASER shot instead.
        int count = this.comboCount;
        if (count > this.maxCombo) {
            this.maxCombo = count;
        }
        CannonTurret player = this.stage.getCannon();
        this.context.tracker.recordCombo(this.comboCount - 1, 1);
        SoundEffects.playSound(this.comboCount - 1);
        if (this.comboCount - 1 == 2) {
            player.shoot(hitPoint.x, hitPoint.y, BallKind.BOOM_COMBO, false);
        }
        if (this.comboCount - 1 >= 3) {
            player.shoot(hitPoint.x, hitPoint.y, BallKind.LASER, false);
        }
        // Both counters return to 0, so scoring in the next reaction starts again at (0 + 1) * 10.
        this.comboCount = 0;
        this.hitCount = 0;
    }

    public void disposeBridges() {
        // Each bridge is disposed inside its own try, so a failure is printed and the remaining
        // bridges are still disposed.
        for (SpriteTrail bridge : this.bridges) {
            try {
                bridge.dispose();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void updateShootState() {
        // Walks back from the furthest ball past balls that do not count: keys, key birds, bombs,
        // rockets, lit wood, unobstructed powered balls, and hidden or removed balls. If every
        // ball is skipped, launching is turned off.
        int size = this.balls.size;
        if (size > 0) {
            int index = size - 1;
            this.topBall = this.balls.get(index);
            RollBall powered = null;
            while (topBall.isKey() || topBall.isKeyBird() || topBall.isBomb() || topBall.isRocket() || topBall.isLitWood()
                    || topBall.isPowered() && !topBall.hasObstacle() || !topBall.isVisible() || topBall.isRemoved()) {
                if (topBall.isPowered() && !topBall.hasObstacle()) {
                    // Keeps the last skipped powered ball seen, which is the one nearest the start
                    // among the balls passed.
                    powered = topBall;
                }
                if (--index < 0) {
                    this.canLaunch = false;
                    return;
                }
                this.topBall = this.balls.get(index);
            }
            // Launching stays off while that powered ball is still below the limit, whatever the
            // top ball's position.
            if (powered != null && powered.getPathIndex() < this.getLimitY()) {
                this.canLaunch = false;
                return;
            }
            // Launching needs the top ball below the limit and nothing in progress: no queued
            // merges, no active skill, no pending hits, no slow push and no pending events.
            if (topBall.getPathIndex() < this.getLimitY() && this.mergeQueue.size == 0 && !this.stage.isSkillActive()
                    && !this.stage.hasPendingHits() && this.state.getPushMode() != PushMode.SlowPush
                    && !this.state.hasPendingEvents()) {
                this.canLaunch = true;
                return;
            }
        }
        this.canLaunch = false;
    }

    public final boolean shouldMerge(RollBall first, RollBall second) {
        // first is the ball further along, so the difference is the gap in samples, and touching
        // balls are 30 apart. Paired balls qualify as soon as the gap exceeds 31.
        if (first.isPairedWith(second) && first.isVisible() && second.isVisible() && !first.isCovered()
                && !second.isCovered() && first.visible && second.visible
                && first.getPathIndex() - second.getPathIndex() > 31) {
            return true;
        }
        // Otherwise the kinds must match, the balls be paired, or both be tricolor; both must be
        // shown and uncovered, and the gap must exceed 35. Example: balls at 530 and 490 are 40
        // apart, so they qualify here but not in shouldMergeLoose.
        if (first.getKind() != second.getKind() && !first.isPairedWith(second) && (!first.isTricolor() || !second.isTricolor())
                || !first.isVisible() || !second.isVisible() || first.isCovered() || second.isCovered()
                || !first.visible || !second.visible || first.getPathIndex() - second.getPathIndex() <= 35) {
            return false;
        }
        // Two bottles must also share the same drop target.
        return !first.isBottle() || !second.isBottle() || first.getDropTarget() == second.getDropTarget();
    }

    public final void buildBridges() {
        this.buildBridgeLinks();
    }

    public final void notifyChange() {
        this.context.tiles.refillIds();
    }

    public final boolean shouldMergeLoose(RollBall first, RollBall second) {
        // The same rules as shouldMerge, except that balls of matching kind need a gap above 40.
        // checkNeighborMerges uses this version.
        if (first.isPairedWith(second) && first.isVisible() && second.isVisible() && !first.isCovered()
                && !second.isCovered() && first.visible && second.visible
                && first.getPathIndex() - second.getPathIndex() > 31) {
            return true;
        }
        if (first.getKind() != second.getKind() && !first.isPairedWith(second) && (!first.isTricolor() || !second.isTricolor())
                || !first.isVisible() || !second.isVisible() || first.isCovered() || second.isCovered()
                || !first.visible || !second.visible || first.getPathIndex() - second.getPathIndex() <= 40) {
            return false;
        }
        return !first.isBottle() || !second.isBottle() || first.getDropTarget() == second.getDropTarget();
    }

    public final void explodeAround(BallBase source, int index) {
        SoundEffects.playBallCollect();
        RollBall center = this.balls.get(index);
        int kind = center.getDisplayIndex();
        // Display indexes outside 0 to 5 fall back to 0 before recoloring.
        if (kind < 0 || kind >= 6) {
            kind = 0;
        }
        int position = center.getPathIndex();
        // Only balls within four list places and 132 samples of the center take the new color, and
        // only if their kind is below 6 and they are shown and not removed.
        int low = position - 132;
        int high = position + 132;
        for (int i = index - 4; i <= index + 4; i++) {
            if (i >= 0) {
                if (i >= this.balls.size) {
                    break;
                }
                RollBall target = this.balls.get(i);
                if (target.getKind() < 6 && target.getPathIndex() >= low && target.getPathIndex() <= high
                        && !target.isRemoved() && target.isVisible()) {
                    target.reassign(kind);
                    this.ballFx.playComboMagic(target);
                }
            }
        }
        // Recoloring can create new same-kind neighbors across gaps, so merges are checked again.
        this.checkNeighborMerges();
        this.context.state.setEnded(false);
    }

    public void spawnBonusIcon() {
        // The icon sits 300 samples before the end of the track, so tracks of 300 samples or fewer
        // get no icon. Example: a 2000-sample track places it at sample 1700, which is stored in
        // bonusIndex for shiftBalls to compare against.
        if (this.trackPoints.size <= 300) {
            return;
        }
        Actor icon = UiUtils.addImage(this.bonusIcon = ActorLayout.newGroup(), "images/ui/game/startprop/2/ks-skill2-icon.png");
        icon.setScale(0.0F);
        icon.addAction(Actions.forever(Actions.rotateBy(360.0F, 10.0F)));
        icon.addAction(Actions.scaleTo(1.0F, 1.0F, 0.3F));
        ParticleActor sparkle = new ParticleActor(AssetManager.loadParticle("images/ui/game/startprop/2/ks-skill2-xuelizi"));
        sparkle.start();
        this.bonusIcon.addActor(sparkle);
        ActorLayout.centerInParent(sparkle, this.bonusIcon);
        this.stage.rootLayer.addActor(this.bonusIcon);
        Array<Float> point = this.trackPoints.get(this.bonusIndex = this.trackPoints.size - 300);
        this.bonusIcon.setPosition(point.get(0).floatValue(), point.get(1).floatValue(), Align.center);
    }

    public boolean isSafe() {
        // updateShootState runs first so that topBall is current. With one ball or none this
        // returns true; otherwise it returns false only while the top ball is shown and past
        // getLimitY.
        this.updateShootState();
        if (this.balls.size <= 1) {
            return true;
        }
        return !(this.topBall.isVisible() && this.topBall.getPathIndex() > this.getLimitY());
    }

    public void advanceScroll() {
        // Each call moves scrollOffset on by 60 samples and shows 20 points there, as long as the
        // offset plus 30 is before pathLength - 33. Example: with 1000 samples, 900 moves to 960;
        // on the next call 990 is not before 967, so the stage ends.
        int offset = this.scrollOffset;
        if (offset + 30 >= 0) {
            offset += 30;
            if (offset < this.getPathLength() - 33) {
                float px = this.getSampleAt(this.scrollOffset += 60).get(0) + 10.0F;
                float py = this.getSampleAt(this.scrollOffset).get(1);
                this.gameLayer.addScore(20, px, py);
                // Points hidden under a bridge get no dot.
                if (!this.isBlocked(this.scrollOffset)) {
                    this.stage.showSettleDot(px - 10.0F, py);
                }
                SoundEffects.playSettleTick();
                return;
            }
        }
        // After the last step stageEnded is set, and checkSettleTrigger runs 0.4 seconds later.
        this.stageEnded = true;
        this.stage.addUpdater(Actions.delay(0.4F, Actions.run(new Runnable() {
            @Override
            public void run() {
                LevelController.getGameLayer(LevelController.this).checkSettleTrigger();
            }
        })));
    }

    public void tryAlignAll() {
        // Walks back from the furthest ball and hands at most three groups to alignNeighbors, each
        // starting 0.1 seconds after the one before.
        int size = this.balls.size;
        if (size < 1) {
            return;
        }
        int end = this.trackPoints.size;
        int i = size - 1;
        int count = 0;
        while (i >= 0) {
            RollBall ball = this.balls.get(i);
            // Skips balls that cannot move or that lie past the bound of the group already
            // handled. After alignNeighbors the same ball is checked again; it is now past the new
            // bound, so the walk moves on.
            if (!ball.isMovable() || ball.getPathIndex() > end) {
                i--;
                continue;
            }
            // end becomes the rearmost path index of this group minus 30, so the next group starts
            // behind it.
            end = this.alignNeighbors(ball, i, count * 0.1F);
            if (++count >= 3) {
                break;
            }
        }
    }

    public void updateDeferredPulls() {
        // Each entry pulls the group ending at its ball back 9 samples per call, after capping the
        // stored distance at 90. Example: 40 is stored as 31, 22, 13 and then 4, and the entry is
        // removed on the fifth call, so the group moves back 45 samples in total.
        if (this.deferredPulls.size() != 0) {
            Iterator<Map.Entry<RollBall, Integer>> iterator = this.deferredPulls.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<RollBall, Integer> entry = iterator.next();
                int index = this.balls.indexOf(entry.getKey(), true);
                int distance = entry.getValue().intValue();
                if (distance > 90.0F) {
                    distance = 90;
                }
                // The shift happens before the checks. When the ball has left the list, indexOf
                // gives -1 and shiftRange returns at once.
                this.shiftRange(index, -9);
                if (index >= 0 && index < this.balls.size) {
                    if (!this.balls.get(index).isVisible()) {
                        iterator.remove();
                        continue;
                    }
                    distance -= 9;
                    if (distance <= 0) {
                        iterator.remove();
                        continue;
                    }
                    // Replacing the value of an existing key does not change the map's structure,
                    // so the iterator stays valid.
                    this.deferredPulls.put(entry.getKey(), distance);
                    continue;
                }
                iterator.remove();
            }
        }
    }

    public boolean popFirstBall() {
        // Returns true when the chain was already empty, so callers can repeat the call until
        // nothing is left.
        if (this.balls.isEmpty()) {
            return true;
        }
        this.hitCount = 0;
        // Index 0 is the ball nearest the start. Only kinds 5 and below are scored.
        RollBall ball = this.balls.get(0);
        ball.setRemoved(true);
        if (ball.getKind() <= 5) {
            this.scoreBall(ball, true);
        }
        this.removeDead();
        return false;
    }

    public void checkNeighborMerges() {
        // Queues the ball further along in every adjacent pair that passes shouldMergeLoose.
        // queueMerge ignores balls that are already queued.
        for (int i = 1; i < this.balls.size; i++) {
            int prev = i - 1;
            if (prev >= 0 && this.shouldMergeLoose(this.balls.get(i), this.balls.get(prev))) {
                this.queueMerge(this.balls.get(i));
            }
        }
    }

    public boolean pushAllForward() {
        // Moves every ball 12 samples forward. Balls that reach pathLength - 6 are removed, and i
        // steps back so the ball that moves into that slot is not skipped. Returns true once the
        // chain is empty.
        if (this.balls.isEmpty()) {
            return true;
        }
        for (int i = 0; i < this.balls.size; i++) {
            RollBall ball = this.balls.get(i);
            ball.applyPath(ball.getPathIndex() + 12, this.trackPoints);
            if (ball.getPathIndex() >= this.getPathLength() - 6) {
                ball.remove();
                this.balls.removeIndex(i);
                i--;
            }
        }
        return false;
    }

    /** Moves each visible ball to the layer of the last bridge it has passed. */
    public void updateLayers() {
        // A ball switches layer 18 samples before a bridge's start index. Bridges are sorted by
        // start, so the walk stops at the first bridge not reached, and layer then equals the
        // number of bridges passed. Example: with bridges starting at 200 and 800, a ball at 700
        // has passed 182 but not 782, so it goes to layer 1.
        if (this.balls.size > 0 && this.bridges.size > 0) {
            for (int i = 0; i < this.balls.size; i++) {
                RollBall ball = this.balls.get(i);
                if (ball.getParent() != null && ball.isVisible()) {
                    int position = ball.getPathIndex();
                    int layer = 0;
                    int passed = 0;
                    while (true) {
                        if (layer < this.bridges.size) {
                            int start = this.bridges.get(layer).getStartIndex() - 18;
                            if (position >= start) {
                                if (position >= start) {
                                    passed = layer + 1;
                                }
                                layer++;
                                continue;
                            }
                        } else {
                            layer = passed;
                        }
                        // A ball is moved to another Group only when its layer changes.
                        if (layer != ball.slot) {
                            ball.slot = layer;
                            this.bridgeViews.get(layer).addActor(ball);
                        }
                        break;
                    }
                }
            }
        }
        // The bucket lists are rebuilt from scratch on each call, using the slots of the shown
        // balls that have a parent.
        for (BallLinkEffect bucket : this.bucketGroups) {
            bucket.balls.clear();
        }
        for (RollBall ball : this.balls) {
            if (ball.isVisible() && ball.getParent() != null) {
                this.bucketGroups.get(ball.slot).balls.add(ball);
            }
        }
    }

    public Array<RollBall> getBallList() {
        return this.balls;
    }

    public Array<RollBall> getBalls() {
        return this.balls;
    }

    /** Finds every place where the path crosses itself and creates a bridge there. */
    public final void buildBridgeLinks() {
        // Layer 0 is created first, for balls that have not passed any bridge.
        this.addBucket();
        Vector2 segmentEnd = new Vector2();
        Vector2 segmentStart = new Vector2();
        Vector2 otherEnd = new Vector2();
        Vector2 otherStart = new Vector2();
        int i = STEP;
        int bridgeIndex;
        while (true) {
            int count = this.pathSamples.size;
            bridgeIndex = 0;
            if (i >= count) {
                break;
            }
            // The segment from sample i - STEP to i is tested against every earlier segment that
            // ends at least STEP before it, so neighboring segments that share a sample are never
            // compared.
            segmentEnd.set(this.getSample(i)[0], this.getSample(i)[1]);
            segmentStart.set(this.getSample(i - STEP)[0], this.getSample(i - STEP)[1]);
            int j = STEP;
            int step;
            while (true) {
                step = STEP;
                if (j >= i - step) {
                    break;
                }
                otherEnd.set(this.getSample(j)[0], this.getSample(j)[1]);
                otherStart.set(this.getSample(j - STEP)[0], this.getSample(j - STEP)[1]);
                // segmentsIntersect needs a strict crossing, so touching or collinear segments
                // produce no bridge.
                if (this.segmentsIntersect(segmentEnd, segmentStart, otherEnd, otherStart)) {
                    // first starts from the ends of the earlier segment and moves them while
                    // samples stay near the later segment's range; second does the same for the
                    // later segment. The bridge is built from both ranges.
                    int[] first = this.findBridgeRange(j - STEP, j, i - STEP, i);
                    int[] second = this.findBridgeRange(i - STEP, i, j - STEP, j);
                    AdTracker.log(">>Bridge:" + first[0] + "," + first[1] + " // " + second[0] + "," + second[1]
                            + "// POSCOUNT:" + this.pathSamples.size);
                    SpriteTrail bridge = new SpriteTrail(this.pathSamples, second[0], second[1], first[0], first[1]);
                    this.bridges.add(bridge);
                }
                j += STEP;
            }
            i += step;
        }
        // Sorting by start index gives the order that updateLayers relies on.
        this.bridges.sort(new Comparator<SpriteTrail>() {
            @Override
            public int compare(SpriteTrail first, SpriteTrail second) {
                if (first.getStartIndex() < second.getStartIndex()) {
                    return -1;
                }
                if (first.getStartIndex() > second.getStartIndex()) {
                    return 1;
                }
                return 0;
            }
        });
        // The loop above has already reset bridgeIndex to 0. Each bridge is added to the stage
        // root, followed by its own layer, so layer k + 1 holds the balls past bridge k.
        while (bridgeIndex < this.bridges.size) {
            SpriteTrail bridge = this.bridges.get(bridgeIndex);
            this.stage.addActorToRoot(bridge);
            this.addBucket();
            bridgeIndex++;
        }
    }

    public int getBallCount() {
        return this.balls.size;
    }

    public final int searchNearest(float x, float y, float radius) {
        // Returns the first ball in list order whose center is within the radius, which is not
        // necessarily the closest. Balls before startOffset + 15, under a bridge or with visible
        // unset are skipped, and the center is taken as the position plus 30 on each axis.
        for (int i = 0; i < this.balls.size; i++) {
            if (this.balls.get(i).getPathIndex() >= this.startOffset + 15 && !this.isBlocked(this.balls.get(i).getPathIndex())
                    && this.balls.get(i).visible) {
                float centerX = this.balls.get(i).getX() + 30.0F;
                float centerY = this.balls.get(i).getY() + 30.0F;
                float dx = centerX - x;
                float dy = centerY - y;
                if (Math.sqrt(dx * dx + dy * dy) <= radius) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getLimitY() {
        // Returns a path index, not a screen coordinate: the level's roll-in position plus 60
        // samples.
        return this.context.level.getRollInPos() + 60;
    }

    public void updateEmptyState() {
        // Nothing changes while the game is over or reviving.
        if (this.context.state.isOverOrRevive()) {
            return;
        }
        this.waitingEmpty = false;
        if (this.balls.size == 0 && !this.isLevelClear()) {
            this.waitingEmpty = true;
        }
        if (this.waitingEmpty) {
            this.gameLayer.checkGameWin();
        }
    }

    public int getComboStreak() {
        return this.comboStreak;
    }

    public final boolean isCloserToNext(RollBall ball, RollBall other) {
                    // Compares the other ball's center with the track samples 30 before and 30
                    // after this ball; a side that falls off the track counts as 600 away. True
                    // means the sample ahead is nearer, and the bomb and rocket triggers use that
                    // to prefer the next partner.
                    int position = ball.getPathIndex();
        float afterDistance = 600.0F;
        float beforeDistance;
        if (position > 30) {
            int index = position - 30;
            float px = this.getSampleAt(index).get(0);
            float py = this.getSampleAt(index).get(1);
            beforeDistance = Vector2.len(other.getX(Align.center) - px, other.getY(Align.center) - py);
        } else {
            beforeDistance = 600.0F;
        }
        if (position < this.getPathLength() - 30) {
            int index = position + 30;
            float px = this.getSampleAt(index).get(0);
            float py = this.getSampleAt(index).get(1);
            afterDistance = Vector2.len(other.getX(Align.center) - px, other.getY(Align.center) - py);
        }
        return afterDistance < beforeDistance;
    }

    public Array<Float> getTopPoint() {
        // Returns the position of sample pathLength - 6, where pushAllForward removes balls, plus
        // the third value of the last sample.
        Array<Float> point = new Array<>();
        point.add(this.getSampleAt(this.getPathLength() - 6).get(0));
        point.add(this.getSampleAt(this.getPathLength() - 6).get(1));
        point.add(this.getSampleAt(this.getPathLength() - 1).get(2));
        return point;
    }

    /** Makes the number of keys and cages on the track equal by adding the missing ones. */
    public final void balanceColors() {
        if (!this.colorsChecked) {
            // Keys and key birds in the chain are counted. The loop below then counts each new
            // RollBall(32) as a key and each RollBall(31) as a cage, passing each one to
            // storeTile, until both counts match.
            int keyCount = 0;
            int cageCount = 0;
            for (int i = 0; i < this.balls.size; i++) {
                RollBall ball = this.balls.get(i);
                if (ball.isKey()) {
                    keyCount++;
                } else if (ball.isKeyBird()) {
                    cageCount++;
                }
            }
            // Missing balls are added through tiles, not to the list, so colorsChecked stays
            // false. The counts are checked again on the next updateColorBalance call.
            if (keyCount != cageCount) {
                AdTracker.log("#关卡剩余球检测# 钥匙[" + keyCount + "] 笼子[" + cageCount + "] 数量不一致!");
                while (keyCount != cageCount) {
                    RollBall ball;
                    if (keyCount < cageCount) {
                        ball = new RollBall(32);
                        keyCount++;
                    } else {
                        ball = new RollBall(31);
                        cageCount++;
                    }
                    this.context.tiles.storeTile(this, ball);
                }
                // balanceFixed records that at least one correction was made.
                if (!this.balanceFixed) {
                    this.balanceFixed = true;
                }
                return;
            }
            this.colorsChecked = true;
            AdTracker.log("#关卡剩余球检测# 钥匙笼子数量一致");
        }
    }

    public RollBall getPrevBall(int index, int center) {
        // Returns the ball before index when it is within 35 samples of center, which callers pass
        // as the ball's own path index; otherwise returns null. index may equal size, since only
        // index - 1 is read.
        if (index > 0 && index <= this.balls.size) {
            RollBall ball = this.balls.get(index - 1);
            if (center - ball.getPathIndex() <= 35) {
                return ball;
            }
        }
        return null;
    }

    public final RollBall findNeighbor(int index, int position, int direction) {
        RollBall ball = this.balls.get(index + direction);
        // A partner is a bomb or rocket within 33 samples on the given side whose colorGroup is 0.
        // triggerBombBall and triggerRocket set colorGroup to 1, so a partner already used is not taken
        // again. Callers must make index + direction a valid index.
        if ((direction < 0 ? position - ball.getPathIndex() <= 33 : direction > 0 && ball.getPathIndex() - position <= 33)
                && (ball.isBomb() || ball.isRocket()) && ball.colorGroup == 0) {
            return ball;
        }
        return null;
    }

    public final RollBall findDifferentBefore(int index) {
        // Walks back while each ball touches the next, with gaps of at most 33, and returns the
        // first ball of a different kind or with an obstacle. Returns null when the touching run
        // is all one kind up to the list start or a gap.
        int kind = this.balls.get(index).getKind();
        for (int i = index - 1; i >= 0 && this.balls.get(i + 1).getPathIndex() - this.balls.get(i).getPathIndex() <= 33; i--) {
            if (this.balls.get(i).getKind() != kind || this.balls.get(i).hasObstacle()) {
                return this.balls.get(i);
            }
        }
        return null;
    }

    /** Pushes the chain forward while a flying ball still overlaps the slot it is linked to. */
    public void updateLinks() {
        if (this.linkedBalls.size() != 0) {
            // close is 1 while the shot's center is within 60 of the target's center and the
            // target has moved less than 30 samples from tag, its path index at the time of
            // linking.
            for (Map.Entry<RollBall, RollBall> entry : this.linkedBalls.entrySet()) {
                RollBall flying = entry.getKey();
                RollBall target = entry.getValue();
                int close = ((float) Math.sqrt((flying.getX(Align.center) - target.getX(Align.center)) * (flying.getX(Align.center) - target.getX(Align.center))
                        + (flying.getY(Align.center) - target.getY(Align.center)) * (flying.getY(Align.center) - target.getY(Align.center))) < 60.0F ? 1 : 0)
                        & (Math.abs(target.getPathIndex() - flying.tag) < 30 ? 1 : 0);
                int shift = 0;
                // Looks up to 8 samples ahead of the target for the first spot that the shot no
                // longer overlaps; shift ends as that count, or 8.
                while (close != 0 && target.getPathIndex() + shift + 1 < this.getPathLength()) {
                    shift++;
                    float px = this.getSampleAt(target.getPathIndex() + shift).get(0);
                    float py = this.getSampleAt(target.getPathIndex() + shift).get(1);
                    close = ((float) Math.sqrt((flying.getX(Align.center) - px) * (flying.getX(Align.center) - px)
                            + (flying.getY(Align.center) - py) * (flying.getY(Align.center) - py)) < 60.0F ? 1 : 0)
                            & (Math.abs(target.getPathIndex() + shift - flying.tag) < 30 ? 1 : 0);
                    if (shift >= 8) {
                        break;
                    }
                }
                int index = this.balls.indexOf(target, true);
                if (index != -1) {
                    // Moves the target's touching group forward by shift to make room for the
                    // shot. A game over stops the loop.
                    this.shiftBalls(index, shift);
                    if (this.context.state.isGameOver()) {
                        return;
                    }
                }
            }
        }
    }

    public Array<Array<Float>> getPathPoints() {
        return this.trackPoints;
    }

    public void updateColorBalance() {
        // Returns early once the counts have been found equal and ready is set, or while the game
        // is over or reviving. Otherwise the balance runs only while isLevelClear returns false.
        if (this.colorsChecked && this.ready) {
            return;
        }
        if (this.context.state.isOverOrRevive()) {
            return;
        }
        if (!this.isLevelClear()) {
            this.balanceColors();
            LevelController player = this.stage.getPlayers()[0];
        }
    }

    public int getMaxCombo() {
        return this.maxCombo;
    }

    /** Moves powered balls at the end of the chain towards the exit and handles the ones that reach it. */
    public void updateFalling() {
        this.drawIndex = 0;
        Array<RollBall> list;
        int size;
        while (true) {
            int i = this.drawIndex;
            list = this.balls;
            size = list.size;
            if (i >= size) {
                break;
            }
            list.get(i).setKind(this.drawIndex);
            this.drawIndex++;
        }
        // Walks back from the furthest ball over powered balls without obstacles, which leave the
        // chain on their own.
        if (size > 0) {
            int next;
            for (RollBall ball = list.get(this.drawIndex = size - 1); ball.isPowered() && !ball.hasObstacle();
                    ball = this.balls.get(next)) {
                // A ball past pathLength - 33 is collected: it is removed, 100 points appear at
                // the exit, and an effect and event play according to its type. A blue stone also
                // starts the stone sequence while balls remain.
                if (ball.getPathIndex() > this.getPathLength() - 33) {
                    ball.remove();
                    this.balls.pop();
                    SoundEffects.stopCollectStone();
                    this.lastTickTime = 0L;
                    this.gameLayer.addScore(100, this.getTopPoint().get(0), this.getTopPoint().get(1) + 60.0F);
                    if (ball.isBlueStone()) {
                        this.ballFx.playBlueStone(ball, this.getTopPoint().get(0), this.getTopPoint().get(1));
                        this.context.state.recordHit(BallEvent.BlueStone);
                        if (!this.balls.isEmpty()) {
                            this.startStoneSequence();
                        }
                    } else if (ball.isDragonfly()) {
                        this.ballFx.releaseDragonfly(ball);
                        this.ballFx.playStar(this.getTopPoint().get(0), this.getTopPoint().get(1));
                        this.context.state.recordHit(BallEvent.Dragonfly);
                    } else {
                        this.ballFx.playOwl(ball, this.getTopPoint().get(0), this.getTopPoint().get(1));
                        this.context.state.recordHit(BallEvent.Stone);
                    }
                    this.updateEmptyState();
                } else {
                    // On the ball's first step its visible flag is cleared, which takes it out of
                    // merge checks. A trail then follows it while it is shown and has a parent.
                    if (ball.visible) {
                        ball.visible = false;
                        ball.combo = 0;
                        final TrailActor trail = new TrailActor(AssetManager.loadTexture("particle/qiu-shootguang.png"), 10);
                        this.stage.addToStage(trail);
                        final RollBall tracked = ball;
                        trail.addAction(new FrameTask() {
                            @Override
                            public boolean update(float delta) {
                                if (tracked.isVisible() && tracked.getParent() != null) {
                                    trail.setZIndex(tracked.getZIndex() - 1);
                                    trail.setPosition(tracked.getX(Align.center), tracked.getY(Align.center));
                                    return false;
                                }
                                trail.remove();
                                return true;
                            }
                        });
                    }
                    // combo ramps up to 100, so the step grows from 7 to 18 samples per frame.
                    // Example: combo 1 gives int(1 + 11 * 0.01) + 6 = 7, and combo 100 gives 12 +
                    // 6 = 18.
                    if (++ball.combo > 100) {
                        ball.combo = 100;
                    }
                    int step = (int) Interpolation.linear.apply(1.0F, 12.0F, ball.combo / 100.0F) + 6;
                    ball.applyPath(ball.getPathIndex() + step, this.trackPoints);
                    // The collect sound repeats at most once per second.
                    long now = System.currentTimeMillis();
                    if (now - this.lastTickTime > 1000L) {
                        SoundEffects.playCollectStone();
                        this.lastTickTime = now;
                    }
                }
                // drawIndex steps down by one. The loop ends at index -1 or at the first ball that
                // is not both unobstructed and powered.
                next = this.drawIndex - 1;
                this.drawIndex = next;
                if (next < 0) {
                    return;
                }
            }
        }
    }

    public RollBall getNextBall(int index, int center) {
        // Returns the ball after index when it is within 35 samples of center; returns null at the
        // end of the list or across a gap.
        if (index >= 0 && index < this.balls.size - 1) {
            RollBall ball = this.balls.get(index + 1);
            if (ball.getPathIndex() - center <= 35) {
                return ball;
            }
        }
        return null;
    }

    public final void refreshState() {
        // removeDead runs first, so the empty check and the merge checks see only live balls.
        // hitCount resets, so the next pass scores from 10 per ball again.
        this.removeDead();
        this.updateEmptyState();
        this.notifyChange();
        this.checkNeighborMerges();
        this.hitCount = 0;
    }

    public final RollBall findGapAfter(int index) {
        // Walks forward while each gap is at most 33 and returns the last ball of that touching
        // run. When the run reaches the end of the list, the last ball is returned.
        int position;
        int prev;
        do {
            index++;
            if (index >= this.balls.size) {
                return this.balls.peek();
            }
            position = this.balls.get(index).getPathIndex();
            prev = index - 1;
        } while (position - this.balls.get(prev).getPathIndex() <= 33);
        return this.balls.get(prev);
    }

    public final void handleCombo(RollBall pivot, Array<RollBall> matches) {
        // From the second combo on, 2^(comboCount - 2) * 100 coins are added. Example: comboCount
        // 2 adds 100 at level 1, and comboCount 3 adds 200 at level 2.
        int previous = this.comboCount;
        if ((this.comboCount = previous + 1) >= 2) {
            previous--;
            int extra = (int) Math.pow(2.0, previous) * 100;
            this.gameLayer.addCoins(this.comboCount - 1, extra);
        }
        // comboStreak counts the reactions that reached a second combo.
        if (this.comboCount == 2) {
            this.comboStreak++;
        }
        Vector2 center = new Vector2();
        // The effect point is the entry at matches.size / 2 in list order, moved 30 samples on for
        // an even count and clamped to the last sample.
        int index = matches.get(matches.size / 2).getPathIndex() + (matches.size % 2 == 0 ? 30 : 0);
        if (index >= this.getPathLength()) {
            index = this.getPathLength() - 1;
        }
        center.x = this.getSampleAt(index).get(0);
        center.y = this.getSampleAt(index).get(1);
        this.gameLayer.onHitEffect(center, this.comboCount - 1);
        // Caged balls only lose their cage. Other balls run triggerSpecial and are scored only
        // when it reports no aura.
        for (int i = 0; i < matches.size; i++) {
            RollBall captured = matches.get(i);
            if (captured.hasCage()) {
                this.openCage(captured);
            } else if (!this.triggerSpecial(captured)) {
                this.scoreBall(captured, true);
            }
        }
        this.removeDead();
        this.updateEmptyState();
        this.context.tiles.refillIds();
        this.hitCount = 0;
        SoundEffects.playCombo();
        // pivot is the ball just behind the cleared run. If the ball after it now shows a gap that
        // shouldMerge accepts, the merge is queued and the combo stays open so the pull-back can
        // extend it. The combo closes now only when the pivot's run, counting across gaps, has
        // fewer than 3 balls.
        if (pivot != null) {
            int idx = this.balls.indexOf(pivot, true);
            if (idx >= 0) {
                int next = idx + 1;
                if (next < this.balls.size && this.shouldMerge(this.balls.get(next), pivot)) {
                    if (this.countCluster(idx, false) < 3) {
                        this.finishCombo(center);
                    }
                    this.queueMerge(this.balls.get(next));
                    return;
                }
            }
        }
        // With no follow-up merge, the combo is reported and the pass ends.
        this.finishCombo(center);
        this.clearPending();
    }

    public Array<Float> getStartPoint() {
        // Returns x and y of sample startOffset + 15, where searchNearest starts accepting balls,
        // with the third value taken from sample startOffset + 8.
        Array<Float> point = new Array<>();
        point.add(this.getSampleAt(this.startOffset + 15).get(0));
        point.add(this.getSampleAt(this.startOffset + 15).get(1));
        point.add(this.getSampleAt(this.startOffset + 8).get(2));
        return point;
    }

    public final void removeDead() {
        // Removed balls leave the list at once, while their actors stay on stage for another 0.1
        // seconds before removeActor runs.
        Iterator<RollBall> iterator = this.balls.iterator();
        while (iterator.hasNext()) {
            RollBall ball = iterator.next();
            if (ball.isRemoved()) {
                iterator.remove();
                ball.addAction(Actions.delay(0.1F, Actions.removeActor()));
            }
        }
    }

    public int[] findBridgeRange(int startLow, int startHigh, int otherStart, int otherEnd) {
        // The limit is squared because distanceBetween compares squared lengths; if ballRadius
        // were 20, the limit would be 45 squared, 2025. low moves back from startLow, high moves
        // on from startHigh, and high is clamped to the last sample.
        float diameter = PathConfig.ballRadius * 2 + 5;
        float maxDistance = diameter * diameter;
        int low = this.searchBoundary(startLow, otherStart, otherEnd, maxDistance, false);
        int high = this.searchBoundary(startHigh, otherStart, otherEnd, maxDistance, true);
        int count = this.pathSamples.size;
        return new int[]{low, high >= count ? count - 1 : high};
    }

    public final void sweepLaser(BallBase skill, float x, float y) {
        // Each laser skill keeps its own list of the balls it has acted on, created on first use.
        Array<RollBall> hits = this.ballsByType.get(skill);
        if (hits == null) {
            hits = new Array<>();
            this.ballsByType.put(skill, hits);
        }
        for (int i = 0; i < this.balls.size; i++) {
            RollBall ball = this.balls.get(i);
            if (!ball.isRemoved() && !this.isBlocked(ball.getPathIndex()) && ball.isVisible()) {
                float ballX = ball.getX(Align.center);
                float ballY = ball.getY(Align.center);
                float dx = ballX - x;
                float dy = ballY - y;
                if ((float) Math.sqrt(dx * dx + dy * dy) <= 120.0F) {
                    // score rises for every ball in reach on every call, including balls already
                    // in the hit list; only the actions are limited to once per ball.
                    skill.score++;
                    if (!hits.contains(ball, true)) {
                        if (this.handleSpecial(ball)) {
                            hits.add(ball);
                        } else if (ball.isLightning() && !ball.hasObstacle()) {
                            this.triggerLightningGroup(ball, false);
                            hits.add(ball);
                        } else if (ball.isBomb() && !ball.hasObstacle()) {
                            this.triggerBombBall(ball, false);
                            hits.add(ball);
                        } else if (ball.isRocket() && !ball.hasObstacle()) {
                            this.triggerRocket(ball, false);
                            hits.add(ball);
                        } else if (ball.isLava() && !ball.hasObstacle()) {
                            this.triggerLava(ball, false);
                            hits.add(ball);
                        } else if (ball.isFrostBall()) {
                            this.triggerFrost(ball, false);
                            hits.add(ball);
                        } else if (ball.isThorn()) {
                            this.triggerThorn(ball);
                            hits.add(ball);
                        } else if (ball.isTricolor() && !ball.hasObstacle()) {
                            this.openLock(-1, ball);
                            hits.add(ball);
                        } else if (ball.isBottle()) {
                            this.hitBottle(-1, ball);
                            hits.add(ball);
                        } else if (!this.triggerSpecial(ball)) {
                            this.scoreBall(ball, false);
                            this.stage.spawnComboEffect(ballX, ballY);
                        }
                    }
                }
            }
        }
        this.context.state.setEnded(false);
        this.refreshState();
        // Half a second later pendingMatches is cleared on every controller from getPlayers,
        // ending the pass for all of them.
        this.game.getEffectLayer().schedule(0.5F, new TimedAction() {
            @Override
            public void run() {
                LevelController[] controllers = LevelController.getStage(LevelController.this).getPlayers();
                for (LevelController controller : controllers) {
                    controller.clearPending();
                }
            }
        });
    }

    public final void collectNeighbors(int index, Array<RollBall> list, RollBall center) {
        // A negative index means the ball is not in the list, so nothing is added. The neighbors
        // at index + 1 and index - 1 join when their positions are within 70 of the center ball's
        // and they are not already in the list.
        if (index < 0) {
            return;
        }
        if (index < this.balls.size - 1) {
            RollBall neighbor = this.balls.get(index + 1);
            if (!list.contains(neighbor, true)
                    && Vector2.len(neighbor.getX() - center.getX(), neighbor.getY() - center.getY()) < 70.0F) {
                list.add(neighbor);
            }
        }
        if (index > 0) {
            RollBall neighbor = this.balls.get(index - 1);
            if (!list.contains(neighbor, true)
                    && Vector2.len(neighbor.getX() - center.getX(), neighbor.getY() - center.getY()) < 70.0F) {
                list.add(neighbor);
            }
        }
    }

    /** Destroys the ball regardless of its protection. */
    public void destroyBall(RollBall ball) {
        // Ice, cage and cover are stripped first so that the branch below acts on the bare ball.
        // The ball also leaves pendingMatches, so handlers that skip pending balls still act on
        // it.
        for (int i = ball.getIceLevel(); i > 0; i--) {
            ball.crackIce();
        }
        if (ball.hasCage()) {
            ball.breakCage();
        }
        if (ball.isCovered()) {
            ball.removeCover();
        }
                this.pendingMatches.removeValue(ball, true);
        if (ball.isBird()) {
            this.releaseBird(ball);
        } else if (ball.isBee()) {
            this.killBall(ball, -1);
        } else if (ball.isSpider()) {
            // The first call on a spider with a web only removes the web, so the spider is
            // triggered again if it is still there.
            this.triggerSpider(ball, -1);
            if (!ball.isRemoved()) {
                this.triggerSpider(ball, -1);
            }
        } else {
            boolean butterfly = ball.isButterfly();
            int i = 0;
            if (butterfly) {
                // hitButterfly ignores balls in pendingMatches, so the ball is taken out after each
                // flip, for up to three flips.
                for (; i < 3 && !ball.isRemoved(); i++) {
                    this.hitButterfly(ball);
                this.pendingMatches.removeValue(ball, true);
                }
            } else if (ball.isPaintBall()) {
                this.triggerPaint(ball, -1);
            } else if (ball.isTimeBomb()) {
                // The first call on a time bomb with colorGroup above 0 only resets it and adds it
                // to pendingMatches. Taking it back out lets the second call arm the fuse.
                this.armTimeBomb(ball);
                this.pendingMatches.removeValue(ball, true);
                if (ball.isTimeBomb()) {
                    this.armTimeBomb(ball);
                }
            } else if (ball.isShell()) {
                this.triggerCollection(ball);
            } else if (ball.isTricolor()) {
                // Opens up to two random locks, after which triggerSpecial removes the ball.
                for (; i < 2; i++) {
                    if (ball.isTricolor()) {
                        this.openLock(-1, ball);
                    }
                }
                this.triggerSpecial(ball);
            } else if (ball.isBottle()) {
                this.hitBottle(-1, ball);
            } else if (ball.isLightning()) {
                this.triggerLightningGroup(ball, true);
            } else if (ball.isBomb()) {
                this.triggerBombBall(ball, false);
            } else if (ball.isRocket()) {
                this.triggerRocket(ball, false);
            } else if (ball.isLava()) {
                this.triggerLava(ball, true);
            } else if (ball.isFrostBall()) {
                this.triggerFrost(ball, true);
            } else if (ball.isThorn()) {
                this.triggerThorn(ball);
            } else if (ball.getKind() < 6 && !this.triggerSpecial(ball)) {
                this.scoreBall(ball, true);
            }
        }
        // refreshState drops every ball marked removed above.
        this.refreshState();
    }

    public final boolean isLevelClear() {
        return this.context.tiles.tryRefresh(this);
    }

    public void triggerBall(RollBall ball) {
        // The same dispatch as processHit, but without refreshState or clearPending; the
        // alignNeighbors callback calls refreshAndUpdate once after its whole group. Bottles are
        // checked before lightning here.
        if (!this.handleSpecial(ball)) {
            if (ball.isBird()) {
                this.releaseBird(ball);
            } else if (ball.isShell()) {
                this.triggerCollection(ball);
            } else if (ball.isTricolor() && !ball.hasObstacle()) {
                this.openLock(-1, ball);
            } else if (ball.isBottle()) {
                this.hitBottle(-1, ball);
            } else if (ball.isLightning() && !ball.hasObstacle()) {
                this.triggerLightningGroup(ball, true);
            } else if (ball.isBomb() && !ball.hasObstacle()) {
                this.triggerBombBall(ball, false);
            } else if (ball.isFrostBall()) {
                this.triggerFrost(ball, true);
            } else if (ball.isRocket() && !ball.hasObstacle()) {
                this.triggerRocket(ball, false);
            } else if (ball.isLava() && !ball.hasObstacle()) {
                this.triggerLava(ball, true);
            } else if (ball.isThorn()) {
                this.triggerThorn(ball);
            } else if (!this.triggerSpecial(ball)) {
                this.scoreBall(ball, true);
            }
        }
    }

    public void clearAll() {
        // Removes every actor, empties the chain and seeds one new ball at startOffset.
        for (int i = 0; i < this.balls.size; i++) {
            this.balls.get(i).remove();
        }
        this.balls.clear();
        this.addStartBall();
    }

    /** Hits every ball within the radius and returns how many counted as damaged. */
    public final int damageInRadius(float x, float y, float radius) {
        // The count is the balls with an obstacle plus the plain balls reached by the last branch.
        // Bombs, rockets and other specials in range are triggered but not counted.
        int count = 0;
        for (int i = 0; i < this.balls.size; i++) {
            RollBall ball = this.balls.get(i);
            if (!ball.isRemoved() && !this.isBlocked(ball.getPathIndex()) && ball.isVisible()) {
                float ballX = ball.getX(Align.center);
                float ballY = ball.getY(Align.center);
                float dx = ballX - x;
                float dy = ballY - y;
                if ((float) Math.sqrt(dx * dx + dy * dy) <= radius) {
                    if (ball.hasObstacle()) {
                        count++;
                    }
                    // An obstacle ball is counted before handleSpecial strips a layer from it.
                    if (!this.handleSpecial(ball)) {
                        if (ball.isLightning() && !ball.hasObstacle()) {
                            this.triggerLightningGroup(ball, false);
                        } else if (ball.isBomb() && !ball.hasObstacle()) {
                            this.triggerBombBall(ball, false);
                        } else if (ball.isRocket() && !ball.hasObstacle()) {
                            this.triggerRocket(ball, false);
                        } else if (ball.isLava() && !ball.hasObstacle()) {
                            this.triggerLava(ball, false);
                        } else if (ball.isFrostBall()) {
                            this.triggerFrost(ball, false);
                        } else if (ball.isThorn()) {
                            this.triggerThorn(ball);
                        } else if (ball.isTricolor() && !ball.hasObstacle()) {
                            this.openLock(-1, ball);
                        } else if (ball.isBottle()) {
                            this.hitBottle(-1, ball);
                        } else {
                            count++;
                            if (!this.triggerSpecial(ball)) {
                                this.scoreBall(ball, true);
                            }
                        }
                    }
                }
            }
        }
        return count;
    }

    /** Samples quadratic curves through the midpoints of the control points. */
    public final void buildPath(Point[] points) {
        // Both lists are cleared and rebuilt, so calling this again replaces the track.
        this.trackPoints.clear();
        this.pathSamples.clear();
        int next;
        // With points P0 to P3, the first curve runs from P0 with control P1 to the midpoint of P1
        // and P2, and the second runs from that midpoint with control P2 to P3. Interior curves
        // run from midpoint to midpoint, so neighboring curves meet smoothly. Fewer than three
        // points give no samples.
        for (int i = 0; i < points.length - 2; i = next) {
            Point start;
            if (i == 0) {
                start = new Point(points[0].x, points[0].y);
            } else {
                start = new Point((points[i].x + points[i + 1].x) / 2, (points[i].y + points[i + 1].y) / 2);
            }
            next = i + 1;
            Point control = new Point(points[next].x, points[next].y);
            Point end;
            if (i <= points.length - 4) {
                end = new Point((points[next].x + points[i + 2].x) / 2, (points[next].y + points[i + 2].y) / 2);
            } else {
                end = new Point(points[i + 2].x, points[i + 2].y);
            }
            // A zero cross product means the three points lie on one line; moving the control by 1
            // on each axis keeps the curve from degenerating.
            if ((end.x - start.x) * (control.y - start.y) - (end.y - start.y) * (control.x - start.x) == 0) {
                control.x++;
                control.y++;
            }
            // BezierCurve keeps the curve set here and pointAt reads from it, so these two calls
            // must stay in this order.
            int steps = BezierCurve.setControlPoints(start, control, end, this.stepDistance);
            if (steps == 0) {
                AdTracker.log("steps:" + steps + " " + start + control + end);
            }
            // Sampling starts at j = 1, so a curve's start, which equals the previous curve's end,
            // is not added twice.
            for (int j = 1; j <= steps; j++) {
                float[] sample = BezierCurve.pointAt(j);
                Array<Float> point = sample == null ? null : Array.with(sample[0], sample[1], sample[2]);
                if (point != null) {
                    this.trackPoints.add(point);
                    this.pathSamples.add(new float[]{point.get(0).floatValue(), point.get(1).floatValue(),
                            point.get(2).floatValue()});
                }
            }
        }
        PathLog.flush();
    }

    public final boolean killBall(RollBall ball, int kind) {
        // A kind of 0 or more must match the bee's color, while a negative kind always kills. The
        // bee leaves the list and the link map at once.
        if (kind >= 0 && !ball.isBeeColor(kind)) {
            return false;
        }
        ball.setVisible(false);
        ball.setRemoved(true);
        this.balls.removeValue(ball, true);
        this.linkedBalls.remove(ball);
        ball.remove();
        this.ballFx.shootPellet(ball);
        this.scheduleBallDrop(0.5F);
        this.context.state.recordHit(BallEvent.Bee);
        return true;
    }

    public final boolean linkAt(RollBall ball, int index, boolean atFront, boolean unused) {
        // Chooses where the shot lands and which chain ball it links to, storing that ball's path
        // index in tag for updateLinks. At the front it lands 30 after the hit ball and links to
        // the next ball only if that ball is less than 60 away. Behind, it lands 30 after the
        // previous ball when that ball is less than 60 away, and otherwise at the hit ball's own
        // index. Example: a hit ball at 400 with the next at 430 gives target 430, linked to the
        // ball at 430.
        int target;
        if (atFront) {
            target = this.balls.get(index).getPathIndex() + 30;
            int next = index + 1;
            if (next < this.balls.size && this.balls.get(next).getPathIndex() - this.balls.get(index).getPathIndex() < 60) {
                this.linkedBalls.put(ball, this.balls.get(next));
                ball.tag = this.balls.get(next).getPathIndex();
            }
        } else {
            int prev = index - 1;
            if (prev >= 0 && this.balls.get(index).getPathIndex() - this.balls.get(prev).getPathIndex() < 60) {
                target = this.balls.get(prev).getPathIndex() + 30;
                this.linkedBalls.put(ball, this.balls.get(index));
                ball.tag = this.balls.get(index).getPathIndex();
            } else {
                target = this.balls.get(index).getPathIndex();
                this.linkedBalls.put(ball, this.balls.get(index));
                ball.tag = this.balls.get(index).getPathIndex();
            }
        }
        // The target is clamped to the last sample, and CurveMoveAction flies the shot there. The
        // method always returns true.
        int limit = target >= this.getPathLength() ? this.getPathLength() - 1 : target;
        float targetX = this.getSampleAt(limit).get(0);
        float targetY = this.getSampleAt(limit).get(1);
        ball.addAction(new CurveMoveAction(this, ball, this.balls.get(index), targetX, targetY, limit));
        SoundEffects.playBallEnterGuide();
        return true;
    }

    public final void releaseBird(RollBall ball) {
        // The bird leaves the list at once, scores 20 points and triggers a delayed ball drop.
        ball.setVisible(false);
        ball.setRemoved(true);
        this.balls.removeValue(ball, true);
        ball.remove();
        this.ballFx.playBird(ball);
        this.addScoreAt(20, ball);
        this.scheduleBallDrop(0.5F);
        this.context.state.recordHit(BallEvent.Bird);
    }

    public boolean isMerging() {
        // True only while pulling is on and balls remain queued.
        return this.isPulling && this.mergeQueue.size > 0;
    }

    public final float[] getSample(int index) {
        // Unlike getSampleAt, this does no clamping, so index must lie within pathSamples.
        return this.pathSamples.get(index);
    }

    public final void triggerCollection(RollBall ball) {
        // The ball stays in the chain: colorGroup resets to 0, its kind value is set again, and a
        // break animation plays at its center (getX(1) is Align.center).
        ball.colorGroup = 0;
        ball.setKindValue(ball.getKind());
        FrameAnimation animation = FrameAnimation.create("images/game/balleffect/ball_bluestone/sjst-po%d.png", 1, 6, 0.06F);
        this.stage.addToStage(animation);
        animation.setPosition(ball.getX(1), ball.getY(1), Align.center);
        animation.setRemoveOnComplete(true);
    }

    public boolean isBallBlocked(RollBall ball) {
        return this.isBlocked(ball.getPathIndex());
    }

    public void explodeBomb(BallBase source, float x, float y, BombEffect bomb) {
        // The damage radius is read from bomb.getDuration(). The count from damageInRadius is
        // added to the source's score before refreshState drops the removed balls.
        this.stage.updateBallAt(x, y, bomb);
        source.score += this.damageInRadius(x, y, bomb.getDuration());
        this.context.state.setEnded(false);
        this.refreshState();
        this.clearPending();
    }

    public boolean isWaitingEmpty() {
        return this.waitingEmpty;
    }

    public boolean hitBottle(int kind, RollBall ball) {
        // colorGroup counts fills, and a negative kind fills the bottle at once by setting 4. The
        // first color sets the drop target; any other color is refused and returns false.
        boolean accepted;
        if (kind < 0) {
            ball.colorGroup = 4;
            accepted = true;
        } else if (ball.getDropTarget() < 0) {
            ball.setDropTarget(kind);
            ball.colorGroup++;
            SoundEffects.playColorHit();
            accepted = true;
        } else if (ball.getDropTarget() != kind) {
            accepted = false;
        } else {
            ball.colorGroup++;
            SoundEffects.playColorHit();
            accepted = true;
        }
        // A fourth fill removes the bottle. Example: kind 2 hitting an empty bottle sets target 2
        // and fill 1, and three more kind-2 hits reach 4 and clear it.
        if (ball.colorGroup > 3) {
            if (ball.getDropTarget() >= 0) {
                this.stage.playStrike(ball.getDropTarget(), ball.getX(Align.center), ball.getY(Align.center));
            }
            SoundEffects.playCombo();
        this.balls.removeValue(ball, true);
            ball.remove();
            ball.setVisible(true);
            ball.setRemoved(true);
            this.notifyChange();
            this.addScoreAt(20, ball);
            this.scheduleBallDrop(0.2F);
        }
        return accepted;
    }

    public boolean isStageEnded() {
        return this.stageEnded;
    }

    public void hitButterfly(RollBall ball) {
        // A ball already hit in this pass is ignored. colorGroup holds lives: above 1 the ball
        // loses one and joins pendingMatches, and at 1 or below it is removed and scored.
        if (this.pendingMatches.contains(ball, true)) {
            return;
        }
        int lives = ball.colorGroup;
        if (lives > 1) {
            ball.colorGroup = lives - 1;
            this.pendingMatches.add(ball);
        } else {
            ball.setVisible(false);
            ball.setRemoved(true);
        this.balls.removeValue(ball, true);
            ball.remove();
            this.addScoreAt(20, ball);
            this.stage.ballEffects.playButterfly(ball);
            this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                @Override
                public void run() {
                    LevelController.this.checkNeighborMerges();
                }
            })));
            this.context.state.recordHit(BallEvent.Butterfly);
        }
        // The release effect plays when a life is lost as well as on removal.
        this.ballFx.releaseButterfly(ball);
    }

    public final boolean isBlocked(int index) {
        // True when any bridge shows this index within a margin of 10. searchNearest and the area
        // effects skip balls for which this is true.
        for (int i = 0; i < this.bridges.size; i++) {
            if (this.bridges.get(i).isIndexVisible(index, 10)) {
                return true;
            }
        }
        return false;
    }

    public final void openCage(RollBall ball) {
        // Neighbor merges are checked again half a second after the cage breaks.
        if (ball.hasCage()) {
            ball.breakCage();
            this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                @Override
                public void run() {
                    LevelController.this.checkNeighborMerges();
                }
            })));
        }
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    /** Counts the run of matching balls around the index and, when asked, clears it as a combo. */
    public final int countCluster(int index, boolean trigger) {
        if (index >= 0 && index < this.balls.size) {
            // The run starts with the ball at index and then grows forwards and backwards over
            // shown, matchable balls of the same kind.
            Array<RollBall> cluster = new Array<>();
            if (this.balls.get(index).isMatchable()) {
                cluster.add(this.balls.get(index));
                int kind = this.balls.get(index).getKind();
                int i = index + 1;
                while (i < this.balls.size && this.balls.get(i).getKind() == kind && this.balls.get(i).isVisible()
                        && this.balls.get(i).isMatchable()) {
                    // When trigger is set, a gap over 35 ends the run, since a match needs
                    // touching balls. When only counting, balls across gaps are included, which
                    // handleCombo uses to see whether a pull-back could complete a match.
                    if (this.balls.get(i).getPathIndex() - this.balls.get(i - 1).getPathIndex() <= 35) {
                        cluster.add(this.balls.get(i));
                    } else {
                        if (trigger) {
                            break;
                        }
                        cluster.add(this.balls.get(i));
                    }
                    i++;
                }
                if (!this.balls.get(index).isMatchable() && cluster.size <= 2) {
                    cluster.clear();
                }
                int j;
                for (j = index - 1; j >= 0 && this.balls.get(j).getKind() == kind && this.balls.get(j).isVisible()
                        && this.balls.get(j).isMatchable(); j--) {
                    if (this.balls.get(j + 1).getPathIndex() - this.balls.get(j).getPathIndex() <= 35) {
                        cluster.add(this.balls.get(j));
                    } else {
                        if (trigger) {
                            break;
                        }
                        cluster.add(this.balls.get(j));
                    }
                }
                if (!this.balls.get(index).isMatchable() && cluster.size <= 2) {
                    cluster.clear();
                }
                // Three or more balls clear the run as a combo. The pivot is the ball where the
                // backward walk stopped, or null when the walk ran past index 0. Example: kinds B
                // A A A with index on the second A give a run of 3 and pivot B.
                if (cluster.size > 2 && trigger) {
                    this.balls.get(index).combo = cluster.size;
                    RollBall pivot;
                    if (j >= 0 && j < this.balls.size) {
                        pivot = this.balls.get(j);
                    } else {
                        pivot = null;
                    }
                    this.handleCombo(pivot, cluster);
                } else {
                    boolean unused = this.balls.get(index).frozen;
                }
                // Returns the run length, or 0 when index is out of range or its ball is not
                // matchable.
                return cluster.size;
            }
        }
        return 0;
    }

    public boolean isSpawnFinished() {
        return this.spawnFinished;
    }

    public final void openCover(RollBall ball) {
        if (ball.isCovered()) {
            ball.removeCover();
            this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                @Override
                public void run() {
                    LevelController.this.checkNeighborMerges();
                }
            })));
        }
    }

    public final float distanceBetween(float[] first, float[] second) {
        // Returns the squared distance, so any limit compared with it must be squared too.
        return Vector2.len2(first[0] - second[0], first[1] - second[1]);
    }

    /** Handles obstacles and passive balls; returns true when the ball must not be scored. */
    public final boolean handleSpecial(RollBall ball) {
        // A ball handled earlier in this pass counts as handled.
        if (this.pendingMatches.contains(ball, true)) {
            return true;
        }
        // A butterfly under an obstacle is marked pending and falls through, so the obstacle
        // checks below strip a layer instead.
        if (ball.isButterfly()) {
            if (!ball.hasObstacle()) {
                this.hitButterfly(ball);
                return true;
            }
            this.pendingMatches.add(ball);
        }
        // Obstacle layers (jelly, cover, ice, cage) are checked before creature types, so one hit
        // removes only the outermost layer.
        if (ball.isJelly()) {
            this.removeJelly(ball);
            return true;
        }
        if (ball.isCovered()) {
            this.openCover(ball);
            return true;
        }
        if (ball.isIced()) {
            ball.crackIce();
            return true;
        }
        if (ball.hasCage()) {
            this.openCage(ball);
            return true;
        }
        if (ball.isBird()) {
            this.releaseBird(ball);
            return true;
        }
        if (ball.isBee()) {
            this.killBall(ball, -1);
            return true;
        }
        if (ball.isSpider()) {
            this.triggerSpider(ball, -1);
            return true;
        }
        if (ball.isShell()) {
            this.triggerCollection(ball);
            return true;
        }
        // These kinds absorb the hit with no effect.
        if (ball.isStone()) {
            return true;
        }
        if (ball.isShellBroken()) {
            return true;
        }
        if (ball.isDragonfly()) {
            return true;
        }
        if (ball.isLitWood()) {
            return true;
        }
        if (ball.isKey()) {
            return true;
        }
        if (ball.isKeyBird()) {
            return true;
        }
        if (ball.isTimeBomb()) {
            this.armTimeBomb(ball);
            return true;
        }
        if (ball.isPaintBall()) {
            this.triggerPaint(ball, -1);
            return true;
        }
        return false;
    }

    public final boolean segmentsIntersect(Vector2 first, Vector2 second, Vector2 third, Vector2 fourth) {
        // An orientation test: each segment's ends must lie strictly on opposite sides of the
        // other segment's line, so touching or collinear segments return false.
        float x3 = third.x;
        float x1 = first.x;
        float y2 = second.y;
        float y1 = first.y;
        float x2 = second.x;
        float y3 = third.y;
        float x4 = fourth.x;
        float y4 = fourth.y;
        return ((x3 - x1) * (y2 - y1) - (x2 - x1) * (y3 - y1)) * ((x4 - x1) * (y2 - y1) - (x2 - x1) * (y4 - y1)) < 0.0F
                && ((x1 - x3) * (y4 - y3) - (x4 - x3) * (y1 - y3)) * ((x2 - x3) * (y4 - y3) - (x4 - x3) * (y2 - y3))
                < 0.0F;
    }

    public void clearLinked() {
        // Cancels shots still in flight: their actions are cleared, they are marked removed,
        // shrunk over 0.2 seconds and removed. The link map and merge queue end up empty.
        for (Map.Entry<RollBall, RollBall> entry : this.linkedBalls.entrySet()) {
            entry.getKey().clearActions();
            entry.getKey().setRemoved(true);
            entry.getKey().addAction(Actions.sequence(Actions.scaleTo(0.0F, 0.0F, 0.2F), Actions.removeActor()));
        }
        this.linkedBalls.clear();
        this.mergeQueue.clear();
    }

    public Array<Float> getSampleAt(int index) {
        // An empty track returns a fresh zero triple. Otherwise the index is clamped to the range
        // 0 to size - 1 and the stored entry itself is returned.
        if (this.trackPoints.isEmpty()) {
            return new Array<>(new Float[]{Float.valueOf(0.0F), Float.valueOf(0.0F), Float.valueOf(0.0F)});
        }
        if (index < 0) {
            index = 0;
        }
        int count = this.trackPoints.size;
        return this.trackPoints.get(index >= count ? count - 1 : index);
    }

    public void refreshAndUpdate() {
        this.refreshState();
        this.clearPending();
    }

    public int getPathLength() {
        return this.trackPoints.size;
    }

    public final void removeJelly(RollBall ball) {
        if (ball.isJelly()) {
            System.out.println("ClearjELLY!");
            ball.clearJelly();
            this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                @Override
                public void run() {
                    LevelController.this.checkNeighborMerges();
                }
            })));
        }
    }

    public void insertAt(RollBall ball, int position) {
        // Finds the first ball further along than position; when there is none, fallback becomes
        // size and the ball goes at the end. Example: balls at 100, 130 and 200 with position 160
        // give index 2, and an empty list gives 0.
        int index = 0;
        int fallback = 0;
        while (true) {
            if (index >= this.balls.size) {
                index = fallback;
                break;
            }
            if (this.balls.get(index).getPathIndex() > position) {
                break;
            }
            if (index == this.balls.size - 1) {
                fallback = index + 1;
            }
            index++;
        }
        this.linkedBalls.remove(ball);
        ball.applyPath(position, this.trackPoints);
        this.balls.insert(index, ball);
        ball.remove();
        this.addToBucket(ball);
        // updateLinked pushes any ball closer than 30 to the ball behind it forward to exactly 30,
        // making room for the inserted ball.
        this.updateLinked();
        int prev = index - 1;
        // The gaps on both sides may now qualify for a merge. A match is then checked at the new
        // ball, unless the game is over or the ball is already matched.
        if (prev >= 0 && this.shouldMerge(this.balls.get(index), this.balls.get(prev))) {
            this.queueMerge(this.balls.get(index));
        }
        int next = index + 1;
        if (next < this.balls.size && this.shouldMerge(this.balls.get(next), this.balls.get(index))) {
            this.queueMerge(this.balls.get(next));
        }
                    if (this.context.state.isGameOver()) {
            return;
        }
        if (ball.isMatched()) {
            return;
        }
        this.countCluster(index, true);
    }

    public boolean tryAimAt(RollBall ball, float angle) {
        boolean atFront = true;
        // The hit point is the shot's center, and searchNearest accepts a chain ball within 60 of
        // it.
        Vector2 hitPoint = new Vector2(ball.getX(Align.center), ball.getY(Align.center));
        this.lastHitPoint = hitPoint;
        int hitIndex = this.searchNearest(hitPoint.x, hitPoint.y, 60.0F);
        if (hitIndex == -1) {
            return false;
        }
        // A special ball can consume the shot. tryHitChain returns false for covered and iced
        // balls, so those shots still join the chain.
        if (!ball.isMatched() && this.tryHitChain(ball, hitIndex)) {
            return true;
        }
        Vector2 nearest = new Vector2(this.balls.get(hitIndex).getX(Align.center), this.balls.get(hitIndex).getY(Align.center));
        this.nearestPoint = nearest;
        float dx = nearest.x - this.lastHitPoint.x;
        float dy = nearest.y - this.lastHitPoint.y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // Moves the shot back along its flight angle by 60 minus the distance, so that it ends up
        // just touching the hit ball.
        float overlap = 60.0F - distance;
        ball.setPosition(this.lastHitPoint.x - MathUtils.cosDeg(angle) * overlap,
                this.lastHitPoint.y - overlap * MathUtils.sinDeg(angle), Align.center);
        int position = this.balls.get(hitIndex).getPathIndex();
        // The shot goes in front only when the sample 30 ahead of the hit ball is strictly nearer
        // than the sample 30 behind. Near the start, with the index below 30, it stays in front;
        // near the end it goes behind.
        if (position - 30 >= 0) {
            float beforeX = this.getSampleAt(position - 30).get(0);
            float beforeY = this.getSampleAt(position - 30).get(1);
            float beforeDistance = (float) Math.sqrt((this.lastHitPoint.x - beforeX) * (this.lastHitPoint.x - beforeX)
                    + (this.lastHitPoint.y - beforeY) * (this.lastHitPoint.y - beforeY));
            if (position + 30 < this.getPathLength()) {
                float afterX = this.getSampleAt(position + 30).get(0);
                float afterY = this.getSampleAt(position + 30).get(1);
                if (!(beforeDistance > (float) Math.sqrt((this.lastHitPoint.x - afterX) * (this.lastHitPoint.x - afterX)
                        + (this.lastHitPoint.y - afterY) * (this.lastHitPoint.y - afterY)))) {
                    atFront = false;
                }
            } else {
                atFront = false;
            }
        }
        return this.linkAt(ball, hitIndex, atFront, false);
    }

    public final void mergeBalls(RollBall first, RollBall second) {
        // Both balls leave the list at once, slide to their midpoint over 0.3 seconds and are
        // removed. After 0.5 seconds the release effect and a ball drop follow.
        first.setRemoved(true);
        second.setRemoved(true);
        this.balls.removeValue(first, true);
        this.balls.removeValue(second, true);
        final Vector2 mid = new Vector2((first.getX(Align.center) + second.getX(Align.center)) / 2.0F, (first.getY(Align.center) + second.getY(Align.center)) / 2.0F);
        first.addAction(Actions.sequence(Actions.moveToAligned(mid.x, mid.y, Align.center, 0.3F), Actions.removeActor()));
        second.addAction(Actions.sequence(Actions.moveToAligned(mid.x, mid.y, Align.center, 0.3F), Actions.removeActor()));
        this.ballFx.playKeybird(mid.x, mid.y);
        this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
            @Override
            public void run() {
                BallEffects fx = LevelController.getBallFx(LevelController.this);
                fx.releaseMayfly(mid.x, mid.y);
                LevelController.this.scheduleBallDrop(0.5F);
            }
        })));
        this.context.state.recordHit(BallEvent.KeyBird);
    }

    public void explodeRing(int index, int center) {
        // The balls one and two places before and after index are destroyed if they are shown, not
        // removed and within 60 samples of center. The boom plays at center's sample.
        int[] around = {index - 2, index - 1, index + 1, index + 2};
        Array<RollBall> nearby = new Array<>();
        int i = 0;
        for (int k = 0; k < 4; k++) {
            int neighbor = around[k];
            if (neighbor >= 0 && neighbor < this.balls.size) {
                nearby.add(this.balls.get(neighbor));
            }
        }
        float x = this.getSampleAt(center).get(0);
        float y = this.getSampleAt(center).get(1);
        for (; i < nearby.size; i++) {
            RollBall ball = nearby.get(i);
            if (!ball.isRemoved() && ball.isVisible() && (float) Math.abs(ball.getPathIndex() - center) <= 60) {
                this.destroyBall(ball);
            }
        }
        this.ballFx.playBoom(x, y, 1.0F);
        this.scheduleBallDrop(0.2F);
        this.addScore(20, x, y + 60.0F);
    }

    public boolean onSkillHit(BallBase skill) {
        // Only arrow, kick, laser and bomb skills act; any other skill returns false.
        if (!(skill instanceof ArrowComboEffect) && !(skill instanceof KickBallEffect) && !(skill instanceof LaserEffect)
                && !(skill instanceof BombEffect)) {
            return false;
        }
        // The probe point starts at the skill's x (its origin x for a bomb) and its origin y, and
        // is rotated about the origin by the skill's rotation through RotationUtil.
        float x = skill.getX();
        float y = skill.getY() + skill.getOriginY();
        boolean bomb = skill instanceof BombEffect;
        float radius;
        if (bomb) {
            x = skill.getX() + skill.getOriginX();
            y = skill.getY() + skill.getOriginY();
            radius = 60.0F;
        } else {
            radius = 36.0F;
        }
        Vector2 point = RotationUtil.rotate(x, y, skill.getX() + skill.getOriginX(), skill.getY() + skill.getOriginY(),
                skill.getRotation());
        this.touchPoint = point;
        // A laser sweeps and returns false, so the skill stays in play. The other skills need a
        // ball within 60 for a bomb or 36 otherwise, and are removed once they hit.
        if (skill instanceof LaserEffect) {
            this.sweepLaser(skill, point.x, point.y);
            return false;
        }
        int index = this.searchNearest(point.x, point.y, radius);
        if (index == -1) {
            return false;
        }
        if (skill instanceof ArrowComboEffect) {
            this.hitSingle(skill, index);
        }
        if (skill instanceof KickBallEffect) {
            this.explodeAround(skill, index);
        }
        if (bomb) {
            Actor target = this.balls.get(index);
            skill.setVisible(false);
            this.explodeBomb(skill, target.getX(Align.center), target.getY(Align.center), (BombEffect) skill);
        }
        skill.remove();
        return true;
    }

    public final void triggerLava(RollBall ball, boolean remove) {
        // remove decides whether the ball leaves the list now; otherwise it stays marked removed
        // until removeDead drops it. Either way, 20 points, a delayed drop and a lava event
        // follow.
        this.ballFx.playLava(ball);
        if (remove) {
        this.balls.removeValue(ball, true);
            ball.remove();
        }
        ball.setVisible(true);
        ball.setRemoved(true);
        this.notifyChange();
        this.addScore(20, ball.getX(Align.center), ball.getY(Align.center) + 60.0F);
        this.scheduleBallDrop(0.2F);
        this.context.state.recordHit(BallEvent.Lava);
    }

    /** Two touching bombs: spins them together and detonates on every controller. */
    public final void playBombPair(final float x, final float y, final RollBall ball, RollBall partner) {
        // The group is registered in state.events while it spins and is taken out again when the
        // blast runs.
        final Group group = new Group();
        this.stage.addToStage(group);
        group.setPosition(x, y);
        this.context.state.events.add(group);
        Actor star = AssetManager.createSprite("images/game/balleffect/qiu-xingxing.png");
        group.addActor(star);
        star.setPosition(0.0F, 0.0F, Align.center);
        star.setScale(0.0F);
        star.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.05F), Actions.delay(0.4F), Actions.fadeOut(0.05F)));
        Actor leftBomb = AssetManager.createSprite("images/game/ingame/ballappend/kaichang-zhadan.png");
        Actor rightBomb = AssetManager.createSprite("images/game/ingame/ballappend/kaichang-zhadan.png");
        group.addActor(leftBomb);
        group.addActor(rightBomb);
        float offsetX = x - ball.getX(Align.center);
        float offsetY = y - ball.getY(Align.center);
        leftBomb.setPosition(-offsetX, -offsetY, Align.center);
        rightBomb.setPosition(offsetX, offsetY, Align.center);
        leftBomb.setRotation(ball.getRotation());
        rightBomb.setRotation(partner.getRotation());
        leftBomb.addAction(Actions.sequence(Actions.moveBy(-10.0F, -10.0F, 0.25F), Actions.moveBy(10.0F, 10.0F, 0.25F)));
        rightBomb.addAction(Actions.sequence(Actions.moveBy(10.0F, 10.0F, 0.25F), Actions.moveBy(-10.0F, -10.0F, 0.25F)));
        group.addAction(Actions.sequence(Actions.rotateBy(1800.0F, 0.5F, Interpolation.smooth), Actions.removeActor()));
        // The partner leaves the chain now; triggerBombBall removes the ball itself after this
        // method returns.
        partner.setRemoved(true);
        partner.setVisible(false);
        this.balls.removeValue(partner, true);
        partner.remove();
        // After 0.5 seconds the blast runs on this controller with the big effect, and on the
        // partner controller, if there is one, without it.
        this.stage.addUpdater(Actions.delay(0.5F, new TimedAction() {
            @Override
            public void run() {
                LevelController.explodeAt(LevelController.this, x, y, ball, true);
                LevelController other = LevelController.getStage(LevelController.this).partnerOf(LevelController.this);
                if (other != null) {
                    LevelController.explodeAt(other, x, y, ball, false);
                }
                LevelController.getContext(LevelController.this).state.events.removeValue(group, true);
            }
        }));
    }

    public final void addToBucket(RollBall ball) {
        // New and inserted balls always start in layer 0, and updateLayers moves them on later.
        ball.slot = 0;
        this.bridgeViews.get(0).addActor(ball);
        this.bucketGroups.get(0).balls.add(ball);
    }

    /** Removes the run of adjacent lightning balls and damages everything around their middle. */
    public final void triggerLightningGroup(RollBall ball, boolean remove) {
        if (!ball.isRemoved()) {
            // Touching lightning balls, with gaps of at most 32, behind and ahead of this one are
            // marked removed along with it, so the damage pass below skips them.
            ball.setRemoved(true);
            int index = this.balls.indexOf(ball, true);
            int front = index - 1;
            int last = ball.getPathIndex();
            int high = ball.getPathIndex();
            int low = ball.getPathIndex();
            int count = 1;
            while (front >= 0) {
                RollBall other = this.balls.get(front);
                if (last - other.getPathIndex() > 32 || !other.isLightning()) {
                    break;
                }
                other.setRemoved(true);
                low = other.getPathIndex();
                count++;
                front--;
                last = low;
            }
            last = ball.getPathIndex();
            int back = index + 1;
            while (back < this.balls.size) {
                RollBall other = this.balls.get(back);
                if (other.getPathIndex() - last > 32 || !other.isLightning()) {
                    break;
                }
                other.setRemoved(true);
                high = other.getPathIndex();
                count++;
                back++;
                last = high;
            }
            // The radius grows by 60 for each extra ball and is centered on the sample midway
            // between the rearmost and furthest balls of the run. Example: three balls at 400, 430
            // and 460 give radius 190 around sample 430.
            int radius = (count - 1) * 60 + 70;
            int middle = (low - high) / 2 + high;
            Array<Float> point = this.trackPoints.get(middle);
            this.damageInRadius(point.get(0).floatValue(), point.get(1).floatValue(), radius);
            this.ballFx.onLightning(point.get(0).floatValue(), point.get(1).floatValue(), count);
        }
        // With remove false, the ball stays in the list but marked removed, and the caller's
        // refreshState drops it.
        if (remove) {
        this.balls.removeValue(ball, true);
            ball.remove();
            this.refreshState();
            this.clearPending();
        }
        ball.setVisible(true);
        this.addScoreAt(20, ball);
        this.stage.addUpdater(Actions.delay(0.2F, Actions.run(new Runnable() {
            @Override
            public void run() {
                LevelController.this.checkNeighborMerges();
            }
        })));
    }

    public final void playRocketBombPair(float x, float y, RollBall first, RollBall second) {
        // The sparkle grows for 0.05 seconds, waits 0.1 seconds, then spawns one bullet centered
        // on itself before fading. Both balls leave the chain immediately, and their fire sprites
        // fly to the point.
        final Actor sparkle = AssetManager.createSprite("images/game/balleffect/qiu-xingxing.png");
        this.stage.addToStage(sparkle);
        sparkle.setPosition(x, y, Align.center);
        sparkle.setScale(0.0F);
        sparkle.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.05F), Actions.delay(0.1F), new TimedAction() {
            @Override
            public void run() {
                RocketBall blast = LevelController.getStage(LevelController.this).createBullet(true);
                LevelController.refreshState(LevelController.this);
                LevelController.this.clearPending();
                ActorLayout.centerOn(blast, sparkle);
            }
        }, Actions.fadeOut(0.1F), Actions.removeActor()));
        first.setRemoved(true);
        this.balls.removeValue(first, true);
        first.remove();
        second.setRemoved(true);
        this.balls.removeValue(second, true);
        second.remove();
        Actor fire1 = AssetManager.createSprite("images/game/ingame/ballappend/kaichang-huojian.png");
        this.stage.addToStage(fire1);
        ActorLayout.centerOn(fire1, first);
        Actor fire2 = AssetManager.createSprite("images/game/ingame/ballappend/kaichang-huojian.png");
        this.stage.addToStage(fire2);
        ActorLayout.centerOn(fire2, second);
        fire1.addAction(Actions.sequence(Actions.moveToAligned(x, y, Align.center, 0.1F), Actions.scaleTo(0.0F, 0.0F, 0.05F), Actions.removeActor()));
        fire2.addAction(Actions.sequence(Actions.moveToAligned(x, y, Align.center, 0.1F), Actions.scaleTo(0.0F, 0.0F, 0.05F), Actions.removeActor()));
    }

    public final void scoreBall(RollBall ball, boolean strike) {
        // Only color balls with a path index of 0 or more score (hitCount + 1) * 10, multiplied by
        // comboCount when it is above 0. Example: the third ball scored during a second combo
        // earns 3 * 10 * 2 = 60.
        if (ball.getPathIndex() >= 0 && ball.isColorBall()) {
            ball.refresh();
            int base = (this.hitCount + 1) * 10;
            int combo = this.comboCount;
            this.addScore(base * (combo == 0 ? 1 : combo), ball.getX(Align.center), ball.getY(Align.center) + 60.0F);
            if (strike) {
                this.stage.playStrike(ball.getKind(), ball.getX(Align.center), ball.getY(Align.center));
            }
            this.ballFx.playStar(ball.getX(Align.center), ball.getY(Align.center));
            // With the energy start prop on, each scored ball sends one energy piece to its icon.
            this.game.getIngameStage().moveDragHint(ball.getX(Align.center), ball.getY(Align.center));
        }
        if (this.context.level.isTestLevel() && !ball.isColorBall()) {
            this.game.getLevelScreen().onEvent("debug|addCommonScore|" + this.context.level.levelIndex + "|" + ball.getKind());
        }
        // hitCount rises on every call, whether or not the ball scored.
        this.hitCount++;
    }

    /** Paints the ball and spreads along adjacent paint balls; a negative kind just removes it. */
    public final void triggerPaint(RollBall ball, int kind) {
        // Kinds outside 0 to 5 mean removal. A valid kind recolors the ball for 20 points and
        // spreads to touching neighbors within 35 samples that still report kind 92 and have no
        // obstacle.
        if (kind < 0 || kind > 5) {
            kind = -1;
        }
        this.ballFx.playMagic(ball);
        if (kind < 0) {
            ball.setVisible(false);
            ball.setRemoved(true);
        this.balls.removeValue(ball, true);
            this.linkedBalls.remove(ball);
            ball.remove();
            this.scheduleBallDrop(0.5F);
        } else {
            this.addScoreAt(20, ball);
            ball.reassign(kind);
            int index = this.balls.indexOf(ball, true);
                    int position = ball.getPathIndex();
            RollBall next = this.getNextBall(index, position);
            if (next != null && !next.hasObstacle() && next.getKind() == 92) {
                this.triggerPaint(next, kind);
            }
            RollBall prev = this.getPrevBall(index, position);
            if (prev != null && !prev.hasObstacle() && prev.getKind() == 92) {
                this.triggerPaint(prev, kind);
            }
        }
    }

    public final void collectBonus() {
        // Clearing bonusIcon and bonusIndex stops shiftBalls from checking for the pickup.
        this.gameLayer.startSlowPush();
        EffectAnimation burst = new EffectAnimation(AssetManager.loadParticle("images/ui/game/startprop/2/ks-skill2-xue-po"));
        this.stage.rootLayer.addActor(burst);
        ActorLayout.centerOn(burst, this.bonusIcon);
        burst.play();
        this.bonusIcon.remove();
        this.bonusIcon = null;
        this.bonusIndex = 0;
    }

    public final void addStartBall() {
        // The new ball is appended at startOffset; update, clearAll and spawnBall call this only
        // when the chain is empty.
        RollBall ball = this.tiles.createBall(this, this.balls);
        ball.applyPath(this.startOffset, this.trackPoints);
        this.balls.add(ball);
        this.addToBucket(ball);
    }

    public void blastAt(float x, float y) {
        // Works like damageInRadius with a fixed reach of 180 and no count, then refreshes and
        // ends the pass.
        this.stage.boomAt(x, y);
        for (int i = 0; i < this.balls.size; i++) {
            RollBall ball = this.balls.get(i);
            if (!ball.isRemoved() && !this.isBlocked(ball.getPathIndex()) && ball.isVisible()) {
                float dx = ball.getX(Align.center) - x;
                float dy = ball.getY(Align.center) - y;
                if ((float) Math.sqrt(dx * dx + dy * dy) <= 180.0F && !this.handleSpecial(ball)) {
                    if (ball.isLightning() && !ball.hasObstacle()) {
                        this.triggerLightningGroup(ball, false);
                    } else if (ball.isBomb() && !ball.hasObstacle()) {
                        this.triggerBombBall(ball, false);
                    } else if (ball.isRocket() && !ball.hasObstacle()) {
                        this.triggerRocket(ball, false);
                    } else if (ball.isLava() && !ball.hasObstacle()) {
                        this.triggerLava(ball, false);
                    } else if (ball.isFrostBall()) {
                        this.triggerFrost(ball, false);
                    } else if (ball.isThorn()) {
                        this.triggerThorn(ball);
                    } else if (ball.isTricolor() && !ball.hasObstacle()) {
                        this.openLock(-1, ball);
                    } else if (ball.isBottle()) {
                        this.hitBottle(-1, ball);
                    } else if (!this.triggerSpecial(ball)) {
                        this.scoreBall(ball, true);
                    }
                }
            }
        }
        this.refreshState();
        this.clearPending();
    }

    /** Per-frame chain advance, including the opening rush and spawning of new balls at the start. */
    public void update() {
        // An empty chain gets a new ball when isLevelClear returns true; otherwise the empty state
        // is checked.
        int size = this.balls.size;
        if (size == 0) {
            if (this.isLevelClear()) {
                this.addStartBall();
            } else {
                this.updateEmptyState();
            }
            return;
        }
        if (size != 0) {
            // The rush starts only once, when the stage reports that all balls are off the track.
            if (!this.autoPlay && (this.autoPlay = this.stage.allBallsOffTrack())) {
                this.game.getLevelScreen().onEnter();
                SoundEffects.playRushStart();
            }
            if (this.autoPlay) {
                // The rush moves the chain 15 samples a frame until the top ball reaches max(300,
                // ballCapacity * 30), or until isLevelClear returns false with the first ball at
                // 60 or more. Example: capacity 20 gives 600, and capacity 8 gives 300.
                int target = this.ballCapacity * 120 / 4;
                int limit = target < 300 ? 300 : target;
                this.updateShootState();
                if (this.topBall.getPathIndex() >= limit) {
                    this.autoPlay = false;
                    this.shiftBalls(0, 1);
                } else if (!this.isLevelClear() && this.balls.first().getPathIndex() >= 60) {
                    this.autoPlay = false;
                    this.shiftBalls(0, 1);
                } else {
                    this.shiftBalls(0, 15);
                }
                if (!this.autoPlay) {
                    SoundEffects.playRushEnd();
                }
            } else {
                this.shiftBalls(0, 1);
            }
            // Only balls up to startOffset + 30 are checked. A ball sitting exactly there starts a
            // merge with the next ball when there is a gap.
            for (int i = 0; i < this.balls.size; i++) {
                RollBall ball = this.balls.get(i);
                if (ball.getPathIndex() > this.startOffset + 30) {
                    break;
                }
                if (ball.getPathIndex() == this.startOffset + 30) {
                    int next = i + 1;
                    if (next < this.balls.size && this.shouldMerge(this.balls.get(next), ball)) {
                        this.queueMerge(this.balls.get(next));
                        break;
                    }
                }
            }
            // A new ball goes in at index 0, at startOffset, once the first ball is 30 or more
            // samples past startOffset and tiles can supply one.
            if (this.balls.first().getPathIndex() >= this.startOffset + 30 && this.isLevelClear()) {
        RollBall ball = this.tiles.createBall(this, this.balls);
                this.balls.insert(0, ball);
                ball.applyPath(this.startOffset, this.trackPoints);
                this.addToBucket(ball);
            }
            // scrollOffset follows the furthest ball, for use by advanceScroll.
            this.scrollOffset = this.balls.get(this.balls.size - 1).getPathIndex();
        }
    }

    public final void addScore(int amount, float x, float y) {
        this.gameLayer.addScore(amount, x, y);
    }

    public final void hitSingle(BallBase skill, int index) {
        // An arrow hit on one ball uses the same dispatch as processHit, and the skill scores
        // once.
        RollBall ball = this.balls.get(index);
        if (!this.handleSpecial(ball)) {
            if (ball.isBird()) {
                this.releaseBird(ball);
            } else if (ball.isShell()) {
                this.triggerCollection(ball);
            } else if (ball.isTricolor() && !ball.hasObstacle()) {
                this.openLock(-1, ball);
            } else if (ball.isLightning() && !ball.hasObstacle()) {
                this.triggerLightningGroup(ball, true);
            } else if (ball.isBomb() && !ball.hasObstacle()) {
                this.triggerBombBall(ball, false);
            } else if (ball.isRocket() && !ball.hasObstacle()) {
                this.triggerRocket(ball, false);
            } else if (ball.isLava() && !ball.hasObstacle()) {
                this.triggerLava(ball, true);
            } else if (ball.isFrostBall()) {
                this.triggerFrost(ball, true);
            } else if (ball.isThorn()) {
                this.triggerThorn(ball);
            } else if (ball.isBottle()) {
                this.hitBottle(-1, ball);
            } else if (!this.triggerSpecial(ball)) {
                this.scoreBall(ball, true);
            }
        }
        skill.score++;
        this.context.state.setEnded(false);
        this.refreshState();
        this.clearPending();
    }

    /** Moves the touching group starting at the index by the distance and checks the exit of the path. */
    public final void shiftBalls(int index, int distance) {
        // Collects the group from index forwards: balls at most 30 ahead join, and any closer than
        // 30 are set to exactly 30. When moving back, with a negative distance, a ball up to 33
        // ahead also joins, so a slightly detached ball is pulled along.
        this.slideBalls.clear();
        this.slideBalls.add(this.balls.get(index));
        while (index < this.balls.size - 1) {
            int next = index + 1;
            if (this.balls.get(next).getPathIndex() - this.balls.get(index).getPathIndex() <= 30) {
                if (this.balls.get(next).getPathIndex() - this.balls.get(index).getPathIndex() < 30) {
                    this.balls.get(next).applyPath(this.balls.get(index).getPathIndex() + 30, this.trackPoints);
                }
                this.slideBalls.add(this.balls.get(next));
            } else {
                if (distance >= 0 || this.balls.get(next).getPathIndex() - this.balls.get(index).getPathIndex() > 33) {
                    break;
                }
                this.slideBalls.add(this.balls.get(next));
            }
            index = next;
        }
        boolean reachedEnd = false;
        // The whole group moves by the same distance.
        for (int i = 0; i < this.slideBalls.size; i++) {
            this.slideBalls.get(i).applyPath(this.slideBalls.get(i).getPathIndex() + distance, this.trackPoints);
        }
        // Forward moves then check from the furthest ball. Passing bonusIndex collects the bonus,
        // powered balls are skipped, a live ball at pathLength - 6 requests a revive, and removed
        // balls there set reachedEnd so refreshState drops them. The scan stops at the first ball
        // before that point.
        if (distance > 0) {
            for (int i = this.balls.size - 1; i >= 0; i--) {
                RollBall ball = this.balls.get(i);
                check:
                {
                    if (this.bonusIcon != null && this.bonusIndex > 0 && ball.getPathIndex() >= this.bonusIndex) {
                        if (ball.isPowered() && !ball.hasObstacle()) {
                            continue;
                        }
                        if (ball.isRemoved()) {
                            break check;
                        }
                        this.collectBonus();
                    }
                    if (ball.getPathIndex() < this.getPathLength() - 6) {
                        break;
                    }
                    if (ball.isPowered() && !ball.hasObstacle()) {
                        continue;
                    }
                    if (!ball.isRemoved()) {
                        this.gameLayer.onReviveRequest();
                        break;
                    }
                }
                reachedEnd = true;
            }
            if (reachedEnd) {
                this.refreshState();
            }
        }
    }

    public final void addScoreAt(int amount, RollBall ball) {
        this.gameLayer.addScore(amount, ball.getX(Align.center), ball.getY(Align.center) + 60.0F);
    }

    public final void processHit(RollBall ball) {
        // Runs the full dispatch for one ball, then refreshState, and ends the pass; stones and
        // rocket neighbors use this method.
        if (!this.handleSpecial(ball)) {
            if (ball.isBird()) {
                this.releaseBird(ball);
            } else if (ball.isShell()) {
                this.triggerCollection(ball);
            } else if (ball.isTricolor() && !ball.hasObstacle()) {
                this.openLock(-1, ball);
            } else if (ball.isLightning() && !ball.hasObstacle()) {
                this.triggerLightningGroup(ball, true);
            } else if (ball.isBomb() && !ball.hasObstacle()) {
                this.triggerBombBall(ball, false);
            } else if (ball.isRocket() && !ball.hasObstacle()) {
                this.triggerRocket(ball, false);
            } else if (ball.isLava() && !ball.hasObstacle()) {
                this.triggerLava(ball, true);
            } else if (ball.isFrostBall()) {
                this.triggerFrost(ball, true);
            } else if (ball.isThorn()) {
                this.triggerThorn(ball);
            } else if (ball.isBottle()) {
                this.hitBottle(-1, ball);
            } else if (!this.triggerSpecial(ball)) {
                this.scoreBall(ball, true);
            }
        }
        this.refreshState();
        this.clearPending();
    }

    public void scheduleBallDrop(float duration) {
        this.gameLayer.scheduleBallDrop(duration, this);
    }

    public final void queueMerge(RollBall ball) {
        // Duplicates are ignored, and so is the furthest ball when it is powered, since it leaves
        // the chain on its own.
        if (this.mergeQueue.contains(ball, true)) {
            return;
        }
        if (ball.isPowered() && this.balls.peek() == ball) {
            return;
        }
        this.mergeQueue.add(ball);
        // Pulling starts 0.4 seconds later, so the gap is visible before it closes; the frame task
        // returns true so it runs only once.
        DelayAction wait = new DelayAction();
        wait.setDuration(0.4F);
        this.stage.addUpdater(Actions.sequence(wait, new FrameTask() {
            @Override
                            public boolean update(float delta) {
                LevelController.setPulling(LevelController.this, true);
                return true;
            }
        }));
    }

    /** Explodes a bomb ball, combining it with an adjacent bomb or rocket when there is one. */
    public final void triggerBombBall(RollBall ball, boolean preferNext) {
        // A colorGroup other than 0 means the bomb was already used as a partner, so it is removed
        // quietly.
        if (ball.colorGroup != 0) {
            ball.setRemoved(true);
            ball.setVisible(false);
        this.balls.removeValue(ball, true);
            ball.remove();
            return;
        }
        int index = this.balls.indexOf(ball, true);
        float x = ball.getX(Align.center);
        float y = ball.getY(Align.center);
        RollBall partner = null;
        if (index >= 0) {
            RollBall before;
            if (index > 0) {
                before = this.findNeighbor(index, ball.getPathIndex(), -1);
            } else {
                before = null;
            }
            if (index < this.balls.size - 1) {
                partner = this.findNeighbor(index, ball.getPathIndex(), 1);
            }
            // The previous partner wins unless preferNext is set and a next partner exists. The
            // effect point then moves halfway towards the partner.
            if (before != null && (!preferNext || partner == null)) {
                partner = before;
            }
            if (partner != null) {
                partner.colorGroup = 1;
                x += (partner.getX() - ball.getX()) / 2.0F;
                y += (partner.getY() - ball.getY()) / 2.0F;
            }
        }
        ball.colorGroup = 1;
        // Two bombs spin and then blast. A bomb and a rocket hit the rocket's neighbors, gathered
        // before it is removed, after the effect. With no partner, explodeRing destroys the list
        // neighbors.
        if (partner != null) {
            if (partner.isBomb()) {
                this.playBombPair(x, y, ball, partner);
            } else if (partner.isRocket()) {
        Array<RollBall> nearby = new Array<>();
                this.collectNeighbors(this.balls.indexOf(partner, true), nearby, partner);
                this.playRocketBombPair(x, y, partner, ball);
                for (int i = 0; i < nearby.size; i++) {
                    this.processHit(nearby.get(i));
                }
            }
        } else {
            this.explodeRing(index, ball.getPathIndex());
        }
        ball.setVisible(false);
        ball.setRemoved(true);
        this.balls.removeValue(ball, true);
        ball.remove();
        this.refreshState();
        this.clearPending();
    }

    /** Applies a linked shot to the ball it hit; returns true when the shot was consumed. */
    public boolean hitLinked(final RollBall ball, RollBall shot) {
                    // A covered ball loses its cover; if it is a key or key bird, it merges with
                    // paired neighbors half a second later. The shot itself stays.
                    if (this.context.state.isGameOver()) {
            return false;
        }
        if (ball.isCovered()) {
            ball.removeCover();
            final int index = this.balls.indexOf(ball, true);
            if (index != -1 && (ball.isKey() || ball.isKeyBird())) {
                int prev = index - 1;
                if (prev >= 0 && ball.isPairedWith(this.balls.get(prev))) {
                    final RollBall partner = this.balls.get(prev);
                    this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            LevelController owner = LevelController.this;
                            LevelController.mergeBalls(owner, ball, partner);
                        }
                    })));
                }
                int next = index + 1;
                if (next < this.balls.size && ball.isPairedWith(this.balls.get(next))) {
                    final RollBall partner = this.balls.get(next);
                    this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            LevelController owner = LevelController.this;
                            LevelController.mergeBalls(owner, partner, ball);
                        }
                    })));
                }
            }
            return true;
        }
        // Ice cracks when the ball has no color or the shot's kind matches the ball's.
        if (ball.isIced() && (!ball.isColorBall() || ball.isColorBall() && ball.getKind() == shot.getKind())) {
            ball.crackIce();
            return true;
        }
        // Each special below consumes the shot, which then leaves the stage, the link map and the
        // list.
        if (ball.isLava() && !ball.hasObstacle()) {
            this.triggerLava(ball, true);
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        if (ball.isFrostBall()) {
            this.triggerFrost(ball, true);
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        if (ball.isLightning() && !ball.hasObstacle()) {
            this.triggerLightningGroup(ball, true);
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        if (ball.isBomb() && !ball.hasObstacle()) {
            this.triggerBombBall(ball, this.isCloserToNext(ball, shot));
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        if (ball.isRocket() && !ball.hasObstacle()) {
            this.triggerRocket(ball, this.isCloserToNext(ball, shot));
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        if (ball.isTricolor() && !ball.hasObstacle() && this.openLock(shot.getKind(), ball)) {
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        if (ball.isBottle() && this.hitBottle(shot.getKind(), ball)) {
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        // A thorn triggers only when isGroupZero is true; otherwise a locked sound plays. Either
        // way the shot is consumed.
        if (ball.isThorn()) {
            if (ball.isGroupZero()) {
                this.triggerThorn(ball);
            } else {
                SoundEffects.playChestLocked();
            }
            this.stage.playStrike(shot.getKind(), shot.getX(Align.center), shot.getY(Align.center));
            shot.remove();
            this.linkedBalls.remove(shot);
            this.balls.removeValue(shot, true);
            return true;
        }
        return false;
    }

    /** Pulls queued balls back towards their predecessor and resolves matches once they touch. */
    public void updateMerges() {
        if (this.isPulling) {
            // Each queued ball steps back towards the ball before it: 6 samples, 9 when the gap
            // exceeds 90, and 12 when it exceeds 180. The step is cut short so the ball stops
            // exactly 30 after its predecessor. Example: a gap of 34 gives a step of 4.
            Array<RollBall> queue = this.mergeQueue;
            if (queue.size > 0) {
                Iterator<RollBall> iterator = queue.iterator();
                while (iterator.hasNext()) {
                    RollBall ball = iterator.next();
                    int index = this.balls.indexOf(ball, true);
                    int prevIndex = index - 1;
                    if (prevIndex >= 0) {
                        RollBall prev = this.balls.get(prevIndex);
                        // An entry drops out when the kinds differ and the balls are not paired,
                        // or when either ball's visible flag is off.
                        if (ball.getKind() != prev.getKind() && !ball.isPairedWith(prev) || !ball.visible || !prev.visible) {
                            iterator.remove();
                            continue;
                        }
                        int step;
                        if (ball.getPathIndex() - prev.getPathIndex() > 90) {
                            step = 9;
                        } else {
                            step = 6;
                        }
                        if (ball.getPathIndex() - prev.getPathIndex() > 180) {
                            step = 12;
                        }
                        if (ball.getPathIndex() - prev.getPathIndex() <= step + 30) {
                            step = ball.getPathIndex() - prev.getPathIndex() - 30;
                        }
                        if (!this.pullDistance.containsKey(ball)) {
                            this.pullDistance.put(ball, step);
                        } else {
                            this.pullDistance.put(ball, this.pullDistance.get(ball).intValue() + step);
                        }
                        this.shiftBalls(index, -step);
                        // On contact, paired balls merge and the method returns at once, since the
                        // list and the queue have changed.
                        if (ball.getPathIndex() - prev.getPathIndex() <= 30) {
                            iterator.remove();
                            if (this.mergeQueue.size == 0) {
                                this.isPulling = false;
                            }
                            if (ball.isPairedWith(prev)) {
                                this.pullDistance.remove(ball);
                                this.mergeBalls(ball, prev);
                                return;
                            }
                            RollBall before = this.findDifferentBefore(index);
                            RollBall after = this.findGapAfter(index);
                            // When the contact makes a run of three or more, half the pull
                            // distance, if it is at least 40, is deferred to the first different
                            // ball behind. Otherwise the combo ends and the deferred pull goes to
                            // the end of the touching run ahead. Example: a pull of 100 defers 50.
                            if (this.countCluster(prevIndex, true) >= 3) {
                                if (before != null && this.pullDistance.get(ball).intValue() / 2 >= 40) {
                                    this.deferredPulls.put(before, this.pullDistance.get(ball).intValue() / 2);
                                }
                            } else {
                                this.finishCombo(new Vector2(ball.getX(Align.center), ball.getY(Align.center)));
                                if (after != null && this.pullDistance.get(ball).intValue() / 2 >= 40) {
                                    this.deferredPulls.put(after, this.pullDistance.get(ball).intValue() / 2);
                                }
                            }
                            this.pullDistance.remove(ball);
                        }
                        continue;
                    }
                    // A ball with no predecessor leaves the queue.
                    iterator.remove();
                }
            }
        }
    }

    /** Fires a rocket ball, combining it with an adjacent bomb or rocket when there is one. */
    public final void triggerRocket(RollBall ball, boolean preferNext) {
        // A colorGroup other than 0 means the rocket was already used as a partner, so it is
        // removed quietly.
        int i = 0;
        if (ball.colorGroup != 0) {
            ball.setRemoved(true);
            ball.setVisible(false);
        this.balls.removeValue(ball, true);
            ball.remove();
            return;
        }
        int index = this.balls.indexOf(ball, true);
        // Neighbors are gathered while the rocket is still in the list; the rocket is then removed
        // before the effects run.
        Array<RollBall> nearby = new Array<>();
        this.collectNeighbors(index, nearby, ball);
        float x = ball.getX(Align.center);
        float y = ball.getY(Align.center);
        RollBall partner = null;
        if (index >= 0) {
            RollBall before;
            if (index > 0) {
                before = this.findNeighbor(index, ball.getPathIndex(), -1);
            } else {
                before = null;
            }
            if (index < this.balls.size - 1) {
                partner = this.findNeighbor(index, ball.getPathIndex(), 1);
            }
            if (before != null && (!preferNext || partner == null)) {
                partner = before;
            }
            if (partner != null) {
                partner.colorGroup = 1;
                x += (partner.getX() - ball.getX()) / 2.0F;
                y += (partner.getY() - ball.getY()) / 2.0F;
            }
        }
        ball.colorGroup = 1;
        ball.setVisible(false);
        ball.setRemoved(true);
        this.balls.removeValue(ball, true);
        ball.remove();
        // A rocket and a bomb play the shared pair effect. Two rockets add the partner's neighbors
        // and fire three bullets. A lone rocket fires one bullet from its own position and checks
        // merges after 0.2 seconds.
        if (partner != null) {
            if (partner.isBomb()) {
                this.playRocketBombPair(x, y, ball, partner);
            } else if (partner.isRocket()) {
                this.collectNeighbors(this.balls.indexOf(partner, true), nearby, partner);
                this.playDoubleRocket(x, y, ball, partner);
            }
        } else {
            this.ballFx.playRocket(ball);
            this.addScoreAt(20, ball);
            this.stage.addUpdater(Actions.delay(0.2F, Actions.run(new Runnable() {
                @Override
                public void run() {
                    LevelController.this.checkNeighborMerges();
                }
            })));
            ActorLayout.centerOn(this.stage.createBullet(false), ball);
        }
        // Every gathered neighbor is then hit with the full dispatch.
        for (; i < nearby.size; i++) {
            this.processHit(nearby.get(i));
        }
        this.refreshState();
        this.clearPending();
    }

    public final void updateLinked() {
        // Pushes each ball closer than 30 to the ball behind it forward to exactly 30; the two
        // conditions together reduce to a gap below 30.
        for (int i = 0; i < this.balls.size - 1; i++) {
            int next = i + 1;
            if (this.balls.get(next).getPathIndex() - this.balls.get(i).getPathIndex() <= 30
                    && this.balls.get(next).getPathIndex() - this.balls.get(i).getPathIndex() < 30) {
                this.balls.get(next).applyPath(this.balls.get(i).getPathIndex() + 30, this.trackPoints);
            }
        }
    }

    /** Moves the touching group ending at the index by the distance, pushing overlapping balls back. */
    public final void shiftRange(int index, int distance) {
        // When index is the last ball, trailing powered balls without cover or ice are skipped,
        // since updateFalling moves them. If every ball is powered, the method returns.
        if (index >= 0) {
            int size = this.balls.size;
            if (size != 0) {
                if (index >= size) {
                    index = size - 1;
                }
                if (index == --size) {
                    int end = index;
                    for (; index >= 0; index--) {
                        RollBall ball = this.balls.get(index);
                        if (ball.isCovered() || ball.isIced() || !ball.isPowered()) {
                            break;
                        }
                        end--;
                    }
                    index = end;
                }
                if (index < 0) {
                    return;
                }
                this.pullingBalls.clear();
                this.pullingBalls.add(this.balls.get(index));
                // Walks backwards over touching balls, with gaps of at most 30, setting any closer
                // ball to exactly 30 behind.
                for (; index > 0; index--) {
                    int position = this.balls.get(index).getPathIndex();
                    int prev = index - 1;
                    if (position - this.balls.get(prev).getPathIndex() > 30) {
                        break;
                    }
                    if (this.balls.get(index).getPathIndex() - this.balls.get(prev).getPathIndex() < 30) {
                        this.balls.get(prev).applyPath(this.balls.get(index).getPathIndex() - 30, this.trackPoints);
                    }
                    this.pullingBalls.add(this.balls.get(prev));
                }
                // A hidden rearmost ball before startOffset stops the move.
                if (!this.pullingBalls.first().isVisible() && this.pullingBalls.first().getPathIndex() < this.startOffset) {
                    return;
                }
                // The group moves by distance; pullBack passes -2 and pullBackFast passes -10.
                for (int i = 0; i < this.pullingBalls.size; i++) {
                    this.pullingBalls.get(i).applyPath(this.pullingBalls.get(i).getPathIndex() + distance, this.trackPoints);
                }
            }
        }
    }

    /** Frost ball: adds a frost layer to the adjacent balls. */
    public final void triggerFrost(RollBall ball, boolean remove) {
        if (!ball.isRemoved()) {
            // The ball is marked removed first, so a second trigger in the same pass does not
            // freeze the neighbors again.
            ball.setRemoved(true);
            int[] around = new int[2];
            int index = this.balls.indexOf(ball, true);
            around[0] = index - 1;
            around[1] = index + 1;
                    int position = ball.getPathIndex();
            for (int i = 0; i < 2; i++) {
                int neighborIndex = around[i];
                if (neighborIndex >= 0 && neighborIndex < this.balls.size) {
                    RollBall neighbor = this.balls.get(neighborIndex);
                    // A neighbor more than 36 samples away (across a gap) is skipped.
                    if (Math.abs(neighbor.getPathIndex() - position) > 36) {
                        continue;
                    }
                    // Each touching neighbor gets one frost level.
                    neighbor.buffed.freezeOnHit(1);
                }
            }
            this.ballFx.playSnow(ball);
            SoundEffects.playFrost();
        }
        // remove works the same way as in triggerLava.
        if (remove) {
        this.balls.removeValue(ball, true);
            ball.remove();
            this.refreshState();
            this.clearPending();
        }
        ball.setVisible(true);
        this.addScoreAt(20, ball);
        this.stage.addUpdater(Actions.delay(0.2F, Actions.run(new Runnable() {
            @Override
            public void run() {
                LevelController.this.checkNeighborMerges();
            }
        })));
    }

    public void clearPending() {
        // Ends the current pass, so balls handled in it can be hit again.
        this.pendingMatches.clear();
    }

    public void pullBack() {
        this.shiftRange(this.balls.size - 1, -2);
    }

    /** Removes a color ball, triggers reactive neighbors and applies the ball's own bonus kind. */
    public final boolean triggerSpecial(RollBall ball) {
        // The ball is marked removed first and leaves the list at the next removeDead.
        ball.setRemoved(true);
        BallKind kind = ball.getAuraType();
        int index = this.balls.indexOf(ball, true);
        int next = index + 1;
        // A touching ball ahead, with a gap of at most 33, that reacts to neighbors is set off.
        // This ball's kind is passed, so bees and spiders react only to their own color and a
        // paint ball takes that color.
        if (next < this.balls.size && index >= 0
                && this.balls.get(next).getPathIndex() - this.balls.get(index).getPathIndex() <= 33
                && this.balls.get(next).isNeighborReactive()) {
            RollBall neighbor = this.balls.get(next);
            if (neighbor.isBird()) {
                this.releaseBird(neighbor);
            } else if (neighbor.isBee()) {
                this.killBall(neighbor, ball.getKind());
            } else if (neighbor.isSpider()) {
                this.triggerSpider(neighbor, ball.getKind());
            } else if (neighbor.isButterfly()) {
                this.hitButterfly(neighbor);
            } else if (neighbor.isShell()) {
                this.triggerCollection(neighbor);
            } else if (neighbor.isTimeBomb()) {
                this.armTimeBomb(neighbor);
            } else if (neighbor.isPaintBall()) {
                this.triggerPaint(neighbor, ball.getKind());
            } else if (neighbor.isJelly()) {
                this.removeJelly(neighbor);
            }
        }
        // The same check for the ball behind.
        int prev = index - 1;
        if (prev >= 0 && index < this.balls.size
                && this.balls.get(index).getPathIndex() - this.balls.get(prev).getPathIndex() <= 33
                && this.balls.get(prev).isNeighborReactive()) {
            RollBall neighbor = this.balls.get(prev);
            if (neighbor.isBird()) {
                this.releaseBird(neighbor);
            } else if (neighbor.isBee()) {
                this.killBall(neighbor, ball.getKind());
            } else if (neighbor.isSpider()) {
                this.triggerSpider(neighbor, ball.getKind());
            } else if (neighbor.isButterfly()) {
                this.hitButterfly(neighbor);
            } else if (neighbor.isShell()) {
                this.triggerCollection(neighbor);
            } else if (neighbor.isTimeBomb()) {
                this.armTimeBomb(neighbor);
            } else if (neighbor.isPaintBall()) {
                this.triggerPaint(neighbor, ball.getKind());
            } else if (neighbor.isJelly()) {
                this.removeJelly(neighbor);
            }
        }
        // The aura selects a push mode, or a cannon shot fired from the ball's position.
        CannonTurret player = this.stage.getCannon();
        if (kind == BallKind.BACK) {
            this.gameLayer.setPushMode(PushMode.BackPush);
        } else if (kind == BallKind.STOP) {
            this.gameLayer.setPushMode(PushMode.StopPush);
        } else if (kind == BallKind.SLOWLYSPEED) {
            this.gameLayer.setPushMode(PushMode.SlowPush);
        } else if (kind == BallKind.BOOM) {
            player.shoot(ball.getX(Align.center), ball.getY(Align.center), BallKind.BOOM, false);
        } else if (kind == BallKind.CAIQIU) {
            player.shoot(ball.getX(Align.center), ball.getY(Align.center), BallKind.CAIQIU, false);
        } else if (kind == BallKind.LASER) {
            player.shoot(ball.getX(Align.center), ball.getY(Align.center), BallKind.LASER, false);
        } else if (kind == BallKind.ARROW) {
            player.shoot(ball.getX(Align.center), ball.getY(Align.center), BallKind.ARROW, false);
        }
        // A ball with an aura scores 100 and a strike here and returns true, so callers skip
        // scoreBall; NOMARL returns false.
        if (kind != BallKind.NOMARL) {
            this.addScore(100, ball.getX(Align.center), ball.getY(Align.center) + 60.0F);
        }
        if (ball.isSparkling()) {
            this.stage.moveLevelTo(ball.getX(Align.center), ball.getY(Align.center));
            SoundEffects.playBonus();
        }
        if (kind != BallKind.NOMARL) {
            this.stage.playStrike(ball.getKind(), ball.getX(Align.center), ball.getY(Align.center));
        }
        return kind != BallKind.NOMARL;
    }

    public boolean isHalfway() {
        // Clears waitingEmpty and reports whether the furthest ball is before the middle of the
        // track. An empty chain returns true.
        this.waitingEmpty = false;
        if (this.balls.size == 0) {
            return true;
        }
        return this.balls.peek().getPathIndex() < this.getPathLength() / 2;
    }

    public final Array<RollBall> copyBalls() {
        // Returns a new list holding the same balls, so callers can sort or walk it while balls
        // leave the chain.
        return new Array<>(this.balls);
    }

    public final boolean triggerSpider(RollBall ball, int kind) {
        // A kind of 0 or more must match the spider's color. A colorGroup above 0 is a web: the
        // hit clears it and the spider stays.
        if (kind >= 0 && !ball.isSpiderColor(kind)) {
            return false;
        }
        if (ball.colorGroup > 0) {
            ball.colorGroup = 0;
            this.ballFx.playSpiderWeb(ball);
            return true;
        }
        ball.setVisible(false);
        ball.setRemoved(true);
        this.balls.removeValue(ball, true);
        this.linkedBalls.remove(ball);
        ball.remove();
        this.ballFx.onSpider(ball);
        this.scheduleBallDrop(0.5F);
        this.context.state.recordHit(BallEvent.Spider);
        return true;
    }

    public void pullBackFast() {
        this.shiftRange(this.balls.size - 1, -10);
    }

    /** Lets a shot act on the special ball it touched; returns true when the shot was consumed. */
    public final boolean tryHitChain(RollBall shot, final int index) {
        // Specials consume the shot and return true. Covered and iced balls lose a layer but
        // return false, so tryAimAt still links the shot into the chain.
        final RollBall ball = this.balls.get(index);
        if (ball.isLightning() && !ball.hasObstacle()) {
            this.triggerLightningGroup(ball, true);
            shot.remove();
            return true;
        }
        if (ball.isBomb() && !ball.hasObstacle()) {
            this.triggerBombBall(ball, this.isCloserToNext(ball, shot));
            shot.remove();
            return true;
        }
        if (ball.isRocket() && !ball.hasObstacle()) {
            this.triggerRocket(ball, this.isCloserToNext(ball, shot));
            shot.remove();
            return true;
        }
        if (ball.isLava() && !ball.hasObstacle()) {
            this.triggerLava(ball, true);
            shot.remove();
            return true;
        }
        if (ball.isFrostBall()) {
            this.triggerFrost(ball, true);
            shot.remove();
            return true;
        }
        if (ball.isThorn()) {
            if (ball.isGroupZero()) {
                this.triggerThorn(ball);
            } else {
                SoundEffects.playChestLocked();
            }
            this.stage.playStrike(shot.getKind(), shot.getX(Align.center), shot.getY(Align.center));
            shot.remove();
            return true;
        }
        if (ball.isTricolor() && !ball.hasObstacle() && this.openLock(shot.getKind(), ball)) {
            shot.remove();
            return true;
        }
        if (ball.isBottle() && this.hitBottle(shot.getKind(), ball)) {
            shot.remove();
            return true;
        }
        if (ball.isCovered()) {
            this.openCover(ball);
            if (ball.isKey() || ball.isKeyBird()) {
                int prev = index - 1;
                if (prev >= 0 && ball.isPairedWith(this.balls.get(prev))) {
                    final RollBall partner = this.balls.get(prev);
                    // Paired neighbors are merged 0.5 seconds later; the partner is captured now, as
                    // the chain may shift meanwhile.
                    this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            LevelController owner = LevelController.this;
                            LevelController.mergeBalls(owner, ball, partner);
                        }
                    })));
                }
                int next = index + 1;
                if (next < this.balls.size && ball.isPairedWith(this.balls.get(next))) {
                    final RollBall partner = this.balls.get(next);
                    this.stage.addUpdater(Actions.delay(0.5F, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            LevelController owner = LevelController.this;
                            LevelController.mergeBalls(owner, partner, ball);
                        }
                    })));
                }
            }
        } else if (ball.isIced() && (!ball.isColorBall() || ball.isColorBall() && ball.getKind() == shot.getKind())) {
            ball.crackIce();
        }
        return false;
    }

    public final void triggerThorn(RollBall ball) {
        // The ball is removed from the list now, as in triggerLava with remove set.
        this.ballFx.playThorn(ball);
        this.balls.removeValue(ball, true);
        ball.remove();
        ball.setVisible(true);
        ball.setRemoved(true);
        this.notifyChange();
        this.addScore(20, ball.getX(Align.center), ball.getY(Align.center) + 60.0F);
        this.scheduleBallDrop(0.2F);
    }

    public void resetFlags() {
        this.waitingEmpty = false;
        this.stageEnded = false;
    }

    public void spawnBall() {
        // One spawn step runs while the chain is below capacity and tiles can supply balls: it
        // seeds a ball when the chain is empty, pushes the chain 15, and adds a ball at the start
        // once the first ball sits exactly at startOffset + 30. Example: with startOffset 5 a ball
        // goes 5, 20, 35, so a new one enters every second call. Otherwise spawning is marked
        // finished.
        if (this.balls.size < this.ballCapacity && this.tiles.tryRefresh(this)) {
            if (this.balls.size == 0) {
                this.addStartBall();
            }
            this.shiftBalls(0, 15);
            if (this.balls.get(0).getPathIndex() == this.startOffset + 30) {
        RollBall ball = this.tiles.createBall(this, this.balls);
                this.balls.insert(0, ball);
                this.addToBucket(ball);
                ball.applyPath(this.startOffset, this.trackPoints);
            }
        } else {
            this.spawnFinished = true;
            this.gameLayer.checkGuideStart();
        }
    }

    /** Opens one lock of the ball; a negative kind picks one of its remaining locks at random. */
    public boolean openLock(int kind, RollBall ball) {
        // A negative kind picks at random among the locks present, out of 0, 1 and 3.
        boolean cleared = false;
        boolean result = true;
        if (kind < 0) {
            Array<Integer> locks = new Array<>();
            if (ball.hasLock0()) {
                locks.add(0);
            }
            if (ball.hasLock1()) {
                locks.add(1);
            }
            if (ball.hasLock3()) {
                locks.add(3);
            }
            kind = locks.get(RandomUtils.nextInt(locks.size));
        }
        if (kind == 0 && ball.hasLock0()) {
            ball.openLock0();
            this.notifyChange();
            this.stage.playStrike(0, ball.getX(Align.center), ball.getY(Align.center));
            cleared = true;
        }
        if (kind == 1 && ball.hasLock1()) {
            ball.openLock1();
            this.notifyChange();
            this.stage.playStrike(1, ball.getX(Align.center), ball.getY(Align.center));
            cleared = true;
        }
        // Returns true when a lock was opened. The 20 points and the merge check 0.3 seconds later
        // happen even when no lock was opened.
        if (kind == 3 && ball.hasLock3()) {
            ball.openLock3();
            this.notifyChange();
            this.stage.playStrike(3, ball.getX(Align.center), ball.getY(Align.center));
        } else {
            result = cleared;
        }
        this.addScoreAt(20, ball);
        this.stage.addUpdater(Actions.delay(0.3F, Actions.run(new Runnable() {
            @Override
            public void run() {
                LevelController.this.checkNeighborMerges();
            }
        })));
        return result;
    }

    public final void playDoubleRocket(float x, float y, RollBall first, RollBall second) {
        // Like playRocketBombPair, but spawns three bullets at the point.
        final Actor sparkle = AssetManager.createSprite("images/game/balleffect/qiu-xingxing.png");
        this.stage.addToStage(sparkle);
        sparkle.setPosition(x, y, Align.center);
        sparkle.setScale(0.0F);
        sparkle.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.05F), Actions.delay(0.1F), new TimedAction() {
            @Override
            public void run() {
                ActorLayout.centerOn(LevelController.getStage(LevelController.this).createBullet(false), sparkle);
                ActorLayout.centerOn(LevelController.getStage(LevelController.this).createBullet(false), sparkle);
                ActorLayout.centerOn(LevelController.getStage(LevelController.this).createBullet(false), sparkle);
                LevelController.refreshState(LevelController.this);
                LevelController.this.clearPending();
            }
        }, Actions.fadeOut(0.1F), Actions.removeActor()));
        first.setRemoved(true);
        this.balls.removeValue(first, true);
        first.remove();
        second.setRemoved(true);
        this.balls.removeValue(second, true);
        second.remove();
        Actor fire1 = AssetManager.createSprite("images/game/ingame/ballappend/kaichang-huojian.png");
        this.stage.addToStage(fire1);
        ActorLayout.centerOn(fire1, first);
        Actor fire2 = AssetManager.createSprite("images/game/ingame/ballappend/kaichang-huojian.png");
        this.stage.addToStage(fire2);
        ActorLayout.centerOn(fire2, second);
        fire1.addAction(Actions.sequence(Actions.moveToAligned(x, y, Align.center, 0.1F), Actions.scaleTo(0.0F, 0.0F, 0.05F), Actions.removeActor()));
        fire2.addAction(Actions.sequence(Actions.moveToAligned(x, y, Align.center, 0.1F), Actions.scaleTo(0.0F, 0.0F, 0.05F), Actions.removeActor()));
    }

    /** Sends up to three crystal stones from the path end towards protected balls. */
    public final void startStoneSequence() {
        // The stones start at the exit point.
        Array<Float> end = this.getTopPoint();
        int i = 0;
        float startX = end.get(0).floatValue();
        float startY = this.getTopPoint().get(1);
        this.matchingBalls.clear();
        for (int k = 0; k < this.balls.size; k++) {
            RollBall ball = this.balls.get(k);
            // Targets are frozen balls or blockers other than bombs and rockets. Balls that
            // already have a stone on the way (stoneTargets) are left out.
            if (!this.stoneTargets.contains(ball, true) && !ball.isRemoved()
                    && (ball.hasObstacle() || ball.isFreeMoving() && !ball.isBomb() && !ball.isRocket())) {
                this.matchingBalls.add(ball);
            }
        }
        if (this.matchingBalls.isEmpty()) {
            return;
        }
        // At most three targets are drawn at random without repeats, and each one joins
        // stoneTargets.
        int count = this.matchingBalls.size;
        if (count >= 3) {
            count = 3;
        }
        for (; i < count; i++) {
            final RollBall target = this.matchingBalls.removeIndex(RandomUtils.nextInt(this.matchingBalls.size));
            this.stoneTargets.add(target);
            final Image stone = AssetManager.createSprite("images/game/balleffect/ball_bluestone/shuijing-shitou.png");
            float scale = RandomUtils.range(0.9F, 1.1F);
            stone.setSize(stone.getWidth() * scale, stone.getHeight() * scale);
            stone.setRotation(RandomUtils.range(0.0F, 360.0F));
            stone.setScale(0.0F);
            stone.addAction(Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.05F),
                    Actions.forever(Actions.rotateBy(360.0F, RandomUtils.range(2.0F, 4.0F)))));
            final ParticleActor trail = new ParticleActor("particles/sjst-dong");
            trail.addActor(new Sprite(ResourceManager.getInstance().getTexture("particles/particle")));
            this.stage.addToStage(trail);
            this.stage.addToStage(stone);
            trail.setPosition(startX, startY, Align.center);
            trail.setSize(4.0F, 4.0F);
            trail.start();
            final RollBall goal = target;
                        trail.addAction(new FrameTask() {
                // The stone moves 600 units per second; at 60 frames per second, for example, that
                // is 10 units per frame.
                public float speed = 600.0F;
                public final RollBall target = goal;

                @Override
                            public boolean update(float delta) {
                    // The flight ends when the target is gone or is no longer iced, covered or
                    // free moving.
                    if (target.isRemoved()) {
                        trail.stopEmitting(0.1F);
                        trail.remove();
                        stone.remove();
                        return true;
                    }
                    if (!target.isIced() && !target.isCovered() && !target.isFreeMoving()) {
                        trail.stopEmitting(0.1F);
                        trail.remove();
                        stone.remove();
                        return true;
                    }
                    float step = speed * delta;
                    float dy = target.getY(Align.center) - trail.getY(Align.center);
                    float dx = target.getX(Align.center) - trail.getX(Align.center);
                    // When this frame's step reaches the target, the stone snaps onto it, bursts,
                    // runs processHit and removes the target from stoneTargets.
                    if (step >= Vector2.len(dx, dy)) {
                        trail.moveBy(dx, dy);
                        trail.stopEmitting(0.1F);
                        trail.remove();
                        stone.remove();
                        FrameAnimation burst = FrameAnimation.create("images/game/balleffect/ball_bluestone/sjst-xiao%d.png", 1, 6, 0.06F);
                        LevelController.getStage(LevelController.this).addToStage(burst);
                        burst.setOrigin(Align.center);
                        burst.setScale(1.5F);
                        burst.setPosition(target.getX(1), target.getY(1), Align.center);
                        burst.setRemoveOnComplete(true);
                        LevelController.processHit(LevelController.this, target);
                        LevelController.this.stoneTargets.removeValue(target, true);
                        return true;
                    }
                    float angle = MathUtils.atan2(dy, dx);
                    float moveX = MathUtils.cos(angle) * step;
                    float moveY = step * MathUtils.sin(angle);
                    trail.moveBy(moveX, moveY);
                    ActorLayout.centerOn(stone, trail);
                    return false;
                }
            });
            ActorLayout.centerOn(stone, trail);
        }
    }

    /** Arms a time bomb ball that explodes after three seconds of active play. */
    public final void armTimeBomb(final RollBall ball) {
        // Time bombs that are iced, covered or caged, or already handled in this pass, are left
        // alone.
        if (!ball.isIced() && !ball.isCovered() && !ball.hasCage()) {
            if (this.pendingMatches.contains(ball, true)) {
                return;
            }
            this.addScoreAt(20, ball);
            this.ballFx.playWood(ball);
            // A first hit with colorGroup above 0 only strips that layer and marks the ball
            // pending; the next hit arms it.
            if (ball.colorGroup > 0) {
                this.pendingMatches.add(ball);
                ball.colorGroup = 0;
                ball.setKindValue(ball.getKind());
            } else {
                // Arming sets kind 91 and starts a three-second fuse.
                ball.reassign(91);
                ball.setPendingAction(new Action() {
                    public float remaining = 3.0F;

                    @Override
                    public boolean act(float delta) {
                        // While the ball is hidden, the fuse waits without counting down.
                        if (!ball.isVisible()) {
                            return false;
                        }
                        // In play GameLayer keeps GameState.paused set and input clear (the test
                        // below reads paused the other way): the fuse burns then too.
                        if (LevelController.getContext(LevelController.this).state.isPaused()
                                && !LevelController.getContext(LevelController.this).state.isInput()
                                && !LevelController.getContext(LevelController.this).state.isOverOrRevive()
                                && (remaining -= delta) <= 0.0F) {
                            explode();
                            return true;
                        }
                        if (!LevelController.getContext(LevelController.this).state.isGameOver()
                                && !LevelController.getContext(LevelController.this).state.isPaused()
                                && !LevelController.getContext(LevelController.this).state.isRevive()
                                && (remaining -= delta) <= 0.0F) {
                            explode();
                            return true;
                        }
                        return false;
                    }

                    // The blast uses a new TimedBombEffect for its radius, then removes the bomb
                    // and refreshes the chain.
                    public void explode() {
                        LevelController owner = LevelController.this;
                        RollBall bomb = ball;
                        owner.explodeBomb(bomb, bomb.getX(Align.center), ball.getY(Align.center), new TimedBombEffect());
                        ball.setVisible(false);
                        ball.setRemoved(true);
                        LevelController.getBalls(LevelController.this).removeValue(ball, true);
                        ball.remove();
                        LevelController.refreshState(LevelController.this);
                        LevelController.this.checkNeighborMerges();
                    }
                });
            }
        }
    }

    /** Destroys every ball within range of the point, nearest first. */
    public final void explodeAt(final float x, final float y, RollBall source, boolean primary) {
        if (primary) {
            // Only the primary controller plays the big effect; both controllers get the stage
            // boom.
            this.ballFx.playBoom(x, y, 3.0F);
        }
        this.stage.boomAt(x, y);
        // Works on a copy sorted nearest first, because destroyBall removes balls from the live list.
        Array<RollBall> sorted = this.copyBalls();
        sorted.sort(new Comparator<RollBall>() {
            @Override
            public int compare(RollBall first, RollBall second) {
                float firstDistance = Vector2.len2(first.getX(Align.center) - x, first.getY(Align.center) - y);
                float secondDistance = Vector2.len2(second.getX(Align.center) - x, second.getY(Align.center) - y);
                if (firstDistance > secondDistance) {
                    return 1;
                }
                if (firstDistance < secondDistance) {
                    return -1;
                }
                return 0;
            }
        });
        for (int i = 0; i < sorted.size; i++) {
            RollBall ball = sorted.get(i);
            // Balls within 480 of the point are destroyed, except the source and any ball that is
            // removed, hidden or under a bridge.
            if (ball != source && !ball.isRemoved() && !this.isBlocked(ball.getPathIndex()) && ball.isVisible()) {
                float dx = ball.getX(Align.center) - x;
                float dy = ball.getY(Align.center) - y;
                if ((float) Math.sqrt(dx * dx + dy * dy) <= 480.0F) {
                    this.destroyBall(ball);
                }
            }
        }
        this.refreshState();
        this.clearPending();
    }
}
