/*
 * A trail image that follows a RollBall. attachTo binds it to a ball, tints it by display index
 * and arms a launch delay. Each act call then runs updateHoming, which anchors the trail's top at
 * the ball's center, rotates it by the angle from the stored launch point to the ball and
 * stretches it by their distance, capped at the texture height. When the stop rule matches, the
 * ball has no parent, or isRotating reports a mismatch, releaseTarget fades the trail and removes
 * it.
 */
package app.battle;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.ball.RollBall;
import game.core2.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import util.UiUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class HomingBall extends Image {
	public static final Color RED = UiUtils.rgb(229, 39, 47);
	public static final Color BLUE = UiUtils.rgb(26, 180, 232);
	public static final Color GREEN = UiUtils.rgb(41, 229, 28);
	public static final Color PURPLE = UiUtils.rgb(207, 17, 229);
	public static final Color YELLOW = UiUtils.rgb(234, 213, 32);

	public static interface StopCondition {
		public boolean matches(RollBall ball);
	}
	
	public RollBall target;
	public Vector2 position = new Vector2();
	public float angle;
	public float distance;
	public final float maxDistance;
	public StopCondition stopCondition;
	public int launchDelay;
	public boolean launching;
	
	public HomingBall() {
		super(AssetManager.loadTexture("images/ui/game/ty-qiu-tuowei.png"));
		setOrigin(Align.top);
		// The texture's height is the longest trail; updateHoming scales Y by distance over this
		// value, e.g. a 30-unit distance on a 60-tall texture gives scaleY 0.5.
		maxDistance = getHeight();
	}

	/**
	 * atan2 gives degrees from the +x axis; subtracting 90 makes 0 point along +y, e.g. a target
	 * straight above gives 90 - 90 = 0.
	 */
	public final float getAngleToTarget() {
		float a = (float)Math.toDegrees(
				MathUtils.atan2(target.getY(Align.center) - position.y, target.getX(Align.center) - position.x)) - 90;
		return a;
	}
	
	public final void releaseTarget() {
		target = null;
		clearActions();
		addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.05f), Actions.scaleTo(0, 0, .05f)), Actions.removeActor()));
	}

	public final boolean isRotating() {
		return Math.abs(getAngleToTarget() - angle) > .1f;
	}

	public void attachTo(RollBall selectedBall) {
		clearActions();
		this.target = selectedBall;
		
		selectedBall.setSkin(this);
		this.launching = true;
		// The trail stays hidden for two act calls; on the third, updateHoming snaps position to
		// the ball's center and shows it.
		this.launchDelay = 2;
		
		clearActions();
		// Undoes the fade and zero scale that releaseTarget may have left, so a released trail can
		// be attached again.
		getColor().a = 1;
		setScale(1.f);
		setVisible(false);
		
		// Display indices 0 to 4 map to the fixed colors; any other index gets Color.WHITE.
		switch (selectedBall.getDisplayIndex()) {
		case 0:
			setColor(RED);
			break;
		case 1:
			setColor(BLUE);
			break;
		case 2:
			setColor(GREEN);
			break;
		case 3:
			setColor(YELLOW);
			break;
		case 4:
			setColor(PURPLE);
			break;
		default:
			setColor(Color.WHITE);
		}
	}
	
	public void updateHoming() {
		if (target == null) return;
		if (launching) {
			if (launchDelay > 0) {
				--launchDelay;
				return;
			} else {
				launching = false;
				position.set(target.getX(Align.center), target.getY(Align.center));
				setVisible(true);
			}
		}
		
		distance = Vector2.len(
				target.getX(Align.center) - position.x, target.getY(Align.center) - position.y);
		if (distance > maxDistance) {
			distance = maxDistance;
		}
		if (distance < 0) {
			distance = 0;
		}

		angle = getAngleToTarget();
		
		setPosition(target.getX(1), target.getY(1), Align.top);
		setRotation(angle);
		setScaleY(distance / maxDistance);
		
		
		// && binds tighter than ||, so stopCondition is consulted only when set, while the parent
		// and rotation checks always apply.
		if (stopCondition != null && stopCondition.matches(target)
				|| target.getParent() == null || isRotating()) {
			releaseTarget();
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		updateHoming();
	}
}
