package timing;

public abstract class PeriodicAction extends task.Timer {
    public PeriodicAction(float interval) {
        super(interval);
    }
}
