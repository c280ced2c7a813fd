package app.action;

public abstract class TimedAction extends action.TimedAction {}
