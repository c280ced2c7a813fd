/*
 * Turret group with a rotating cannon body and two mirrored wings, holding a barrel effect
 * (currentEffect) and a smaller preview (nextEffect). prepareNext fills both slots.
 * popCurrentEffect and advanceEffect move the preview into the barrel and draw a new random
 * RollBall, except while pendingArrows remain, when arrow effects fill the barrel instead. shoot
 * swaps a RollBall or arrow in the barrel for a special effect, keeps that barrel copy hidden, and
 * flies a second instance into place through launchEffect. Its landing callback reveals the barrel
 * copy, releases the scene's ball and sets ready. aimAt rotates toward a point measured from the
 * centre cached by setBounds.
 */
package game.effect;

import app.arena.BattleScene;
import app.audio.SoundEffects;
import app.ball.BallBase;
import app.ball.RollBall;
import game.core.BallKind;
import game.core2.AssetManager;
import util.ActorLayout;
import tools.RandomUtils;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import util.UiUtils;
import com.badlogic.gdx.utils.Align;

public class CannonTurret extends Group {
    /**
     * Assigned only in setBounds; angleTo measures from this point.
     */
    public float centerX = 0;
    public float centerY = 0;
    public final BattleScene scene;
    public Group cannonBody;
    public Image leftWing;
    public Image rightWing;
    /**
     * Set true by prepareNext, by the launch landing callback through setReady, and by an ARROW
     * shot; set false by other special shots until they land.
     */
    public boolean ready = false;
    public BallBase currentEffect;
    public BallBase nextEffect;
    /**
     * Number of arrow effects advanceEffect will still place in the barrel before it goes back to
     * the preview queue; an ARROW shot sets it to 4.
     */
    public int pendingArrows = 0;

    public CannonTurret(BattleScene scene) {
        this.scene = scene;
        setSize(192, 192);
        setOrigin(Align.center);

        Image paotai = AssetManager.createSprite("images/ui/game/nei-paotai.png");
        cannonBody = new Group();
        UiUtils.addChild(cannonBody, paotai);
        cannonBody.setOrigin(Align.center);
        addActor(cannonBody);
        ActorLayout.centerInParent(cannonBody, this);
        // Rotates the body about its centre; the wings are its children, so they turn with it.
        cannonBody.setRotation(90);

        leftWing = AssetManager.createSprite("images/ui/game/nei-paotai-chibang.png");
        cannonBody.addActor(leftWing);
        leftWing.setPosition(42, 118, Align.top);
        // The top origin makes the wing flaps in shakeCannon swing about the wing's top edge.
        leftWing.setOrigin(Align.top);

        rightWing = AssetManager.createSprite("images/ui/game/nei-paotai-chibang.png");
        rightWing.setOrigin(Align.top);
        // The negative x scale mirrors the same sprite for the right wing.
        rightWing.setScaleX(-1);
        cannonBody.addActor(rightWing);
        // Mirrors the left wing, 42 units in from the group's right edge instead of its left.
        rightWing.setPosition(cannonBody.getWidth() - 42, 118, Align.top);
    }

    public boolean isReady() {
        // A current RollBall whose hasActions() is true overrides ready.
        if (currentEffect instanceof RollBall ball && ball.hasActions()) {
            return false;
        }
        return ready;
    }

    public BallBase getCurrentEffect(){
        return currentEffect;
    }

