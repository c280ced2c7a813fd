/*
 * A repeating scene2d action that calls run about every interval seconds until a flag ends it.
 */
package task;

import com.badlogic.gdx.scenes.scene2d.Action;

// Repeating action: ticks every interval until done (or finished) is set.
public abstract class Timer extends Action {
    public float interval;
    public float time;
    public boolean done;
    public boolean finished;

    public Timer(float interval) {
        this.interval = interval;
    }

    @Override
    public boolean act(float delta) {
        time += delta;
        // At most one tick per frame even after a long delta; with interval 0.5, deltas of 0.3 and
        // 0.3 run once and leave 0.1.
        if (time >= interval) {
            time -= interval;
            run();
        }
        // The action ends on the frame either flag is seen, after that frame's tick if one was
        // due.
        return done || finished;
    }

    public void run() {
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
