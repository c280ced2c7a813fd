/*
 * Runs a homing rocket that locks onto a ball across all paths of the battle scene, steers and
 * accelerates toward it, then destroys it. Each act call, while the game has started, goes through
 * update, which re-targets when needed, turns and moves, and then followOffset keeps the trail
 * particles at the rocket's tail. Targets are picked by priority and locked through the ball's
 * linkedBall field, so other rockets skip them. Arrival stops tracking and queues a short glide
 * onto the ball, then hitTarget and explode, which removes the rocket from the scene and its
 * bullet list.
 */
package app.ball;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import util.ActorLayout;
import tools.RandomUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import action.TimedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui.EffectActor;
import ui.SpriteAnimation;
import app.path.LevelController;
import app.screen2.GameScene;
import game.core.BallKind;
import game.core2.AssetManager;
import scene.FrameTask;
import com.badlogic.gdx.utils.Align;

public class RocketBall extends Group {
	public float initialSpeed = 10.0f;
	public float maxSpeed = 1000.0f;
	private static final float ACCELERATION_TIME = 1.0f;

	public GameScene stage;
	public EffectActor trail;
	public boolean tracking;
	public RollBall target;
	public Vector2 offset = new Vector2();
	public Image rocketSprite;
	public float elapsed;
	public Array<RollBall> targetCandidates = new Array<RollBall>();
	public boolean bigRocket;

	public RocketBall(GameScene stage, boolean bigRocket) {
		// With transform off, the group's rotation is not applied to its children. turnToward
		// therefore copies it onto rocketSprite by hand.
		setTransform(false);
		this.stage = stage;
		this.bigRocket = bigRocket;
		if (bigRocket) {
			rocketSprite = AssetManager.createSprite("images/game/balleffect/ball_rocket/huojian-zhen2.png");
		} else {
			rocketSprite = AssetManager.createSprite("images/game/balleffect/ball_rocket/huojian-zhen.png");
		}
		addActor(rocketSprite);
		setSize(rocketSprite.getWidth(), rocketSprite.getHeight());
		setOrigin(Align.center);

		// The trail stays hidden for the first 0.15 seconds and is placed each frame by
		// followOffset.
		addActor(trail = AssetManager.createParticleEmitter("particles/huojian-tuowei-lizi"));
		trail.setPosition(0, getHeight() / 2, Align.center);
		trail.setMode(0);
		trail.setVisible(false);
		trail.addAction(Actions.delay(0.15f, Actions.visible(true)));

		rocketSprite.setScale(0);
		rocketSprite.addAction(Actions.scaleTo(1f, 1f, 0.2f));
		tracking = true;
		// Passing false means a rocket created with no candidates does not explode at once. The
		// first update will search again and explode if there is still nothing.
		findTarget(false);

		if (target != null) {
			float angle = MathUtils.atan2(target.getY(Align.center) - getY(Align.center), target.getX(Align.center) - getX(Align.center));
			// MathUtils.radiansToDegrees is 180/π, which converts radians to degrees.
			setRotation(angle * MathUtils.radiansToDegrees);
		}
	}

	public static void explodeTarget(RocketBall rocket) {
		rocket.hitTarget();
	}

	public final void hitTarget() {
		// Does nothing if the target is gone. Otherwise it drops the lock and searches each path's
		// list by identity, handling only the first path that holds the ball.
		if ((target != null) && !target.isRemoved() && target.isVisible()) {
			target.linkedBall = null;
			LevelController[] paths = stage.getBattleScene().getPlayers();
			for (int i = 0; i < paths.length; i++) {
				int index = paths[i].getBallList().indexOf(target, true);
				if (index >= 0) {
					if (bigRocket) {
						// A big rocket first triggers a ring explosion around the target's list
						// index and path index, then destroys the target itself.
						paths[i].explodeRing(index, target.getPathIndex());
						paths[i].destroyBall(target);
					} else {
						paths[i].destroyBall(target);
					}
					return;
				}
			}
		}
	}

