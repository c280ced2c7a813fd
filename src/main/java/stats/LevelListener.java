/*
 * A callback that takes a level number.
 */
package stats;

public interface LevelListener {
    void onLevel(int level);
}
