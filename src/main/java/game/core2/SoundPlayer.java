package game.core2;

public class SoundPlayer extends Tracker {}
