/*
 * Two flags: canMove reports enabled, isBusy reports busy, and only enabled has a setter.
 */
package game.core;

/**
 * Input gate of one level: off while the cannon moves between its two endpoints.
 */
public class InputState {
    public boolean enabled = true;
    public boolean busy = false;

    public boolean isBusy() {
        return busy;
    }

    public boolean canMove() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
