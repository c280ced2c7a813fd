package input;

public abstract class ClickHandler extends app.ui.ActorClickListener {}
