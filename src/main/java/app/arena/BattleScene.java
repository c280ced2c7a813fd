/*
 * Runs the battle board of a level: it builds the background, rail strips, platforms, direction
 * arrow, endpoint markers and cannon, then holds one LevelController per rail and fans each
 * per-frame or per-phase request out to all of them. initBattle must run before layoutPlayers, and
 * layoutPlayers must run before almost anything else, because most methods index the players array
 * without a null check. Shots and skill effects registered by trackHit sit in pendingHits and are
 * moved each frame by updateHits until a controller claims them or they leave the screen.
 * startSkill and beginRelease lock the shared input controller; the last landing strike or
 * endSkill unlocks it.
 */
package app.arena;

import com.badlogic.gdx.Point;

import app.ball.BallBase;
import app.ball.BallRenderer;
import app.ball.RocketBall;
import app.ball.RollBall;
import app.ball.SeekerBall;
import app.battle.BallEffect;
import app.battle.HomingBall;
import app.battle.LightningEffect;
import app.battle.UltimateEffect;
import app.callback.Callback;
import app.callback.SingleConsumer;
import app.path.LevelController;
import app.screen2.GameScene;
import app.audio.SoundEffects;
import util.UiUtils;
import common.Constants;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import util.ActorLayout;
import tools.RandomUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui.EffectActor;
import particle.FlowEffect;
import game.core.BallKind;
import game.core.GameContext;
import game.core.GameState;
import game.core2.AssetManager;
import game.effect.ArrowComboEffect;
import game.effect.BombEffect;
import game.effect.CannonTurret;
import game.effect.KickBallEffect;
import game.effect.LaserEffect;
import game.ui.effects.AsyncTextureActor;
import game.ui.effects.DirectionArrow;
import game.ui.effects.EndpointPair;
import game.ui.effects.SpriteTrail;
import geometry.polygon.SpineActor;
import level.Level;
import path.PathConfig;
import path.PathUtils;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.Color;
import game.Debug;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import scene.FrameTask;
import com.badlogic.gdx.utils.Align;

public class BattleScene extends BaseScreen implements Disposable {
    /**
     * Takes the shooter positions from the level once, so later layout and tween code reuses this
     * array. It also registers itself with main's disposables so that dispose can release the
     * controllers' bridges.
     */
    public BattleScene(GameScene main, Group rootLayer, Group uiLayer, GameContext model) {
        super(main, model);
        this.rootLayer = rootLayer;
        this.uiLayer = uiLayer;
        this.ballEffects = new BallEffects(main, model);
        this.touchPoints = model.level.getPos();
        main.addDisposable(this);
    }

    /**
     * Read through getBgIndexOffset, which always returns 0, so only entry 0 of this array and
     * THEME_COLORS_D is ever used. initBattle copies the pair into PathConfig for ordinary levels.
     */
    public static final int[] THEME_COLORS_B = new int[] {
            -1856032001
    };
    public static final int[] THEME_COLORS_D = new int[] {
            -1517392641
    };

    /**
     * Indexed by pickBgIndex, which only returns 0 or 1.
     */
    public static final String[] BG_IMAGES = new String[] {
            "images/ui/game/bg/nei-bg1.jpg",
            "images/ui/game/bg/nei-bg2.jpg"
    };

    /**
     * tickEngines and tickStep run at most one step per call when their accumulator passes this
     * value, and any surplus carries into the next call.
     */
    private static final float TICK_INTERVAL = 0.0066666678F;
    private static final float STEP_INTERVAL = 0.0066666678F;

    public final Group rootLayer;
    public final Group uiLayer;
    public LevelController[] players;
    public Array<RocketBall> bullets = new Array<RocketBall>();
    public Array<SeekerBall> effects = new Array<SeekerBall>();
    public Image background;
    public AsyncTextureActor[] stripes;
    public DirectionArrow directionArrow;
    public EndpointPair endpointPair;
    public CannonTurret cannon;
    public Image leftPlatform;
    public Image rightPlatform;
    /**
     * Maps each flying actor to the direction recorded by trackHit, in degrees. updateHits turns
     * that direction by 180 before moving the actor. effectFilter also reads this map.
     */
    public HashMap<BallBase, Float> pendingHits = new HashMap<BallBase, Float>();
    /**
     * Grows only: an entry whose target is null is treated as free and handed out again by
     * acquireEffect.
     */
    public Array<HomingBall> effectPool = new Array<HomingBall>();
    public final BallEffects  ballEffects;
    /**
     * Counts down in updateDrop; when it reaches zero it is reloaded with 0.2 s.
     */
    public float dropTimer;
    /**
     * Raised only by the int overload of playStrike; nothing in this class lowers it, so hasHits
     * stays true once any hit effect was shown.
     */
    public int hitCount;
    public float stepTimer;
    public float tickTimer;

