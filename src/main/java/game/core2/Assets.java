package game.core2;

import geometry.polygon.SpineActor;

/** The asset factory under another of the game's names; createSpine loads a Spine skeleton. */
public class Assets extends AssetManager {
	public static SpineActor createSpine(String name) {
		return loadMusic(name);
	}
}
