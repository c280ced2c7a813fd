/*
 * Measures the same-colour run around a ball and estimates how many balls lie on the straight line
 * from a shooter to target points. computeMinShotBlocks fills the shared ballIndexMap with a path
 * index per ball. For each target, collectBlockers picks candidate balls into ballList, and
 * isPathBlocked tests sample points against them. The map is cleared when computeMinShotBlocks
 * returns, so collectBlockers, isPathBlocked and updateScratchPoint rely on it having been filled
 * first. ballPosition turns a path index into coordinates on the level's path.
 */
package ball;

import com.badlogic.gdx.Point;


import util.UiUtils;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

import app.ball.RollBall;
import app.path.LevelController;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

public class BallUtil {

	
	/**
	 * Box reused by collectBlockers for each target.
	 */
	public static final Rectangle scratchRect = new Rectangle();

	/**
	 * A squared distance, 40*40 + 40*40 = 3200, compared with len2 in isPathBlocked, so a sample
	 * within about 56.6 units of a ball centre counts as blocked.
	 */
	public static final float ballRadius = Vector2.len2(40,40);

	/**
	 * Candidate blockers for the current target, refilled by collectBlockers and read by
	 * isPathBlocked.
	 */
	public static final Array<RollBall> ballList = new Array<RollBall>(60);

	/**
	 * Path index to use for each ball's position; it can differ from the ball's own index when
	 * computeMinShotBlocks shifts balls forward.
	 */
	public static final Map<RollBall, Integer> ballIndexMap = new HashMap<RollBall, Integer>(256);
	public static final Vector2 scratchPoint = new Vector2();
	
	/**
	 * Returns 0 for a ball missing from the level list and fixed counts for kinds 25 and 60, for
	 * iced balls above kind 5 and for timed balls. Otherwise it counts matching neighbours on both
	 * sides, not counting the ball itself.
	 */
	public static int countSameColorRun(RollBall data, LevelController level) {
		boolean isSameColormb;
		Array<RollBall> ballList = level.getBallList();
		int result;
		int findIndex = ballList.indexOf(data,true);
		if(findIndex < 0) return 0;
		int kind = data.getKind();
		if(kind == 25) {
			return 3;
		}
		if(kind == 60) {
			return 2;
		}
		if(kind > 5 && data.isIced())
			return data.getIceLevel() + 1;
		if(data.hasTimer())
			return 5;
		result = 0;
		// The gap is measured from the starting ball, not from the previous neighbour, so the walk
		// stops at the first non-match or at the first ball more than 32 path steps away.
		for(int i = findIndex-1; i >=0 ; i--) {
			RollBall inputBall = ballList.get(i);
			int disPathIndex = data.getPathIndex() - inputBall.getPathIndex();
			if( disPathIndex > 32) break;
			isSameColormb = isSameColorMatch(inputBall, kind);
			if(!isSameColormb) break;
			result++;
		}

		for(int i = findIndex+1; i <ballList.size; i++) {
			RollBall inputBall = ballList.get(i);
			int disPathIndex = (inputBall.getPathIndex()) - data.getPathIndex();
			if ( disPathIndex  >32) break;
			boolean isSameColor = isSameColorMatch(inputBall, kind);
			if(!isSameColor) break;
			result++;
		}
		return result;
	}
	/**
	 * Returns the fewest blocked samples over all target points: 0 when the level has no balls,
	 * and -1 when points is empty.
	 */
	public static int computeMinShotBlocks(Actor ac, LevelController level, Point[] points, int countAi) {
		Array ballList = level.getBallList();
		if(ballList.isEmpty()) return 0;
		int eval = -1, tmp = 0;
		int cc =0;
		float x,y,scaleTeam,distanceBall,disA,disB;
		RollBall ball;


		// With countAi 0, each ball keeps its own path index.
		if(countAi ==0)
			for(int i =0; i < ballList.size; i++) {
				ball = (RollBall)ballList.get(i);
				ballIndexMap.put(ball, ball.getPathIndex());
			}
		else {
			// The first ball is pushed ahead; each following ball keeps at least the spacing behind it.
			int pathIndex = 0, sBall = 0, distance = 30;
			for(int i =0; i < ballList.size; i++) {
				ball = (RollBall)ballList.get(i);
				if (i == 0) {
					pathIndex = ball.getPathIndex() + countAi;
					ballIndexMap.put(ball, pathIndex);
					sBall = pathIndex;
				} else {
					if (ball.getPathIndex() < sBall) {
						ballIndexMap.put(ball, sBall);
					} else {
						ballIndexMap.put(ball, ball.getPathIndex());
						sBall = ball.getPathIndex();
					}
				}
				// Balls are pushed forward to keep 30 steps of spacing: with countAi 10 and
				// indexes 0, 20, 100, the map holds 10, 40, 100.
				sBall+=distance;
			}
		}
		for (Point pt : points) {
			tmp = 0;
			updateScratchPoint(level,ac);
			x = pt.x - scratchPoint.x;
			y = pt.y - scratchPoint.y;
			collectBlockers(level, ac, scratchPoint.x,scratchPoint.y, pt.x,pt.y, x,y);
			distanceBall = Vector2.len(y,x);
			scaleTeam = 20;
			// One sample every 20 units: a 200-unit shot gives cc 10 and a 20-unit step.
			cc  = (int)(distanceBall / scaleTeam);
			if(cc<1) cc = 1;
			disA = x/cc;
			disB = y/cc;
			// Dropping 4 steps leaves the stretch next to the shooter unchecked; the 200-unit shot
			// tests 6 samples, 20 to 120 units back from the target, and never the target point
			// itself.
			cc = cc - 4;
			if(cc<1) cc = 1;
			for (int i = 1; i <= cc; i++) {
				x = pt.x  - (disA * i);
				y =pt.y - (disB * i);
				if (isPathBlocked(level, x, y)) {
					tmp+=1;
				}
			}
			// eval starts at -1, so the first target always sets it.
			if (eval < 0 || tmp < eval) {
				eval = tmp;
			}
		}
		// Clearing here makes every call rebuild the map from the current ball list.
		ballIndexMap.clear();
		return eval;
	}
	/**
	 * A cheap bounding-box rejection comes first, then a circle test against half the actor's
	 * width plus radius; the first actor that passes is returned, or null.
	 */
	public static Actor findBallAt(float locX, float locY, float radius,
									Array<Actor> ballList) {
		for (Actor ac : ballList) {
			if (locX + radius < ac.getX()) continue;
			if (locX - radius > ac.getRight()) continue;
			if (locY + radius < ac.getY()) continue;
			if (locY - radius > ac.getTop()) continue;
			float gameW;
			gameW =Vector2.len(ac.getX(Align.center) - locX, ac.getY(Align.center) - locY);

			if (gameW <= (ac.getWidth() / 2 + radius)) {
				return ac;
			}
		}
		return null;
	}

