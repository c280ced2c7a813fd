/*
 * Holds one quadratic Bezier curve in static fields and samples it at points spaced evenly by arc
 * length. setControlPoints must be called first. It stores the three points, derives the
 * coefficients that arcLength and derivative use, and returns how many segments of about
 * stepLength fit along the curve. pointAt then turns a segment position into a curve parameter
 * through solveParameter and returns the point and tangent angle. All state is static, so each
 * setControlPoints call replaces the curve for every caller.
 */
package app.path;

import com.badlogic.gdx.Point;

import game.Debug;
import com.badlogic.gdx.math.MathUtils;
import tools.AdTracker;

public class BezierCurve {
	public static int segments;
	/**
	 * Total arc length from parameter 0 to 1, set by setControlPoints.
	 */
	public static float length;
	public static float firstX;
	public static float firstY;
	public static float secondX;
	public static float secondY;
	/**
	 * The squared speed of the curve at parameter t is aCoef·t² + bCoef·t + cCoef. Here firstX/Y
	 * is the constant term of the derivative and secondX/Y its half-slope.
	 */
	public static float aCoef;
	public static float bCoef;
	public static float cCoef;
    public static Point startPoint = new Point(0, 0);
    public static Point controlPoint = new Point(0, 0);
    public static Point endPoint = new Point(0, 0);

	// Newton iteration for the curve parameter whose arc length equals target.
	public static float solveParameter(float t, float target) {
		int i = 0;
		while (true) {
			// The Newton step divides the arc-length error by the speed at t; the loop stops once
			// a step moves t by less than 0.0002.
			float next = t - (BezierCurve.arcLength(t) - target) / BezierCurve.derivative(t);
			if (Math.abs(t - next) < 0.0002) {
				return next;
			}
			// After 100000 iterations it logs a message. Outside debug mode it then returns the
			// latest estimate, while in debug mode it keeps iterating.
			if (++i == 100000) {
				AdTracker.log("\u8f68\u9053\u914d\u7f6e \u70b9\u4f4d\u9700\u8981\u8c03\u6574! 3\u70b9Y\u8f74\u8fc7\u4e8e\u6c34\u5e73.");
				if (!Debug.enabled) {
					return next;
				}
			}
			t = next;
		}
	}

	// Closed-form arc length of the quadratic curve from 0 to t.
	public static float arcLength(float t) {
		// The formula divides by aCoef to the power 1.5, so it needs a curve whose second-order
		// term is not zero.
		float root = (float) Math.sqrt(BezierCurve.cCoef + (BezierCurve.bCoef + BezierCurve.aCoef * t) * t);
		float first = (float) (aCoef * 2.0f * t * root + bCoef * (root - Math.sqrt(cCoef)));
		float logA = (float) Math.log(BezierCurve.bCoef + Math.sqrt(BezierCurve.aCoef) * 2.0 * Math.sqrt(BezierCurve.cCoef));
		float logB = (float) Math.log(BezierCurve.bCoef + 2.0f * BezierCurve.aCoef * t + Math.sqrt(BezierCurve.aCoef) * 2.0 * root);
		return (float) (((float) (Math.sqrt(BezierCurve.aCoef) * 2.0 * first) + (BezierCurve.bCoef * BezierCurve.bCoef - 4.0f * aCoef * cCoef) * (logA - logB)) / (Math.pow(BezierCurve.aCoef, 1.5) * 8.0));
	}

	public static float[] pointAt(float t) {
		float[] result = new float[3];
		// Accepts t from 0 to segments and returns null otherwise. u = t / segments is the
		// fraction of total length and also the Newton start guess. Example: t = 2 of 4 segments
		// targets half the arc length.
		if (!(t < 0.0f) && t <= BezierCurve.segments) {
			float u = t / BezierCurve.segments;
			float param = solveParameter(u, length * u);
			float inv = 1.0f - param;
			float invSq = inv * inv;
			float px = BezierCurve.startPoint.x * invSq + BezierCurve.controlPoint.x * (2.0f * inv * param) + BezierCurve.endPoint.x * (param * param);
			float py = BezierCurve.startPoint.y * invSq + BezierCurve.controlPoint.y * (2.0f * inv * param) + BezierCurve.endPoint.y * (param * param);
			// The angle in degrees comes from the line between the two de Casteljau midpoints,
			// which is tangent at param. These points are cast to int, so the angle uses
			// whole-unit coordinates.
			Point lerpA = new Point((int) (BezierCurve.startPoint.x * inv + BezierCurve.controlPoint.x * param), (int) (BezierCurve.startPoint.y * inv + BezierCurve.controlPoint.y * param));
			Point lerpB = new Point((int) (BezierCurve.controlPoint.x * inv + BezierCurve.endPoint.x * param), (int) (BezierCurve.controlPoint.y * inv + BezierCurve.endPoint.y * param));
			float dx = lerpB.x - lerpA.x;
			float angle = MathUtils.atan2(lerpB.y - lerpA.y, dx) * 180.0f / MathUtils.PI;
			result[0] = px;
			result[1] = py;
			result[2] = angle;
			return result;
		}
		return null;
	}

	public static int setControlPoints(Point start, Point control, Point end, float stepLength) {
		BezierCurve.startPoint.x = start.x;
		BezierCurve.startPoint.y = start.y;
		BezierCurve.controlPoint.x = control.x;
		BezierCurve.controlPoint.y = control.y;
		BezierCurve.endPoint.x = end.x;
		BezierCurve.endPoint.y = end.y;
		float dx2 = BezierCurve.startPoint.x - BezierCurve.controlPoint.x * 2 + BezierCurve.endPoint.x;
		BezierCurve.secondX = dx2;
		float dy2 = BezierCurve.startPoint.y - BezierCurve.controlPoint.y * 2 + BezierCurve.endPoint.y;
		BezierCurve.secondY = dy2;
		float dx1 = BezierCurve.controlPoint.x * 2 - BezierCurve.startPoint.x * 2;
		BezierCurve.firstX = dx1;
		float dy1 = BezierCurve.controlPoint.y * 2 - BezierCurve.startPoint.y * 2;
		BezierCurve.firstY = dy1;
		BezierCurve.aCoef = (BezierCurve.secondX * BezierCurve.secondX + BezierCurve.secondY * BezierCurve.secondY) * 4.0f;
		BezierCurve.bCoef = (BezierCurve.secondX * BezierCurve.firstX + BezierCurve.secondY * BezierCurve.firstY) * 4.0f;
		BezierCurve.cCoef = BezierCurve.firstX * BezierCurve.firstX + BezierCurve.firstY * BezierCurve.firstY;
		// segments is length / stepLength rounded down, then raised by one when the remainder
		// exceeds half a step. Example: with stepLength 60, length 250 leaves 10 and gives 4,
		// while length 280 leaves 40, more than 30, and gives 5.
		int steps = MathUtils.floor((BezierCurve.length = BezierCurve.arcLength(1.0f)) / stepLength);
		segments = steps;
		if (BezierCurve.length % stepLength > stepLength / 2.0f) {
			steps++;
            BezierCurve.segments = steps;
		}
		return BezierCurve.segments;
	}

	public static float derivative(float t) {
		return (float) Math.sqrt(BezierCurve.aCoef * t * t + BezierCurve.bCoef * t + BezierCurve.cCoef);
	}

}
