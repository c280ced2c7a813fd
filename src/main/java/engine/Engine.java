package engine;

import com.badlogic.gdx.Gdx;

/** The game's name for libGDX's Gdx: the static fields are inherited. */
public class Engine extends Gdx {
}
