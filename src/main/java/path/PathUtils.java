/*
 * Samples the rail through a list of points as a chain of quadratic curves and adds the samples,
 * in order, to out. Each pass builds one start, control and end point and hands them to
 * BezierCurve, then reads the curve back through pointAt. Fewer than three points give no curve
 * and add nothing.
 */
package path;

import app.path.BezierCurve;

import com.badlogic.gdx.Point;
import com.badlogic.gdx.utils.Array;

public class PathUtils {

    /**
     * Adds the samples, step apart, of the rail through points to out, as LevelController lays
     * its track: each inner point is the control of a curve between the midpoints of its
     * neighbours, the first curve starting at points[0] and the last ending at the last point.
     */
    public static void expand(Array<float[]> out, Point[] points, float step) {
        // One curve per inner point, so four points give two: i=0 runs points[0] → points[1] →
        // mid(p1,p2), and i=1 runs mid(p1,p2) → points[2] → points[3].
        for (int i = 0; i < points.length - 2; i++) {
            Point start = i == 0 ? new Point(points[0].x, points[0].y)
                    : new Point((points[i].x + points[i + 1].x) / 2, (points[i].y + points[i + 1].y) / 2);
            Point control = new Point(points[i + 1].x, points[i + 1].y);
            Point end = i <= points.length - 4
                    ? new Point((points[i + 1].x + points[i + 2].x) / 2, (points[i + 1].y + points[i + 2].y) / 2)
                    : new Point(points[i + 2].x, points[i + 2].y);
            // A zero cross product means the three points lie on one line, so the control is moved
            // one unit in x and y.
            if ((end.x - start.x) * (control.y - start.y) - (end.y - start.y) * (control.x - start.x) == 0) {
                control.x++;
                control.y++;
            }
            int steps = BezierCurve.setControlPoints(start, control, end, step);
            // Samples run from 1 to steps, and a null sample is dropped rather than added.
            for (int j = 1; j <= steps; j++) {
                float[] point = BezierCurve.pointAt(j);
                if (point != null) {
                    out.add(point);
                }
            }
        }
    }
}
