package core;

/** The game's name for libGDX's Gdx: the static fields are inherited. */
public class Gdx extends com.badlogic.gdx.Gdx {
}
