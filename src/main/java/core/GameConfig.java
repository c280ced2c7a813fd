package core;

public class GameConfig extends game.GameConfig {
	private GameConfig() {
		super(null);
	}
}