    /**
     * Builds the board in draw order. The background goes first, then one strip per rail, then
     * uiLayer, then the platforms, arrow and cannon, because scene2d draws a group's children in
     * the order they were added.
     */
    public void initBattle() {
        BallRenderer.init();
        Level level = model.level;

        // For a worked example, level 30 gives background 1, and the colour index is always 0.
        int index = this.pickBgIndex(level.levelIndex);
        int colorIndex = this.getBgIndexOffset(level.levelIndex);

        // A non-null override colour replaces the sprite background with a particle effect. Hard
        // challenges otherwise get their own sprite.
        Color bgEffect = Constants.BG_OVERRIDE;
        if (bgEffect != null) {
            this.background = AssetManager.createParticleEffectFor(bgEffect);
        } else {
            if (model.level.isHardChallenge()) {
                this.background = AssetManager.createSprite("images/ui/challenge/kn-nei-bg1.jpg");
            } else {
                this.background = AssetManager.createSprite(BG_IMAGES[index]);
            }
        }

        // Fill scaling only takes effect once resizeBackground gives the background the game's
        // full size.
        this.background.setScaling(Scaling.fill);
        this.rootLayer.addActor(this.background);
            // These PathConfig fields are static and shared, and they are written before any strip
            // actor below is created.
            if (model.level.isHardChallenge()) {
            PathConfig.colorLight = 1463837695;
            PathConfig.colorDark = 1463048191;
        } else {
            PathConfig.colorLight = THEME_COLORS_B[colorIndex];
            PathConfig.colorDark = THEME_COLORS_D[colorIndex];
        }

        // One strip per rail. Each rail's points are passed through PathUtils.expand with 2.0
        // before the strip is built, and the strip is centred in rootLayer.
        this.stripes = new AsyncTextureActor[level.getRailCount()];

        Array railPoints;
        for(int i = 0; i < this.stripes.length; ++i) {
            railPoints = new Array();
            PathUtils.expand(railPoints, level.getRail(i), 2.0F);
            AsyncTextureActor strip = new AsyncTextureActor(railPoints);
            this.rootLayer.addActor(strip);
            ActorLayout.centerInParent(strip, this.rootLayer);
            game.addDisposable(strip);
            this.stripes[i] = strip;
        }

        // Adding uiLayer after the strips keeps the UI drawn above the rails.
        this.rootLayer.addActor(uiLayer);

        if (level.getShootType() == 1) {
            // straight horizontal rail under the shooter
            railPoints = new Array<float[]>();
            // The strip runs at the height of the first shooter position, lowered by half of
            // PathConfig.lineWidth.
            float rect = level.getPos()[0].y - (float)(PathConfig.lineWidth / 2);

            float width = Debug.screenWidth - 100f;

            // One point every 2 units starting at x = 50. For example, a screen width of 720 gives
            // width 620 and 310 points, with x running from 50 to 668.
            for(int i = 0; (float)i < width / 2f; ++i) {
                railPoints.add(new float[]{ (float)(50 + i * 2), rect });
            }
            AsyncTextureActor strip = new AsyncTextureActor(railPoints);
            this.rootLayer.addActor(strip);
            game.addDisposable(strip);
        }

        // Both platforms start hidden. layoutPlayers shows them under the touch points.
        this.leftPlatform = AssetManager.createSprite("images/ui/game/nei-paotaidizuo.png");
        this.rightPlatform = AssetManager.createSprite("images/ui/game/nei-paotaidizuo.png");
        this.leftPlatform.setVisible(false);
        this.rightPlatform.setVisible(false);
        this.rootLayer.addActor(this.leftPlatform);
        this.rootLayer.addActor(this.rightPlatform);
        this.endpointPair = new EndpointPair();
        uiLayer.addActor(endpointPair);

        this.directionArrow = new DirectionArrow();
        directionArrow.setName("stActor");
        this.rootLayer.addActor(this.directionArrow);
        // The cannon stays invisible until resetBall shows it.
        this.cannon = new CannonTurret(this);
        this.rootLayer.addActor(this.cannon);
        this.cannon.setVisible(false);
    }

    /**
     * Rebuilds the board by running initBattle again on the same layers.
     */
    public void reset() {
        initBattle();
    }

    /**
     * Centres the cannon and platforms on the touch points and creates the controllers, one for a
     * single-rail level and two when getRail2 is non-null. Every earlier LevelController reference
     * is replaced.
     */
    public void layoutPlayers() {
        Level level = model.level;
        this.cannon.removeEffects();

        // Centres the cannon on the first touch point by offsetting its position by half its own
        // size.
        this.cannon.setBounds(this.touchPoints[0].x - this.cannon.getWidth() / 2F,
                this.touchPoints[0].y - this.cannon.getHeight() / 2F,
                this.cannon.getWidth(),
                this.cannon.getHeight());

        this.leftPlatform.setVisible(true);
        this.leftPlatform.setPosition(this.touchPoints[0].x - this.leftPlatform.getWidth() / 2F,
                this.touchPoints[0].y - this.leftPlatform.getHeight() / 2F);
        this.rightPlatform.setVisible(false);

        // The second platform is shown only when the level defines exactly two positions.
        if (this.touchPoints.length == 2) {
            this.rightPlatform.setVisible(true);
            this.rightPlatform.setPosition(this.touchPoints[1].x - this.rightPlatform.getWidth() / 2F,
                    this.touchPoints[1].y - this.rightPlatform.getHeight() / 2F);
        }

        // Shoot type 1 points the cannon at -90 degrees and hides both platforms, even after they
        // were shown above.
        if (level.getShootType() == 1) {
            this.cannon.setRotation(-90.0F);
            this.leftPlatform.setVisible(false);
            this.rightPlatform.setVisible(false);
        }

        if (level.getRail2() != null) {
            this.players = new LevelController[2];
            this.players[0] = new LevelController(game, level.getPopNum(),
                        level.getRail1(), true);
            this.players[1] = new LevelController(game, level.getPopNum(),
                        level.getRail2(), true);

            // The arrow's target comes from the first three start-point entries of controller 0,
            // and its source from those of controller 1. The left and right endpoint markers use
            // each controller's top point in the same way.
            this.directionArrow.setTarget(this.players[0].getStartPoint().get(0),
                    this.players[0].getStartPoint().get(1),
                    this.players[0].getStartPoint().get(2));
            this.endpointPair.showLeftEndpoint(this.players[0].getTopPoint().get(0),
                    this.players[0].getTopPoint().get(1),
                    this.players[0].getTopPoint().get(2));

            this.directionArrow.setSource(this.players[1].getStartPoint().get(0),
                    this.players[1].getStartPoint().get(1),
                    this.players[1].getStartPoint().get(2));
            this.endpointPair.showRightEndpoint(this.players[1].getTopPoint().get(0),
                    this.players[1].getTopPoint().get(1),
                    this.players[1].getTopPoint().get(2));
        } else {
            this.players = new LevelController[1];
            this.players[0] = new LevelController(game, level.getPopNum(),
                        level.getRail1(), true);
            // With a single rail only the arrow target and the left marker are set. The arrow
            // source and the right marker are left untouched.
            this.directionArrow.setTarget(this.players[0].getStartPoint().get(0),
                    this.players[0].getStartPoint().get(1),
                    this.players[0].getStartPoint().get(2));
            this.endpointPair.showLeftEndpoint(this.players[0].getTopPoint().get(0),
                    this.players[0].getTopPoint().get(1),
                    this.players[0].getTopPoint().get(2));
        }
    }

