/*
 * Pairs a fixed name with skeleton data, which is null until someone assigns it.
 */
package model;

import com.esotericsoftware.spine.SkeletonData;

/** A skeleton read by PolygonLoader, named by its json path. */
public class PolygonModel {
    public final String name;
    public SkeletonData data;

    public PolygonModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
