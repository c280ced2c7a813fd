package game.core2;

public class GameAssets extends AssetManager {
}
