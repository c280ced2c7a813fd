/*
 * Animates a ball flying from its current spot to a slot on the path and then commits it to the
 * track. The flight has two phases: an eased move to a point just past the anchor along the
 * start-to-anchor line, then an eased return to the anchor. Each frame it keeps the mover 60 units
 * from the leading ball and steps the trailing ball forward along the track's samples. It calls
 * hitLinked once when either of them is the neighbour found at construction. When the total time
 * has passed, it calls insertAt with the path index and finishes.
 */
package app.path;

import app.ball.RollBall;
import common.Constants;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import scene.FrameTask;
import com.badlogic.gdx.utils.Align;

public class CurveMoveAction extends Action {
	public LevelController track;
	public RollBall mover;
	public RollBall follower;
	/**
	 * Ball beside the follower in the track list, chosen at construction: the one before it when
	 * moving forward, the one after it otherwise; null at a list end.
	 */
	public RollBall neighbor;
	public final float anchorX;
	public final float anchorY;
	public final int pathIndex;
	public float startX;
	public float startY;
	public float offsetX;
	public float offsetY;
	public float elapsed;
	public float moveDuration;
	public float returnDuration;
	public float totalDuration;
	public int followerIndex;
	/**
	 * True when the target path index is at or before the follower's path index and the follower
	 * is in the list.
	 */
	public boolean forward;
	/**
	 * Makes tryHandOff call hitLinked at most once per action.
	 */
	public boolean handedOff;

	public CurveMoveAction(LevelController track, RollBall mover, RollBall follower, float anchorX, float anchorY, int pathIndex) {
		this.totalDuration = (this.returnDuration = Constants.insertReturnDuration) + (this.moveDuration = Constants.insertMoveDuration);
		this.track = track;
		this.mover = mover;
		this.follower = follower;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.pathIndex = pathIndex;
		this.startX = mover.getX(Align.center);
		this.startY = mover.getY(Align.center);
		// indexOf gives -1 when follower is not in the ball list. On the forward branch that
		// clears forward and leaves neighbor null.
		this.followerIndex = track.getBallList().indexOf(follower, true);
		if (pathIndex <= follower.getPathIndex()) {
			this.forward = true;
			if (this.followerIndex < 0) {
				this.forward = false;
			}
			if (this.followerIndex > 0) {
				this.neighbor = track.getBallList().get(this.followerIndex - 1);
			}
		} else if (this.followerIndex < track.getBallList().size - 1) {
			this.neighbor = track.getBallList().get(this.followerIndex + 1);
		}
		float angle = MathUtils.atan2(anchorY - this.startY, anchorX - this.startX);
		// The flight target lies insertOvershoot beyond the anchor on the line from the start.
		// Only its offset from the anchor is kept, so the return phase can ease back from it.
		float dist = Vector2.len(anchorX - this.startX, anchorY - this.startY) + Constants.insertOvershoot;
		float targetX = MathUtils.cos(angle) * dist + this.startX;
		float targetY = dist * MathUtils.sin(angle) + this.startY;
		this.offsetX = targetX - anchorX;
		this.offsetY = targetY - anchorY;
	}

	@Override
	public boolean act(float dt) {
		float nowElapsed = this.elapsed + dt;
		this.elapsed = nowElapsed;
		float moveTime = this.moveDuration;
		float x;
		float y;
		// Example with moveDuration 0.2: at elapsed 0.1 smooth easing puts the mover halfway to
		// the overshoot point, and from 0.2 on it eases back to the anchor over returnDuration.
		if (nowElapsed < moveTime) {
			float progress = nowElapsed / moveTime;
			if (progress > 1.0F) {
				progress = 1.0F;
			}
			Interpolation easing = Interpolation.smooth;
			x = easing.apply(this.startX, this.anchorX + this.offsetX, progress);
			y = easing.apply(this.startY, this.anchorY + this.offsetY, progress);
		} else {
			float progress = (nowElapsed - moveTime) / this.returnDuration;
			if (progress > 1.0F) {
				progress = 1.0F;
			}
			Interpolation easing = Interpolation.smooth;
			float ax = this.anchorX;
			x = easing.apply(this.offsetX + ax, ax, progress);
			float ay = this.anchorY;
			y = easing.apply(this.offsetY + ay, ay, progress);
		}
		float overall = this.elapsed / this.totalDuration;
		if (overall > 1.0F) {
			overall = 1.0F;
		}
		RollBall trail;
		RollBall lead;
		if (this.forward) {
			trail = this.follower;
			lead = this.neighbor;
			if (lead == null) {
				lead = null;
			}
		} else {
			// Moving backward swaps the roles: follower leads and neighbor trails.
			lead = this.follower;
			trail = this.neighbor;
		}
		// Keep the moving ball at least 60 units away from its neighbours.
		if (lead != null) {
			float leadX = lead.getX(Align.center);
			float leadY = lead.getY(Align.center);
			float dx = x - leadX;
			float dy = y - leadY;
			if (Vector2.len(dx, dy) < 60.0F) {
				float angle = MathUtils.atan2(dy, dx);
				// Places the mover exactly 60 units from the lead in the same direction, then
				// tries the hand-off with the lead.
				x = MathUtils.cos(angle) * 60.0F + leadX;
				y = MathUtils.sin(angle) * 60.0F + leadY;
				tryHandOff(lead);
			}
		}
		this.mover.setPosition(x, y, Align.center);
		if (trail != null) {
			float trailX = trail.getX(Align.center);
			float trailY = trail.getY(Align.center);
			float dx = trailX - x;
			float dy = trailY - y;
			int trailIndex = trail.getPathIndex();
			// The trail may advance at most to pathIndex + 30, and never past the end of the path.
			int min = Math.min(this.pathIndex + 30 - trailIndex, this.track.getPathLength() - trailIndex);
			int steps = 0;
			// Steps the trail's candidate index forward one sample at a time until that sample is
			// 60 units clear of the mover.
			while (steps < min && Vector2.len(dx, dy) < 60.0F) {
				int nextIndex = trailIndex + 1;
				if (nextIndex >= this.track.getPathLength()) {
					break;
				}
				Array<Float> point = this.track.getSampleAt(nextIndex);
				dx = point.get(0) - x;
				dy = point.get(1) - y;
				tryHandOff(trail);
				steps++;
				trailIndex = nextIndex;
			}
			if (trailIndex > trail.getPathIndex()) {
				// The trail moves at most 4 path samples per frame, so it catches up over several
				// frames instead of jumping.
				trail.applyPath(trailIndex - trail.getPathIndex() > 4 ? trail.getPathIndex() + 4 : trailIndex, this.track.getPathPoints());
			}
		}
		// Insertion waits for the full move and return time, and returning true ends the action.
		if (overall >= 1.0F) {
			this.track.insertAt(this.mover, this.pathIndex);
			return true;
		}
		return false;
	}

	/**
	 * Only contact with the neighbor chosen at construction triggers hitLinked; any other ball
	 * passed in does nothing.
	 */
	public final void tryHandOff(RollBall ball) {
		if (this.handedOff) {
			return;
		}
		RollBall target = this.neighbor;
		if (ball == target) {
			this.track.hitLinked(target, this.mover);
			this.handedOff = true;
		}
	}
}
