/*
 * For each parameter row, boots to the title and starts that level. It taps the start dialog's
 * play button when it shows, and waits until a GuideHighlightActor appears or play begins. For a
 * guided level it checks the guide class, the phase, the chain, the hint label and an arrow, then
 * that an outside tap changes nothing and each inside tap fires once at the hole. Last it checks
 * that the guide leaves and an ordinary tap aims the cannon; the level 3 row covers the unguided
 * path.
 */
package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import com.badlogic.gdx.constants.S;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.ball.RollBall;
import app.dialog.StartDialog;
import app.screen.Ui;
import app.screen2.GameScene;
import app.screen2.TitleScene;
import app.widgets.GuideHighlightActor;
import game.core.GameState.Phase;
import game.core2.GameSession;
import game.core2.LevelCatalog;
import game.effect.CannonTurret;
import testing.GameDriver;
import ui2.OutlineLabel;

/**
 * Each tutorial level, started from the shipped data behind the check, rolls in its guide's chain,
 * dims the board round a hole with its hint and arrow, ignores a tap outside the hole, aims and
 * fires at a tap inside it, and then hands on to play.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GuidesTest {
	/**
	 * Each row feeds the constructor in order, and the name puts the level number into each run's
	 * name.
	 */
	@Parameters(name = "level {0}")
	public static Iterable<Object[]> guides() {
		// level, guide, hint, chain rolled in (tail first; i ice, c cage, j jelly), taps, head of the chain after them
		return Arrays.asList(new Object[][] {
				{1, FirstShootGuideStage.class, S.guide.firstShoot, "1 2 2 0 0 1 1 1", 1, "1 2 2 1 1 1"},
				{2, StoneGuide.class, S.guide.stone, "1 2 2 0 20 1 1 1", 1, "1 2 2 0 20"},
				{4, MagicGuideStage.class, S.guide.magic, "1 2 2 0 92 1 1 1", 1, "1 2 2 0 1"},
				{11, IceGuideStage.class, S.guide.ice, "1 0 2 0i 2 1 1 1", 1, "1 0 2 0 0 2 1 1 1"},
				{21, BirdGuideStage.class, S.guide.bird, "1 2 2 0 30 1 1 1", 1, "1 2 2 0"},
				// popNum 10 rolls in ten of the eleven: the tail's 1 comes after.
				{41, CageGuideStage.class, S.guide.cage, "2 2 0 0 0c 0 0 1 1 1", 1, "2 2 0 1 1 1"},
				{61, LavaGuideStage.class, S.guide.lava, "1 0 2 25 2 1 1 1", 1, "1 0 2 2 1 1 1"},
				{141, ThornGuide.class, S.guide.thorn, "1 0 2 33 2 1 1 1", 1, "1 0 2 33 2 1 1 1"},
				{201, JellyGuideStage.class, S.guide.jelly, "1 2 2 0 0j 1 1 1", 1, "1 2 2 0 0"},
				{261, ColorChangeGuideStage.class, S.guide.colorChange, "1 0 2 2 2 1 1 1", 1, "1 0 1 1 1"},
				{301, SnowGuide.class, S.guide.snow, "1 0 2 34 2 1 1 1", 1, "1 0 2i 2i 1 1 1"},
				{381, BottleGuideStage.class, S.guide.bottle, "1 0 3 35 3 1 1 1", 4, "1 0 3 3 1 1 1"},
				// A level without a guide goes from the roll-in straight to play.
				{3, null, null, null, 0, null}});
	}

	/**
	 * taps is how many shots inside the hole the guide takes before it ends.
	 */
	final int level, taps;
	final Class<?> guide;
	/**
	 * rolledIn and after are strings in chain()'s format; rolledIn must match the whole chain,
	 * after only its end.
	 */
	final String hint, rolledIn, after;

	public GuidesTest(int level, Class<?> guide, String hint, String rolledIn, int taps, String after) {
		this.level = level;
		this.guide = guide;
		this.hint = hint;
		this.rolledIn = rolledIn;
		this.taps = taps;
		this.after = after;
	}

	/**
	 * Lists the first rail's balls in order as kind numbers. Each number is followed by i, c or j
	 * when its ice level or cage level is above zero or it is shaking, and several suffixes can
	 * stack, e.g. "0ic".
	 */
	static String chain(GameScene scene) {
		StringBuilder s = new StringBuilder();
		for (RollBall b : scene.getBattleScene().getPlayers()[0].getBallList())
			s.append(' ').append(b.getKind()).append(b.buffed.iceLevel > 0 ? "i" : "")
					.append(b.buffed.cageLevel > 0 ? "c" : "").append(b.buffed.shaking ? "j" : "");
		// Every entry begins with a space, so the trim removes only the leading one.
		return s.toString().trim();
	}

	@Test
	public void theGuideRunsToItsEndAndPlayGoesOn() {
		GameDriver game = Ui.title();
		// The level is started directly, not from the map, and openMenu is called before waiting
		// for its GameScene.
		GameSession.startLevel(LevelCatalog.getLevel(level));
		GameSession.openMenu();
		GameScene scene = game.until(GameScene.class, 120);
		GuideHighlightActor hole = null;
		// The wait lasts at most 600 frames and ends early once the hole appears or the phase
		// reaches GamePlay.
		for (int i = 0; i < 600 && hole == null && scene.context.state.getPhase() != Phase.GamePlay; i++) {
			StartDialog offer = Ui.dialog(StartDialog.class);
			// The play button is tapped only once the dialog reports Showed.
			if (offer != null && offer.state == event.DialogState.Showed) Ui.tap(game, offer.playButton);
			hole = Ui.find(scene, GuideHighlightActor.class, h -> true);
			game.frames(1);
		}
		GuideStage stage = scene.getGuideController().guide;
		// With no guide expected, play must already be on, with no guide stage and no hole ever
		// found.
		if (guide == null) {
			assertEquals(Phase.GamePlay, scene.context.state.getPhase());
			assertNull(stage);
			assertNull(hole);
			return;
		}
		assertNotNull("the guide's hole", hole);
		// 30 more frames pass before the guide's state is read.
		game.frames(30);
		assertSame(guide, stage.getClass());
		assertEquals(Phase.GuideStep, scene.context.state.getPhase());
		assertEquals(rolledIn, chain(scene));
		// contentEquals compares the label's text with the hint without turning it into a String
		// first.
		assertNotNull("hint", Ui.find(stage.stage, OutlineLabel.class, l -> hint.contentEquals(l.getText())));
		assertNotNull("arrow", Ui.find(stage.stage, Image.class, i -> true));

		CannonTurret cannon = scene.getBattleScene().getCannon();
		float rotation = cannon.getRotation();
		// The tap at (30, 30) is expected to fall outside the hole; the 60 frames give any shot
		// time to show in the counts.
		game.tap(30, 30).frames(60);
		assertEquals("a tap outside the hole does nothing", Phase.GuideStep, scene.context.state.getPhase());
		assertEquals(0, scene.context.playStats.shotCount);
		// Delta 0: the cannon must not have turned at all.
		assertEquals(rotation, cannon.getRotation(), 0);
		assertEquals(rolledIn, chain(scene));

		// The aim point is the hole's centre fields mapped into the board group's local space, the
		// space the cannon's angleTo is given here. It is read once, before the first tap.
		Vector2 aim = scene.getStageGroup().stageToLocalCoordinates(new Vector2(hole.centerX, hole.centerY));
		for (int i = 1; i <= taps; i++) {
			assertNotNull("guide still on", stage.stage.getStage());
			// The tap goes to the hole actor's visual centre, worked out again for each shot.
			Vector2 c = hole.localToStageCoordinates(new Vector2(hole.getWidth() / 2, hole.getHeight() / 2));
			game.tap(c.x, c.y);
			// shotCount must rise by exactly one per tap, and at once, before any frames pass.
			assertEquals("a tap inside fires", i, scene.context.playStats.shotCount);
			// The cannon must point at the hole to within 0.5.
			assertEquals("at the hole", cannon.angleTo(aim.x, aim.y), cannon.getRotation(), 0.5f);
			game.frames(60);
		}
		// 60 more frames after the last shot's own 60 before the guide must be gone.
		game.frames(60);
		assertNull("guide gone", stage.stage.getStage());
		assertEquals(Phase.GamePlay, scene.context.state.getPhase());
		// The message is the actual chain, so a failure prints it. Only the head end is compared,
		// since the tail can change as the chain rolls.
		assertTrue(chain(scene), chain(scene).endsWith(after));
		// Play goes on: a tap reaches the board and aims the cannon.
		game.tap(360, 1100);
		// The same tap point mapped into board space gives the angle the cannon must now face.
		Vector2 p = scene.getStageGroup().stageToLocalCoordinates(new Vector2(360, 1100));
		assertEquals(cannon.angleTo(p.x, p.y), cannon.getRotation(), 0.5f);
	}
}
