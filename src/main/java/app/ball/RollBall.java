/*
 * Models one ball on a rolling path as a Group of three children: body holds the style id that
 * getKind and the style predicates read, buffed carries ice, cover, cage and shake layers, and
 * aura holds a timed buff mode. applyPath places, rotates and scales the ball from a path point,
 * and act advances a color-change timer and the thorn sparkle check, with its exact steps chosen
 * by the game's pause and input state. Lock kinds 40–43 lose one lock per call to openLock0,
 * openLock1 or openLock3, and once a second lock opens they become a plain color and record a
 * Tricolor hit. colorGroup is state kept apart from the style, set by applyKind and read by the
 * shell and thorn checks.
 */
package app.ball;

import app.battle.HomingBall;
import game.Debug;
import com.badlogic.gdx.utils.Array;
import event.BallEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.core.BallKind;
import game.core2.AssetManager;
import game.core2.GameSession;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import ui.EffectActor;
import ui.SpriteAnimation;
import util.ActorLayout;
import com.badlogic.gdx.utils.Align;

/**
 * The inherited kind field and setKind are separate from getKind, which reads the body's style id;
 * setKindValue and reassign are what change the style.
 */
public class RollBall extends BallBase{
    public EffectActor sparkle;
    public boolean hasSparkle;
    public Action pendingAction;
    public SeekerBall chainOwner;
    /**
     * A timerDuration of 0 or less means no color-change timer; elapsedTime counts up in act and
     * drops back to 0 each time it reaches timerDuration.
     */
    public float timerDuration=0, elapsedTime=0;
    /**
     * Any value below 0 counts as no drop target for hasNoDrop; for a bottle, getDisplayIndex
     * reports this value directly.
     */
    public int dropTarget = -1;
    /**
     * Written by applyKind and zeroed by updateSparkle; for style 21 it decides shell (1) versus
     * broken shell (0), and for style 33 a nonzero value keeps the sparkle checks running.
     */
    public int colorGroup;
    public boolean changing = false;
    public final BallEffect body;
    public final BuffedBall buffed;
    public final PushBuffEffect aura;
    public int slot;
    public Image innerGlow;
    public int pathIndex;
    public float rotation;
    public RocketBall linkedBall;
    public float prevX;
    public boolean active = true;
    /**
     * updateFirst selects whether a paused act skips super.act entirely or still runs it before
     * returning.
     */
    public boolean updateFirst = true, removed = false,matched;
    public HomingBall skin;
    public int tag;
    /**
     * Children are added body, buffed, aura, so buffed draws over body and aura over both;
     * changeColor needs buffed to be a child when it inserts its effect before it. applyKind runs
     * last to set colorGroup for the starting style.
     */
    public RollBall(int style) {
        setTransform(false);
        setSize(60, 60);
        setOrigin(Align.center);

        body = new BallEffect(this,style);
        addActor(body);

        buffed = new BuffedBall(this);
        addActor(buffed);
        ActorLayout.centerInParent(buffed, this);

        aura = new PushBuffEffect(this);
        addActor(aura);
        ActorLayout.centerInParent(aura, this);

        applyKind(style);
    }

    // 设置 changing 标记并返回该值
    public static boolean setChanging(RollBall ball, boolean changing) {
        ball.changing = changing;
        return changing;
    }

    public void setSkin(HomingBall skin) {
        this.skin = skin;
    }

    public boolean isRemoved() {
        return removed;
    }


    public boolean isSparkling() {
        return hasSparkle;
    }

    /**
     * The particle effect is created only when none exists, so repeated true calls add nothing;
     * false removes it and drops the reference, so a later true builds a new one with a new follow
     * action.
     */
    public void setSparkle(boolean sparkle) {
        hasSparkle = sparkle;
        if (hasSparkle) {
            if (this.sparkle == null) {
                addActor(this.sparkle = AssetManager.createParticleFlow("particle/yinghuochong-lizi"));
                this.sparkle.start();
                // Returning false keeps this action running every frame. setVisible is called only when
                // isVisible() matches isCovered(), so the sparkle's visible state follows the opposite of
                // the cover state.
                this.sparkle.addAction(new Action() {
                    @Override
                    // 每帧同步光效
                    public boolean act(float dt) {
                        if (RollBall.this.sparkle.isVisible() == RollBall.this.isCovered()) {
                            RollBall.this.sparkle.setVisible(!RollBall.this.isCovered());
                        }
                        RollBall.this.sparkle.setPosition(RollBall.this.getX() + RollBall.this.getWidth() / 2, RollBall.this.getY() + RollBall.this.getHeight() / 2);
                        return false;
                    }
                });
            }
        } else {
            if (this.sparkle != null) {
                this.sparkle.remove();
                this.sparkle = null;
            }
        }
    }

