package timer;

public abstract class Timer extends task.Timer {
    public Timer(float interval) {
        super(interval);
    }
}
