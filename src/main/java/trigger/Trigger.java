package trigger;

public abstract class Trigger extends event.Trigger {
    public Trigger(TriggerType type) {
        super(type);
    }
}
