/*
 * Holds one shared, mutable static float ratio that starts at 0.2.
 */
package app.scoring;

public class ScoreRatio {
    public static float ratio = 0.2f;
}
