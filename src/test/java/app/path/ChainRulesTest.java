/*
 * Plays level 352 through Play, which starts the level with the game's own calls and fires the
 * cannon by simulated taps. The tests check the chain rules: a shot joins next to the ball it
 * hits, three of a colour are removed with score and sound, a closing gap matches again as a
 * combo, and auto-shoot aims at a match or fires anyway. They also check that emptying the chain
 * wins and reaching the hole loses. Most tests repaint the front of the chain with paint, and
 * filler keeps the rest from matching. The static InputController flags are reset in finally
 * blocks so they never stay on for the next test.
 */
package app.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import app.arena.InputController;
import app.ball.RollBall;
import app.dialog.LoseDialog;
import app.dialog.WinDialog;
import app.screen.Ui;
import app.ui.GameApp;
import game.core.GameState;
import game.effect.CannonTurret;
import game.core2.GameSession;
import game.core2.LevelCatalog;

/** Level 352 (one spiral rail, plain balls of five colours) played by touch. */
@RunWith(RobolectricTestRunner.class)
public class ChainRulesTest {
	/** n balls of colours 3 and 4 in turn: no run of three. */
	static String filler(int n) {
		// Example: filler(5) is "34343"; with two colours alternating, no colour ever repeats, so
		// only the painted tail can match.
		StringBuilder c = new StringBuilder();
		for (int i = 0; i < n; i++) c.append(3 + i % 2);
		return c.toString();
	}

	static Vector2 screenPoint(RollBall ball) {
		// Converts the ball's centre from its own coordinates to stage and then to screen
		// coordinates, which is what the input processor's touch methods take.
		return GameApp.getStage().stageToScreenCoordinates(ball.localToStageCoordinates(new Vector2(ball.getWidth() / 2, ball.getHeight() / 2)));
	}

	RollBall shot(Play play) {
		// The ball currently loaded in the cannon; after a shot it is a different object, which
		// the auto-shoot test relies on.
		return (RollBall) play.scene.getBattleScene().getCannon().getCurrentEffect();
	}

	@Test
	public void aStartedLevelRollsInAndAShotJoinsTheChainNextToTheBallItHits() {
		Play play = new Play(352, 0);
		assertEquals(GameState.Phase.GamePlay, Play.state().getPhase());
		// n is the count after Play's start frames; paint needs at least this many balls to colour
		// the whole chain.
		int n = play.chain().getBallCount();
		assertTrue("rolled in", n >= 5);
		// Shot colour 2 matches none of the chain's 3s and 4s, so the hit cannot remove anything.
		play.paint(filler(n), 2, 0);
		RollBall target = play.chain().getBalls().get(n - 2), shot = shot(play);
		play.shootAt(target, 60);
		int at = play.chain().getBalls().indexOf(shot, true);
		// The shot's index differs from the target's by one on either side, whichever side it was
		// inserted on.
		assertEquals("no match: the shot stays", 1, Math.abs(at - play.chain().getBalls().indexOf(target, true)));
		assertEquals(0, Play.state().score, 0);
		play.game.frames(120);
		assertTrue("the chain keeps rolling in", play.chain().getBallCount() > n + 1);
	}

	@Test
	public void aTapOnTheCannonSwapsItsBallsAndADragOnlyAims() {
		Play play = new Play(352, 0);
		CannonTurret cannon = play.scene.getBattleScene().getCannon();
		RollBall current = (RollBall) cannon.getCurrentEffect(), next = (RollBall) cannon.getNextEffect();
		current.setKindValue(1);
		next.setKindValue(2);
		play.tap(cannon.localToStageCoordinates(new Vector2(cannon.getOriginX(), cannon.getOriginY())));
		assertSame("not fired", current, cannon.getCurrentEffect());
		assertEquals("kinds swapped", 21, current.getKind() * 10 + next.getKind());
		Vector2 a = screenPoint(play.chain().getBalls().get(0)), b = screenPoint(play.chain().getBalls().get(play.chain().getBallCount() - 1));
		Gdx.input.getInputProcessor().touchDown((int) a.x, (int) a.y, 0, 0);
		float rotation = cannon.getRotation();
		Gdx.input.getInputProcessor().touchDragged((int) b.x, (int) b.y, 0);
		assertNotEquals("aimed", rotation, cannon.getRotation(), 1);
		assertSame("not fired", current, cannon.getCurrentEffect());
	}

