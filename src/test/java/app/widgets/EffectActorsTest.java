/*
 * Runs two checks under TestGL. One reads a TrailActor's newest vertices after a move straight up;
 * the other checks that a SpriteAnimation's completion listener fires once.
 */
package app.widgets;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import app.gl.TestGL;
import ui.SpriteAnimation;

/** The shot's trail and the frame animations of the ball effects. */
public class EffectActorsTest {
	@Test
	public void theTrailsHeadLiesAcrossTheWayItMoves() {
		// TestGL is installed before any Texture or SpriteBatch is made in the test.
		TestGL.install();
		TrailActor trail = new TrailActor(new TextureRegion(new Texture(16, 8, Pixmap.Format.RGBA8888)), 4);
		// The first act at (0, 0) gives the trail its start; the second act, after the move to (0,
		// 10), adds the head.
		trail.act(0);
		trail.setPosition(0, 10);
		trail.act(0);
		// Moving up: the head's pair sits half the height (4) to the left and right.
		float[] head = trail.mesh.getVertices();
		assertEquals(-4, head[16], 0.1f);
		assertEquals(0, head[17], 0.1f);
		assertEquals(4, head[18], 0.1f);
	}

	@Test
	public void anAnimationReportsItsEndOnce() {
		TestGL.install();
		Array<TextureRegion> frames = new Array<>();
		frames.add(new TextureRegion(new Texture(8, 8, Pixmap.Format.RGBA8888)));
		SpriteAnimation animation = new SpriteAnimation(frames, 0.1f);
		int[] ends = {0};
		animation.setCompletionListener(() -> ends[0]++);
		// stateTime 1 is well past the single 0.1-second frame, so the animation is already over
		// at the first draw.
		animation.stateTime = 1;
		SpriteBatch batch = new SpriteBatch();
		batch.begin();
		animation.draw(batch, 1);
		// The second draw finds it still over, and the listener must not be called again.
		animation.draw(batch, 1);
		batch.end();
		assertEquals(1, ends[0]);
	}
}
