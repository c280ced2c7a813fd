/*
 * Turns touches on a full-screen hit layer into cannon aiming and firing. Press and drag aim the
 * cannon unless the level's shoot type is 1. A release on the cannon swaps its effects; a release
 * near an endpoint moves the cannon there; any other release aims and fires through tryLaunch and
 * launchItem. setupStage has to run first, because it puts touchLayer at the bottom of the popup
 * stage and registers the debug keys. The static autoShoot and speed flags are shared by every
 * instance, and updateTimer uses autoShoot to install AimAssist at intervals.
 */
package app.arena;

import com.badlogic.gdx.Point;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.aim.AimAssist;
import app.audio.SoundEffects;
import app.ball.BallBase;
import app.ball.RollBall;
import game.core.BallKind;
import game.core.GameContext;
import game.core.PushMode;
import game.effect.ArrowComboEffect;
import game.effect.BombEffect;
import game.effect.CannonTurret;
import game.effect.LaserEffect;
import com.badlogic.gdx.math.Vector2;
import game.Debug;
import platform.Services;
import app.screen2.GameScene;
import app.scoring.ScoreRatio;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import tools.AdLogger;
import util.UiUtils;
import common.DebugFlags;
import common.Constants;
import scene.FrameTask;
import com.badlogic.gdx.utils.Align;

public class InputController extends BaseScreen {
    public InputListener inputListener = new InputListener() {
        // This vector is reused by every event and is overwritten each time the stage coordinates
        // are converted into the stage group's local space, the same space as the cannon and
        // endpoints.
        public Vector2 point = new Vector2();

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true from touchDown is what makes scene2d send the drag and release of
            // this pointer to the listener; returning false when input is not allowed drops the
            // whole gesture.
            if (isInputAllowed()) {
                point.set(x, y);
                game.getStageGroup().stageToLocalCoordinates(point);
                // A press on the cannon is consumed without aiming, so tapping the cannon to swap
                // effects does not turn it.
                if (isOnPlayer(point.x, point.y, false)) {
                    return true;
                }

                // In mode 1, neither a press nor a drag aims the cannon. Only the release moves
                // it.
                if (model.level.getShootType() != 1) {
                    aimAt(point.x, point.y);
                }
                return true;
            }
            return false;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (isInputAllowed()) {
                point.set(x, y);
                game.getStageGroup().stageToLocalCoordinates(point);
                if (isOnPlayer(point.x, point.y, false)) {
                    return;
                }

                if (model.level.getShootType() != 1) {
                    aimAt(point.x, point.y);
                }
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (isInputAllowed()) {
                point.set(x, y);
                game.getStageGroup().stageToLocalCoordinates(point);
                // A release on the cannon swaps its effects and fires nothing.
                if (isOnPlayer(point.x, point.y, true)) {
                    return;
                }

                Actor cannon = game.getBattleScene().getCannon();
                if (model.level.getShootType() == 1) {
                    // The cannon slides sideways so that its pivot lies under the release x, and y
                    // is kept. Example: originX 40 and release x 300 put the cannon at x 260, and
                    // then it fires.
                    cannon.setPosition(point.x - cannon.getOriginX(), cannon.getY());
                    tryLaunch();
                } else {
                    // The endpoint test needs at least two endpoints because tryDragEndpoint reads
                    // index 0 and index 1. A release that lands on an endpoint moves the cannon
                    // there instead of shooting.
                    if (game.getBattleScene().getEndpoints().length > 1) {
                        if (tryDragEndpoint(point.x, point.y)) {
                            return;
                        }
                    }
                    aimAt(point.x, point.y);
                    tryLaunch();
                }
            }
        }

        // Checks only the input model; the cannon's readiness is checked later, in isBlocked,
        // before anything is fired.
        public final boolean isInputAllowed() {
            return !model.input.isBusy() && model.input.canMove();
        }
    };
    public Actor touchLayer;
    public boolean debugKeysEnabled = true;
    public float elapsedTime;

    /**
     * These flags are static, so they are shared by all controllers and keep their values when a
     * new scene builds a new controller.
     */
    public static boolean autoShoot;
    public static boolean speedDouble;
    public static boolean speedQuint;
    /**
     * Checked only by tryLaunch; while it is true, releases still aim the cannon but never fire.
     */
    public boolean locked = false;

