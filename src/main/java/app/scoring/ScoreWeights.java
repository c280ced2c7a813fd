/*
 * Mutable static weights that ScoreCalculator adds into a score; changing one affects every later
 * computeScore result.
 */
package app.scoring;

public class ScoreWeights {
    public static int weightMissing = 10;
    public static int weightActive = 60;
    public static int weightIdle = 10;
    public static int weightPaused = 15;
    public static int weightStreak = 60;
    public static int weightFirst = 2;
    public static int weightDepth = 5;
    public static int weightNear = 30;
}
