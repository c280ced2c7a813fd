package tasks;

public abstract class TimedAction extends action.TimedAction {}