    public InputController(GameScene screen, GameContext game) {
        super(screen, game);
        // hit ignores the coordinates, so while it is touchable the layer claims every point;
        // actors drawn above it still get their touches first. When it is made untouchable,
        // touches pass through it.
        touchLayer = new Actor() {
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                if (touchLayer.isTouchable())
                    return touchLayer;
                else
                    return null;
            }
        };
        touchLayer.addListener(inputListener);
    }

    public boolean isOnPlayer(float x, float y, boolean swapEffect) {
        CannonTurret cannonTurret = game.getBattleScene().getCannon();
        // The pivot is the cannon's position plus its origin. Example: a cannon at (200,100) with
        // origin (40,40) has its pivot at (240,140), so the box spans x 190 to 290 and y 90 to
        // 190, with the edges excluded.
        float cx = cannonTurret.getX() + cannonTurret.getOriginX();
        float cy = cannonTurret.getY() + cannonTurret.getOriginY();
        // The hit box is 100x100 around the pivot and counts only while the cannon is attacking.
        // Only a release swaps the effects.
        if (x > cx - 50 && x < cx + 50 && y > cy - 50 && y < cy + 50
                && cannonTurret.isReady()) {
            if (swapEffect) {
                cannonTurret.swapEffects();
            }
            return true;
        }
        return false;
    }

    /**
     * Each endpoint has a 140x140 box (±70). Endpoint 0 is tested first, so a point inside both
     * boxes goes to endpoint 0. Nothing moves while input cannot move.
     */
    public boolean tryDragEndpoint(float x, float y) {
        Point[] endpoints = game.getBattleScene().getEndpoints();
        boolean blocked = !model.input.canMove();
        float x1 = endpoints[0].x;
        float y1 = endpoints[0].y;
        float x2 = endpoints[1].x;
        float y2 = endpoints[1].y;

        if ((x > x1 - 70 && x < x1 + 70 && y > y1 - 70 && y < y1 + 70) && !blocked) {
            moveToEndpoint(0);
            return true;
        }
        if ((x > x2 - 70 && x < x2 + 70 && y > y2 - 70 && y < y2 + 70) && !blocked) {
            moveToEndpoint(1);
            return true;
        }
        return false;
    }

    public void registerDebugKeys() {
        // Registers only when a debug flag is on. Keyboard focus goes to game so that its keyDown
        // listener receives key events. The listener always returns false.
        if ((Debug.enabled) || DebugFlags.isEnabled()) {
            UiUtils.getStage().setKeyboardFocus(game);
            game.addListener(new InputListener() {
                @Override
                public boolean keyDown(InputEvent ev, int keycode) {
                    CannonTurret cannon = game.getBattleScene().getCannon();
                    // The debug shots aim at the cannon's own centre and pass the given BallKind.
                    float destX = cannon.getX(Align.center);
                    float destY = cannon.getY(Align.center);
                    System.out.println("KeyDown>>" + Services.current.describe());
                    if (8 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG Shoot:Arrow");
                        cannon.shoot(destX, destY, BallKind.ARROW, false);
                    } else if (9 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG Shoot:Rainbow");
                        cannon.shoot(destX, destY, BallKind.CAIQIU, false);
                    } else if (10 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG Shoot:Boom");
                        cannon.shoot(destX, destY, BallKind.BOOM_COMBO, false);
                    } else if (11 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG Shoot:Lazer");
                        cannon.shoot(destX, destY, BallKind.LASER, false);
                    } else if (12 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG RoadPush:Back");
                        game.getGameLayer().setPushMode(PushMode.BackPush);
                    } else if (13 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG RoadPush:Slow");
                        game.getGameLayer().setPushMode(PushMode.SlowPush);
                    } else if (14 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG RoadPush:Stop");
                        game.getGameLayer().setPushMode(PushMode.StopPush);
                    } else if (16 == ev.getKeyCode()) {
                        // key 16 is reserved and does nothing
                    } else if (7 == ev.getKeyCode()) {
                    } else if (81 == ev.getKeyCode()) {
                        if (debugKeysEnabled) {
                            GameSession.startLevel(LevelCatalog.getNextLevel(model.level.levelIndex));
                            GameSession.openMenu();
                        }
                    } else if (69 == ev.getKeyCode()) {
                        if (debugKeysEnabled) {
                            // The previous level is clamped to 1, so from level 1 the index
                            // becomes 0 and is clamped back, which reloads level 1.
                            int pre = model.level.levelIndex - 1;
                            pre = pre < 1 ? 1 : pre;
                            GameSession.startLevel(LevelCatalog.getLevel(pre));
                            GameSession.openMenu();
                        }
                    } else if (29 == ev.getKeyCode()) {
                        toggleAutoShoot();
                        AdLogger.log(this, "DEBUG AutoShoot [", autoShoot, "]");
                    } else if (44 == ev.getKeyCode()) {
                        toggleSpeedDouble();
                        AdLogger.log(this, "DEBUG Speedx2 [", speedDouble, "]");
                    } else if (43 == ev.getKeyCode()) {
                        toggleSpeedQuint();
                        AdLogger.log(this, "DEBUG Speedx5 [", speedQuint, "]");
                    } else if (40 == ev.getKeyCode()) {
                        AdLogger.log(this, "DEBUG Auto&Speed");
                        // Unless all three flags are already on, they are first reset to false, so
                        // the three toggles then turn all of them on; if all three are on, the
                        // toggles turn them all off. Example: auto on and the speeds off leads to
                        // a reset and then all three on.
                        if (!autoShoot || !speedDouble || !speedQuint) {
                            autoShoot = false;
                            speedDouble = false;
                            speedQuint = false;
                        }
                        toggleAutoShoot();
                        toggleSpeedDouble();
                        toggleSpeedQuint();
                    }
                    return false;
                }
            });
        }
    }

    public boolean isBlocked() {
        // Firing is refused when input cannot move, when the cannon is not ready, or when input is
        // busy; any one of these is enough.
        return !model.input.canMove() || !game.getBattleScene().getCannon().isReady() || model.input.isBusy();
    }

    public void moveToEndpoint(final int index) {
        /// 发射器切换->改变声音
        SoundEffects.playDoubleCannonTransform();
        // Input stays disabled for the whole 0.4 s slide. The next action in the sequence turns
        // input back on and snaps the bounds so that the cannon's centre sits exactly on the
        // endpoint.
        model.input.setEnabled(false);
        final CannonTurret cannon = game.getBattleScene().getCannon();
        final Point[] endpoints = game.getBattleScene().getEndpoints();
        cannon.addAction(Actions.sequence(
                Actions.moveTo(endpoints[index].x - cannon.getWidth() / 2, endpoints[index].y - cannon.getHeight() / 2, 0.4f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        model.input.setEnabled(true);
                        cannon.setBounds(endpoints[index].x - cannon.getWidth() / 2,
                                endpoints[index].y - cannon.getHeight() / 2, cannon.getWidth(), cannon.getHeight());
                        return true;
                    }
                }));
    }

    public BallBase launchItem() {
        CannonTurret cannonTurret = game.getBattleScene().getCannon();
        // The rotation is read once, and the ball's rotation, the lightning, hit tracking and the
        // cannon shake all use it, so they share one direction.
        float angle = cannonTurret.getRotation();
        BallBase ball = cannonTurret.popCurrentEffect();
        if (ball instanceof RollBall) {
            // Roll balls are reset to full scale before they are placed.
            ball.setScale(1.0f);
            // Only roll balls of kind below 6 add to model.playStats.shotCount.
            if (((RollBall) ball).getKind() < 6)
                model.playStats.shotCount++;
        }
        // The level screen is told about the ball before the sound and visual effect for its type
        // are chosen.
        game.getLevelScreen().onBallChosen(ball);

        if (ball instanceof LaserEffect) {
            ((LaserEffect) ball).hide();
            // Laser balls are hidden, and a lightning effect is spawned along the cannon angle
            // instead.
            game.getBattleScene().spawnLightningEffect(angle);
            SoundEffects.playLightningRollBreak();
        } else if (ball instanceof ArrowComboEffect) {
            SoundEffects.playArrowBounce();
        } else if (ball instanceof BombEffect) {
            ((BombEffect) ball).startAnim();
            SoundEffects.playEnergyFire();
        } else {
            SoundEffects.playCannonShot();
        }
        // The cannon gives the launch point for this ball, and the ball is centred on that point.
        Vector2 point = cannonTurret.getEffectPosition(ball);
        ball.setPosition(point.x, point.y, Align.center);
        ball.setRotation(angle);

        // The ball is added to the stage before trackHit starts following it along the angle.
        game.getBattleScene().addToStage(ball);
        game.getBattleScene().trackHit(ball, angle);
        ball.offsetX = Constants.DEFAULT_OFFSET_X;
        cannonTurret.shakeCannon(angle);

        return ball;
    }

    /**
     * Asks the game layer to pause and always returns false.
     */
    public boolean cancelAction() {
        game.getGameLayer().requestPause();
        return false;
    }

    public void tryLaunch() {
        // Both isBlocked and locked are checked here, so every launch that comes from a touch goes
        // through this method.
        if (isBlocked() || locked) return;
        launchItem();
    }

    public void aimAt(float tx, float ty) {
        CannonTurret cannonTurret = game.getBattleScene().getCannon();
        cannonTurret.aimAt(tx, ty);
    }

    public void setupStage() {
        game.getPopupStage().addActorAt(0, touchLayer);
        registerDebugKeys();
    }

    /**
     * Time adds up only while autoShoot is on. When it reaches ScoreRatio.ratio, it goes back to
     * 0, so any extra time is dropped, and AimAssist is installed. Example: a ratio of 1.5 at
     * about 0.0167 s per frame gives roughly one install every 90 frames. Turning autoShoot off
     * keeps the partial sum.
     */
    public void updateTimer(float delta) {
        if (autoShoot) {
            elapsedTime += delta;
            if (elapsedTime >= ScoreRatio.ratio) {
                elapsedTime = 0;
                AimAssist.install(game);
            }
        }
    }

    /**
     * Each toggle flips a static flag and updates the matching in-game label, so the display
     * always matches the flag.
     */
    public void toggleAutoShoot() {
        autoShoot = !autoShoot;
        game.getIngameStage().setAutoLabel(autoShoot);
    }

    public void toggleSpeedDouble() {
        speedDouble = !speedDouble;
        game.getIngameStage().setSpeed2xLabel(speedDouble);
    }

    public void toggleSpeedQuint() {
        speedQuint = !speedQuint;
        game.getIngameStage().setSpeed5xLabel(speedQuint);
    }
}
