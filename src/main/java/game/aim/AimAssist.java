/*
 * Aims and fires the cannon automatically. bind collects the scene, stage, cannon, up to two ball
 * chains and the level settings, then runs searchShots. For each matchable, unblocked ball,
 * searchShots estimates a travel cost from the distance to the aim targets and asks BallUtil how
 * many balls block the shot. Shots with no blockers become pooled ScoreCalculator candidates,
 * scored against the cannon's current and next effects. The best candidate is fired through
 * applyCandidate if its score is positive; otherwise searchFreeAngle shoots through any open gap.
 * When there are several targets, the first pick only selects a target, and the next search fires
 * from it.
 */
package game.aim;

import com.badlogic.gdx.Point;

import com.badlogic.gdx.scenes.scene2d.Actor;
import app.arena.BattleScene;
import app.arena.GameLayer;
import app.ball.RollBall;
import app.path.LevelController;
import app.scoring.ScoreCalculator;
import app.screen2.GameScene;
import ball.BallBuffPoint;
import ball.BallUtil;
import game.core.GameContext;
import game.core.GameState;
import game.effect.CannonTurret;
import level.Level;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.Comparator;
import com.badlogic.gdx.utils.Align;

public class AimAssist {
   /**
    * Created on first use by getInstance; install rebinds it to a new scene.
    */
   public static AimAssist instance;
   /**
    * A one-slot array reused for each computeMinShotBlocks call, so no new array is made per ball.
    */
   public static final Point[] seesawerCache = new Point[1];
   public GameScene gameScreen;
   public GameLayer gameLayer;
   public BattleScene stage;
   public GameContext context;
   public GameState state;
   public CannonTurret cannon;
   public Point[] aimTargets;
   /**
    * The level's frame interval; calcDistanceCost divides the normalised distance by it to get a
    * step count.
    */
   public float scale;
   /**
    * True when the level's shoot type is 1; then shots move the rail cannon along x instead of
    * aiming at a point.
    */
   public boolean linearMode;
   public final Pool<BallBuffPoint> resultPool = Pools.get(BallBuffPoint.class, 50);
   public final Pool<ScoreCalculator> candidatePool = Pools.get(ScoreCalculator.class, 50);
   public final LevelController[] sideBalls = new LevelController[2];
   public final Array<ScoreCalculator> candidates = new Array<>();
   /**
    * Index of the chosen aim target, or -1 if none; selectTarget sets it and applyCandidate clears
    * it when firing.
    */
   public int bestIndex = -1;
   /**
    * Sorts candidates by descending score, so the best one comes first.
    */
   public Comparator<ScoreCalculator> byScore = new Comparator<ScoreCalculator>() {
      @Override
      public int compare(ScoreCalculator a, ScoreCalculator b) {
         int va = a.score, vb = b.score;
         return (va > vb) ? -1 : ((va < vb) ? 1 : 0);
      }
   };

   public static void install(GameScene screen) {
      AimAssist.getInstance().bind(screen);
   }

   public static AimAssist getInstance() {
      if (AimAssist.instance == null)
         AimAssist.instance = new AimAssist();
      return AimAssist.instance;
   }

   public final void bind(GameScene screen) {
      gameScreen = screen;
      gameLayer = gameScreen.getGameLayer();
      stage = gameScreen.getBattleScene();
      context = gameScreen.getContext();
      state = context.state;
      sideBalls[0] = stage.getPlayers()[0];
      // A stage with one player leaves the second slot null, and every loop below skips null
      // chains.
      sideBalls[1] = stage.getPlayers().length > 1 ? stage.getPlayers()[1] : null;
      this.cannon = stage.getCannon();
      aimTargets = getConfig().getPos();
      this.scale = getConfig().getFrameInterval();
      this.linearMode = getConfig().getShootType() == 1;
      // Searching straight after binding lets the first shot happen at once if the conditions
      // below allow it.
      searchShots();
   }

