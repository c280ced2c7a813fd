package altmenu;

public class AltMenuScene extends hub.GameController {}
