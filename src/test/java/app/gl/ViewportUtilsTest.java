/*
 * Checks that ViewportUtils passes viewport and scissor rectangles to GL unchanged while the back
 * buffer matches the logical size, and scales every value by the back-buffer ratio once it does
 * not.
 */
package app.gl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ViewportUtilsTest {
	@Test
	public void logicalCoordinatesAreScaledToTheBackBuffer() {
		TestGL.install();
		TestGL.width = TestGL.backWidth = 720;
		TestGL.height = TestGL.backHeight = 1280;
		ViewportUtils.setViewport(10, 20, 300, 400);
		ViewportUtils.setScissor(1, 2, 3, 4);
		// A high-density screen: the back buffer has twice the logical pixels.
		TestGL.backWidth = 1440;
		TestGL.backHeight = 2560;
		// With width 720 and back width 1440, each value is multiplied by 1440 / 720 = 2, so x 10
		// becomes 20 and width 300 becomes 600.
		ViewportUtils.setViewport(10, 20, 300, 400);
		ViewportUtils.setScissor(1, 2, 3, 4);
		assertEquals(Arrays.asList("glViewport 10 20 300 400", "glScissor 1 2 3 4", "glViewport 20 40 600 800", "glScissor 2 4 6 8"), TestGL.calls);
		TestGL.backWidth = 1000;
		assertEquals(13, ViewportUtils.scaleX(10)); // 10 * 1000 / 720 = 13.9, truncated
	}
}
