/*
 * Opens a level the way Play does and adds shortcuts for the effect tests: the battle scene's
 * cannon, aiming and firing at a board point, and the ball count summed over every player's chain.
 */
package game.effect;

import app.path.LevelController;
import app.path.Play;
import app.reward.PropType;
import game.core.GameContext;

/** A level started behind the check as a player starts it, with the props the start chest leaves. */
public class PlayLevel extends Play {
	public final GameContext model = model();

	public PlayLevel(int level, PropType... props) {
		super(level, 0, props);
	}

	public CannonTurret cannon() {
		return scene.getBattleScene().getCannon();
	}

	/** Runs frames until the cannon is ready, aims at a point of the board and fires. */
	public void fireAt(float x, float y) {
		// Stops after 100 frames so that a cannon that never gets ready cannot hang the test; the
		// shot is then tried anyway.
		for (int i = 0; i < 100 && !cannon().isReady(); i++) game.frames(1);
		scene.getInputController().aimAt(x, y);
		scene.getInputController().tryLaunch();
	}

	public int balls() {
		int n = 0;
		// Adds up every player, so both chains count on a level with two rails.
		for (LevelController lc : scene.getBattleScene().getPlayers()) n += lc.getBallCount();
		return n;
	}
}
