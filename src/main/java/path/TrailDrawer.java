/*
 * Rasterises the road between samples start and end, both included, into a pixmap that holds just
 * their bounding box plus a margin. The samples are first moved into pixmap space, and then the
 * PathDrawer shading pass fills the RGBA buffer.
 */
package path;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Draws the road between two samples into a pixmap just big enough for it (used for the parts
 * of a road that pass over another). bounds receives the pixmap's bottom left in road space.
 */
public class TrailDrawer extends PathDrawer {

    public Pixmap drawTrail(Array<float[]> frames, int start, int end, Vector2 bounds) {
        // The margin must cover the widest part of the road; with innerRadius 20 and edgeWidth 8
        // it is max(40, 28) + 10 = 50.
        radius = Math.max(PathConfig.innerRadius * 2, PathConfig.innerRadius + PathConfig.edgeWidth) + 10;
        float left = Float.MAX_VALUE, bottom = Float.MAX_VALUE, right = -Float.MAX_VALUE, top = -Float.MAX_VALUE;
        for (int i = start; i <= end; i++) {
            float[] point = frames.get(i);
            left = Math.min(left, point[0]);
            right = Math.max(right, point[0]);
            bottom = Math.min(bottom, point[1]);
            top = Math.max(top, point[1]);
        }
        // Bounds are truncated to whole pixels before the margin is taken off, so samples keep
        // their fractions in pixmap space.
        bounds.set((int) left - radius, (int) bottom - radius);
        // With x from 100.7 to 140.2 and radius 50, width = 140 - 100 + 100 = 140.
        width = (int) right - (int) left + radius * 2;
        height = (int) top - (int) bottom + radius * 2;
        minX = width;
        minY = height;
        Array<float[]> points = new Array<>(end - start + 1);
        for (int i = start; i <= end; i++) {
            float[] point = frames.get(i);
            // Samples are shifted by bounds, so they lie at least radius pixels inside the pixmap.
            points.add(new float[]{point[0] - bounds.x, point[1] - bounds.y});
        }
        // The cell grid and pixel buffer are sized to the pixmap before the shading pass fills
        // them.
        cells = new PathCell[width * height];
        byte[] pixels = new byte[width * height * 4];
        computeShading(points);
        shadeBuffer(pixels);
        Pixmap result = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // flip rewinds the pixmap's buffer after the put, so the pixels are read from the start.
        result.getPixels().put(pixels).flip();
        return result;
    }
}
