/*
 * Exercises each special kind's rule on a chain that a shipped level has rolled in. Each test
 * takes plain balls from that chain and turns them into special kinds with reassign or the overlay
 * setters. It then calls LevelController's handlers and checks chain membership, overlay levels,
 * kinds, colorGroup and recorded events. Kind numbers are matched through getKind. Rules that
 * resolve later are given frames through Play.game before the asserts.
 */
package app.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import app.path.LevelController;

/** Each kind's rule through LevelController's handlers, on the chain a shipped level rolled in. */
@RunWith(RobolectricTestRunner.class)
public class SpecialBallRulesTest {
	static RollBall kind(Array<RollBall> balls, int k) {
		// Returns the first ball of that kind in chain order, or null if there is none.
		for (RollBall b : balls) if (b.getKind() == k) return b;
		return null;
	}

	/** The plain balls of the chain (level 2 also places a stone). */
	static RollBall[] plain(Array<RollBall> balls) {
		Array<RollBall> out = new Array<>(RollBall.class);
		for (RollBall b : balls) if (b.isColorBall()) out.add(b);
		// At least seven are needed because the tests use b[0] to b[6].
		assertTrue(out.size >= 7);
		return out.toArray();
	}

	/** A hit (handleSpecial) on an overlay takes one layer off; on a creature it frees or removes it. */
	@Test
	public void hitsOnOverlaysAndCreatures() {
		LevelController lc = Play.level(2, 420);
		Array<RollBall> balls = lc.getBalls();
		RollBall stone = kind(balls, 20);
		assertNotNull("level 2's data places a stone", stone);
		assertTrue(lc.handleSpecial(stone));
		// handleSpecial reports the hit, yet the stone stays in the chain.
		assertTrue("a stone absorbs the hit", balls.contains(stone, true));

		RollBall[] b = plain(balls);
		// Each overlay is set to level 1, so a single hit must clear it.
		b[0].setCoverLevel(1);
		lc.handleSpecial(b[0]);
		assertFalse("cover opened", b[0].isCovered());
		b[1].setIceLevel(1);
		lc.handleSpecial(b[1]);
		assertFalse("ice gone", b[1].isIced());
		b[2].setCageLevel(1);
		lc.handleSpecial(b[2]);
		assertFalse("vine cage opened", b[2].hasCage());
		// Shaking on buffed is how this test puts the ball in the jelly state.
		b[3].buffed.setShaking(true);
		lc.handleSpecial(b[3]);
		assertFalse("jelly cleared", b[3].isJelly());

		b[4].reassign(30);
		lc.handleSpecial(b[4]);
		assertFalse("bird freed", balls.contains(b[4], true));
		b[5].reassign(72);
		// killBall's second argument is the colour: 1 is refused and 2 frees the bee.
		assertFalse("a bee is freed only by its colour", lc.killBall(b[5], 1));
		assertTrue(lc.killBall(b[5], 2));
		assertFalse(balls.contains(b[5], true));
		b[6].reassign(81);
		lc.handleSpecial(b[6]);
		// The first hit sets colorGroup to 0 and keeps the spider; the second removes it.
		assertTrue("web torn, spider stays", b[6].colorGroup == 0 && balls.contains(b[6], true));
		lc.handleSpecial(b[6]);
		assertFalse("spider gone", balls.contains(b[6], true));
		b[0].reassign(21);
		assertTrue(b[0].isShell());
		lc.handleSpecial(b[0]);
		assertTrue("shell broken: blue stone powered", b[0].isShellBroken());
		b[1].reassign(53);
		lc.handleSpecial(b[1]);
		// colorGroup counts the butterfly's lives, and one hit leaves 2.
		assertEquals("butterfly loses a life", 2, b[1].colorGroup);
		b[2].reassign(90);
		lc.handleSpecial(b[2]);
		assertTrue("barrel broken", b[2].colorGroup == 0 && b[2].isTimeBomb());
		// Pending actions are cleared so the pendingAction checked next can only come from this
		// second hit.
		lc.clearPending();
		lc.handleSpecial(b[2]);
		assertTrue("fuse started", b[2].isLitWood() && b[2].pendingAction != null);
	}

