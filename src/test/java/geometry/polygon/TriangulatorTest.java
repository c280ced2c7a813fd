/*
 * Checks triangulation and convex decomposition on polygons given as flat x, y float arrays.
 * triangulate returns vertex indices in groups of three. decomposeConvex takes the same polygon
 * with those triangles and gives convex parts back, again as flat coordinates.
 */
package geometry.polygon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ShortArray;

import org.junit.Test;

public class TriangulatorTest {
    /**
     * Wraps the varargs as x0, y0, x1, y1 and so on.
     */
    static FloatArray polygon(float... xy) {
        return new FloatArray(xy);
    }

    @Test
    public void squareMakesTwoTrianglesAndOneConvexPolygon() {
        Triangulator triangulator = new Triangulator();
        FloatArray square = polygon(0, 0, 10, 0, 10, 10, 0, 10);
        ShortArray triangles = triangulator.triangulate(square);
        // Four vertices give 4 − 2 = 2 triangles, which is 6 indices.
        assertEquals(6, triangles.size);
        for (int i = 0; i < triangles.size; i++) assertTrue(triangles.get(i) >= 0 && triangles.get(i) < 4);
        Array<FloatArray> convex = triangulator.decomposeConvex(square, triangles);
        assertEquals(1, convex.size);
        // Eight floats are the four corners, so the two triangles merged into one part.
        assertEquals(8, convex.get(0).size);
    }

    @Test
    public void concaveShapeIsSplitIntoConvexParts() {
        Triangulator triangulator = new Triangulator();
        // An L shape: its reflex corner at (10, 10) cannot stay in one convex part.
        FloatArray shape = polygon(0, 0, 20, 0, 20, 10, 10, 10, 10, 20, 0, 20);
        ShortArray triangles = triangulator.triangulate(shape);
        // Six vertices give 6 − 2 = 4 triangles, which is 12 indices.
        assertEquals(4 * 3, triangles.size);
        Array<FloatArray> parts = triangulator.decomposeConvex(shape, triangles);
        assertTrue(parts.size >= 2);
        float area = 0;
        for (FloatArray part : parts) {
            float[] p = part.items;
            // winding stays 0 until the first turn that is not collinear, and after that every
            // turn must have the same sign.
            int n = part.size / 2, winding = 0;
            for (int i = 0; i < n; i++) {
                int j = (i + 1) % n, k = (i + 2) % n;
                int side = Triangulator.sideOf(p[i * 2], p[i * 2 + 1], p[j * 2], p[j * 2 + 1], p[k * 2], p[k * 2 + 1]);
                // Collinear triples give 0 and are skipped, since they neither bend nor break
                // convexity.
                if (side != 0) {
                    if (winding == 0) winding = side;
                    assertEquals("part is convex", winding, side);
                }
                // Sums the shoelace terms over all parts. The L covers 20×10 + 10×10 = 300, so the
                // parts must add up to exactly that.
                area += p[i * 2] * p[j * 2 + 1] - p[j * 2] * p[i * 2 + 1];
            }
        }
        assertEquals(300f, Math.abs(area) / 2, 0.01f);
    }
}
