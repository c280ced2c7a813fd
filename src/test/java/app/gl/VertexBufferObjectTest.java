/*
 * Follows one VertexBufferObject through upload, binding, rebinding with the same and with changed
 * attribute locations, unbinding, disposal and reinitialization. At each step it asserts the exact
 * GL calls TestGL records. The vertex array keeps the attribute setup, so a bind with unchanged
 * locations and no new data only rebinds the array.
 */
package app.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.junit.Test;

public class VertexBufferObjectTest {
	@Test
	public void verticesAreUploadedAndBoundThroughTheVertexArray() {
		TestGL.install();
		// Position (3 floats) and packed colour (1 float): 16 bytes a vertex.
		VertexData vbo = new VertexBufferObject(false, 10, new VertexAttributes(VertexAttribute.Position(), VertexAttribute.ColorPacked()));
		// Both handles come from TestGL's counter and are read so later call strings can be
		// matched.
		int vao = ((VertexBufferObject) vbo).vaoHandle, buffer = ((VertexBufferObject) vbo).bufferId;
		assertEquals(0, vbo.getNumVertices());
		// 8 floats at 4 floats a vertex make 2 vertices, held until the first bind uploads them.
		vbo.setVertices(new float[12], 0, 8);
		assertEquals(2, vbo.getNumVertices());
		ShaderProgram shader = new ShaderProgram("vertex", "fragment");
		TestGL.calls.clear();
		vbo.bind(shader, new int[] {0, 1});
		// The first bind sets up each attribute with a 16-byte stride: position at offset 0, and
		// packed colour at offset 12, after three 4-byte floats, as four normalized bytes. The
		// pending 32 bytes are uploaded after that.
		assertEquals(Arrays.asList("glBindVertexArray " + vao, "glBindBuffer 34962 " + buffer, "glEnableVertexAttribArray 0",
				"glVertexAttribPointer 0 3 5126 false 16 0", "glEnableVertexAttribArray 1", "glVertexAttribPointer 1 4 5121 true 16 12",
				"glBindBuffer 34962 " + buffer), TestGL.calls.subList(0, 7));
		assertTrue(TestGL.calls.get(7).startsWith("glBufferData 34962 32 ")); // dynamic draw
		assertTrue(TestGL.calls.get(7).endsWith(" 35048"));
		// Bound again with the same locations and no new data: only the vertex array.
		TestGL.calls.clear();
		vbo.bind(shader, new int[] {0, 1});
		assertEquals(Arrays.asList("glBindVertexArray " + vao), TestGL.calls);
		// New vertices while bound are uploaded at once; other locations set the attributes up again.
		vbo.setVertices(new float[4], 0, 4);
		vbo.bind(shader, new int[] {2, -1});
		assertEquals(1, vbo.getNumVertices());
		assertEquals(1, TestGL.calls("glBufferData 34962 16 ").size());
		assertEquals(Arrays.asList("glDisableVertexAttribArray 0", "glDisableVertexAttribArray 1"), TestGL.calls("glDisable"));
		assertEquals("glEnableVertexAttribArray 2", TestGL.calls.get(TestGL.calls.size() - 2));
		TestGL.calls.clear();
		vbo.unbind(shader, null);
		vbo.dispose();
		// Unbinding clears the array and buffer bindings before dispose deletes the buffer and the
		// vertex array.
		assertEquals(Arrays.asList("glBindVertexArray 0", "glBindBuffer 34962 0", "glDeleteBuffer " + buffer), TestGL.calls.subList(0, 3));
		assertEquals(1, TestGL.calls("glDeleteVertexArrays 1").size());
		// A restored context: the new vertex array gets its attributes on the next bind, same locations or not.
		vbo.reinitialize();
		TestGL.calls.clear();
		vbo.bind(shader, new int[] {2, -1});
		assertEquals(Arrays.asList("glVertexAttribPointer 2 3 5126 false 16 0"), TestGL.calls("glVertexAttribPointer"));
	}
}
