/*
 * Plays level 5 and watches the first chain for a ball of kind 92.
 */
package app.skill;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ball.RollBall;
import game.effect.PlayLevel;

/** Timed insert modules put the balls the level data asks for into the running chain. */
@RunWith(RobolectricTestRunner.class)
public class InsertModulesTest {
	@Test
	public void magicCountsInsertMagicBalls() {
		PlayLevel p = new PlayLevel(5);
		boolean seen = false;
		// At most 200 checks of 10 frames each, 2000 frames in all, stopping at the first kind-92
		// ball.
		for (int i = 0; i < 200 && !seen; i++) {
			p.game.frames(10);
			for (RollBall b : p.chain().getBallList()) seen |= b.getKind() == 92;
		}
		assertTrue("a magic ball (92) rolls in", seen);
	}
}