    /**
     * Ignores its argument and always returns 0, so the theme colour arrays are only read at index
     * 0.
     */
    public final int getBgIndexOffset(int levelIndex) {
        return 0;
    }

    /**
     * Returns false at the first controller that is not safe. It is true for an empty players
     * array.
     */
    public boolean allPlayersReady() {
        for(int i = 0; i < this.players.length; ++i) {
            if (!this.players[i].isSafe()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A push mode (back, stop, slow) ends early only when no track has a ball left to push;
     * otherwise it runs for its duration.
     */
    public boolean allEnginesIdle() {
        // Any ball on any track keeps the push mode running, so the check stops at the first
        // controller with a ball.
        for (LevelController player : this.players) {
            if (player.getBallCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only once every rail strip reports its texture loaded. It needs initBattle to have
     * filled stripes.
     */
    public boolean allStripesDone() {
        for(int i = 0; i < this.stripes.length; ++i) {
            if (!this.stripes[i].isLoaded()) {
                return false;
            }
        }
        return true;
    }

    public boolean allPlayersDone() {
        boolean ret = true;
        for(int i = 0; i < this.players.length; ++i) {
            // Every controller is asked to push forward even after one has returned false, so all
            // tracks advance on each call. The result is true only when all of them report done.
            if (!this.players[i].pushAllForward()) {
                ret = false;
            }
        }
        return ret;
    }

    public void beginAll() {
        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].advanceScroll();
        }

    }

    public void startEngines() {
        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].spawnBall();
        }
    }

    public void updateEngines() {
        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].pullBackFast();
        }
    }

