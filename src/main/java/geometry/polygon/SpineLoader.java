/*
 * One static call that gives a new SpineActor each time, built over the skeleton data
 * PolygonLoader returns.
 */
package geometry.polygon;

import polygon.PolygonLoader;

public class SpineLoader {

    /** A new actor over the skeleton read (once) from the json at path. */
    public static SpineActor load(String path) {
        return new SpineActor(PolygonLoader.load(path).data);
    }
}