	@Test
	public void threeOfAColourAreRemovedWithScoreAndSound() throws InterruptedException {
		Play play = new Play(352, 0);
		int n = play.chain().getBallCount();
		// The front ends 2,2,0 and the shot is 2: hitting b, at n - 2, puts a, b and the shot
		// together as three 2s.
		play.paint(filler(n - 3) + "220", 2, 1);
		RollBall a = play.chain().getBalls().get(n - 3), b = play.chain().getBalls().get(n - 2), shot = shot(play);
		int sounds = Play.sounds().size();
		play.shootAt(b, 60);
		Thread.sleep(100);
		for (RollBall ball : new RollBall[] {a, b, shot}) assertFalse(play.chain().getBalls().contains(ball, true));
		assertEquals("10 + 20 + 30", 60, Play.state().score, 0);
		assertTrue("shot, combo sound", Play.sounds().size() >= sounds + 2);
	}

	@Test
	public void aClosingGapMatchesAgainAsACombo() {
		Play play = new Play(352, 0);
		int n = play.chain().getBallCount();
		// The front becomes 0,1,1,0,0 and the shot is 1. Hitting the middle 1 makes three 1s;
		// their removal closes the gap between the single 0 and the two 0s, which then make a
		// second run of three.
		play.paint(filler(n - 5) + "01100", 1, 2);
		RollBall[] five = new RollBall[5];
		for (int i = 0; i < 5; i++) five[i] = play.chain().getBalls().get(n - 5 + i);
		play.shootAt(five[2], 120);
		for (RollBall ball : five) assertFalse(play.chain().getBalls().contains(ball, true));
		assertEquals(1, play.chain().getComboStreak());
		assertEquals(2, play.chain().getMaxCombo());
		// The message's terms add up as 60 + 100 + 120 = 280.
		assertEquals("60, coins 100, then (10 + 20 + 30) x 2", 280, Play.state().score, 0);
	}

	@Test
	public void autoShootAimsAtTheBallsThatMatchTheShot() {
		Play play = new Play(352, 0);
		int n = play.chain().getBallCount();
		// The front is 3,2,2,3 and the shot is 2, so the two 2s at n - 3 and n - 2 are the only
		// place a shot of 2 can make a run.
		play.paint(filler(n - 4) + "3223", 2, 0);
		RollBall a = play.chain().getBalls().get(n - 3), b = play.chain().getBalls().get(n - 2);
		// autoShoot is static, so finally switches it off even if frames throws, and later tests
		// stay manual.
		InputController.autoShoot = true;
		try {
			play.game.frames(60);
		} finally {
			InputController.autoShoot = false;
		}
		assertFalse(play.chain().getBalls().contains(a, true) || play.chain().getBalls().contains(b, true));
		assertTrue(Play.state().score >= 60);
	}

	@Test
	public void autoShootWithNothingToAimAtFiresIntoAnOpenDirection() {
		// Supply 3 keeps the chain short; reassign(20) on every ball is what leaves auto-shoot
		// nothing to aim at.
		Play play = new Play(352, 3);
		for (RollBall b : play.chain().getBalls()) b.reassign(20);
		RollBall first = shot(play);
		InputController.autoShoot = true;
		try {
			play.game.frames(60);
		} finally {
			InputController.autoShoot = false;
		}
		// A different current ball after 60 frames shows that the cannon fired and reloaded.
		assertNotSame("fired", first, shot(play));
	}

	@Test
	public void anEmptiedChainWithNoSupplyLeftWins() {
		Play play = new Play(352, 3);
		// With supply 3 and all three balls painted 0, a 0 shot into the middle ball removes the
		// whole chain.
		play.paint("000", 0, 0);
		play.shootAt(play.chain().getBalls().get(1), 1);
		WinDialog win = null;
		// Advances one frame at a time, up to 900, and stops as soon as a WinDialog is on the
		// stage.
		for (int i = 0; i < 900 && win == null; i++) {
			play.game.frames(1);
			win = Ui.find(GameApp.getStage().getRoot(), WinDialog.class, d -> true);
		}
		assertNotNull("win dialog", win);
		assertEquals(GameState.Phase.GameOver, Play.state().getPhase());
		assertEquals("under the first star's score: one star", 1, GameSession.getCurrentLevel().getStars());
		// The result is also recorded as the level's best stars in LevelCatalog.
		assertEquals(1, LevelCatalog.getBestStars(352));
	}

	@Test
	public void aChainReachingTheHoleLoses() {
		Play play = new Play(352, 0);
		// speedQuint is static like autoShoot, so it is switched on only for the loop and off
		// again in finally.
		InputController.speedQuint = true;
		LoseDialog lose = null;
		try {
			for (int i = 0; i < 3000 && lose == null; i++) {
				play.game.frames(1);
				lose = Ui.find(GameApp.getStage().getRoot(), LoseDialog.class, d -> true);
			}
		} finally {
			InputController.speedQuint = false;
		}
		assertNotNull("lose dialog", lose);
		assertEquals(GameState.Phase.GameOver, Play.state().getPhase());
		assertEquals("the chain ran into the hole", 0, play.chain().getBallCount());
		assertEquals("one loss counted", 1, GameSession.getScore());
	}
}
