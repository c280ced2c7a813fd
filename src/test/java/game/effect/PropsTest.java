/*
 * Tests props in a running level 30: badges from the start chest, and the start props. badge and
 * badges find the badges in the game layer by their shape, meaning 100 wide, with a listener, and
 * touchable. chain takes a snapshot of every player's balls, and anyGone compares a snapshot with
 * the chain now, by identity. The first test taps the badges one after another. The second checks
 * the lightning waves, the frozen icon and the energy bar.
 */
package game.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import app.ball.RollBall;
import app.path.LevelController;
import app.reward.PropType;
import app.screen.Ui;
import game.core.PushMode;

/** In-level props (badges from the start chest) and start props, in a running level. */
@RunWith(RobolectricTestRunner.class)
public class PropsTest {
	/**
	 * Uses the same test that badges counts by, so a tapped badge is one of those counted.
	 */
	static Group badge(PlayLevel p) {
		return Ui.find(p.scene.getIngameStage().gameLayer, Group.class,
				g -> g.getWidth() == 100 && g.getListeners().size > 0 && g.getTouchable() == Touchable.enabled);
	}

	static int badges(PlayLevel p) {
		int n = 0;
		for (com.badlogic.gdx.scenes.scene2d.Actor a : p.scene.getIngameStage().gameLayer.getChildren())
			if (a instanceof Group && a.getWidth() == 100 && a.getListeners().size > 0 && a.getTouchable() == Touchable.enabled) n++;
		return n;
	}

	static Array<RollBall> chain(PlayLevel p) {
		// Builds a new array on each call, so a snapshot taken before a tap keeps the balls that
		// later leave the chain.
		Array<RollBall> all = new Array<>();
		for (LevelController lc : p.scene.getBattleScene().getPlayers()) all.addAll(lc.getBallList());
		return all;
	}

	static boolean anyGone(PlayLevel p, Array<RollBall> before) {
		Array<RollBall> now = chain(p);
		// Compares by identity: a ball that is no longer in any chain counts as gone.
		for (RollBall b : before) if (!now.contains(b, true)) return true;
		return false;
	}

	@Test
	public void gameplayPropBadgesClearBallsOnce() {
		PlayLevel p = new PlayLevel(30, PropType.GP1_Thunder, PropType.GP2_Bomb, PropType.GP3_Meteorolite);
		p.game.frames(300);
		// The tracker records no prop use before any badge is tapped.
		assertFalse(p.model.tracker.usedProp);

		// The badges stack in one corner; the last one shown (meteorite) is on top.
		assertEquals(3, badges(p));
		Array<RollBall> before = chain(p);
		Ui.tap(p.game, badge(p));
		// The badges come off in reverse order of the arguments: meteorite first, then bomb, then
		// thunder.
		assertTrue("nine strikes under way", p.scene.getBattleScene().skillActive);
		assertTrue(p.scene.getInputController().locked);
		assertEquals("badge used once", 2, badges(p));
		assertTrue(p.model.tracker.usedProp);
		// The 200 frames let the strikes finish, which clears the skill flag and the input lock.
		p.game.frames(200);
		assertFalse(p.scene.getBattleScene().skillActive);
		assertFalse(p.scene.getInputController().locked);
		assertTrue("strikes take balls", anyGone(p, before));

		Ui.tap(p.game, badge(p));
		assertTrue("bomb loaded", p.cannon().currentEffect instanceof BoomEffect);
		// Aims at the middle ball of the first chain so that the bomb lands on it.
		RollBall t = p.chain().getBallList().get(p.chain().getBallCount() / 2);
		p.fireAt(t.getX(1), t.getY(1));
		p.game.frames(100);
		assertFalse("bomb clears its radius", p.chain().getBallList().contains(t, true));

		before = chain(p);
		Ui.tap(p.game, badge(p));
		assertTrue("thunder holds input", p.scene.getInputController().locked);
		// The 300 frames give the lightning time to finish before the lock is checked.
		p.game.frames(300);
		assertFalse("and lets go when the lightning is over", p.scene.getInputController().locked);
		assertTrue("lightning takes the aligned balls", anyGone(p, before));
		assertEquals("no badge left", 0, badges(p));
	}

	@Test
	public void startPropsLightningFrozenAndEnergy() {
		PlayLevel p = new PlayLevel(30, PropType.SP1_LightningBall, PropType.SP2_Frozen, PropType.SP3_Recharge);
		// The counts hold one entry for each wave, here a single wave of 10.
		assertArrayEquals("one wave of ten lightning balls", new int[]{10}, p.model.tiles.lightningProp.counts);

		LevelController lc = p.chain();
		assertNotNull("frozen icon on the track", lc.bonusIcon);
		// The frozen icon sits 300 track points before the end of the track.
		assertEquals(lc.trackPoints.size - 300, lc.bonusIndex);
		// Moving the icon to the head's path index lets the chain collect it within a few frames,
		// without crossing the whole track.
		lc.bonusIndex = lc.getBallList().peek().getPathIndex();
		p.game.frames(10);
		assertNull("collected by the chain", lc.bonusIcon);
		assertEquals(PushMode.SlowPush, p.model.state.getPushMode());

		app.ui.skill.SkillEffect energy = p.scene.getIngameStage().dragHint;
		assertNotNull(energy);
		// Setting the bar to 99 means one scored piece makes 100.
		energy.energyCount = 99;
		RollBall b = null;
		// Uses the first ball whose kind is below 6.
		for (RollBall r : lc.getBallList()) if (b == null && r.getKind() < 6) b = r;
		lc.scoreBall(b, true);
		p.game.frames(120);
		assertEquals("the hundredth piece empties the bar", 0, energy.energyCount);
		assertTrue("and fires an ultimate bomb", p.cannon().currentEffect instanceof BoomEffect);
		assertTrue(((BombEffect) p.cannon().currentEffect).ultimate);

		// Shown with two others, the energy prop's animation plays slower.
		Group recharge = (Group) p.scene.getIngameStage().createPropActor(PropType.SP3_Recharge, 3);
		assertEquals(0.8f, ((geometry.polygon.SpineActor) recharge.getChildren().first()).getAnimationState().getCurrent(0).getTimeScale(), 0);
		p.scene.getIngameStage().showCaution();
		// The caution was just added, so it is the last child of the game layer.
		com.badlogic.gdx.scenes.scene2d.Actor caution = p.scene.getIngameStage().gameLayer.getChildren().peek();
		p.game.frames(20);
		// Twenty frames are enough for its alpha to reach 1.
		assertEquals("the difficulty caution fades in", 1, caution.getColor().a, 0.01f);
	}
}
