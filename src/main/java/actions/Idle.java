/*
 * Reports unfinished on the first act and finished on every act after, delaying a sequence by one
 * act call.
 */
package actions;

import com.badlogic.gdx.scenes.scene2d.Action;

// Waits one frame.
public class Idle extends Action {
    public boolean waited;

    @Override
    public boolean act(float delta) {
        if (waited) return true;
        waited = true;
        return false;
    }
}
