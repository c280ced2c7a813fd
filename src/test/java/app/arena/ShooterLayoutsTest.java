/*
 * Drives shipped level 25 (two rails) and level 6 (a line shooter) through Play. In level 25,
 * tapping the other endpoint moves the cannon there. In level 6, a released tap slides the cannon
 * under the finger and fires.
 */
package app.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Point;
import com.badlogic.gdx.math.Vector2;

import app.ball.BallBase;
import app.path.LevelController;
import app.path.Play;
import game.effect.CannonTurret;

/** The shipped levels' other layouts: two rails with two cannon places, and the line shooter. */
@RunWith(RobolectricTestRunner.class)
public class ShooterLayoutsTest {
	@Test
	public void bothRailsRollInAndATapOnTheOtherEndpointMovesTheCannonThere() {
		Play play = new Play(25, 0);
		LevelController[] rails = play.scene.getBattleScene().getPlayers();
		assertEquals(2, rails.length);
		// 60 frames let both rails roll their chains in.
		play.game.frames(60);
		assertTrue(rails[0].getBallCount() > 0 && rails[1].getBallCount() > 0);
		CannonTurret cannon = play.scene.getBattleScene().getCannon();
		Point[] ends = play.scene.getBattleScene().getEndpoints();
		// The endpoint is in stage-group coordinates and tap takes stage coordinates, so it is
		// converted first.
		play.tap(play.scene.getStageGroup().localToStageCoordinates(new Vector2(ends[1].x, ends[1].y)));
		float aim = cannon.getRotation();
		play.tap(new Vector2(100, 1200));
		// A tap while the cannon is moving must leave its rotation unchanged.
		assertEquals("no aiming while the cannon moves", aim, cannon.getRotation(), 0.01f);
		play.game.frames(40);
		// After 40 frames the cannon's centre must be within 1 unit of the endpoint.
		assertEquals(ends[1].x, cannon.getX() + cannon.getWidth() / 2, 1);
		assertEquals(ends[1].y, cannon.getY() + cannon.getHeight() / 2, 1);
	}

	@Test
	public void onTheLineShooterAReleaseSlidesTheCannonUnderTheFingerAndFires() {
		Play play = new Play(6, 0);
		CannonTurret cannon = play.scene.getBattleScene().getCannon();
		BallBase loaded = cannon.getCurrentEffect();
		// The target is 150 units to the right of the cannon's origin, and the tap lands 400 units
		// above the cannon.
		float x = cannon.getX() + cannon.getOriginX() + 150;
		play.tap(play.scene.getStageGroup().localToStageCoordinates(new Vector2(x, cannon.getY() + 400)));
		assertEquals(x, cannon.getX() + cannon.getOriginX(), 1);
		assertNotSame("fired", loaded, cannon.getCurrentEffect());
	}
}
