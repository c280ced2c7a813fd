package timing;

public abstract class TimedAction extends action.TimedAction {}
