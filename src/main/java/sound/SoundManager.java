/*
 * Queues sound commands from any thread and runs them on a worker thread named SoundPlay. Callers
 * append to incoming under lock. About every 10 ms the worker moves the batch into queue under the
 * lock, then dispatches it to engine in arrival order outside the lock. dispose stops the loop,
 * waits for the worker and only then disposes the engine.
 */
package sound;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class SoundManager implements Disposable {
    /**
     * Guards incoming only; queue is read and written in process without it.
     */
    public Object lock = new Object();
    public Array<SoundCommand> incoming = new Array();
    public Array<SoundCommand> queue = new Array();
    public volatile boolean running;
    public Thread worker;
    public SoundEngine engine;

    public SoundManager() {
        running = true;
        engine = new SoundEngine();
        // Each pass's exceptions are printed and the loop continues; it ends only when running
        // becomes false.
        worker  = new Thread("SoundPlay") {
            @Override
            public void run() {
                while(running) {
                    try {
                        process();
                        sleep(10);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        worker.start();
    }

    public void playLoop(String sound) {
        enqueue(SoundAction.SE_PlayLoop, sound);
    }

    public void play(String sound) {
        enqueue(SoundAction.SE_Play, sound);
    }

    public void stopSound(String sound) {
        enqueue(SoundAction.SE_Stop, sound);
    }

    public void stopAll() {
        sendAction(SoundAction.SE_Stop_All);
    }

    public void updateOnOff() {
        sendAction(SoundAction.SE_UpdateOnOff);
    }

    /**
     * Sends a command with a null name, for actions that act on every instance.
     */
    public final void sendAction(SoundAction action) {
        enqueue(action, null);
    }

    @Override
    public void dispose() {
        // The worker exits after its current pass, and commands not yet moved are dropped. The
        // engine is disposed once the worker has ended.
        running = false;
        synchronized (lock) {
           incoming.clear();
        }
        try {
            worker.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        engine.dispose();
    }

    /**
     * soundId is left at 0 on every command built here.
     */
    public final void enqueue(SoundAction action, String sound) {
        synchronized (lock) {
            incoming.add(new SoundCommand(action, sound));
        }
    }

    /**
     * Example: if commands A and B arrive during one sleep, the next pass dispatches A and then B,
     * because removeIndex(0) keeps first-in, first-out order.
     */
    public void process() {
        synchronized (lock) {
            if (incoming.size > 0) {
                queue.addAll(incoming);
                incoming.clear();
            }
        }
        while(queue.size > 0) {
            engine.dispatch(queue.removeIndex(0));
        }
    }

    public void resumeAll() {
        sendAction(SoundAction.SE_ResumeAll);
    }
}