	public static Vector2 ballPosition(LevelController clip, int ballIndex)
	{
		Array<Array<Float>> points = clip.getPathPoints();
		// Indexes past the end clamp to the last path point; each entry holds x at 0 and y at 1.
		int index = Math.min(points.size -1, ballIndex);
		// The result is a shared vector that the next call overwrites, so callers copy it or use
		// it at once.
		Vector2 result = UiUtils.tmpPoint;
		result.set(points.get(index).get(0), points.get(index).get(1));

		return result;
	}

	/**
	 * A negative display index never matches; a tricolor ball matches any kind it has a lock for;
	 * an equal display index matches unless the ball is changing.
	 */
	public static boolean isSameColorMatch(RollBall b1, int kind) {
		if(b1.getDisplayIndex() < 0) return false;
		if(b1.isTricolor() && b1.hasLock(kind))
			return true;
		if(b1.getDisplayIndex() == kind) {
			if(b1.isChanging()) return false;
			return true;
		}
		return false;
	}

	// Collects the balls whose positions fall inside the widened box between the two points.
	public static void collectBlockers(LevelController level,Actor source,
										float x1, float y1, float x2, float y2, float dx, float dy)
	{
		// In every branch the box spans both points and reaches 90 units past the source on each
		// axis, with no margin past the target.
		float radius = 90.f;
		if(x1 < x2) {
			if(y1 < y2)
				scratchRect.set(x1-radius, y1-radius, dx+radius, dy+radius);
			else
				scratchRect.set(x1-radius, y2, dx+radius, -dy+radius);
		} else if(y1 < y2) {
			scratchRect.set(x2, y1-radius, -dx+radius, dy+radius);
		} else {
			scratchRect.set(x2, y2, -dx+radius, -dy+radius);
		}
		ballList.clear();
		Array<RollBall> lst = level.getBallList();

		for (int i = 0; i<lst.size; i++) {
			RollBall ball = lst.get(i);

			if (ball == source) continue;
			// Unboxing the looked-up index throws if the map has no entry for this ball, so the
			// map must cover every ball in the level list.
			Vector2 position = ballPosition(level,ballIndexMap.get(ball));

			if (scratchRect.contains(position.x, position.y))
				ballList.add(ball);
		}
	}

	/**
	 * True as soon as any collected candidate is within ballRadius of the sample; the test runs on
	 * squared distances, with no square root.
	 */
	public static boolean isPathBlocked(LevelController level, float x, float y) {
		Vector2 positionBlock;
		for (int i = 0; i<ballList.size; i++) {
			RollBall ball = ballList.get(i);

			positionBlock = ballPosition(level,ballIndexMap.get(ball));

			if (Vector2.len2(positionBlock.x- x, positionBlock.y- y) < ballRadius)
				return true;
		}

		return false;
	}

	public static void updateScratchPoint(LevelController level, Actor source) {
		if (source instanceof RollBall) {
			RollBall ball = (RollBall)source;
			// A ball shooter is placed by its mapped path index, so a shifted position applies to
			// it too; other actors use their centre.
			scratchPoint.set(ballPosition(level,ballIndexMap.get(ball)));
		} else {
			scratchPoint.set(source.getX(Align.center),source.getY(Align.center));
		}
	}


}
