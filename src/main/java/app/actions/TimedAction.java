package app.actions;

public abstract class TimedAction extends app.action.TimedAction {}
