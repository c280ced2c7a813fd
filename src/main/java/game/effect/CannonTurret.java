package game.effect;

import app.arena.BattleScene;
import app.audio.SoundEffects;
import app.ball.BallBase;
import app.ball.RollBall;
import game.core.BallKind;
import game.core2.Assets;
import util.Index;
import util.RandomUtils;

/**
 * Holds the effect shown in the barrel (currentEffect) and a preview (nextEffect), turns toward
 * aim points and launches special shots.
 */
public class CannonTurret extends g2.e_2 {
    public float centerX = 0;
    public float centerY = 0;
    public final BattleScene scene;
    public g2.e_2 cannonBody;
    public i2.d_2 leftWing;
    public i2.d_2 rightWing;
    /**
     * Set false when a special shot fires; set true again when an arrow is placed or a flying copy
     * lands.
     */
    public boolean ready = false;
    public BallBase currentEffect;
    public BallBase nextEffect;
    /**
     * Arrows still owed after an ARROW shot; advanceEffect spends one per call before it draws new
     * balls.
     */
    public int pendingArrows = 0;

    public CannonTurret(BattleScene scene) {
        this.scene = scene;
        j1(192, 192);
        a1(1);

        i2.d_2 paotai = Assets.createSprite("images/ui/game/nei-paotai.png");
        cannonBody = new g2.e_2();
        e3.f1_2.n(cannonBody, paotai);
        cannonBody.a1(1);
        w1(cannonBody);
        Index.center(cannonBody, this);
        cannonBody.e1(90);

        leftWing = Assets.createSprite("images/ui/game/nei-paotai-chibang.png");
        cannonBody.w1(leftWing);
        leftWing.d1(42, 118, 2);
        leftWing.a1(2);

        rightWing = Assets.createSprite("images/ui/game/nei-paotai-chibang.png");
        rightWing.a1(2);
        rightWing.h1(-1);
        cannonBody.w1(rightWing);
        // The right wing reuses the left wing's image and sits 42 in from the body's far edge,
        // mirroring the left wing's 42.
        rightWing.d1(cannonBody.y0() - 42, 118, 2);
    }

    public boolean V1() {
        // A current RollBall whose E0() is true overrides ready.
        if (currentEffect instanceof RollBall ball && ball.E0()) {
            return false;
        }
        return ready;
    }

    public BallBase getCurrentEffect(){
        return currentEffect;
    }