	/** A shot ball that hits (hitLinked) a special ball is consumed by that ball's rule. */
	@Test
	public void shotsOnSpecialBalls() {
		LevelController lc = Play.level(2, 480);
		Array<RollBall> balls = lc.getBalls();
		RollBall[] b = plain(balls);

		b[1].reassign(34);
		// b[0] is moved 100 path units back, opening a gap so that only b[2] touches the frost
		// ball.
		b[0].pathIndex = b[1].pathIndex - 100;
		RollBall shot = new RollBall(0);
		// The shot is given the same parent so its removal shows as a null parent.
		b[1].getParent().addActor(shot);
		assertTrue(lc.hitLinked(b[1], shot));
		assertTrue("frost freezes the touching neighbour, past a gap on the other side", !b[0].isIced() && b[2].isIced());
		assertNull("the shot is used up", shot.getParent());
		b[2].setCageLevel(1);
		// While the cage is on, freezeOnHit leaves the ice level at 1.
		b[2].buffed.freezeOnHit(1);
		assertEquals("a vine cage keeps the ice as it is", 1, b[2].buffed.getIceLevel());
		// The cage is removed again so later hits on this ball are not blocked.
		b[2].setCageLevel(0);
		b[3].reassign(25);
		assertTrue(lc.hitLinked(b[3], new RollBall(0)));
		assertFalse("lava removed", balls.contains(b[3], true));
		b[4].reassign(40);
		assertFalse("no lock of colour 2", lc.hitLinked(b[4], new RollBall(2)));
		assertTrue(lc.hitLinked(b[4], new RollBall(0)));
		// A colour 0 shot opens the kind 40 lock, and the ball becomes kind 43.
		assertEquals("lock 0 opened", 43, b[4].getKind());
		b[4].reassign(35);
		assertTrue(lc.hitLinked(b[4], new RollBall(2)));
		assertFalse("the bottle counts only its first colour", lc.hitLinked(b[4], new RollBall(3)));
		// The first colour, 2, is counted and lowers colorGroup to 1; colour 3 is refused.
		assertEquals(1, b[4].colorGroup);
		app.ball2.BottleBallRenderer bottle = (app.ball2.BottleBallRenderer) b[4].body.style;
		// Successive spark frames must use different textures.
		assertNotSame("a frame a colour", ((TextureRegionDrawable) bottle.sparkFrames[0].getDrawable()).getRegion().getTexture(),
			((TextureRegionDrawable) bottle.sparkFrames[1].getDrawable()).getRegion().getTexture());
		b[0].crackIce();
		b[0].reassign(33);
		assertTrue(lc.hitLinked(b[0], new RollBall(1)));
		assertTrue("a closed thorn ball stays", balls.contains(b[0], true));
		// b[2] was iced by the frost hit, and cracking that ice lets the shot reach the bomb.
		b[2].crackIce();
		b[2].reassign(93);
		assertTrue(lc.hitLinked(b[2], new RollBall(1)));
		assertFalse("bomb blew", balls.contains(b[2], true));
		b[4].reassign(60);
		// b[4] is placed 300 units behind b[5], so it is cut off from the touching lightning pair.
		b[4].applyPath(b[5].pathIndex - 300, lc.getPathPoints());
		b[5].reassign(60);
		b[6].reassign(60);
		assertTrue(lc.hitLinked(b[6], new RollBall(0)));
		assertTrue("lightning group goes together", b[5].isRemoved() && b[6].isRemoved());
		assertFalse("one across a gap stays out", b[4].isRemoved());
	}

	/**
	 * A removed colour ball sets off its reactive neighbours (bee of its colour, paint ball); a key
	 * freed next to its cage pairs with it; powered balls leave at the path's end with their events.
	 */
	@Test
	public void neighboursPairsAndPoweredBallsLeaving() {
		LevelController lc = Play.level(2, 420);
		Array<RollBall> balls = lc.getBalls();
		RollBall[] b = plain(balls);
		// Events counted during play, checked here only for presence.
		java.util.Map<event.BallEvent, Integer> events = game.core2.GameSession.getContext().state.hitCounts;
		b[0].reassign(2);
		b[1].reassign(72);
		b[2].reassign(1);
		b[3].reassign(92);
		lc.triggerSpecial(b[2]);
		// Triggering the kind 1 ball gives the neighbouring paint ball (kind 92) that colour.
		assertEquals("paint ball takes the colour", 1, b[3].getKind());
		assertTrue("a bee of another colour stays", balls.contains(b[1], true));
		lc.triggerSpecial(b[0]);
		// Triggering the kind 2 ball removes the kind 72 bee, which the colour 1 trigger left in
		// place.
		assertFalse("a bee of the colour goes", balls.contains(b[1], true));

		b[4].reassign(31);
		b[4].setCoverLevel(1);
		b[5].reassign(32);
		// The shot opens the key's cover, and the kind 32 cage sits right next to it.
		assertTrue(lc.hitLinked(b[4], new RollBall(0)));
		b[3].reassign(30);
		lc.handleSpecial(b[3]);
		assertFalse("a bird freed ahead within the half second", balls.contains(b[3], true));
		Play.game.frames(40);
		// After 40 frames the key and cage are both gone and KeyBird is counted.
		assertTrue("key and cage paired", b[4].isRemoved() && b[5].isRemoved() && events.containsKey(event.BallEvent.KeyBird));

		// Five units short of the path's end; peek gives the last element, the chain's front.
		int end = lc.getPathLength() - 5;
		RollBall front = balls.peek();
		front.reassign(22);
		front.applyPath(end, lc.getPathPoints());
		RollBall second = balls.get(balls.size - 2);
		second.reassign(21);
		second.colorGroup = 0;
		// The second ball sits 2 units behind the front, so a single pass reaches both.
		second.applyPath(end - 2, lc.getPathPoints());
		// One pass must remove both balls and record their events.
		lc.updateFalling();
		assertFalse(balls.contains(front, true) || balls.contains(second, true));
		assertTrue("dragonfly and blue stone collected", events.containsKey(event.BallEvent.Dragonfly) && events.containsKey(event.BallEvent.BlueStone));
	}