   public final void searchShots() {
      // Searches only when no hits are active or pending, the state reports paused and the cannon
      // is ready.
      if (stage.hasHitsNow() || stage.hasPendingHits() || !state.isPaused() || !cannon.isReady())
         return;

      // 清除正在连锁或已触发发射的侧边球
      for (int s = 0; s < this.sideBalls.length; s++) {
         LevelController sb = this.sideBalls[s];
         if (sb != null) {
            // A chain that is merging or already set to launch is dropped from its slot; only bind
            // fills the slots again.
            if (sb.isMerging() || sb.canLaunch) {
               this.sideBalls[s] = null;
            }
         }
      }

      candidates.clear();

      for (LevelController controller : this.sideBalls) {
         if (controller != null) {
            for (RollBall item : controller.getBallList()) {
               // 只检查未被销毁且可匹配的球
               if (item.isRemoved() || !item.isMatchable())
                  continue;
               if (controller.isBallBlocked(item))
                  continue;

               // Estimated number of steps the ball moves before a shot reaches it; used both to
               // look ahead along the path and by the block check.
               int moveBlocked = this.calcDistanceCost(item);
               // 999 marks a ball as unreachable; it stays 999 in linear mode when the look-ahead
               // slot lies past the end of the path, so no candidate is made.
               int t = 999;
               int bestLane = 0;

               if (!linearMode) {
                  if (bestIndex >= 0 && bestIndex < aimTargets.length) {
                     // 已选定目标时只检查该目标
                     seesawerCache[0] = aimTargets[bestIndex];
                     t = BallUtil.computeMinShotBlocks(item, controller, seesawerCache, moveBlocked);
                  } else {
                     for (int lane = 0; lane < aimTargets.length; lane++) {
                        // 使用预分配数组避免每次分配 Point[1]
                        seesawerCache[0] = aimTargets[lane];
                        int laneCost = BallUtil.computeMinShotBlocks(item, controller, seesawerCache, moveBlocked);
                        // A strictly lower cost takes the lane. On a tie, the lane is chosen by
                        // which of targets 0 and 1 is nearer the ball, whichever lane caused the
                        // tie.
                        if (t > laneCost) {
                           t = laneCost;
                           bestLane = lane;
                        } else if (t == laneCost) {
                           // 同等情况下选择离球较近的目标
                           bestLane = Vector2.len2(item.getX(Align.center) - aimTargets[0].x, item.getY(Align.center) - aimTargets[0].y) >
                              Vector2.len2(item.getX(Align.center) - aimTargets[1].x, item.getY(Align.center) - aimTargets[1].y) ? 1 : 0;
                        }
                     }
                  }
               } else {
                  // 检测目标路径点是否可直接射击
                  int laneSlot = item.getPathIndex() + moveBlocked;
                  // The look-ahead slot is the ball's path index plus its travel cost; the shot
                  // aims at that path point's x, at the height of the first target.
                  if (laneSlot < controller.getPathPoints().size) {
                     Array<Float> aimPos = controller.getPathPoints().get(laneSlot);
                     float aimX = aimPos.get(0);
                     seesawerCache[0] = new Point((int) aimX, aimTargets[0].y);
                     t = BallUtil.computeMinShotBlocks(item, controller, seesawerCache, moveBlocked);
                  }
               }
               // 最大阻拦颗数限制
               if (t < 1) {
                  // Each candidate pairs a pooled point with a pooled scorer; the point stores the
                  // lane, ball, block count, same-colour run, chain and travel cost before the
                  // score is computed.
                  BallBuffPoint obstacle = this.resultPool.obtain();
                  ScoreCalculator bal = this.candidatePool.obtain();
                  this.candidates.add(bal);
                  obstacle.blockIndex = bestLane;
                  obstacle.block = item;
                  obstacle.blockCount = t;
                  obstacle.sameColorLen = BallUtil.countSameColorRun(item, controller);
                  obstacle.clip = controller;
                  obstacle.blockMove = moveBlocked;
                  bal.bind(obstacle);
                  bal.computeScore(this.cannon.getCurrentEffect(), this.cannon.getNextEffect()); // fill score
               }
            }
         }
      }

      // With no candidates it fires in any open direction.
      if (this.candidates.isEmpty()) {
         this.searchFreeAngle();
         return;
      }

      // Only the top candidate after sorting is checked; if its score is below 1, it counts as no
      // useful shot.
      this.candidates.sort(this.byScore);
      ScoreCalculator candidate = this.candidates.get(0);
      if (candidate.score < 1) {
         this.searchFreeAngle();
      } else {
         // When the top candidate's matched flag is set, the cannon swaps its current and next
         // effects before aiming.
         if (candidate.matched)
            this.cannon.swapEffects();
         this.applyCandidate(candidate);
      }
   }