	public void explode() {
		SpriteAnimation anime = SpriteAnimation.createAnimation("images/game/balleffect/ball_rocket/kaichang-zhadan-xiao%d.png", 1, 7, 0.06f);
		anime.setPlayMode(Animation.PlayMode.NORMAL);
		anime.setLooping(true);
		// The explosion animation and, if shown, the trail are moved to the parent so they outlive
		// the rocket. The trail stops emitting and removes itself after 0.2 seconds.
		getParent().addActor(anime);
		ActorLayout.centerOn(anime, this);
		if (trail.isVisible()) {
			getParent().addActor(trail);
			trail.stopEmitters(0.2f);
			trail.setFinished(false);
			trail.addAction(Actions.delay(0.2f, Actions.removeActor()));
		}
		stage.getBattleScene().removeBullet(this);
		remove();
	}
	
	// higher value means a preferred target
	public final int priority(RollBall candidate) {
		// Base score is 1 if covered, plus 1 for a cage, plus the ice level when iced.
		int priority = candidate.isCovered() ? 1 : 0;
		if(candidate.hasCage()) priority++;
		if(candidate.isIced()) priority += candidate.getIceLevel();
		// Kinds up to 6 with a normal aura keep the base. Any other aura falls through to base +
		// 1. Free-moving balls that are neither bomb nor rocket add their colour group if
		// butterfly, 3 for tricolor kind 40 and 2 for other tricolors, and otherwise get base + 1.
		// Remaining balls get base - 1 unless iced, then base + 1. For example, an uncovered
		// normal kind 3 scores 0, and the same ball caged with ice level 2 scores 3.
		if(candidate.getKind()<=6){
			if(candidate.getAuraType()==BallKind.NOMARL){
				return priority;
			}
		}else if(candidate.isFreeMoving()&&!candidate.isBomb()&&!candidate.isRocket()){
			if(candidate.isButterfly()){
				return priority+candidate.colorGroup;
			}
			if(candidate.isTricolor()){
				if(candidate.getKind()==40){
					return priority+3;
				}
				return priority+2;
			}
		}else if(!candidate.isIced()){
			return priority-1;
		}
		priority++;
		return priority;
	}

	public final void findTarget(boolean explodeIfNone) {
		// Candidates are gathered across all paths, and only those tied at the highest priority
		// are kept. One is chosen at random and locked by storing this rocket in its linkedBall.
		targetCandidates.clear();

		LevelController[] paths = stage.getBattleScene().getPlayers();

		for (int i = 0; i < paths.length; i++) {
			collectTargets(paths[i].getBallList());
		}
		if (targetCandidates.isEmpty()) {
			// When explodeIfNone is true and nothing qualifies, tracking stops before explode, so
			// update sees the change and returns.
			if (explodeIfNone) {
				tracking = false;
				explode();
			}
			return;
		}

		target = targetCandidates.get(RandomUtils.nextInt(targetCandidates.size));
		target.linkedBall = RocketBall.this;
	}

	@Override
	public void act(float delta) {
		if (!stage.getGameLayer().gameStarted) {
			return;
		}
		super.act(delta);

		update(delta);

		followOffset();
	}

	public final void collectTargets(Array<RollBall> souce){
		  if(souce.isEmpty()){
			  return;
		  }
		  // The threshold carries over from earlier paths by re-scoring the first kept candidate.
		  // With an empty list it starts at 0, so balls scoring -1 are never added there, and only
		  // -1 balls leave the list empty.
		  boolean isGood=targetCandidates.isEmpty();
		  int priori=0;
		  if(!isGood){
			  priori=priority(targetCandidates.get(0));
		  }
		  for (int i = 0; i < souce.size; i++) {
			  RollBall ball = souce.get(i);
				if (ball.isRemoved() || !ball.isVisible()) {
					continue;
				}
				if ((ball.linkedBall) != null) {
					// A lock whose rocket has left the scene, meaning its parent is null, is
					// cleared so the ball can be targeted again.
					if ((ball.linkedBall.getParent()) != null) {//如果别的火箭在锁定这个球，则忽略这个球
						continue;
					}
					ball.linkedBall = null;
				}
				int newpriority = priority(ball);
				if (newpriority > priori) {
					targetCandidates.clear();
					priori = newpriority;
					targetCandidates.add(ball);
				} else if (newpriority == priori) {
					targetCandidates.add(ball);
				}

		  }
	}
	

	public final void update(float dt) {
		if (!tracking) {
			return;
		}

		// A target that was removed, hidden or detached is dropped and replaced. If none is found,
		// the rocket has already exploded, and the early return keeps turnToward and move from
		// reading a null target.
		if ((target != null) && (target.isRemoved() || !target.isVisible() || target.getParent() == null)) {
			target = null;
		}
		if (target == null) {
			findTarget(true);
			if (!tracking) {
				return;
			}
		}

		turnToward(dt);
		move(dt);
	}