    public boolean hasNoDrop() {
        return dropTarget < 0;
    }

    public void setDropTarget(int target) {
        this.dropTarget = target;
    }

    public void setPendingAction(Action action) {
        // Only one pending action exists at a time. The previous one is passed to removeAction before the
        // new one is added.
        if (pendingAction != null) removeAction(pendingAction);
        pendingAction = action;
        addAction(action);
    }

    /**
     * Tricolor kinds 40–43 pass the display-index test because getDisplayIndex returns them
     * unchanged, and a bottle with a drop target passes it too, so both need their own checks.
     * changing stays true from changeColor until its effect's completion listener runs.
     */
    public boolean isMatchable() {
        if (!isVisible() || isRemoved()) return false;
        if (getDisplayIndex() < 0) return false;
        if (isTricolor()) return false;
        if (isBottle()) return false;
        if (changing) return false;
        if (buffed.getIceLevel() > 0) return false;
        if (buffed.getCoverLevel() > 0) return false;
        if (buffed.isShaking()) return false;
        return true;
    }

    public int getPathIndex() {
        return pathIndex;
    }

    public void applyPath(int index, Array<Array<Float>> path) {
        // pathIndex is stored even when the index is rejected. Paths of six points or fewer, and
        // indices outside the path, call setVisible(false) and leave the position untouched.
        pathIndex = index;
        if (path.size<=6||index >= path.size||index<0) {
            setVisible(false);
            return;
        }
        setVisible(true);
        prevX = getX(Align.center);
        // Each path entry holds x at 0, y at 1 and rotation in degrees at 2; prevX above keeps the
        // center x from before the move.
        float x = path.get(index).get(0);
        float y = path.get(index).get(1);
        setPosition(x, y, Align.center);
        // Uncovered kinds 30, 31 and 32 stay upright and return before the scaling step, so they
        // keep whatever scale they already had.
        if ((getKind()==30||getKind()==31||getKind()==32)&&!isCovered()){
            setRotation(0);
            return;
        }
        setRotation(path.get(index).get(2));
        // The first ten points grow the ball in: index 4 gives scale 0.4 with transform on, and
        // index 0 gives scale 0.
        if (index < 10) {
            setTransform(true);
            float scale = (float) index / 10;
            setScale(scale);
        } else {
            setTransform(false);
            if (getScaleX() != 1 || getScaleY() != 1) setScale(1);
        }
    }

    /**
     * A positive duration adds a centered inner glow that turns 360 degrees every 10 seconds,
     * forever; zero or less only stores the value, so hasTimer stays false and act skips the
     * timer.
     */
    public void setTimerDuration(float duration) {
        timerDuration = duration;
        if (duration > 0) {
            addActor(innerGlow = AssetManager.createSprite("images/game/ingame/ballappend/nei-bianseqiu.png"));
            innerGlow.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            innerGlow.addAction(Actions.forever(Actions.rotateBy(360, 10)));
        }
    }

    @Override
    public void act(float delta) {
        // GameLayer sets paused while the level plays (see GameState.paused); the pause dialog's
        // own flag is input. While playing, the ball acts as an unpaused one does.
        if (GameSession.getContext().state.isPaused() && !GameSession.getContext().state.isInput()) {
            super.act(delta);
            actWhilePlaying(delta);
            return;
        }
        // With updateFirst, a paused level skips even super.act. Otherwise super.act still runs while
        // paused, and only the timer and sparkle are held.
        if (updateFirst){
            if (GameSession.getContext().state.isPaused()) return;
            super.act(delta);
        }else {
            super.act(delta);
            if (GameSession.getContext().state.isPaused()) return;
        }

        // The overshoot is dropped rather than carried: with duration 1 and elapsed reaching 1.05,
        // the count restarts at 0.
        if (timerDuration > 0) {
            elapsedTime += delta;
            if (elapsedTime >= timerDuration) {
                elapsedTime = 0;
                changeColor();
            }
        }

        // Only thorn style 33 with a nonzero colorGroup runs the check; a hit sets colorGroup to
        // 0, so the checks stop after the first success. applyKind(33) sets group 1.
        if (isThorn()&&!isGroupZero()) {
            updateSparkle(delta);
        }

        int a = Debug.flag;
    }

