package config;

public class GameConfig extends game.GameConfig {
	private GameConfig() {
		super(null);
	}
}
