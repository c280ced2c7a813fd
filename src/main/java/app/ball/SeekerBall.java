/*
 * Homing projectile that picks a random eligible ball from every player's list, marks it and its
 * adjacent same-kind run through chainOwner, and steers to it. Each act splits the frame into
 * subSteps slices; each slice turns the heading toward the target at up to 1440 degrees per second
 * and moves forward with speed rising along a sine-in curve. Within the arrival radius it eases
 * onto the target, triggers that run on the controller holding it and explodes. A target that
 * vanishes is replaced by a new search, and a search with no candidates explodes the seeker.
 * Movement halts while the game layer is not playing.
 */
package app.ball;

import action.TimedAction;
import app.callback.SingleConsumer;
import app.path.LevelController;
import app.screen2.GameScene;
import com.badlogic.gdx.utils.Array;
import tools.RotationUtil;
import game.core2.AssetManager;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import java.util.Iterator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import ui.EffectActor;
import ui.SpriteAnimation;
import util.ActorLayout;
import tools.RandomUtils;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class SeekerBall extends Group {
    public GameScene world;
    public RollBall target;
    public EffectActor trailEffect;
    /**
     * Each act splits its frame into this many equal slices; at 60 frames per second, 10 slices
     * are about 0.0017 s each.
     */
    public int subSteps = 10;
    /**
     * Reused buffer that findTarget clears and refills on every search.
     */
    public Array<RollBall> candidates = new Array<>();
    /**
     * Accumulates twice the elapsed play time and drives the speed ramp in moveTowardTarget.
     */
    public float travelTime;
    public float minSpeed = 10, maxSpeed = 1700;
    public Vector2 tmpVector = new Vector2();
    /**
     * True while homing; set false on arrival or when no candidate is left, after which
     * updateSeeking does nothing.
     */
    public boolean searching;

    public SeekerBall(GameScene scene) {
        setTransform(false);
        setSize(5, 5);
        world = scene;
        addActor(trailEffect = AssetManager.createParticleFlow("particle/yinghuochong-yundong"));
        trailEffect.setPosition(0, 0, Align.center);
        trailEffect.start();

        // findTarget(false) never explodes, which matters here because explode calls getParent()
        // and the seeker has no parent yet; a null target is retried from act through
        // findTarget(true).
        searching = true;
        findTarget(false);
        // Starts facing the target so the turn limit does not waste the first frames. radiansToDegrees is
        // 180/π, so the angle is in degrees.
        if (target != null) setRotation(MathUtils.atan2(target.getY(Align.center) - getY(Align.center), target.getX(Align.center) - getX(Align.center)) * MathUtils.radiansToDegrees);
    }

    /**
     * Triggers the target and its same-kind run on the first controller whose list holds the
     * target, then refreshes that controller once. A target that is hidden, removed or in no list
     * triggers nothing.
     */
    private void popChain() {
        if (target == null || target.isRemoved()) return;
        if (!target.isVisible()) return;
        target.chainOwner = null;

        LevelController[] controllers = world.getBattleScene().getPlayers();
        for (int i = 0; i < controllers.length; i++) {
            int idx = controllers[i].getBallList().indexOf(target, true);
            if (idx >= 0) {
                Array<RollBall> chain = collectConnected(target);
                // collectConnected leaves out the center ball, so the target is added here.
                chain.add(target);
                Iterator<RollBall> it = chain.iterator();
                while (it.hasNext()) {
                    RollBall b = it.next();
                    controllers[i].triggerBall(b);
                    b.chainOwner = null;
                }
                controllers[i].refreshAndUpdate();
                return;
            }
        }
    }

    public static void runMatch(SeekerBall seeker) {
        seeker.popChain();
    }

    /**
     * Gathers eligible balls from every controller, picks the one at the index RandomUtils.nextInt
     * gives, and marks it and its connected same-kind run with chainOwner so other seekers skip
     * them. With no candidate, only a call with startWhenFound ends the search and explodes.
     */
    private void findTarget(boolean startWhenFound) {
        candidates.clear();
        LevelController[] controllers = world.getBattleScene().getPlayers();
        for (int i = 0; i < controllers.length; i++) {
            collectCandidates(controllers[i].getBallList());
        }
        if (candidates.isEmpty()) {
            if (startWhenFound) {
                searching = false;
                explode();
            }
            return;
        }
        int idx = RandomUtils.nextInt(candidates.size);
        target = candidates.get(idx);
        target.chainOwner = this;

        Iterator<RollBall> it = collectConnected(target).iterator();
        while (it.hasNext()) {
            RollBall ball = it.next();
            ball.chainOwner = this;
        }
    }

    /**
     * Needs a parent: the blast animation is added to the parent and centered on the seeker. A
     * visible trail is moved to the parent with its emitters set non-continuous, so live particles
     * finish after the seeker is gone and the listener then removes it. Last, the seeker is
     * unregistered from the battle scene and removed.
     */
    public void explode() {
        SpriteAnimation anim = SpriteAnimation.createAnimation("images/game/balleffect/ball_rocket/kaichang-zhadan-xiao%d.png", 1, 7, 0.06f);
        anim.setPlayMode(Animation.PlayMode.NORMAL);
        anim.setLooping(true);
        getParent().addActor(anim);
        ActorLayout.centerOn(anim, this);
        if (trailEffect.isVisible()) {
            getParent().addActor(trailEffect);
            Iterator<ParticleEmitter> particles = trailEffect.getEffect().getEmitters().iterator();
            while (particles.hasNext()) {
                particles.next().setContinuous(false);
            }
            trailEffect.completeListener = new SingleConsumer<EffectActor>() {
                public void accept(EffectActor effect) {
                    trailEffect.remove();
                }
            };
        }
        world.getBattleScene().removeSeeker(this);
        remove();
    }

    private void collectCandidates(Array<RollBall> balls) {
        if (balls.isEmpty()) return;
        for (int i = 0; i < balls.size; i++) {
            RollBall ball = balls.get(i);
            if (ball.isRemoved() || !ball.isVisible()) continue;
            if (ball.hasObstacle() || (ball.isFreeMoving() && !ball.isBomb() && !ball.isRocket())) {
                // A ball owned by another seeker is skipped while that owner still has a getParent(). A
                // stale owner is cleared and the ball becomes a candidate again, as do the seeker's own.
                if (ball.chainOwner != null && ball.chainOwner != this) {
                    if (ball.chainOwner.getParent() != null) continue;
                    ball.chainOwner = null;
                }
                candidates.add(ball);
            }
        }
    }

    /**
     * A target that was removed, hidden or detached is dropped. findTarget(true) may explode and
     * clear searching, so the return keeps the steering steps from running with a null target.
     */
    private void updateSeeking(float dt) {
        if (!searching) return;
        if (target != null && (target.isRemoved() || !target.isVisible() || target.getParent() == null)) {
            target = null;
        }
        if (target == null) {
            findTarget(true);
            if (!searching) return;
        }
        turnTowardTarget(dt);
        moveTowardTarget(dt);
    }

    private void syncEffect() {
        trailEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }

    private void moveTowardTarget(float dt) {
        // Doubling dt makes travel time and distance both advance twice as fast. Speed uses
        // travelTime from before this slice: 0 gives 10, 0.5 gives about 10 + 0.293 × 1690 ≈ 505,
        // and 1 or more gives 1700, which is reached after 0.5 s of play.
        dt *= 2;
        float t = travelTime / 1f;
        if (t > 1f) t = 1f;
        float speed = Interpolation.sineIn.apply(minSpeed, maxSpeed, t);
        travelTime += dt;
        float step = dt * speed;
        // Moves along the current heading in degrees; only turnTowardTarget changes that heading.
        moveBy(step * MathUtils.cosDeg(getRotation()), step * MathUtils.sinDeg(getRotation()));
        // With the 5-unit width set in the constructor, the arrival radius below is 32.5.
        float dist = Vector2.len(target.getX(Align.center) - getX(Align.center), target.getY(Align.center) - getY(Align.center));
        // The arrival radius is half of getWidth() plus 30. Clearing searching first keeps updateSeeking
        // from adding this action again on later substeps.
        if (dist <= getWidth() / 2 + 30) {
            searching = false;
            // The first action eases from the arrival point onto the target's current center over
            // 0.2 s with circleOut, following it if it moves, and ends at once if target becomes
            // null; the second then pops the chain and explodes.
            addAction(Actions.sequence(new Action() {
                public float duration = 0.2f, elapsed = 0, startX = SeekerBall.this.getX(Align.center), startY = SeekerBall.this.getY(Align.center);
                public boolean act(float dt) {
                    elapsed += dt;
                    if (target == null) return true;
                    float t = elapsed / duration;
                    if (t > 1) t = 1;
                    float x = Interpolation.circleOut.apply(startX, target.getX(Align.center), t);
                    float y = Interpolation.circleOut.apply(startY, target.getY(Align.center), t);
                    SeekerBall.this.setPosition(x, y, Align.center);
                    return elapsed >= duration;
                }
            }, new TimedAction() {
                @Override
                public void run() {
                    SeekerBall.runMatch(SeekerBall.this);
                    explode();
                }
            }));
        }
    }

    private void turnTowardTarget(float dt) {
        float targetAng = RotationUtil.normalizeDegrees(MathUtils.atan2(target.getY(Align.center) - getY(Align.center), target.getX(Align.center) - getX(Align.center)) * MathUtils.radiansToDegrees);
        float curAng = RotationUtil.normalizeDegrees(getRotation());
        // Angles are in degrees, and delta is wrapped into -180 to 180 so the turn takes the short
        // way. For target 350 and current 10, delta 340 becomes -20; with a 1/60 s frame in 10
        // slices the turn per slice is 2.4 degrees, giving 7.6.
        float delta = targetAng - curAng;
        if (delta > 180) delta = delta - 360;
        if (delta < -180) delta = 360 + delta;
        float turnAmount = 1440 * dt;
        // When the remaining angle is within one turn amount the heading snaps to the target
        // angle, so it never overshoots.
        if (delta > 0) {
            if (delta - turnAmount <= 0) setRotation(targetAng);
            else setRotation(curAng + turnAmount);
        } else {
            if (delta + turnAmount >= 0) setRotation(targetAng);
            else setRotation(curAng - turnAmount);
        }
    }

    // 查找与 center 同类型、路径位置连续的球 (间距最多 32)
    public final Array<RollBall> collectConnected(RollBall center) {
        // Each gap is measured from the last accepted ball, not the center, so a run can span far
        // more than 32: from pathIndex 100, balls at 70 and then 40 are both taken, while one at
        // 35 after 70 stops the scan. Backward balls come first, in descending index order, then
        // forward ones; a center found in no list gives an empty result.
        Array<RollBall> result = new Array<>();
        Array<RollBall> list = null;
        LevelController[] controllers = world.getBattleScene().getPlayers();
        for (int i = 0, n = controllers.length; i < n; i++) {
            LevelController c = controllers[i];
            if (c.getBallList().contains(center, true)) {
                list = c.getBallList();
                break;
            }
        }
        if (list == null) return result;
        int centerIdx = list.indexOf(center, true);
        // 向后 (索引递减)
        int prevPos = center.getPathIndex();
        for (int i = centerIdx - 1; i >= 0; i--) {
            RollBall b = list.get(i);
            if (Math.abs(b.getPathIndex() - prevPos) > 32) break;
            if (!(b.getKind() == center.getKind())) break;
            result.add(b);
            prevPos = b.getPathIndex();
        }
        // 向前 (索引递增)
        prevPos = center.getPathIndex();
        for (int i = centerIdx + 1; i < list.size; i++) {
            RollBall b = list.get(i);
            if (Math.abs(b.getPathIndex() - prevPos) > 32) break;
            if (!(b.getKind() == center.getKind())) break;
            result.add(b);
            prevPos = b.getPathIndex();
        }

        return result;
    }

    @Override
    public void act(float dt) {
        syncEffect();
        // The trail stays on the seeker even while isPlaying() is false and the seeker does not advance.
        if (!world.getGameLayer().isPlaying()) return;
        // Each slice runs this group's actions, then steering, then trail sync, so an arrival
        // action added in one slice first runs in the next.
        float step = dt / subSteps;
        for (int i = 0; i < subSteps; i++) {
            super.act(step);
            updateSeeking(step);
            syncEffect();
        }
    }
}