	/** A plain shot frees a caged key; half a second later the key pairs with the cage it touched, though the chain shifted. */
	@Test
	public void aKeyFreedByAShotPairsWithItsOwnCage() {
		LevelController lc = Play.level(2, 420);
		Array<RollBall> balls = lc.getBalls();
		RollBall[] b = plain(balls);
		b[2].reassign(31);
		b[2].setCoverLevel(1);
		// The cage is the ball directly after the key in the array, so the two touch.
		RollBall cage = balls.get(balls.indexOf(b[2], true) + 1);
		cage.reassign(32);
		assertFalse("the shot stays", lc.tryHitChain(new RollBall(0), balls.indexOf(b[2], true)));
		b[0].reassign(30);
		// Removing b[0] shifts the chain before the pairing resolves.
		lc.handleSpecial(b[0]);
		Play.game.frames(40);
		// The key pairs with the cage it touched, despite the shift.
		assertTrue(b[2].isRemoved() && cage.isRemoved());
	}

	/** Bombs and rockets: a touching pair goes off as one; a rocket sends one rocket, two touching rockets three. */
	@Test
	public void bombPairsAndRockets() {
		LevelController lc = Play.level(2, 420);
		Array<RollBall> balls = lc.getBalls();
		RollBall[] b = plain(balls);
		app.arena.BattleScene stage = game.core2.GameSession.getBattleScene();
		b[0].reassign(93);
		b[1].reassign(93);
		assertTrue(lc.hitLinked(b[0], new RollBall(0)));
		// Touching bombs go off together from one hit.
		assertFalse("both bombs leave at once", balls.contains(b[0], true) || balls.contains(b[1], true));
		// Baseline bullet count, so the later checks measure only rockets added here.
		int rockets = stage.bullets.size;
		b[3].reassign(94);
		assertTrue(lc.hitLinked(b[3], new RollBall(0)));
		assertEquals("one rocket flies", rockets + 1, stage.bullets.size);
		b[5].reassign(94);
		b[6].reassign(94);
		assertTrue(lc.hitLinked(b[5], new RollBall(0)));
		// The touching second rocket leaves together with the first.
		assertFalse(balls.contains(b[6], true));
		Play.game.frames(12);
		// After 12 frames the double rocket has added at least three bullets.
		assertTrue("a double rocket sends three", stage.bullets.size >= rockets + 3);
	}

	/** Rules that run on the clock in play (level 3): colour change interval, jelly spreading, the armed bomb's fuse. */
	@Test
	public void clockRulesRunInPlay() {
		LevelController lc = Play.level(3, 420);
		RollBall[] b = plain(lc.getBalls());
		// A 1 s interval, which must already be running after 90 frames.
		b[0].setTimerDuration(1f);
		b[5].buffed.setShaking(true);
		// Jelly with its shake timer at 0.5 s, so spreading happens within the frames run.
		b[5].buffed.shakeTimer = 0.5f;
		b[3].reassign(90);
		// colorGroup is set to 0 before arming, the same state the barrel reaches once broken.
		b[3].colorGroup = 0;
		lc.armTimeBomb(b[3]);
		Play.game.frames(90);
		assertTrue("colour change running", b[0].isChanging());
		assertTrue("jelly spread to a neighbour", b[4].isJelly() || b[6].isJelly());
		// A further 150 frames give the fuse time to burn down.
		Play.game.frames(150);
		assertFalse("the fuse burnt down and the bomb went off", lc.getBalls().contains(b[3], true));
	}
}
