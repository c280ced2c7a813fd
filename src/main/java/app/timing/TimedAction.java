package app.timing;

public abstract class TimedAction extends action.TimedAction {}
