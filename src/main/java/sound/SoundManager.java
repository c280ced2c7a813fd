package sound;

import e3.c_2;
import e3.k_2;

/**
 * Callers add commands to incoming under lock, and the worker thread moves them into queue and
 * hands each one to the engine.
 */
public class SoundManager implements k_2 {
    public Object lock = new Object();
    public c_2<SoundCommand> incoming = new c_2();
    public c_2<SoundCommand> queue = new c_2();
    public boolean running;
    public Thread worker;
    public SoundEngine engine;

    public SoundManager() {
        running = true;
        engine = new SoundEngine();
        worker  = new Thread("SoundPlay") {
            @Override
            public void run() {
                while(running) {
                    try {
                        process();
                        // Polls about every 10 ms. An exception is printed and the loop keeps
                        // running.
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

    public final void sendAction(SoundAction action) {
        enqueue(action, null);
    }

    @Override
    public void dispose() {
        // The worker exits after its current pass, and commands not yet moved are dropped.
        running = false;
        synchronized (lock) {
           incoming.clear();
        }
        engine.dispose();
    }

    public final void enqueue(SoundAction action, String sound) {
        synchronized (lock) {
            incoming.a(new SoundCommand(action, sound));
        }
    }

    public void process() {
        // Commands are moved out under the lock and dispatched after it is released, so enqueue
        // never waits on the engine.
        synchronized (lock) {
            if (incoming.b > 0) {
                queue.b(incoming);
                incoming.clear();
            }
        }
        while(queue.b > 0) {
            engine.dispatch(queue.j(0));
        }
    }

    public void resumeAll() {
        sendAction(SoundAction.SE_ResumeAll);
    }
}
