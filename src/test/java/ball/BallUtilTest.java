/*
 * Checks BallUtil.findBallAt against an actor whose 60 by 60 bounds give a centre of (130, 130)
 * and a radius of 30.
 */
package ball;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class BallUtilTest {
	@Test
	public void aProbeFindsABallItsRadiusReachesOnAnySide() {
		Actor ball = new Actor();
		ball.setBounds(100, 100, 60, 60);
		Array<Actor> balls = new Array<>();
		balls.add(ball);
		// 40 from the centre (130, 130): within the ball's 30 and the probe's 20.
		assertSame(ball, BallUtil.findBallAt(170, 130, 20, balls));
		assertSame(ball, BallUtil.findBallAt(130, 170, 20, balls));
		assertSame(ball, BallUtil.findBallAt(90, 130, 20, balls));
		// (190, 130) is 60 from the centre, past 30 + 20 = 50, so no ball is found.
		assertNull(BallUtil.findBallAt(190, 130, 20, balls));
	}
}
