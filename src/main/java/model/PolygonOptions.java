/*
 * A single scale factor, defaulting to 1.
 */
package model;

/** Settings PolygonLoader reads skeletons with. */
public class PolygonOptions {
    public float scale = 1;
}