    /**
     * newEffect true takes a fresh random RollBall, which must be added here. False promotes the
     * preview, which is already a child and so is not added again.
     */
    public final void showEffect(boolean newEffect) {
        if (newEffect) {
            currentEffect = createRandomEffect();
        } else {
            currentEffect = nextEffect;
        }

        // The second coordinate is half the getHeight() difference, e.g. (192 - 60) / 2 = 66.
        currentEffect.setPosition(-20, (getHeight() - currentEffect.getHeight()) / 2);
        // The scale runs from 0 to 1.2 by 0.8 in 0.1 s, then to 1. The separate move sequence runs
        // alongside it and nets zero (+30, -30, -10, +10), a short recoil wobble.
        currentEffect.setScale(0f);
        currentEffect.addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 0.8f, 0.1f),
                Actions.scaleTo(1, 1, 0.05f)
        ));
        currentEffect.addAction(Actions.sequence(
                Actions.moveBy(30, 0, 0.05f),
                Actions.moveBy(-30, 0, 0.1f),
                Actions.moveBy(-10, 0, 0.014f),
                Actions.moveBy(10, 0, 0.08f)
        ));

        if (newEffect) {
            addActor(currentEffect);
        }
        // Index 0 draws it first among the children, behind the cannon body.
        currentEffect.setZIndex(0);
    }

    public BallBase getNextEffect(){
        return nextEffect;
    }

    public boolean isCurrentPlaying(){
        if (currentEffect != null) {
            return currentEffect.getBlocked();
        }
        return false;
    }

    /**
     * For example, after an ARROW shot sets the count to 4, the next four calls each place a fresh
     * arrow and leave nextEffect untouched, and the fifth promotes the preview.
     */
    public final void advanceEffect() {
        if (pendingArrows > 0) {
            currentEffect = new ArrowComboEffect();
            // Uses x 0 with no pop-in actions, unlike the -20 start in showEffect.
            currentEffect.setPosition(0, (getHeight() - currentEffect.getHeight()) / 2);
            pendingArrows--;
            addActor(currentEffect);
            return;
        }
        showEffect(false);
        nextEffect = createRandomEffect();
        // The new preview is centred at 0.8 scale and inserted just after cannonBody, so it draws
        // over the body.
        ActorLayout.centerInParent(nextEffect, this);
        nextEffect.toFront();
        nextEffect.setScale(0.8f);
        addActorAfter(cannonBody, nextEffect);
    }

    /**
     * Returns the effect that was in the barrel; advanceEffect fills the slot but does not remove
     * the old actor.
     */
    public BallBase popCurrentEffect(){
        BallBase old = currentEffect;
        advanceEffect();
        return old;
    }

    /**
     * Also true when currentEffect is null, because instanceof is false for null.
     */
    public boolean isPlainShot() {
        return !(currentEffect instanceof ArrowComboEffect) &&
                !(currentEffect instanceof BombEffect) &&
                !(currentEffect instanceof KickBallEffect) &&
                !(currentEffect instanceof LaserEffect);
    }

    /**
     * NOMARL, STOP, SLOWLYSPEED and BACK change nothing. Any other kind acts only when the barrel
     * holds a RollBall or an arrow effect, which it removes before placing the new effect.
     */
    public void shoot(float centerX, float centerY, BallKind kind, boolean blocked) {
        if (kind == BallKind.NOMARL || kind == BallKind.STOP || kind == BallKind.SLOWLYSPEED || kind == BallKind.BACK) {

        } else {
            if (currentEffect instanceof RollBall || currentEffect instanceof ArrowComboEffect) {
                // Special shots other than ARROW leave ready false until their flying copy lands.
                ready = false;
                currentEffect.remove();

                if (kind == BallKind.ARROW) {
                    if (blocked) {
                        // A blocked shot marks that a prop was used in the scene model's tracker.
                        scene.model.tracker.usedProp = true;
                    }

                    currentEffect = new ArrowComboEffect();
                    currentEffect.setBlocked(blocked);
                    currentEffect.setPosition(0, (getHeight() - currentEffect.getHeight()) / 2);
                    // An arrow has no flight, so it is ready at once.
                    ready = true;
                    // 之后还可连发 4 次箭
                    pendingArrows = 4;
                }

                if (kind == BallKind.LASER) {
                    if (blocked) {
                        scene.model.tracker.usedProp = true;
                    }

                    currentEffect = new LaserEffect();
                    currentEffect.setBlocked(blocked);
                    // The barrel copy stays hidden until the separate flying instance reaches p.
                    currentEffect.setVisible(false);
                    currentEffect.setPosition(0, (getHeight() - currentEffect.getHeight()) / 2);

                    // Computed after setPosition, because the target depends on the copy's final position.
                    Vector2 p = getEffectPosition(currentEffect);
                    LaserEffect fire = new LaserEffect();

                    launchEffect(fire, centerX, centerY, p);
                }

                if (kind == BallKind.BOOM || kind == BallKind.BOOM_COMBO) {
                    if (blocked) {
                        scene.model.tracker.usedProp = true;
                    }

                    BombEffect boom;
                    BombEffect bomb;
                    if (kind == BallKind.BOOM_COMBO) {
                        boom = new ComboBoomEffect();
                        bomb = new ComboBoomEffect();
                    } else {
                        boom = new BoomEffect();
                        bomb = new BoomEffect();
                    }
                    // Only the flying instance gets startAnim; the barrel copy never has it called
                    // here.
                    currentEffect = boom;

                    currentEffect.setBlocked(blocked);
                    currentEffect.setVisible(false);
                    // Uses the same -20 x as showEffect, so the bomb lands where a barrel ball
                    // would sit.
                    currentEffect.setPosition(-20, (getHeight() - currentEffect.getHeight()) / 2);
                    Vector2 p = getEffectPosition(currentEffect);

                    bomb.startAnim();
                    launchEffect(bomb, centerX, centerY, p);
                }

                if (kind == BallKind.CAIQIU) {
                    if (blocked) {
                        scene.model.tracker.usedProp = true;
                    }

                    currentEffect = new KickBallEffect();
                    currentEffect.setBlocked(blocked);
                    // As with laser and bomb, the barrel copy is hidden while a second instance
                    // flies to it.
                    currentEffect.setVisible(false);
                    currentEffect.setPosition(0, (getHeight() - currentEffect.getHeight()) / 2);
                    Vector2 p = getEffectPosition(currentEffect);

                    KickBallEffect fire = new KickBallEffect();
                    launchEffect(fire, centerX, centerY, p);
                }

                // Every special kind adds its new barrel effect here, after remove ran on the old one.
                addActor(currentEffect);
            }
        }
    }

    /**
     * Detaches both actors; the fields keep their references.
     */
    public void removeEffects() {
        removeActor(currentEffect);
        removeActor(nextEffect);
    }

    /**
     * Rotates the effect's centre about the pivot (getOriginX, getOriginY) and offsets the result by (getX, getY);
     * with cosr 0 and sinr 1, an offset of (10, 0) becomes (0, 10).
     */
    public Vector2 getEffectPosition(Actor effect) {
        float cosr = MathUtils.cosDeg(getRotation());
        float sinr = MathUtils.sinDeg(getRotation());
        float g_x = effect.getX() + effect.getWidth() / 2;
        float g_y = effect.getY() + effect.getHeight() / 2;

        float a = g_x - getOriginX();
        float b = g_y - getOriginY();

        float x = a * cosr - b * sinr + getOriginX();
        float y = b * cosr + a * sinr + getOriginY();

        // The result is in the parent's coordinates; launchEffect converts it with
        // scene.toScreenPoint.
        return new Vector2(getX() + x, getY() + y);
    }

    /**
     * The effect grows to 1.5 in 0.15 s. It then moves to the target over 0.2 s with pow3 while
     * scaling back over 0.3 s. The parallel step ends with the longer action, so the callback
     * fires about 0.45 s after launch.
     */
    public final void launchEffect(Actor effect, float x, float y, Vector2 targetPosition) {
        effect.setScale(1f);
        effect.setRotation(getRotation());
        ActorLayout.centerOrigin(effect);
        scene.placeActorAt(effect, x, y, 1);

        Vector2 target = scene.toScreenPoint(targetPosition.x, targetPosition.y);
        effect.addAction(Actions.sequence(
                Actions.scaleTo(1.5f, 1.5f, 0.15f),
                Actions.parallel(
                        Actions.moveToAligned(
                                target.x, target.y,
                                Align.center,
                                0.2f, Interpolation.pow3),
                        Actions.scaleTo(1F, 1F, 0.3f)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Reveals whatever is in the barrel when the callback runs, which can
                        // differ from the effect at launch. It then releases the ball and sets
                        // ready before removeActor drops the flying copy.
                        peekCurrentEffect(CannonTurret.this).setVisible(true);
                        scene.releaseBall();
                        setReady(CannonTurret.this, true);
                    }
                }),
                Actions.removeActor()
        ));
    }

    @Override
    public void setBounds (float x, float y, float width, float height) {
        // Sets each field separately and caches the centre; for example, bounds (100, 50, 192,
        // 192) give a centre of (196, 146).
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);

        // center
        centerX = x + width / 2;
        centerY = y + height / 2;
    }

    /**
     * 旋转炮台
     */
    public void aimAt(float x, float y) {
        // Applies the angle at once, with no tween.
        float endAngle = angleTo(x, y);
        setRotation(endAngle);
    }

    /**
     * 计算位移点的是角度
     */
    public final float angleTo(float x, float y) {
        float fromAngle = 180;
        float dx = x - centerX;
        float dy = y - centerY;
        float radian = MathUtils.atan2(dy, dx);
        // MathUtils.radiansToDegrees converts radians to degrees; a point straight right gives 0 + 180 = 180, and
        // one straight left gives 180 + 180 = 360.
        float angle = radian * MathUtils.radiansToDegrees;

        // atan2 returns -180 to 180 degrees, so results run from 0 to 360; a point straight above
        // gives 90 + 180 = 270.
        return angle + fromAngle;
    }

    /**
     * Static accessors used by the anonymous Runnable in launchEffect; setReady returns the value
     * it stores.
     */
    public static BallBase peekCurrentEffect(CannonTurret turret){
        return turret.currentEffect;
    }

    public static boolean setReady(CannonTurret turret, boolean value){
        return turret.ready = value;
    }

    /**
     * 更新状态
     */
    public void refreshEffects() {
        // Only RollBall slots are checked. A slot whose kind is no longer among the unused ids is
        // replaced, and arrow, bomb, laser or kick effects are left alone.
        Array<Integer> kinds = scene.model.tiles.getUnusedIds();

        if (currentEffect instanceof RollBall) {
            if (!kinds.contains(((RollBall) currentEffect).getKind(), true)) {
                removeActor(currentEffect);
                // showEffect(true) adds the fresh ball and replays the pop-in.
                showEffect(true);
            }
        }

        if (nextEffect instanceof RollBall) {
            if (!kinds.contains(((RollBall) nextEffect).getKind(), true)) {
                removeActor(nextEffect);
                // Rebuilt in the same way advanceEffect builds a preview.
                nextEffect = createRandomEffect();
                ActorLayout.centerInParent(nextEffect, this);
                nextEffect.setScale(0.8f);
                addActorAfter(cannonBody, nextEffect);
            }
        }
    }

    public final BallBase createRandomEffect() {
        // The index comes from RandomUtils.nextInt(kinds.size) over the unused ids.
        Array<Integer> kinds = scene.model.tiles.getUnusedIds();
        if (kinds.size < 1) {
            scene.model.tiles.refillIds();
        }
        return new RollBall(kinds.get(RandomUtils.nextInt(kinds.size)));
    }

    /**
     * 切换特效事件
     */
    public void swapEffects() {
        // Only a RollBall barrel swaps, and nextEffect must then be a RollBall or the cast fails.
        // The swap exchanges kind values; both actors stay where they are.
        if (!(currentEffect instanceof RollBall)) {
            return;
        }

        int kind = ((RollBall) nextEffect).getKind();
        ((RollBall) nextEffect).setKindValue(((RollBall) currentEffect).getKind());
        ((RollBall) currentEffect).setKindValue(kind);
        // Only the barrel ball replays a 0.3 s scale-in.
        currentEffect.setScale(0f);
        currentEffect.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f)));
        SoundEffects.playChange();
    }

    /**
     * 炮台淡入并摆动
     */
    public void playRecoil() {
        // The body starts fully transparent black at 1.3 scale, then fades to white and shrinks to
        // 1 over 0.4 s.
        cannonBody.getColor().set(0, 0, 0, 0);
        cannonBody.setScale(1.3f);
        cannonBody.addAction(Actions.parallel(
                Actions.scaleTo(1f, 1f, 0.4f, Interpolation.sineIn),
                Actions.color(Color.WHITE, 0.4f)
        ));

        // After that 0.4 s, the body swings +15, -30, +15 degrees, a net zero that ends at its
        // starting rotation.
        cannonBody.addAction(Actions.sequence(Actions.delay(0.4f), Actions.rotateBy(15, 0.1f),
                Actions.delay(0.1f),
                Actions.rotateBy(-30, 0.1f), Actions.delay(0.1f), Actions.rotateBy(15, 0.1f)));
        SoundEffects.playCannonOut();
    }

    /**
     * 炮台移动距离
     */
    public void shakeCannon(float angle) {
        // Moves the whole turret 20 units along angle and back; for example, angle 0 gives an
        // offset of (20, 0) and angle 90 gives (0, 20).
        float distance = 20;
        float offsetX = MathUtils.cosDeg(angle) * distance;
        float offsetY = MathUtils.sinDeg(angle) * distance;
        addAction(Actions.sequence(
                Actions.moveBy(offsetX, offsetY, 0.05f, Interpolation.pow3In),
                Actions.moveBy(-offsetX, -offsetY, 0.15f, Interpolation.pow3Out)
        ));

        // The squash, wing flaps and move share 0.05 s out and 0.15 s back, so they finish
        // together.
        cannonBody.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 0.9f, 0.05f, Interpolation.pow3In),
                Actions.scaleTo(1, 1, 0.15f, Interpolation.pow3Out)));

        // The wings flap in opposite directions, and rotateTo(0) returns each to zero rather than
        // reversing the delta.
        leftWing.addAction(Actions.sequence(
                Actions.rotateBy(-15, 0.05f, Interpolation.pow3In),
                Actions.rotateTo(0, 0.15f, Interpolation.pow3Out)
        ));

        rightWing.addAction(Actions.sequence(
                Actions.rotateBy(15, 0.05f, Interpolation.pow3In),
                Actions.rotateTo(0, 0.15f, Interpolation.pow3Out)
        ));
        // The hook runs as soon as the actions are queued, not when they finish.
        onShakeEnd();
    }

    public Vector2 getCenterPoint() {
        // Converts the midpoint of the left edge into stage-root coordinates; the turret must be
        // on a stage, since getStage() is used here.
        Vector2 p = new Vector2(0, getHeight() / 2f);
        localToActorCoordinates(getStage().getRoot(), p);
        return p;
    }

    /**
     * Empty hook, called at the end of shakeCannon.
     */
    public void onShakeEnd() {
    }

    /**
     * Builds the preview, then the barrel through showEffect(true), and sets ready directly
     * because nothing is in flight.
     */
    public void prepareNext() {
        nextEffect = createRandomEffect();
        nextEffect.setScale(0.8f);
        ActorLayout.centerInParent(nextEffect, this);
        addActorAfter(cannonBody, nextEffect);

        showEffect(true);
        ready = true;
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onShotStart() {
    }

}