   /**
    * Uses the nearer of the first two targets, takes the square root of the squared distance,
    * subtracts 50, divides by 1440 and then by scale, and truncates. For example, a distance of
    * 770 with scale 0.25 gives (770-50)/1440 = 0.5, and 0.5/0.25 = 2 steps.
    */
   public final int calcDistanceCost(Actor ball) {
      float d0 = Vector2.len2(ball.getX(Align.center) - this.aimTargets[0].x, ball.getY(Align.center) - this.aimTargets[0].y);
      if (this.aimTargets.length > 1) {
         float d1 = Vector2.len2(ball.getX(Align.center) - this.aimTargets[1].x, ball.getY(Align.center) - this.aimTargets[1].y);
         if (d0 > d1)
            d0 = d1;
      }

      d0 = (float) Math.sqrt(d0);
      d0 = (d0 - 50.0F) / 1440.0F;
      return (int) (d0 / this.scale);
   }

   /**
    * Steps out from the cannon centre in 30-pixel increments along the angle, starting three steps
    * out. It returns true at the first ball found within the radius. Leaving the box from -100 to
    * 1380 by -100 to 820, or running 1000 steps, counts as a clear path.
    */
   public final boolean isPathBlocked(float angle, Array<Actor> ballList) {
      final int maxStep = 1000;
      final float radius = 30.0f;
      float cx = this.cannon.getX(Align.center);
      float cy = this.cannon.getY(Align.center);
      float stepX = MathUtils.cos(angle) * radius;
      float stepY = MathUtils.sin(angle) * radius;
      float x = cx + stepX * 3;
      float y = cy + stepY * 3;

      for (int step = 0; step < maxStep; step++) {
         if (x < -100 || x > 1380 || y < -100 || y > 820)
            return false;

         Actor collided = BallUtil.findBallAt(x, y, radius, ballList);
         if (collided != null)
            return true;

         x += stepX;
         y += stepY;
      }

      return false;
   }

   /**
    * Treats the shot as a vertical band 60 pixels wide centred on x, and reports a hit if any
    * ball's horizontal span touches it.
    */
   public final boolean overlapsBall(int x, Array<Actor> ballList) {
      final int radius = 30;
      float left = x - radius;
      float right = x + radius;

      for (Actor b : ballList) {
         if (right < b.getX() || left > b.getRight())
            continue;
         return true;
      }
      return false;
   }

   public final Level getConfig() {
      return gameScreen.getContext().level;
   }

   public final void searchFreeAngle() {
      // Combines the balls of both chains into one list for the clearance tests.
      Array<Actor> ballList = new Array<>(64);
      for (LevelController controller : this.sideBalls) {
         if (controller != null)
            ballList.addAll(controller.getBallList());
      }

      if (linearMode) {
         // 寻找第一个没有球遮挡的横向位置
         for (int x = 10; x < gameScreen.getWidth() - 10.0f; x += 10) {
            if (!overlapsBall(x, ballList)) {
               shootAt(x, 720);
               return;
            }
         }
      } else {
         // Tries angles from 0 upward in steps of 1 and fires at the first clear one; if every
         // angle is blocked, nothing is fired.
         for (float angle = 0; angle < 360; angle += 1) {
            if (isPathBlocked(angle, ballList))
               continue;
            cannon.setRotation(angle);
            gameScreen.getInputController().tryLaunch();
            return;
         }
      }
   }

   public final void shootAt(float x, float y) {
      // In linear mode this only moves the rail cannon to x; otherwise the input controller aims
      // at the point. Either way, a launch is attempted afterwards.
      if (linearMode) {
         applyAngle(x);
      } else {
         gameScreen.getInputController().aimAt(x, y);
      }
      gameScreen.getInputController().tryLaunch();
   }

   public final void applyCandidate(ScoreCalculator candidate) {
      // The path slot the ball should reach after its travel cost; if that slot lies past the end
      // of the path, nothing is fired.
      int slot = candidate.point.blockMove + candidate.block.getPathIndex();
      if (slot < candidate.chain.getPathPoints().size) {
         // With several targets and none chosen, this pass only selects the candidate's lane and
         // moves to it; the next searchShots checks only that lane and fires.
         if (aimTargets.length > 1 && this.bestIndex < 0) {
            this.selectTarget(candidate.point.blockIndex);
            return;
         }

         // Clearing the choice before firing makes the next search consider every lane again.
         if (bestIndex >= 0)
            bestIndex = -1;

         Array<Float> aimPos = candidate.chain.getPathPoints().get(slot);
         shootAt(aimPos.get(0), aimPos.get(1));
      }
   }

   public final void selectTarget(int index) {
      bestIndex = index;
      // The stage is given the lane index to move toward that endpoint.
      stage.tryMoveToEndpoint(index);
   }

   public final void applyAngle(float angle) {
      stage.setRailCannonX(angle);
   }
}
