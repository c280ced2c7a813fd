package actions;

public abstract class TimedAction extends action.TimedAction {}
