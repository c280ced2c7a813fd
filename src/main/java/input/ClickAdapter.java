package input;

public abstract class ClickAdapter extends app.ui.ActorClickListener {}
