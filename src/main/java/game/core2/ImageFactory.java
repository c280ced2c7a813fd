package game.core2;

public class ImageFactory extends AssetManager {
}
