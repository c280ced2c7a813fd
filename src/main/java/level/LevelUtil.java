/*
 * One static helper; three rails give 60 points per ball.
 */
package level;

public class LevelUtil {

    // Default star lines assume a plain three-ball clear (10+20+30) for every ball on each rail.
    public static int getScorePerBall(Level level) {
        return 20 * level.getRailCount();
    }
}
