/*
 * Draws straight horizontal rails with PathDrawer into a Pixmap and checks pixels. It expects road
 * colour at the centre, clear pixels away from the road, a partly transparent band at the edge,
 * and a darker side where the shadow falls. It also checks that a rail sampled half as often, with
 * segmentSteps 2, gives the same edge pixels.
 */
package path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import app.gl.TestGL;

public class PathDrawerTest {
	@Test
	public void railIsDrawnAsRoadWithSoftEdgesAndAnInnerShadow() {
		TestGL.install();
		Array<float[]> rail = new Array<>();
		// A point every 2 px from x 100 to 600 at y 200 gives 251 points.
		for (int x = 100; x <= 600; x += 2) rail.add(new float[] {x, 200});
		Pixmap pixmap = new PathDrawer().drawPath(rail);
		assertEquals(2048, pixmap.getWidth());
		// The 720 x 1280 area sits in the middle of the canvas, at (664, 384).
		int x = 664 + 300, y = 384 + 200;
		Color centre = new Color(pixmap.getPixel(x, y));
		assertEquals(1f, centre.a, 0f);
		assertEquals(PathConfig.roadColor.r, centre.r, 0.01f);
		assertEquals(PathConfig.roadColor.g, centre.g, 0.01f);
		assertEquals(PathConfig.roadColor.b, centre.b, 0.01f);
		// 100 px below the rail and left of its start at x 100, the canvas stays clear.
		assertEquals(0, pixmap.getPixel(x, y + 100));
		assertEquals(0, pixmap.getPixel(664 + 40, y));
		// 22 px from the rail: inside the fading edge.
		float edge = new Color(pixmap.getPixel(x, y + 22)).a;
		assertTrue(edge > 0.3f && edge < 0.7f);
		// The shadow falls on the side away from its offset (shadowOffsetY < 0).
		Color lit = new Color(pixmap.getPixel(x, y + 16)), shaded = new Color(pixmap.getPixel(x, y - 16));
		assertEquals(1f, shaded.a, 0f);
		assertTrue(shaded.r < lit.r - 0.05f);
		pixmap.dispose();
	}

	@Test
	public void aRoadSampledInStepsIsLitAsOneGivenEverySample() {
		TestGL.install();
		Array<float[]> every = new Array<>(), half = new Array<>();
		for (int x = 100; x <= 600; x += 2) every.add(new float[] {x, 200});
		for (int x = 100; x <= 600; x += 4) half.add(new float[] {x, 200});
		Pixmap one = new PathDrawer().drawPath(every), two;
		// segmentSteps is static, so it is reset in finally; other tests then see 1 again even if
		// drawing throws.
		PathConfig.segmentSteps = 2;
		try {
			two = new PathDrawer().drawPath(half);
		} finally {
			PathConfig.segmentSteps = 1;
		}
		// 964, 584 is rail point (300, 200) on the canvas, checked at the same offsets above and
		// below.
		for (int dy : new int[] {-22, -16, 16, 22}) assertEquals(one.getPixel(964, 584 + dy), two.getPixel(964, 584 + dy));
	}
}