    /**
     * true draws a fresh ball and adds it as a child; false promotes nextEffect, which must be
     * non-null and is not added again here.
     */
    public final void showEffect(boolean newEffect) {
        if (newEffect) {
            currentEffect = createRandomEffect();
        } else {
            currentEffect = nextEffect;
        }

        // The second coordinate is half the l0() difference, e.g. (192 - 60) / 2 = 66.
        currentEffect.c1(-20, (l0() - currentEffect.l0()) / 2);
        currentEffect.f1(0f);
        currentEffect.X(h2.a_2.H(
                h2.a_2.E(1.2f, 0.8f, 0.1f),
                h2.a_2.E(1, 1, 0.05f)
        ));
        // The four offsets sum to 0 (30 - 30 - 10 + 10), so the effect ends where it started.
        currentEffect.X(h2.a_2.J(
                h2.a_2.m(30, 0, 0.05f),
                h2.a_2.m(-30, 0, 0.1f),
                h2.a_2.m(-10, 0, 0.014f),
                h2.a_2.m(10, 0, 0.08f)
        ));

        if (newEffect) {
            w1(currentEffect);
        }
        currentEffect.s1(0);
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
     * While arrows are pending, each call places a new arrow instead of drawing from the pool, and
     * nextEffect is left unchanged.
     */
    public final void advanceEffect() {
        if (pendingArrows > 0) {
            currentEffect = new ArrowComboEffect();
            currentEffect.c1(0, (l0() - currentEffect.l0()) / 2);
            pendingArrows--;
            w1(currentEffect);
            return;
        }
        // Promote the preview before replacing it; swapping these lines would discard the preview
        // ball.
        showEffect(false);
        nextEffect = createRandomEffect();
        Index.center(nextEffect, this);
        nextEffect.v1();
        nextEffect.f1(0.8f);
        x1(cannonBody, nextEffect);
    }

    /**
     * Returns the effect that was current before advancing; it is not removed from this actor
     * here.
     */
    public BallBase popCurrentEffect(){
        BallBase old = currentEffect;
        advanceEffect();
        return old;
    }

    public boolean W1() {
        // True for a pooled ball or null, false for any special shot effect.
        return !(currentEffect instanceof ArrowComboEffect) &&
                !(currentEffect instanceof BombEffect) &&
                !(currentEffect instanceof KickBallEffect) &&
                !(currentEffect instanceof LaserEffect);
    }

    public void shoot(float centerX, float centerY, BallKind kind, boolean blocked) {
        // The plain kinds change nothing in the turret.
        if (kind == BallKind.NOMARL || kind == BallKind.STOP || kind == BallKind.SLOWLYSPEED || kind == BallKind.BACK) {

        } else {
            // Special kinds act only while the barrel holds a RollBall or an arrow; otherwise the
            // shot is ignored.
            if (currentEffect instanceof RollBall || currentEffect instanceof ArrowComboEffect) {
                ready = false;
                currentEffect.Q0();

                if (kind == BallKind.ARROW) {
                    if (blocked) {
                        scene.model.skillState.setActive(true);
                    }

                    currentEffect = new ArrowComboEffect();
                    currentEffect.setBlocked(blocked);
                    currentEffect.c1(0, (l0() - currentEffect.l0()) / 2);
                    // An arrow is usable at once, with no flight.
                    ready = true;
                    // 之后还可连发 4 次箭
                    pendingArrows = 4;
                }

                // Laser, bomb and kick share one pattern: a hidden copy stays in the barrel, a
                // second copy flies from the hit point to it, and the landing restores ready.
                if (kind == BallKind.LASER) {
                    if (blocked) {
                        scene.model.skillState.setActive(true);
                    }

                    currentEffect = new LaserEffect();
                    currentEffect.setBlocked(blocked);
                    currentEffect.n1(false);
                    currentEffect.c1(0, (l0() - currentEffect.l0()) / 2);

                    // Computed after c1, because the target depends on the copy's final position.
                    t1.l_2 p = getEffectPosition(currentEffect);
                    LaserEffect fire = new LaserEffect();

                    launchEffect(fire, centerX, centerY, p);
                }

                if (kind == BallKind.BOOM || kind == BallKind.BOOM_COMBO) {
                    if (blocked) {
                        scene.model.skillState.setActive(true);
                    }

                    // boom stays in the barrel and bomb flies; only the flying one gets startAnim.
                    BombEffect boom;
                    BombEffect bomb;
                    if (kind == BallKind.BOOM_COMBO) {
                        boom = new ComboBoomEffect();
                        bomb = new ComboBoomEffect();
                    } else {
                        boom = new BoomComboEffect();
                        bomb = new BoomComboEffect();
                    }
                    currentEffect = boom;

                    currentEffect.setBlocked(blocked);
                    currentEffect.n1(false);
                    currentEffect.c1(-20, (l0() - currentEffect.l0()) / 2);
                    t1.l_2 p = getEffectPosition(currentEffect);

                    bomb.startAnim();
                    launchEffect(bomb, centerX, centerY, p);
                }

                if (kind == BallKind.CAIQIU) {
                    if (blocked) {
                        scene.model.skillState.setActive(true);
                    }

                    currentEffect = new KickBallEffect();
                    currentEffect.setBlocked(blocked);
                    currentEffect.n1(false);
                    currentEffect.c1(0, (l0() - currentEffect.l0()) / 2);
                    t1.l_2 p = getEffectPosition(currentEffect);

                    KickBallEffect fire = new KickBallEffect();
                    launchEffect(fire, centerX, centerY, p);
                }

                // Every special kind adds its new barrel effect here, after Q0 ran on the old one.
                w1(currentEffect);
            }
        }
    }

    public void removeEffects() {
        K1(currentEffect);
        K1(nextEffect);
    }

    /**
     * Rotates the effect's centre about the pivot (n0, o0) and offsets the result by (z0, B0);
     * with cosr 0 and sinr 1, an offset of (10, 0) becomes (0, 10).
     */
    public t1.l_2 getEffectPosition(g2.b_2 effect) {
        float cosr = t1.f_2.d(r0());
        float sinr = t1.f_2.o(r0());
        float g_x = effect.z0() + effect.y0() / 2;
        float g_y = effect.B0() + effect.l0() / 2;

        float a = g_x - n0();
        float b = g_y - o0();

        float x = a * cosr - b * sinr + n0();
        float y = b * cosr + a * sinr + o0();

        return new t1.l_2(z0() + x, B0() + y);
    }

    public final void launchEffect(g2.b_2 effect, float x, float y, t1.l_2 targetPosition) {
        effect.f1(1f);
        effect.e1(r0());
        Index.centerOrigin(effect);
        scene.placeActorAt(effect, x, y, 1);

        t1.l_2 target = scene.toScreenPoint(targetPosition.a, targetPosition.b);
        effect.X(h2.a_2.J(
                h2.a_2.E(1.5f, 1.5f, 0.15f),
                h2.a_2.t(
                        h2.a_2.s(
                                target.a, target.b,
                                1,
                                0.2f, t1.e_2.m),
                        h2.a_2.E(1F, 1F, 0.3f)
                ),
                h2.a_2.A(new Runnable() {
                    @Override
                    public void run() {
                        // currentEffect is read when the flight ends, so if another shot replaced
                        // it meanwhile, that newer effect is the one shown.
                        peekCurrentEffect(CannonTurret.this).n1(true);
                        scene.releaseBall();
                        setReady(CannonTurret.this, true);
                    }
                }),
                h2.a_2.v()
        ));
    }

    /**
     * Besides the bounds, this caches the centre that angleTo measures from; e.g. x 100 and width
     * 192 give centerX 196.
     */
    @Override
    public void V0 (float x, float y, float width, float height) {
        p1(x);
        r1(y);
        o1(width);
        X0(height);

        // center
        centerX = x + width / 2;
        centerY = y + height / 2;
    }

    /**
     * 旋转炮台
     */
    public void aimAt(float x, float y) {
        float endAngle = angleTo(x, y);
        e1(endAngle);
    }

    /**
     * 计算位移点的是角度
     */
    public final float angleTo(float x, float y) {
        float fromAngle = 180;
        float dx = x - centerX;
        float dy = y - centerY;
        float radian = t1.f_2.a(dy, dx);
        // 57.295776 converts radians to degrees; a point straight right gives 0 + 180 = 180, and
        // one straight left gives 180 + 180 = 360.
        float angle = radian * 57.295776F;

        return angle + fromAngle;
    }

    /**
     * Static accessor used from the anonymous Runnable in launchEffect.
     */
    public static BallBase peekCurrentEffect(CannonTurret turret){
        return turret.currentEffect;
    }

    public static boolean setReady(CannonTurret turret, boolean value){
        // Returns the value just assigned.
        return turret.ready = value;
    }

    /**
     * 更新状态
     */
    public void refreshEffects() {
        e3.c_2<Integer> kinds = scene.model.ballPool.getKinds();

        // A pooled ball that fails the kinds check is replaced; special effects are left alone.
        if (currentEffect instanceof RollBall) {
            if (!kinds.e(((RollBall) currentEffect).getKind(), true)) {
                K1(currentEffect);
                showEffect(true);
            }
        }

        if (nextEffect instanceof RollBall) {
            if (!kinds.e(((RollBall) nextEffect).getKind(), true)) {
                K1(nextEffect);
                nextEffect = createRandomEffect();
                Index.center(nextEffect, this);
                nextEffect.f1(0.8f);
                x1(cannonBody, nextEffect);
            }
        }
    }

    public final BallBase createRandomEffect() {
        e3.c_2<Integer> kinds = scene.model.ballPool.getKinds();
        // An empty kinds list triggers a pool refill before the random pick.
        if (kinds.b < 1) {
            scene.model.ballPool.refill();
        }
        return new RollBall((Integer) kinds.get(RandomUtils.nextIndex(kinds.b)));
    }

    /**
     * 切换特效事件
     */
    public void swapEffects() {
        // Only pooled balls swap; nextEffect always comes from createRandomEffect, so the cast
        // holds once it is set.
        if (!(currentEffect instanceof RollBall)) {
            return;
        }

        // Kinds are swapped, not actors, so positions and parents stay put.
        int kind = ((RollBall) nextEffect).getKind();
        ((RollBall) nextEffect).setKindValue(((RollBall) currentEffect).getKind());
        ((RollBall) currentEffect).setKindValue(kind);
        currentEffect.f1(0f);
        currentEffect.X(h2.a_2.G(h2.a_2.E(1, 1, 0.3f)));
        SoundEffects.playChange();
    }

    /**
     * 炮台淡入并摆动
     */
    public void playRecoil() {
        cannonBody.n().h(0, 0, 0, 0);
        cannonBody.f1(1.3f);
        cannonBody.X(h2.a_2.t(
                h2.a_2.F(1f, 1f, 0.4f, t1.e_2.y),
                h2.a_2.e(x0.b_2.e, 0.4f)
        ));

        // After a 0.4 wait, the steps 15, -30 and 15 cancel out, so the body ends as it began.
        cannonBody.X(h2.a_2.L(h2.a_2.g(0.4f), h2.a_2.x(15, 0.1f),
                h2.a_2.g(0.1f),
                h2.a_2.x(-30, 0.1f), h2.a_2.g(0.1f), h2.a_2.x(15, 0.1f)));
        SoundEffects.playCannonOut();
    }

    /**
     * 炮台移动距离
     */
    public void shakeCannon(float angle) {
        // The turret is pushed 20 along the angle and back; an angle of 0 gives (20, 0), then
        // (-20, 0).
        float distance = 20;
        float offsetX = t1.f_2.d(angle) * distance;
        float offsetY = t1.f_2.o(angle) * distance;
        X(h2.a_2.H(
                h2.a_2.n(offsetX, offsetY, 0.05f, t1.e_2.n),
                h2.a_2.n(-offsetX, -offsetY, 0.15f, t1.e_2.o)
        ));

        cannonBody.X(h2.a_2.H(
                h2.a_2.F(1.1f, 0.9f, 0.05f, t1.e_2.n),
                h2.a_2.F(1, 1, 0.15f, t1.e_2.o)));

        // The wings flap in opposite directions, -15 and 15, then settle to 0.
        leftWing.X(h2.a_2.H(
                h2.a_2.y(-15, 0.05f, t1.e_2.n),
                h2.a_2.z(0, 0.15f, t1.e_2.o)
        ));

        rightWing.X(h2.a_2.H(
                h2.a_2.y(15, 0.05f, t1.e_2.n),
                h2.a_2.z(0, 0.15f, t1.e_2.o)
        ));
        // The hook runs immediately, not after the 0.2 of animation.
        onShakeEnd();
    }

    public t1.l_2 getCenterPoint() {
        t1.l_2 p = new t1.l_2(0, l0() / 2f);
        J0(u0().o0(), p);
        return p;
    }

    public void onShakeEnd() {
    }

    /**
     * Fills both slots, the preview and a fresh current ball, and only then enables shooting.
     */
    public void prepareNext() {
        nextEffect = createRandomEffect();
        nextEffect.f1(0.8f);
        Index.center(nextEffect, this);
        x1(cannonBody, nextEffect);

        showEffect(true);
        ready = true;
    }

    public void onShotStart() {
    }

}