    /** The timer and sparkle steps of act, for a level in play. */
    public void actWhilePlaying(float delta) {
        if (timerDuration > 0) {
            elapsedTime += delta;
            if (elapsedTime >= timerDuration) {
                elapsedTime = 0;
                changeColor();
            }
        }
        if (isThorn() && !isGroupZero()) {
            updateSparkle(delta);
        }
    }

    public final void updateSparkle(float delta) {
        // sparkleTimer starts at 0, so the first call checks hasHits() at once. Later checks come every
        // 0.2 s until one succeeds.
        sparkleTimer -= delta;
        if (sparkleTimer <= 0) {
            sparkleTimer = 0.2f;
            // On a hit the pop sprite grows to 1.1 over 0.1 s, holds 0.2 s, then shrinks and fades
            // over 0.1 s and removes itself, about 0.4 s in all.
            if (GameSession.getBattleScene().hasHits()) {
                colorGroup = 0;
                Actor sparkle = AssetManager.createSprite("images/game/ingame/ballappend/nei-chiqiu.png");
                sparkle.setOrigin(Align.center);
                addActor(sparkle);
                ActorLayout.centerInParent(sparkle, this);
                sparkle.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(0, 0, 0.1f), Actions.fadeOut(0.1f)), Actions.removeActor()));
            }
        }
    }

    /**
     * updateSparkle decrements this by the frame time and sets it back to 0.2 on each check.
     */
    public float sparkleTimer;

    public boolean isGroupZero() {
        return colorGroup == 0;
    }

    /**
     * Kinds not listed leave colorGroup as it is. Applying 21 sets group 1, which makes isShell
     * true and isShellBroken false.
     */
    public void applyKind(int kind) {
        if (kind == 21) {
            colorGroup = 1;
        } else if (kind >= 80 && kind <= 83) {
            colorGroup = 1;
        } else if (kind == 90) {
            colorGroup = 1;
        } else if (kind == 53) {
            colorGroup = 3;
        } else if (kind == 33) {
            colorGroup = 1;
        }
    }

    public void refresh() {}

    /**
     * Types other than 0, 1 and 3 give false.
     */
    public boolean hasLock(int type) {
        if (type == 0 && hasLock0()) return true;
        if (type == 1 && hasLock1()) return true;
        if (type == 3 && hasLock3()) return true;
        return false;
    }

    public BallKind getAuraType() {
        return aura.getMode();
    }

    /**
     * Any mode other than NOMARL starts a 6.7 s remaining time; setting NOMARL leaves the
     * remaining time as it was.
     */
    public void setAuraType(BallKind ballKind) {
        aura.setMode(ballKind);
        if (ballKind != BallKind.NOMARL) {
            aura.setRemainingTime(6.7f);
        }
    }

    public void setAuraTime(float time) {
        aura.setRemainingTime(time);
    }

    /**
     * Kind 40 holds locks 0, 1 and 3, 41 holds 0 and 1, 42 holds 0 and 3, and 43 holds 1 and 3.
     * Opening one of two locks turns the ball into the color numbered by the lock that is left, so
     * 41 opened at 1 becomes kind 0, and records a Tricolor hit; 40 just loses the lock. Each new
     * kind is not tested by the later ifs, so one call opens one lock, and a kind without that
     * lock is left as it is. colorGroup is not touched.
     */
    public void openLock1() {
        if (getKind() == 40) setKindValue(42);
        if (getKind() == 41) {
            setKindValue(0);
            recordTricolor();
        }
        if (getKind() == 43) {
            setKindValue(3);
            recordTricolor();
        }
    }

    public final void recordTricolor() {
        GameSession.getContext().state.recordHit(BallEvent.Tricolor);
    }

    /**
     * Same lock table as openLock1: 40 becomes 43, 41 becomes 1 and 42 becomes 3.
     */
    public void openLock0() {
        if (getKind() == 40) setKindValue(43);
        if (getKind() == 41) {
            setKindValue(1);
            recordTricolor();
        }
        if (getKind() == 42) {
            setKindValue(3);
            recordTricolor();
        }
    }

    /**
     * Same lock table: 40 becomes 41, 42 becomes 0 and 43 becomes 1.
     */
    public void openLock3() {
        if (getKind() == 40) setKindValue(41);
        if (getKind() == 42) {
            setKindValue(0);
            recordTricolor();
        }
        if (getKind() == 43) {
            setKindValue(1);
            recordTricolor();
        }
    }

    public boolean isTricolor() {
        return body.getStyleId() >= 40 && body.getStyleId() <= 43;
    }

    public boolean isJelly() {
        return buffed.isShaking();
    }

    /**
     * True for any ball with an obstacle layer, or for one without an obstacle whose style is
     * free-moving.
     */
    public boolean isMovable() {
        return hasObstacle() || isFreeMoving();
    }

    public boolean isColorBall() {
        return getKind() >= 0 && getKind() <= 5;
    }

    public boolean isBee() {
        return body.getStyleId() >= 70 && body.getStyleId() <= 73;
    }

    /**
     * Kinds up to 5, and 40-43, are returned as they are. Above that, a shell gives 1, and
     * styles 80-83 and 70-73 give their last digit, so 82 gives 2. Style 35 gives dropTarget, and
     * anything else gives -1, which canBeGrabbed rejects.
     */
    public int getDisplayIndex() {
        if (getKind() > 5 && !isTricolor()) {
            if (isShell()) return 1;
            return (isSpider() || isBee()) ? (getKind() % 10) : (isBottle() ? getDropTarget() : -1);
        }
        return getKind();
    }

    public int getDropTarget() {
        return dropTarget;
    }

    @Override
    public void setRotation(float rotation) {
        // Rotation is pushed to body and buffed only when it changes, and the aura is not rotated.
        // getRotation() returns this field.
        if (this.rotation != rotation) {
            this.rotation = rotation;
            body.setRotation(rotation);
            buffed.setRotation(this.rotation);
        }
    }

    @Override
    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public int getIceLevel() {
        return buffed.getIceLevel();
    }

    public boolean hasLock0() {
        return getKind() == 40 || getKind() == 41 || getKind() == 42;
    }

    public boolean hasLock3() {
        return getKind() == 40 || getKind() == 42 || getKind() == 43;
    }

    public boolean isCovered() {
        return buffed.getCoverLevel() > 0;
    }

    public boolean hasCage() {
        return buffed.getCageLevel() > 0;
    }

    public boolean isMatched() {
        return matched;
    }

    public boolean hasTimer() {
        return timerDuration > 0;
    }

    public boolean isDragonfly() {
        return body.getStyleId() == 22;
    }

    public boolean isKey() {
        return body.getStyleId() == 32;
    }

    public boolean isKeyBird() {
        return body.getStyleId() == 31;
    }

    /**
     * Symmetric: a key (32) and a key bird (31) pair in either order, and only when neither has an
     * obstacle.
     */
    public boolean isPairedWith(RollBall ball) {
        if (getKind() == 32 && ball.getKind() == 31 && !hasObstacle() && !ball.hasObstacle()) {
            return true;
        }
        return getKind() ==31 && ball.getKind()==32 && !hasObstacle() && !ball.hasObstacle();
    }

    public boolean isLava() {
        return body.getStyleId() == 25;
    }

    public boolean hasLock1() {
        return getKind() == 40 || getKind() == 41 || getKind() == 43;
    }

    /**
     * Indices 0 to 3 match styles 80 to 83, so isSpiderColor(2) is true for style 82.
     */
    public boolean isSpiderColor(int index) {
        return body.getStyleId() - 80 == index;
    }

    /**
     * Offsets 0 to 3 match styles 70 to 73, so isBeeColor(1) is true for style 71.
     */
    public boolean isBeeColor(int offset) {
        return body.getStyleId() - 70 == offset;
    }

    /**
     * A shaking ball counts as reactive even when iced, covered or caged, because the jelly test
     * returns first.
     */
    public boolean isNeighborReactive() {
        if (isJelly()) return true;
        return !isIced() && !isCovered() && !hasCage();
    }

    public boolean isPowered() {
        return isStone() || isShellBroken() || isDragonfly();
    }

    public boolean isIced() {
        return buffed.getIceLevel() > 0;
    }

    /**
     * Covers every style not excluded here, bombs and rockets included;
     * SeekerBall.collectCandidates leaves those two out on its own.
     */
    public boolean isFreeMoving() {
        return !isPowered() && !isKeyBird() && !isKey() && !isLitWood();
    }

    public boolean isSpider() {
        return body.getStyleId() >= 80 && body.getStyleId() <= 83;
    }

    public boolean isLightning() {
        return body.getStyleId() == 60;
    }

    public boolean isPaintBall() {
        return body.getStyleId() == 92;
    }

    public boolean isBomb() {
        return body.getStyleId() == 93;
    }

    public boolean isRocket() {
        return body.getStyleId() == 94;
    }

    public boolean isFrostBall() {
        return body.getStyleId() == 34;
    }

    public boolean isStone() {
        return body.getStyleId() == 20;
    }

    public boolean isThorn() {
        return body.getStyleId() == 33;
    }

    public boolean isTimeBomb() {
        return body.getStyleId() == 90;
    }

    public boolean isLitWood() {
        return body.getStyleId() == 91;
    }

    public boolean isBottle() {
        return body.getStyleId() == 35;
    }

    public boolean isBird() {
        return body.getStyleId() == 30;
    }

    public boolean isBlueStone() {
        return body.getStyleId() == 21;
    }

    /**
     * Style 21 with any colorGroup other than 0 or 1 makes both isShellBroken and isShell false.
     */
    public boolean isShellBroken() {
        return isBlueStone() && colorGroup == 0;
    }

    public boolean isShell() {
        return isBlueStone() && colorGroup == 1;
    }

    public boolean hasObstacle() {
        return buffed.hasObstacle();
    }

    /**
     * Only plain colors 0 to 5 with no aura mode, visible and without an obstacle layer, count.
     */
    public boolean isStableAura() {
        return isColorBall() && aura.getMode() == BallKind.NOMARL && isVisible() && !hasObstacle();
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void clearJelly() {
        buffed.stopShake();
    }

    public void setCageLevel(int layers) {
        buffed.setCageLevel(layers);
    }

    public void breakCage() {
        buffed.breakCage();
    }

    public void setIceLevel(int count) {
        buffed.setIceLevel(count);
    }

    public void removeCover() {
        buffed.removeCover();
    }

    public void crackIce() {
        buffed.thawIce();
    }

    /**
     * Writes the cover level, which isCovered reads.
     */
    public void setCoverLevel(int layers) {
        buffed.setCoverLevel(layers);
    }

    public int getKind() {
        return body.getStyleId();
    }

    /**
     * Unlike setKindValue alone, reassign also runs applyKind, so colorGroup follows the new kind
     * when applyKind lists it.
     */
    public void reassign(int i) {
        setKindValue(i);
        applyKind(i);
    }

    /**
     * The score popup is placed 60 units above the ball's center, in parent coordinates.
     */
    public void showFloatingText(int amount) {
        GameSession.getGameLayer().addScore(amount, getX(Align.center), getY(Align.center) + 60);
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    /**
     * Changes only the body's style, which getKind and the style predicates read; colorGroup stays
     * as it is. Returns this for chaining.
     */
    public RollBall setKindValue(int kind) {
        body.setStyle(kind);
        return this;
    }

    @Override
    public void setScale(float sx, float sy) {
        super.setScale(sx, sy);
        // Children copy this actor's scale unless isTransform() is true, in which case they stay at 1.
        if (!isTransform()) {
            body.setScale(getScaleX(), getScaleY());
            buffed.setScale(getScaleX(), getScaleY());
            aura.setScale(getScaleX(), getScaleY());
        } else {
            body.setScale(1, 1);
            buffed.setScale(1, 1);
            aura.setScale(1, 1);
        }
    }

    public boolean isChanging() {
        return changing;
    }

    public boolean isButterfly() {
        return body.getStyleId() == 53;
    }

    @Override
    public String toString() {
        return "RollBall(" + getKind() + ",ice:" + buffed.getIceLevel() + ",cage:" + buffed.getCageLevel() + ")";
    }

    /**
     * changing is set first so isMatchable rejects the ball for the whole change, until the
     * effect's completion listener clears it.
     */
    public final void changeColor() {
        changing = true;
        int idx;
        // Draws again until the value differs from the current kind. A kind that MathUtils.random(0, 3) never
        // returns is replaced by the first draw.
        for (idx = MathUtils.random(0, 3); idx == getKind(); idx = MathUtils.random(0, 3)) {

        }
        setKindValue(idx);
        try {
            // A failure in refillIds is printed and ignored, so the effect below is still added.
            GameSession.getContext().tiles.refillIds();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        SpriteAnimation effect = SpriteAnimation.createAnimation("images/game/ingame/ballappend/colorchange/bs-dz%d.png",1,12,0.06f);
        effect.setOrigin(Align.center);
        effect.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        // Inserted just before buffed so the ice, cover and cage layers draw over the change
        // effect.
        addActorBefore(buffed, effect);
        effect.setLooping(true);
        effect.setCompletionListener(new Runnable() {
            public void run() {
                RollBall.setChanging(RollBall.this, false);
            }
        });
    }
}
