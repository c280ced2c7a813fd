/*
 * Stars and first pass are fixed when built; bonus can be set afterwards.
 */
package result;

// Outcome handed to the win dialogs; bonus is the pass point earned on a first pass.
public class WinResult {
    public final int stars;
    public final boolean firstPass;
    public int bonus;

    public WinResult(int stars, boolean firstPass) {
        this.stars = stars;
        this.firstPass = firstPass;
    }
}
