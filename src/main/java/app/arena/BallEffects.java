/*
 * Spawns one-shot ball-break visuals and sounds on the scene's stage group: Spine animations,
 * frame sequences, particle emitters and flying critters. Each effect is an actor added to view.
 * Spine effects schedule their own removal after animation 0, and critters leave through throwBall
 * or flyOffStage, which fly them to a point 100 units above the top centre and then remove them.
 * Effects tied to a RollBall follow it each frame through FrameTask actions, which re-centre the
 * effect until the ball leaves the stage. Many methods play a matching SoundEffects clip first.
 */
package app.arena;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.audio.SoundEffects;
import app.ball.RollBall;
import app.ball.effect.BeeEffect;
import app.ball.effect.ButterflyEffect;
import app.ball.effect.DragonflyEffect;
import app.ball.effect.MayflyEffect;
import app.screen2.GameScene;
import app.widgets.FrameAnimationActor;
import util.UiUtils;
import game.core.GameContext;
import game.core2.AssetManager;
import geometry.polygon.SpineActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import ui.EffectActor;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import game.effect.BombEffect;
import action.TimedAction;
import task.Timer;
import util.ActorLayout;
import tools.RandomUtils;
import scene.FrameTask;
import com.badlogic.gdx.utils.Align;

public class BallEffects extends BaseScreen {
    /**
     * Taken from the scene once, in the constructor. Every effect here is parented to it, and its
     * width and height set the fly-off target.
     */
    public final Group view;

    public BallEffects(GameScene screen, GameContext model) {
        super(screen, model);
        view = screen.getStageGroup();
    }

    /**
     * These static forwarders let the anonymous actions below call the instance methods with an
     * explicit receiver.
     */
    public static void throwBall(BallEffects ballEffects, Actor actor, int direction, float x, float y) {
        ballEffects.throwBall(actor, direction, x, y);
    }

    public static void flyOffStage(BallEffects ballEffects, Actor actor, int scale) {
        ballEffects.flyOffStage(actor, scale);
    }

