package task;

public abstract class TimedAction extends action.TimedAction {}
