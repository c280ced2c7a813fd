/*
 * Exercises aura power-ups and combo follow-ups inside a running level 30, one fresh PlayLevel per
 * test. pop forces an aura onto a chain ball and triggers it as a match would. The tests then step
 * frames and read one of three results: the push mode in the game model, the effect loaded in the
 * cannon, or whether chosen balls have left the chain.
 */
package game.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ball.RollBall;
import app.path.LevelController;
import game.core.BallKind;
import game.core.PushMode;
import com.badlogic.gdx.math.Vector2;

/** Aura power-ups on chain balls and the combo follow-ups, in a running level. */
@RunWith(RobolectricTestRunner.class)
public class PowerUpsTest {
	/** Removes a chain ball that carries the aura, as a match does. */
	static void pop(PlayLevel p, BallKind aura) {
		LevelController lc = p.chain();
		// Waits up to 900 frames for at least four balls, so that there is a ball to take.
		for (int i = 0; i < 900 && lc.getBallCount() < 4; i++) p.game.frames(1);
		RollBall b = null;
		// Takes the first ball whose kind is below 6 and whose aura is stable; if none qualifies,
		// b stays null and the next line throws, which fails the test.
		for (RollBall r : lc.getBallList()) if (b == null && r.getKind() < 6 && r.isStableAura()) b = r;
		b.setAuraType(aura);
		// Triggering the aura and then removing dead balls matches what a match does, so the ball
		// really leaves the chain.
		lc.triggerSpecial(b);
		lc.removeDead();
	}

	@Test
	public void pushAurasHoldTheChainForTheirTime() {
		PlayLevel p = new PlayLevel(30);
		p.game.frames(200);
		LevelController lc = p.chain();

		pop(p, BallKind.STOP);
		assertEquals(PushMode.StopPush, p.model.state.getPushMode());
		pop(p, BallKind.BACK);
		// A BACK aura popped while the stop is running leaves the mode unchanged.
		assertEquals("no new push mode while one runs", PushMode.StopPush, p.model.state.getPushMode());
		int head = lc.getBallList().peek().getPathIndex();
		p.game.frames(120);
		// An unchanged path index for the head after 120 frames means the chain did not move.
		assertEquals("stopped", head, lc.getBallList().peek().getPathIndex());
		assertEquals(PushMode.StopPush, p.model.state.getPushMode());
		p.game.frames(240);
		// This is 360 frames since the stop began, and the mode has gone back to normal.
		assertEquals("over after 5.5 s", PushMode.NormalPush, p.model.state.getPushMode());

		// Gives the chain time to roll forward again before the head position is recorded.
		p.game.frames(120);
		head = lc.getBallList().peek().getPathIndex();
		pop(p, BallKind.BACK);
		p.game.frames(20);
		assertEquals(PushMode.BackPush, p.model.state.getPushMode());
		// A lower path index means the head moved back toward the start of the track.
		assertTrue("pushed back", lc.getBallList().peek().getPathIndex() < head);
		p.game.frames(340);
		assertEquals(PushMode.NormalPush, p.model.state.getPushMode());

		pop(p, BallKind.SLOWLYSPEED);
		assertEquals(PushMode.SlowPush, p.model.state.getPushMode());
		// The slow mode puts the skill icon on stage, so the icon has a parent.
		assertNotNull("slow overlay", p.scene.getIngameStage().skillIcon.getParent());
		p.game.frames(360);
		assertEquals(PushMode.NormalPush, p.model.state.getPushMode());
	}

	@Test
	public void shotAurasLoadTheCannonAndClearBalls() {
		PlayLevel p = new PlayLevel(30);
		// The 300 frames let the chain grow long enough to pick balls from its middle.
		p.game.frames(300);
		LevelController lc = p.chain();

		pop(p, BallKind.BOOM);
		assertTrue(p.cannon().currentEffect instanceof BoomEffect);
		// Uses the middle ball and the ball after it, so that a bomb landing on the first should
		// also reach the second.
		RollBall t = lc.getBallList().get(lc.getBallCount() / 2);
		RollBall near = lc.getBallList().get(lc.getBallCount() / 2 + 1);
		p.fireAt(t.getX(1), t.getY(1));
		p.game.frames(100);
		assertTrue("bomb clears the balls round its hit", gone(lc, t) && gone(lc, near));

		pop(p, BallKind.LASER);
		assertTrue(p.cannon().currentEffect instanceof LaserEffect);
		t = lc.getBallList().get(lc.getBallCount() / 2);
		p.fireAt(t.getX(1), t.getY(1));
		p.game.frames(100);
		assertTrue("laser clears balls on its line", gone(lc, t));

		pop(p, BallKind.CAIQIU);
		assertTrue(p.cannon().currentEffect instanceof KickBallEffect);
		pop(p, BallKind.ARROW);
		// A second ARROW aura does not replace a special shot that is already loaded.
		assertTrue("a loaded special shot stays", p.cannon().currentEffect instanceof KickBallEffect);
		t = lc.getBallList().get(lc.getBallCount() / 2);
		RollBall n = lc.getBallList().get(lc.getBallCount() / 2 + 1);
		p.fireAt(t.getX(1), t.getY(1));
		p.game.frames(40);
		// Passes whether the neighbour was cleared or took the target's kind.
		assertTrue("the magic ball paints its neighbour", gone(lc, n) || n.getKind() == t.getKind());

		pop(p, BallKind.ARROW);
		assertTrue(p.cannon().currentEffect instanceof ArrowComboEffect);
		// The arrow combo starts with four arrows to fire.
		assertEquals(4, p.cannon().pendingArrows);
		t = lc.getBallList().get(lc.getBallCount() / 2);
		p.fireAt(t.getX(1), t.getY(1));
		p.game.frames(60);
		assertTrue("an arrow takes a ball", gone(lc, t));
		assertTrue("the next arrow is loaded", p.cannon().currentEffect instanceof ArrowComboEffect);
		// Firing one arrow drops the count from 4 to 3 and loads the next arrow.
		assertEquals(3, p.cannon().pendingArrows);
	}

	static boolean gone(LevelController lc, RollBall b) {
		// The true flag compares by identity, so only this very ball counts, not an equal one.
		return !lc.getBallList().contains(b, true);
	}

	@Test
	public void spawnerMarksBallsAndCombosFireFollowUps() {
		PlayLevel p = new PlayLevel(30);
		// Resets the spawner's timer so that it fires during the 420 frames.
		p.scene.getGameLayer().rewardSpawner.resetTimer();
		p.game.frames(420);
		boolean marked = false;
		for (LevelController t : p.scene.getBattleScene().getPlayers())
			for (RollBall b : t.getBallList()) marked |= b.getAuraType() != BallKind.NOMARL;
		assertTrue("the spawner puts an aura on a chain ball", marked);

		LevelController lc = p.chain();
		// A combo of two loads a plain RollBall as its follow-up.
		lc.comboCount = 2;
		lc.finishCombo(new Vector2(360, 640));
		assertTrue(p.cannon().currentEffect instanceof RollBall);
		lc.comboCount = 3;
		lc.finishCombo(new Vector2(360, 640));
		assertTrue("two follow-ups: boom combo", p.cannon().currentEffect instanceof ComboBoomEffect);
		// Fires the loaded boom before the five-combo is checked.
		p.game.frames(60);
		p.fireAt(360, 640);
		p.game.frames(30);
		lc.comboCount = 5;
		lc.finishCombo(new Vector2(360, 640));
		// A combo of five loads the laser.
		assertTrue("three or more: laser", p.cannon().currentEffect instanceof LaserEffect);
	}
}
