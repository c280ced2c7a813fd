/*
 * Bridges scene2d's act loop to update: by default the first act calls run() once and reports the
 * action finished.
 */
package action;

import com.badlogic.gdx.scenes.scene2d.Action;

// One-shot action: run() once when reached (e.g. at the end of a sequence or after a delay);
// update(delta) may be overridden to poll until it returns true.
public abstract class TimedAction extends Action {
    @Override
    public boolean act(float delta) {
        return update(delta);
    }

    /**
     * Returning false from an override keeps the action alive for the next act call.
     */
    public boolean update(float delta) {
        run();
        return true;
    }

    public void run() {
    }
}
