/*
 * Starts a shipped level through app.path.Play, runs the given frames, and returns the chain,
 * keeping the driver for further frames.
 */
package app.ball;

import app.path.LevelController;
import testing.GameDriver;

/** Starts a shipped level behind the check through the program's own calls and lets the chain roll in. */
public class Play {
	/**
	 * Static, so each level call replaces the previous driver.
	 */
	public static GameDriver game;

	public static LevelController level(int index, int frames) {
		app.path.Play play = new app.path.Play(index, 0);
		game = play.game;
		game.frames(frames);
		return play.chain();
	}
}