	public final void followOffset() {
		if (getParent() == null) {
			return;
		}

		// Converts the point at (0, half height) in this group to stage-root coordinates and
		// places the trail there.
		offset.set(0, getHeight() / 2);
		this.localToActorCoordinates(getStage().getRoot(), offset);
		trail.setPosition(offset.x, offset.y);
	}

	private float getSpeed(float delta) {
		// Speed eases in over one second from initialSpeed to maxSpeed using elapsed time before
		// this frame. At 0.5 seconds, sineIn gives about 0.293, so the speed is about 10 + 990 ×
		// 0.293 ≈ 300.
		float progress = (elapsed / ACCELERATION_TIME);

		if (progress > 1) {
			progress = 1;
		}

		float speed = Interpolation.sineIn.apply(initialSpeed, maxSpeed, progress);
		elapsed += delta;

		return speed;
	}

	public final void move(float delta) {
		float speed = getSpeed(delta);
		float stepX = delta * speed;
		float stepY = delta * speed;

		// Moves along the current rotation. Within half the width plus 30 of the target centre,
		// tracking stops, the sprite shrinks over 0.2 seconds, and a 0.2-second circleOut glide
		// toward the target's current centre is followed by hitTarget and explode.
		moveBy((MathUtils.cosDeg(getRotation())) * stepX, (stepY * MathUtils.sinDeg(getRotation())));

		float distance = Vector2.len(target.getX(Align.center) - getX(Align.center), target.getY(Align.center) - getY(Align.center));

		float proximityEnd = getWidth() / 2 + 30;
		if (distance <= proximityEnd) {
			tracking = false;

			rocketSprite.addAction(Actions.scaleTo(0f, 0f, 0.2f));

			float arriveDelay = 0.2f;
			TimedAction explode = new TimedAction() {
				@Override
				public void run() {
					RocketBall.explodeTarget(RocketBall.this);
					RocketBall.this.explode();
				}
			};
			Action followTarget = new Action() {
				float duration = arriveDelay;
				float time = 0;
				float startX = RocketBall.this.getX(Align.center);
				float startY = RocketBall.this.getY(Align.center);

				@Override
				public boolean act(float delta) {
					time += delta;
					float x, y;

					// If the target was cleared mid-glide, the action ends early, and the sequence
					// still runs the explode step, which hitTarget tolerates.
					if (RocketBall.this.target == null) {
						return true;
					}
					float progress = time / duration;
					if (progress > 1) {
						progress = 1;
					}
					x = Interpolation.circleOut.apply(startX, RocketBall.this.target.getX(Align.center), progress);
					y = Interpolation.circleOut.apply(startY, RocketBall.this.target.getY(Align.center), progress);
					RocketBall.this.setPosition(x, y, Align.center);

					return time >= duration;
				}
			};

			addAction(Actions.sequence(followTarget, explode));
		}
	}

	public final void turnToward(float delta) {
		float targetAngle = MathUtils.atan2(target.getY(Align.center) - getY(Align.center), target.getX(Align.center) - getX(Align.center))
				* MathUtils.radiansToDegrees;
		// The target angle is put into [0, 360), and the difference is wrapped into [-180, 180] so
		// the rocket turns the short way at up to 360 degrees per second. For example, target 350
		// and current 10 give a difference of -20. At dt = 1/60 the step is 6, so the rotation
		// becomes 4. The rotation snaps to the target once the remaining difference fits in one
		// step.
		if (targetAngle < 0) {
			targetAngle += 360;
		}
		float distance = 360;
		float currAngle = getRotation() % 360;
		float step = delta * distance;

		float difference = targetAngle - currAngle;
		if (difference > 180) {
			difference -= 360;
		}
		if (difference < -180) {
			difference += 360;
		}

		if (difference != 0) {
			if (difference > 0) {
				if (difference - step <= 0) {
					currAngle = targetAngle;
				} else {
					currAngle += step;
				}
			} else {
				if (difference + step >= 0) {
					currAngle = targetAngle;
				} else {
					currAngle -= step;
				}
			}

			setRotation(currAngle);
		}

		// Needed because the group has transform off, so its rotation is not applied to the sprite
		// when drawn.
		rocketSprite.setRotation(getRotation());
	}

}