    public void releaseAll() {
        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].update();
        }
    }

    /**
     * Updates only the controllers whose auto-play flag equals b. For example, releaseIf(false)
     * updates only the controllers that are not auto-playing.
     */
    public void releaseIf(boolean b) {
        for(int i = 0; i < this.players.length; ++i) {
            if (this.players[i].isAutoPlay() == b) {
                this.players[i].update();
            }
        }
    }

    public void updateAll() {
        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].pullBack();
        }
    }

    @Override
    public void dispose() {
        // The players array and its entries can still be null if the scene is disposed before
        // layoutPlayers has run.
        if (this.players != null) {
            for(int i = 0; i < this.players.length; ++i) {
                if (this.players[i] != null) {
                    this.players[i].disposeBridges();
                }
            }
        }
    }

    public void haltPlayers() {
        if (this.players == null) {
            return;
        }
        // The second controller's merges are updated before the first one's. tickStep and
        // updateHits keep the same order.
        if (this.players.length >= 2) {
            this.players[1].updateMerges();
        }
        this.players[0].updateMerges();
    }

    /**
     * Returns a pooled HomingBall whose target is null and re-adds it to rootLayer, or creates,
     * pools and attaches a new one. Only newly created balls get effectFilter here; a reused ball
     * keeps whatever stop condition it already has.
     */
    public HomingBall acquireEffect() {
        for(int i = 0; i < this.effectPool.size; ++i) {
            if (this.effectPool.get(i).target == null) {
                HomingBall base = this.effectPool.get(i);
                this.addToStage(base);
                return base;
            }
        }
        HomingBall e = new HomingBall();
        e.stopCondition = this.effectFilter;
        this.effectPool.add(e);
        this.addToStage(e);
        return e;
    }

    /**
     * Matches only balls that are not currently flying as pending hits, so homing effects skip
     * balls that trackHit has registered.
     */
    public HomingBall.StopCondition effectFilter = new HomingBall.StopCondition() {

        @Override
        public boolean matches(RollBall ball) {
            return !pendingHits.containsKey(ball);
        }
    };

    /**
     * Sizes the result to the total ball count first, so addAll does not have to grow it, then
     * concatenates the ball lists in controller order.
     */
    public Array<RollBall> getAllBalls() {
        int total = 0;
        for (LevelController player : this.players) {
            total += player.getBallCount();
        }
        Array<RollBall> all = new Array<RollBall>(total);
        for(int i = 0; i < this.players.length; ++i) {
            all.addAll(this.players[i].getBallList());
        }
        return all;
    }

    public boolean allBallsOffTrack() {
        // During the guide this always reports that balls are still on track.
        if (model.state.guideActive) {
            return false;
        }
        for (LevelController player : this.players) {
            for (RollBall rollBall : player.getBallList()) {
                // A path index of 0 or more counts as being on the track. Only balls with negative
                // indices count as off, and the result is true when there are no balls at all.
                if (rollBall.getPathIndex() >= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public void syncScores() {
        // Detaches every pending actor from its parent, but the map entries stay in pendingHits.
        for (Map.Entry<BallBase, Float> entry : this.pendingHits.entrySet()) {
            BallBase sub = entry.getKey();
            if (sub != null) {
                sub.remove();
            }
        }

        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].clearLinked();
        }

        // Records the final ball count of each track in the play stats. ballCountTwo is written
        // only when a second controller exists.
        model.playStats.ballCountOne = this.players[0].getBallCount();
        if (this.players.length >= 2) {
            model.playStats.ballCountTwo = this.players[1].getBallCount();
        }

    }

    /**
     * Rebalances ball colours on every controller at most once per 0.2 s. This happens only
     * outside the guide, in the GamePlay phase, and while isPaused() returns true.
     */
    public void updateDrop(float delta) {
        if (model.state.guideActive) {
            return;
        }
        if (model.state.getPhase() != GameState.Phase.GamePlay) {
            return;
        }
        if (!model.state.isPaused()) {
            return;
        }
        // For example, with 0.016 s frames the timer runs out roughly every 13th frame and is
        // reloaded to 0.2.
        if ((this.dropTimer -= delta) <= 0.0F) {
            this.dropTimer = 0.2F;
            for(int i = 0; i < this.players.length; ++i) {
                this.players[i].updateColorBalance();
            }
        }
    }

    /**
     * Makes one pass over the pending hits per call. The nested while(true) loops only wrap that
     * pass; the method returns once the iterator is exhausted.
     */
    public void updateHits(float delta) {
        if (!this.pendingHits.isEmpty()) {
            boolean gameOver = this.model.state.isGameOver();
            Iterator<Map.Entry<BallBase, Float>> iter = this.pendingHits.entrySet().iterator();

            while(true) {
                while(true) {
                    while(iter.hasNext()) {
                        Map.Entry<BallBase, Float> entry = iter.next();
                        BallBase ball = entry.getKey();

                        // The stored direction is reversed by 180 degrees. A hit recorded at 270
                        // therefore moves along 90, straight up in stage coordinates.
                        float angle = entry.getValue() - 180F;
                        boolean offScreen = this.isOffScreen(ball);
                        // An actor that is off screen, and every actor once the game is over, is
                        // detached and dropped from the map.
                        if (!offScreen && !gameOver) {
                            if (ball instanceof RollBall) {
                                // A RollBall is offered to the second controller first and then to
                                // the first. The first controller that accepts it takes ownership,
                                // and its entry is removed.
                                boolean handled = false;
                                if (this.players.length >= 2) {
                                    handled = this.players[1].tryAimAt((RollBall)ball, angle);
                                }

                                if (!handled) {
                                    handled = this.players[0].tryAimAt((RollBall)ball, angle);
                                }

                                // If no controller accepts the ball, it speeds up under
                                // applyGravity and then moves offsetX units per 1/60 s. For
                                // example, angle 90 with offsetX 10 at delta 1/60 raises y by 10.
                                if (!handled) {
                                    this.applyGravity(ball, delta);
                                    float zc = 60F * delta;
                                    ball.setX(ball.getX() + MathUtils.cosDeg(angle) * ball.offsetX * zc);
                                    ball.setY(ball.getY() + MathUtils.sinDeg(angle) * ball.offsetX * zc);
                                } else {
                                    iter.remove();
                                }
                            } else if (ball instanceof ArrowComboEffect || ball instanceof KickBallEffect || ball instanceof BombEffect || ball instanceof LaserEffect) {
                                boolean handled = false;
                                if (this.players.length >= 2) {
                                    handled = this.players[1].onSkillHit(ball);
                                }

                                if (!handled) {
                                    handled = this.players[0].onSkillHit(ball);
                                }

                                if (!handled) {
                                    this.applyGravity(ball, delta);
                                    float zc = 60F * delta;
                                    ball.setX(ball.getX() + MathUtils.cosDeg(angle) * ball.offsetX * zc);
                                    ball.setY(ball.getY() + MathUtils.sinDeg(angle) * ball.offsetX * zc);
                                } else {
                                    iter.remove();
                                }
                            }
                        } else {
                            ball.remove();
                            iter.remove();
                        }
                    }

                    return;
                }
            }
        }
    }

    public void tickEngines(float delta) {
        this.tickTimer += delta;
        // Runs one update of links, linked balls and deferred pulls per controller whenever the
        // accumulator passes TICK_INTERVAL. For example, two 0.005 s frames trigger one tick and
        // leave about 0.0033 s.
        if (this.tickTimer >= TICK_INTERVAL) {
            this.tickTimer -= TICK_INTERVAL;
            try {
                int i = 0;

                while (true) {
                    if (i >= this.players.length) {
                        break;
                    }

                    this.players[i].updateLinks();
                    this.players[i].updateLinked();
                    this.players[i].updateDeferredPulls();
                    ++i;
                }
            } catch (Exception e) {
                game.getLevelScreen().onEvent("engine exception " + e.getMessage());
            }
        }
    }

    public void tickStep(float delta) {
        this.stepTimer += delta;
        // Same accumulator scheme as tickEngines. Falling is updated on the second controller
        // before the first.
        if (this.stepTimer >= STEP_INTERVAL) {
            this.stepTimer -= STEP_INTERVAL;
            if (this.players.length >= 2) {
                this.players[1].updateFalling();
            }

            this.players[0].updateFalling();
        }
    }

    // polls every 0.05 s until all players report completion
    public Action engineUpdater = new Action() {
        // delay starts at 0, so the first act call checks right away. Afterwards a check runs each
        // time delay has been used up.
        public float delay;
        public boolean allDone = false;

        @Override
        public boolean act(float delta) {
            if (delay <= 0) {
                delay += 0.05f;
                if (checkAllDone()) return true;
            }
            delay -= delta;
            return false;
        }

        public boolean checkAllDone() {
            allDone = true;
            for (LevelController player : players) {
                // The non-short-circuit & makes popFirstBall run on every controller at each poll,
                // even after one has returned false.
                allDone = allDone & player.popFirstBall();
            }
            return allDone;
        }
    };

    /**
     * Sizes the background to the game and centres it in rootLayer. layout does nothing else.
     */
    public void resizeBackground() {
        this.background.setSize(game.getWidth(), game.getHeight());
        ActorLayout.centerInParent(this.background, this.rootLayer);
    }

    public void layout() {
        resizeBackground();
    }

    public void clearPending() {
        // Ends only if explode takes the bullet out of this array, as removeBullet does; the
        // seeker loop below depends on removeSeeker in the same way.
        while(this.bullets.size > 0) {
            this.bullets.get(0).explode();
        }

        while(this.effects.size > 0) {
            this.effects.get(0).explode();
        }

    }

    public void explodeAt(float x, float y) {
        // Fires a BOOM ball from the cannon at the given point.
        this.cannon.shoot(x, y, BallKind.BOOM, true);
    }

    public int getPlayerCount() {
        return this.players == null ? 0 : this.players.length;
    }

    public void removeSeeker(SeekerBall effect) {
        this.effects.removeValue(effect, true);
    }

    public void removeBullet(RocketBall ball) {
        this.bullets.removeValue(ball, true);
    }

    /**
     * Tracks the new rocket in bullets so that clearPending can explode it. The rocket must be
     * taken out with removeBullet.
     */
    public RocketBall createBullet(boolean dragging) {
        RocketBall r = new RocketBall(game, dragging);
        this.bullets.add(r);
        this.rootLayer.addActor(r);
        return r;
    }

    /**
     * Same bookkeeping as createBullet, but for seekers through effects and removeSeeker.
     */
    public SeekerBall createSeeker() {
        SeekerBall s = new SeekerBall(game);
        this.effects.add(s);
        this.rootLayer.addActor(s);
        return s;
    }

    public boolean allOwnersHit() {
        for(int i = 0; i < this.players.length; ++i) {
            if (!this.players[i].isStageEnded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refreshes each controller's shoot state before reading canLaunch. It stops at the first
     * controller that cannot launch, so later controllers are not refreshed on that call.
     */
    public boolean allMovedDone() {
        for (LevelController player : this.players) {
            player.updateShootState();
            if (!player.canLaunch) {
                return false;
            }
        }

        return true;
    }

    public boolean allAligned() {
        for(int i = 0; i < this.players.length; ++i) {
            if (!this.players[i].isSpawnFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses a non-short-circuit & so that both controllers are queried. It reads at most two
     * controllers.
     */
    public boolean bothEngineReady() {
        boolean ret = this.players[0].isHalfway();
        if (this.players.length == 2) {
            ret = ret & this.players[1].isHalfway();
        }
        return ret;
    }

    /**
     * Clears every track, plays the endpoint animation and starts the rolling sound.
     */
    public void finishBattle() {
        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].clearAll();
        }
        this.endpointPair.playEndpoints();
        SoundEffects.startRolling();
    }

    public LevelController[] getPlayers() {
        return this.players;
    }

    /**
     * Locks input for the length of the strike volley. The unlock happens in playStrike's callback
     * once all nine strikes have landed, or in endSkill.
     */
    public void startSkill() {
        game.getInputController().locked = true;
        // The 3x3 grid is built only once and kept. The outer loop sets x (180, 360, 540) and the
        // inner loop sets y (320, 640, 960), so index 0 is (180,320), 1 is (180,640) and 3 is
        // (360,320).
        if (this.strikePoints.size == 0) {
            for(int j = 1; j <= 3; ++j) {
                for(int i = 1; i <= 3; ++i) {
                    this.strikePoints.add(new Vector2(180f * j, 320f * i));
                }
            }
        }

        this.skillCounter = 0f;
        this.skillActive = true;
        // Each strike has a different start delay, so they land in the order of indices
        // 0,3,8,5,2,7,4,1,6. The last one lands 1.4 + 0.9 = 2.3 s after the call.
        this.playStrike(this.strikePoints.get(0).x, this.strikePoints.get(0).y, 0.1f);
        this.playStrike(this.strikePoints.get(1).x, this.strikePoints.get(1).y, 1.2f);
        this.playStrike(this.strikePoints.get(2).x, this.strikePoints.get(2).y, 0.6f);
        this.playStrike(this.strikePoints.get(3).x, this.strikePoints.get(3).y, 0.3f);
        this.playStrike(this.strikePoints.get(4).x, this.strikePoints.get(4).y, 1.0f);
        this.playStrike(this.strikePoints.get(5).x, this.strikePoints.get(5).y, 0.5f);
        this.playStrike(this.strikePoints.get(6).x, this.strikePoints.get(6).y, 1.4f);
        this.playStrike(this.strikePoints.get(7).x, this.strikePoints.get(7).y, 0.9f);
        this.playStrike(this.strikePoints.get(8).x, this.strikePoints.get(8).y, 0.4f);
    }

    /**
     * Locks input and asks every controller to try aligning all its balls. Nothing here unlocks it
     * again.
     */
    public void beginRelease() {
        game.getInputController().locked = true;
        for (LevelController player : this.players) {
            player.tryAlignAll();
        }
    }

    /**
     * Counts strikes that have landed. It is compared with strikePoints.size, which is exact for
     * counts this small.
     */
    public float skillCounter = 0f;

    /**
     * Spawns one UltimateEffect offset by +1000 on both axes and tilted 45 degrees. After the
     * delay it slides with a swing curve to the effect position computed for (x, y) over 1 s, and
     * 0.9 s into that slide the blast fires.
     */
    public void playStrike(final float x, final float y, float delay) {
        final UltimateEffect eff = new UltimateEffect();
        float sx = x + 1000f;
        float sy = y + 1000f;
        eff.setPosition(sx, sy, Align.center);
        eff.setRotation(45f);
        // MathUtils.random(0, 2) includes both ends, so the scale is 0.5, 0.6 or 0.7.
        eff.setScale(0.5f + 0.1f * MathUtils.random(0, 2));
        addToStage(eff);
        final Vector2 pos = eff.getEffectPosition(x, y);
        eff.addAction(Actions.sequence(Actions.delay(delay),
                Actions.parallel(Actions.moveToAligned(pos.x, pos.y, Align.center, 1f, Interpolation.swing),
                        Actions.delay(0.9f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Blasts both tracks at the strike point before counting toward
                                // the unlock, then removes the effect actor.
                                skillCounter += 1f;
                                players[0].blastAt(x, y);
                                if (players.length >= 2) {
                                    players[1].blastAt(x, y);
                                }
                                // unlock once every strike has landed
                                if (skillCounter == strikePoints.size) {
                                    game.getInputController().locked = false;
                                    skillActive = false;
                                }
                                eff.remove();
                            }
                        })))));
    }

    public final Point[] touchPoints;
    public Point[] getEndpoints() {
        return touchPoints;
    }

    /**
     * This overload does not animate a strike. It counts a hit and places a BallEffect for the
     * path index centred on (x, y).
     */
    public void playStrike(final int pathIndex, final float x, final float y) {
        hitCount++;
        BallEffect text = new BallEffect(BattleScene.this, pathIndex);
        text.setPosition(x, y, Align.center);
        addToStage(text);
    }

    public void spawnComboEffect(float cx, float cy) {
        EffectActor effect = AssetManager.createParticleEmitter("images/game/effects/ncombo3/lianjishandian-jizhongqiu");
        addToStage(effect);
        effect.setPosition(cx, cy, Align.center);
        effect.start();
    }

    public Array<RollBall> chainSet = new Array<RollBall>();

    /**
     * For each controller whose list holds the ball, the neighbours just before and after it
     * qualify when their path index gap is under 32, their kind is below 6 and they are not jelly.
     * One qualifying neighbour is picked at random to play a shake effect against the ball.
     */
    public void linkNeighbours(RollBall ball) {
        LevelController[] instances = this.players;
        for (LevelController player : instances) {
            int index = player.getBallList().indexOf(ball, true);
            if (index >= 0) {
                // chainSet is shared scratch space, cleared for each controller that holds the
                // ball.
                this.chainSet.clear();
                int currentPathIndex = ball.getPathIndex();
                RollBall prev;
                int prevPathIndex;
                if (index > 0) {
                    prev = player.getBallList().get(index - 1);
                    prevPathIndex = prev.getPathIndex();
                    // For example, the ball at path index 100 with a previous ball at 75 gives a
                    // gap of 25, so that neighbour qualifies; a next ball at 140 gives 40 and does
                    // not.
                    if (currentPathIndex - prevPathIndex < 32 && prev.getKind() < 6 && !prev.isJelly()) {
                        this.chainSet.add(prev);
                    }
                }

                if (index < player.getBallList().size - 1) {
                    prev = player.getBallList().get(index + 1);
                    prevPathIndex = prev.getPathIndex();
                    if (prevPathIndex - currentPathIndex < 32 && prev.getKind() < 6 && !prev.isJelly()) {
                        this.chainSet.add(prev);
                    }
                }

                if (!this.chainSet.isEmpty()) {
                    RollBall selected = this.chainSet.get(RandomUtils.nextInt(this.chainSet.size));
                    selected.buffed.playShakeEffect(ball);
                }
            }
        }
    }

    public boolean skillActive = false;

    public boolean isSkillActive() {
        return skillActive;
    }

    /**
     * Unlocks input and clears the skill flag without waiting for the remaining strikes.
     */
    public void endSkill() {
        game.getInputController().locked = false;
        skillActive = false;
    }

    public void resetPlayers() {
        for(int i = 0; i < this.players.length; ++i) {
            this.players[i].resetFlags();
        }
    }

    /**
     * Despite its name, this puts the trail on uiLayer, not on rootLayer.
     */
    public void addActorToRoot(SpriteTrail trail) {
        this.uiLayer.addActor(trail);
    }

    public Array<Vector2> strikePoints = new Array<Vector2>();

    /**
     * Asks each non-null controller to spawn its bonus icon.
     */
    public void resetEngines() {
        for (LevelController player : this.players) {
            if (player != null) {
                player.spawnBonusIcon();
            }
        }

    }

    /**
     * Builds a disabled-touch group that holds a one-shot spine animation, which removes itself
     * after its duration, and a particle flow 100 units right of the group, which removes itself
     * when it completes. The group is centred on the cannon and turned to angle + 180.
     */
    public void spawnLightningEffect(float angle) {
        Group root = new Group();
        SpineActor body = AssetManager.loadSpine("images/game/effects/ncombo3/shandian_use/skill-shandian-po.json");
        root.addActor(body);
        root.setSize(body.getWidth(), body.getHeight());
        body.setAnimation(0, false);
        body.addAction(Actions.delay(body.getAnimationDuration(0), Actions.removeActor()));

        final FlowEffect flow = AssetManager.createParticleFlow("images/game/effects/ncombo3/shandian_use/skill-shandianlizi");
        root.addActor(flow);
        flow.setPosition(root.getWidth() + 100f, root.getHeight() / 2f, Align.center);
        flow.start();
        flow.completionListener = new SingleConsumer<FlowEffect>() {
            @Override
            public void accept(FlowEffect param) {
                flow.remove();
            }
        };
        root.setTouchable(Touchable.disabled);
        addToStage(root);

        // Converts the cannon's centre point from rootLayer's parent space into rootLayer's local
        // space before placing the group there.
        Vector2 ballPos = this.cannon.getCenterPoint();
        this.rootLayer.parentToLocalCoordinates(ballPos);
        root.setPosition(ballPos.x, ballPos.y, Align.center);
        root.setRotation(angle + 180f);
    }

    /**
     * Only rail-shooting levels (shoot type 1) let the cannon slide. Align.bottom places x at the
     * cannon's horizontal centre and keeps its current bottom edge.
     */
    public void setRailCannonX(float x) {
        if (this.model.level.getShootType() == 1) {
            this.cannon.setPosition(x, this.cannon.getY(), Align.bottom);
        }
    }

    public boolean hasHits() {
        return this.hitCount > 0;
    }

    /**
     * Creates a group from ActorLayout and attaches it to uiLayer, not rootLayer.
     */
    public Group newRootActor() {
        Group ret = ActorLayout.newGroup();
        uiLayer.addActor(ret);
        return ret;
    }

    /**
     * Plays a full-scale boom at the point and shakes the camera with 20 and 0.5.
     */
    public void boomAt(float x, float y) {
        ballEffects.playBoom(x, y, 1.0F);
        game.getEffectLayer().shakeCamera(20.0F, 0.5F);
    }

    /**
     * True only when every controller's waiting queue is empty.
     */
    public boolean allCompleted() {
        for(int i = 0; i < this.players.length; ++i) {
            if (!this.players[i].isWaitingEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Alpha is zeroed first so the dot does not flash before fading in. It stays visible for 0.1 +
     * 0.3 + 0.2 = 0.6 s and then removes itself.
     */
    public void showSettleDot(float x, float y) {
        Image dot = AssetManager.createSprite("images/ui/game/nei-jiesuan-dian.png");
        dot.getColor().a = 0f;
        dot.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.delay(0.3f), Actions.fadeOut(0.2f), Actions.removeActor()));
        addToStage(dot);
        dot.setPosition(x, y, Align.center);
    }

    /**
     * Registers a flying actor for updateHits. A second call for the same actor replaces its
     * direction.
     */
    public void trackHit(BallBase target, float direction) {
        this.pendingHits.put(target, direction);
    }

    /**
     * Shows the cannon, which stays hidden after initBattle, and plays its recoil.
     */
    public void resetBall() {
        this.cannon.setVisible(true);
        this.cannon.playRecoil();
    }

    public void releaseBall() {
        this.cannon.onShotStart();
    }

    public CannonTurret getCannon() {
        return this.cannon;
    }

    public boolean hasHitsNow() {
        return hitCount > 0;
    }

    /**
     * Indices outside the level's positions are ignored silently. Otherwise the input controller
     * tries to drag to that endpoint.
     */
    public void tryMoveToEndpoint(int index) {
        if (index < 0) return;
        Point[] target = model.level.getPos();
        if (index >= target.length) return;
        InputController machine = game.getInputController();
        Point t = target[index];
        machine.tryDragEndpoint(t.x, t.y);
    }

    /**
     * With two or more touch points, the cannon jumps between touch point 1 and touch point 0
     * three times, pausing 0.3 s before each jump, and then runs the callback once, about 1.8 s
     * later. With a single point the callback runs at once.
     */
    public void runWithTween(final Callback callback) {
        if (touchPoints.length > 1) {
            cannon.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(
                    Actions.delay(0.3f),
                    Actions.moveTo(touchPoints[1].x - cannon.getWidth() / 2f, touchPoints[1].y - cannon.getHeight() / 2f), Actions.delay(0.3f),
                    Actions.moveTo(touchPoints[0].x - cannon.getWidth() / 2f, touchPoints[0].y - cannon.getHeight() / 2f)
            )), new Action() {
                @Override
                public boolean act(float delta) {
                    callback.call();
                    return true;
                }
            }));
        } else {
            callback.call();
        }
    }

    /**
     * Plays the bomb animation at full scale and then applies the effect to the game's effect
     * layer.
     */
    public void updateBallAt(float x, float y, BombEffect fx) {
        ballEffects.playBombAnim(x, y, 1.0F, fx);
        fx.applyEffect(game.getEffectLayer());
    }

    /**
     * Creates a tracked seeker through createSeeker and places its bottom-left corner at (x, y).
     */
    public void moveLevelTo(float x, float y) {
        SeekerBall effect = createSeeker();
        effect.setPosition(x, y);
    }

    /**
     * Converts stage coordinates into rootLayer's local space, but attaches the actor to the popup
     * stage. It uses the shared UiUtils.tmpPoint, which is overwritten by the next conversion.
     */
    public void placeActorAt(Actor actor, float x, float y, int align) {
        Vector2 vec = UiUtils.tmpPoint;
        vec.set(x, y);
        rootLayer.stageToLocalCoordinates(vec);
        game.getPopupStage().addActor(actor);
        actor.setPosition(vec.x, vec.y, align);
    }

    public void delayedCallAt(float delay, final float x, final float y, final Callback callback) {
        // After the delay, adds a LightningEffect carrying the callback to rootLayer at (x, y),
        // records it in the game state's events and plays the lightning sound.
        addUpdater(Actions.delay(delay, new TimedAction() {
            @Override
            public void run() {
                Actor a = new LightningEffect(callback);
                rootLayer.addActor(a);
                a.setPosition(x, y, Align.center);
                model.state.events.add(a);
                SoundEffects.playLightning();
            }
        }));
    }

    public void addUpdater(Action updater) {
        game.getEffectLayer().addTopAction(updater);
    }

    public final int pickBgIndex(int level) {
        // from level 25 on, the first 19 levels of every 45 use the second background
        if (level >= 25 && (level - 25) % 45 < 19) {
            return 1;
        }
        return 0;

    }

    /**
     * Returns the other controller of a two-track board. It returns null for a single track or for
     * a controller that is not in players.
     */
    public LevelController partnerOf(LevelController player) {
        if (this.players.length > 1) {
            LevelController one = players[0];
            if (one == player) {
                return players[1];
            } else if (players[1] == player) {
                return one;
            }
        }
        return null;
    }

    /**
     * The test uses the actor's centre in stage coordinates with a margin of half its size plus
     * 10. A ball 40 wide therefore counts as off to the left once its centre is below -30.
     */
    public final boolean isOffScreen(BallBase ball) {
        Actor sprite = ball.getParent();
        if (sprite != null) {
            float halfWidth = ball.getWidth() / 2.0F + 10.0F;
            float halfHeight = ball.getHeight() / 2.0F + 10.0F;

            float targetX = ball.getX(Align.center);
            float targetY = ball.getY(Align.center);
            Vector2 position = UiUtils.tmpPoint;
            position.set(targetX, targetY);
            sprite.localToStageCoordinates(position);
            float x = position.x;
            float y = position.y;
            Stage root = UiUtils.getStage();
            return x + halfWidth < 0.0F || x - halfWidth > root.getWidth() || y + halfHeight < 0.0F || y - halfHeight > root.getHeight();
        } else {
            // A ball with no parent counts as off screen, so updateHits drops detached balls.
            return true;
        }
    }

    /**
     * offsetY serves as a time accumulator here: each time it passes STEP_TIME, the speed in
     * offsetX is multiplied by ACCEL. The speed is then clamped between MIN_FALL and MAX_FALL.
     */
    public final void applyGravity(BallBase ball, float delta) {
        ball.offsetY += delta;
        float stepTime = Constants.STEP_TIME;
        if (ball.offsetY >= stepTime) {
            ball.offsetY -= stepTime;
            ball.offsetX *= Constants.ACCEL;
        }

        ball.offsetX = MathUtils.clamp(ball.offsetX, Constants.MIN_FALL, Constants.MAX_FALL);
        // The 1.5 factor is applied after the clamp, so arrow combos move at up to 1.5 times
        // MAX_FALL. The next call clamps the value again before scaling, so the factor does not
        // compound.
        if (ball instanceof ArrowComboEffect) {
            ball.offsetX *= 1.5f;
        }
    }

    public boolean hasPendingHits() {
        return this.pendingHits.size() > 0;
    }

    /**
     * Converts stage coordinates into rootLayer's local space and returns the shared
     * UiUtils.tmpPoint. Callers must copy the result before the next conversion overwrites it.
     */
    public Vector2 toScreenPoint(float x, float y) {
        Vector2 vec = UiUtils.tmpPoint;
        vec.set(x, y);
        rootLayer.stageToLocalCoordinates(vec);
        return vec;
    }

    /**
     * Everything added through this method lands on rootLayer.
     */
    public void addToStage(Actor actor) {
        this.rootLayer.addActor(actor);
    }
}
