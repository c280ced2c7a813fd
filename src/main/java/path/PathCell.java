/*
 * A mutable per-pixel record; only x and y are set at construction, and every other field starts
 * at zero.
 */
package path;

/** One canvas pixel near the road: distance to the nearest road sample and its lighting. */
public class PathCell {
    public int x, y;
    public float distance;
    public int pointIndex;
    public float shadow, highlight, shade, angle;

    public PathCell(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