    public final void flyOffStage(Actor actor, int scale) {
        Group group = view;
        // This is a shared temporary. Its x and y are passed by value into moveToAligned, so later
        // reuse does not move the target.
        Vector2 target = UiUtils.tmpPoint;
        // The target is the horizontal centre of view, 100 units above its top edge.
        target.set(group.getWidth() / 2.0f, view.getHeight() + 100.0f);
        // Flight time in seconds is distance/200, clamped to 0.7 to 1.5. Example: 300 units away
        // gives 1.5, while 100 units gives 0.5, which rises to 0.7. The lower bound keeps ratio -
        // 0.4 and ratio - 0.2 positive for the delayed steps.
        float ratio = target.dst(actor.getX(Align.center), actor.getY(Align.center)) / 200.0f;
        if (ratio < 0.7f) {
            ratio = 0.7f;
        }
        if (ratio > 1.5f) {
            ratio = 1.5f;
        }
        // scale multiplies only the X scale, so -1 mirrors the actor through both scale steps
        // while Y goes to 1.7 and then 1.5.
        float base = scale;
        // The actor grows for 0.4 s, then eases to the smaller size for the rest of the flight.
        // Meanwhile it moves to the target over the whole flight and fades in the last 0.2 s, and
        // it is removed when the longest branch ends.
        actor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.7f * base, 1.7f, 0.4f), Actions.delay(0.4f, Actions.scaleTo(base * 1.5f, 1.5f, ratio - 0.4f)), Actions.parallel(Actions.moveToAligned(target.x, target.y, Align.center, ratio), Actions.delay(ratio - 0.2f, Actions.fadeOut(0.2f)))), Actions.removeActor()));
    }

    public void onLightning(float x, float y, float scale) {
        SoundEffects.playLightningRollBreak();
        // The root bone takes the full scale, but the shake below uses a clamped copy: scale 6
        // gives bone scale 6 and shake strength 17 + 4 = 21.
        createEffect("images/game/balleffect/ball_lightning/nei-shandian-po.json", x, y).getSkeleton().getRootBone().setScale(scale);
        if (scale > 4.0f) {
            scale = 4.0f;
        }
        game.getEffectLayer().shakeCamera(17.0f + scale, 0.3f);
    }

    public void playBlueStone(RollBall ball, float x, float y) {
        playAnimFrames("images/game/balleffect/ball_bluestone/sjst-xiao%d.png", 1, 6, x, y);
    }

    public void playButterfly(RollBall ball) {
        playFrameEffect("images/game/balleffect/ball_butterfly/yongpo%d.png", 1, 7, ball);
    }

    public final void removeWhenDetached(Actor actor, final Actor target) {
        // Centres the effect at once, so it is already on the target in the first frame, before
        // the per-frame task runs.
        ActorLayout.centerOn(actor, target);
        // Keeps the effect on the target until the target leaves the stage
        actor.addAction(new FrameTask() {
            @Override
            public boolean update(float delta) {
                // Returns true once the target has no parent, which stops the re-centring; the
                // effect keeps its last position.
                if (target.getParent() == null) {
                    return true;
                }
                ActorLayout.centerOn(actor, target);
                return false;
            }
        });
    }

    public final void playAnimFrames(String textureFormat, int start, int end, float x, float y) {
        // initEndListener is set up before the actor joins view, and x and y then place the
        // animation's centre because of Align.center.
        FrameAnimationActor anim = new FrameAnimationActor(textureFormat, start, end);
        anim.initEndListener();
        view.addActor(anim);
        anim.setPosition(x, y, Align.center);
    }

    public final void playFrameEffect(String textureFormat, int start, int end, RollBall ball) {
        FrameAnimationActor anim = new FrameAnimationActor(textureFormat, start, end);
        anim.initEndListener();
        view.addActor(anim);
        ActorLayout.centerOn(anim, ball);
        removeWhenDetached(anim, ball);
    }

    public final void playSpriteEffect(String texturePath, RollBall ball) {
        // The emitter is centred on the ball before start is called, and attachRemovalCheck then
        // keeps it on the ball.
        EffectActor effect = AssetManager.createParticleEmitter(texturePath);
        view.addActor(effect);
        ActorLayout.centerOn(effect, ball);
        effect.start();
        attachRemovalCheck(effect, ball);
    }

    public final void attachRemovalCheck(Actor effect, final RollBall ball) {
        ActorLayout.centerOn(effect, ball);
        // Follows the ball while it is on the stage and its combo level is not positive
        effect.addAction(new FrameTask() {
            @Override
            public boolean update(float delta) {
                // Unlike removeWhenDetached, following also stops as soon as the ball's combo
                // rises above 0.
                if (ball.getParent() == null || ball.combo > 0) {
                    return true;
                }
                ActorLayout.centerOn(effect, ball);
                return false;
            }
        });
    }

    public void playBird(RollBall ball) {
        SoundEffects.playBirdGetHelp();
        // createAndAttach queued a removal after animation 0 and a follow task; clearActions drops
        // both, so the bird stays put and is removed only at the end of throwBall's flight.
        final SpineActor bird = createAndAttach("images/game/balleffect/ball_bird/niaoqiu.json", ball);
        bird.clearActions();
        bird.setPlaying(true);
        // At the time of animation event 0, the bird launches from its own current centre, so it
        // does not jump. It uses direction -1 and switches to looping animation 2.
        bird.addAction(Actions.sequence(Actions.delay(bird.getEventTime(0), new TimedAction() {
            @Override
            public void run() {
                BallEffects ballEffects = BallEffects.this;
                Actor actor = bird;
                BallEffects.throwBall(ballEffects, actor, -1, actor.getX(Align.center), bird.getY(Align.center));
                bird.setAnimation(2, true);
            }
        })));
        // The flap sound is scheduled 0.495 s in, through a Timer built with 0.528.
        bird.addAction(Actions.delay(0.495f, new Timer(0.528f) {
            @Override
            public void run() {
                SoundEffects.playBirdFlap();
            }
        }));
    }

    public void onSpider(RollBall ball) {
        SoundEffects.playBirdGetHelp();
        playFrameEffect("images/game/balleffect/ball_spider/zz-po%d.png", 1, 10, ball);
    }

    public void playCage(RollBall ball) {
        SoundEffects.playVineBreak();
        createAndAttach("images/game/balleffect/append_cage/timbo.json", ball);
    }

    public void playCover(RollBall ball) {
        SoundEffects.playIce();
        playFrameEffect("images/game/balleffect/append_cover/polie%d.png", 1, 8, ball);
    }

    public void playIce(RollBall ball) {
        SoundEffects.playIceBreak();
        playSpriteEffect("images/game/balleffect/append_ice/jd-xue-lizipo", ball);
    }

    public void playJelly(RollBall ball) {
        SoundEffects.playRollingBallBreak();
        playSpriteEffect("images/game/balleffect/ball_jally/nei-guodongqiu-lizi", ball);
    }

    public void playLava(RollBall ball) {
        SoundEffects.playSkullBallBreak();
        createAndAttach("images/game/balleffect/ball_lava/nei-mianjuqiu-po.json", ball);
    }

    public void playSpiderWeb(RollBall ball) {
        playFrameEffect("images/game/balleffect/ball_spider/zzw-po%d.png", 1, 7, ball);
    }

    public void playMagic(RollBall ball) {
        SoundEffects.playQuestionBallBreak();
        createAndAttach("images/game/balleffect/ball_magic/nei-wenhaoqiu-po.json", ball);
    }

    public void playRocket(RollBall ball) {
        playAnimFrames("images/game/balleffect/ball_rocket/kaichang-zhadan-po%d.png", 1, 4, ball.getX(Align.center), ball.getY(Align.center));
    }

    public void playWood(RollBall ball) {
        SoundEffects.playArrow();
        playFrameEffect("images/game/balleffect/ball_wood/tongsui%d.png", 1, 6, ball);
    }

    public void playSnow(RollBall ball) {
        playSpriteEffect("images/game/balleffect/ball_snow/ice", ball);
    }

    public void playThorn(RollBall ball) {
        SoundEffects.playThornBallBreak();
        playSpriteEffect("images/game/balleffect/ball_thorn/nei-chiqiu-po", ball);
    }

    public void playComboMagic(RollBall ball) {
        playFrameEffect("images/game/effects/combo3/lianji-mofapo%d.png", 1, 9, ball);
    }

    public void shootPellet(RollBall ball) {
        SoundEffects.playBirdGetHelp();
        // The sound plays for every ball, but only bee balls launch a BeeEffect, numbered one past
        // the ball's display index.
        if (ball.isBee()) {
            throwBall(new BeeEffect(ball.getDisplayIndex() + 1), 1, ball.getX(Align.center), ball.getY(Align.center));
        }
    }

    public void playOwl(RollBall ball, float x, float y) {
        SoundEffects.playCatBird();
        createEffect("images/game/balleffect/ball_owl/nei-maotouying-dong.json", x, y);
        // The cat moves 100 to 140 units in a random direction during animation 0. Example: 90
        // degrees and 120 units give offset (0, 120), straight up.
        float degrees = RandomUtils.range(0.0f, 360.0f);
        float distance = RandomUtils.range(100.0f, 140.0f);
        float offsetX = MathUtils.cosDeg(degrees) * distance;
        float offsetY = MathUtils.sinDeg(degrees) * distance;
        final SpineActor cat = AssetManager.loadSpine("images/game/balleffect/ball_owl/cat.json");
        view.addActor(cat);
        cat.setPosition(x, y, Align.center);
        cat.setAnimation(0, false);
        // After the move, it loops animation 2 and flies off with facing 1.
        cat.addAction(Actions.sequence(Actions.moveBy(offsetX, offsetY, cat.getAnimationDuration(0)), new TimedAction() {
            @Override
            public void run() {
                cat.setAnimation(2, true);
                BallEffects.flyOffStage(BallEffects.this, cat, 1);
            }
        }));
    }

    public void playBombAnim(float x, float y, float scale, BombEffect bomb) {
        SoundEffects.playBomb();
        Actor anim = bomb.createAnim(scale);
        view.addActor(anim);
        anim.setPosition(x, y, Align.center);
    }

    public void releaseButterfly(RollBall ball) {
        SoundEffects.playBird();
        throwBall(new ButterflyEffect(), 1, ball.getX(Align.center), ball.getY(Align.center));
    }

    public void releaseDragonfly(RollBall ball) {
        DragonflyEffect dragonfly = new DragonflyEffect();
        UiUtils.resize(dragonfly, 120.0f);
        throwBall(dragonfly, 1, ball.getX(Align.center), ball.getY(Align.center));
    }

    public void releaseMayfly(float x, float y) {
        SoundEffects.playBirdGetHelp();
        throwBall(new MayflyEffect(), 1, x, y);
    }

    /**
     * Same flight as flyOffStage. The facing sign is also folded into the X scale so the flip
     * survives both scale steps.
     */
    public final void throwBall(Actor actor, int direction, float x, float y) {
        // The position is set relative to view before the actor is added and is measured after, so
        // the given point becomes the launch centre.
        actor.setPosition(x, y, Align.center);
        view.addActor(actor);
        Group group = view;
        Vector2 target = UiUtils.tmpPoint;
        target.set(group.getWidth() / 2.0f, view.getHeight() + 100.0f);
        // Facing sign: 1 when the actor is right of the target's x, otherwise -1. Example: with
        // view 400 wide the target x is 200, so a launch at x 300 gives 1 and one at x 100 gives
        // -1. With direction 1, the second case yields scaleX -1.
        float ratio = target.x < actor.getX(Align.center) ? 1.0f : -1.0f;
        actor.setScaleX(direction * ratio);
        // Flight time uses the same distance/200 rule as flyOffStage, clamped to 0.7 to 1.5.
        float ratio2 = target.dst(actor.getX(Align.center), actor.getY(Align.center)) / 200.0f;
        if (ratio2 < 0.7f) {
            ratio2 = 0.7f;
        }
        if (ratio2 > 1.5f) {
            ratio2 = 1.5f;
        }
        // A centre origin makes both scale steps grow around the actor's middle instead of its
        // lower-left corner.
        actor.setOrigin(Align.center);
        actor.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.7f * direction * ratio, 1.7f, 0.4f), Actions.delay(0.4f, Actions.scaleTo(direction * 1.5f * ratio, 1.5f, ratio2 - 0.4f)), Actions.parallel(Actions.moveToAligned(target.x, target.y, Align.center, ratio2), Actions.delay(ratio2 - 0.2f, Actions.fadeOut(0.2f)))), Actions.removeActor()));
    }

    public void playKeybird(float x, float y) {
        Actor sprite = AssetManager.createSprite("images/game/balleffect/ball_keybird/niaolong-guang.png");
        sprite.setPosition(x, y, Align.center);
        sprite.setScale(0.0f);
        view.addActor(sprite);
        // The fade starts at 0.3 s and lasts 0.5 s, so the glow becomes invisible just as its 0.8
        // s growth from scale 0 to 2 ends.
        sprite.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(2.0f, 2.0f, 0.8f, Interpolation.smooth), Actions.delay(0.3f, Actions.alpha(0.0f, 0.5f))), Actions.removeActor()));
    }

    public void playBoom(float x, float y, float scale) {
        SoundEffects.playBomb();
        EffectActor effect = AssetManager.createParticleEmitter("images/game/effects/skill_2/boom");
        view.addActor(effect);
        effect.setPosition(x, y, Align.center);
        effect.start();
    }

    public final SpineActor createEffect(String resPath, float x, float y) {
        SpineActor spine = AssetManager.loadSpine(resPath);
        view.addActor(spine);
        spine.setAnimation(0, false);
        // The removal delay is the length of animation 0 as the actor reports it, so the actor
        // lasts one play of that animation.
        spine.addAction(Actions.delay(spine.getAnimationDuration(0), Actions.removeActor()));
        spine.setPosition(x, y, Align.center);
        return spine;
    }

    public final SpineActor createAndAttach(String resPath, RollBall ball) {
        SpineActor spine = AssetManager.loadSpine(resPath);
        view.addActor(spine);
        spine.setAnimation(0, false);
        spine.addAction(Actions.delay(spine.getAnimationDuration(0), Actions.removeActor()));
        ActorLayout.centerOn(spine, ball);
        // The effect follows the ball until the ball detaches, and the delay action above still
        // removes it after animation 0 in either case.
        removeWhenDetached(spine, ball);
        return spine;
    }

    public void playStar(float x, float y) {
        Actor star = AssetManager.createSprite("images/game/balleffect/qiu-xingxing.png");
        star.setPosition(x, y, Align.center);
        view.addActor(star);
        star.addAction(Actions.rotateBy(-90.0f, 0.4f));
        // The star turns 90 degrees clockwise while it pops to 1.2 in 0.15 s and shrinks to 0.2 in
        // 0.25 s, and both finish at 0.4 s.
        star.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.smooth), Actions.scaleTo(0.2f, 0.2f, 0.25f, Interpolation.smooth), Actions.removeActor()));
        Actor bar = AssetManager.createSprite("images/game/balleffect/qiu-heng.png");
        bar.setPosition(x, y, Align.center);
        bar.setScaleX(1.5f);
        view.addActor(bar);
        bar.setVisible(false);
        // The bar stays hidden until the star is gone at 0.4 s. It then stretches from 1.5 to 3
        // times its width while its height collapses to 0 over 0.2 s.
        bar.addAction(Actions.sequence(Actions.delay(0.4f), Actions.visible(true), Actions.scaleTo(3.0f, 0.0f, 0.2f, Interpolation.smooth), Actions.removeActor()));
    }
}
