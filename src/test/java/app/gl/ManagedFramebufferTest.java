/*
 * Checks that disposing a ManagedFramebuffer hands each resource to disposeResource, deletes its
 * GL objects and removes it from its application's list, with TestGL recording the GL calls. The
 * buffer's fields are set by hand and it is registered under Gdx.app, so no real framebuffer is
 * built.
 */
package app.gl;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLTexture;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;

public class ManagedFramebufferTest {
	@Test
	public void disposeReleasesTheTexturesAndGlObjectsAndLeavesTheManagedList() {
		TestGL.install();
		List<GLTexture> released = new ArrayList<>();
		ManagedFramebuffer<GLTexture> buffer = new ManagedFramebuffer<GLTexture>() {
			@Override
			public void disposeResource(GLTexture texture) {
				released.add(texture);
			}
		};
		GLTexture texture = new com.badlogic.gdx.graphics.Texture(1, 1, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
		buffer.resources.add(texture);
		buffer.isValid = true;
		buffer.framebufferHandle = 7;
		buffer.renderbufferHandle = 8;
		Array<ManagedFramebuffer> managed = new Array<>();
		managed.add(buffer);
		ManagedFramebuffer.managedBuffers.put(Gdx.app, managed);
		// The dump lists the managed buffer count per application; one buffer is registered at
		// this point.
		assertEquals("Managed buffers/app: { 1 }", ManagedFramebuffer.dumpManagedBuffers());
		TestGL.calls.clear();
		buffer.dispose();
		assertEquals(Arrays.asList(texture), released);
		// The renderbuffer is deleted before the framebuffer, and the buffer leaves the list,
		// bringing the count to 0.
		assertEquals(Arrays.asList("glDeleteRenderbuffer 8", "glDeleteFramebuffer 7"), TestGL.calls);
		assertEquals("Managed buffers/app: { 0 }", ManagedFramebuffer.dumpManagedBuffers());
		// One that is not valid has no renderbuffer to delete, and leaves the list too.
		managed.add(buffer);
		buffer.isValid = false;
		TestGL.calls.clear();
		buffer.dispose();
		assertEquals(Arrays.asList("glDeleteFramebuffer 7"), TestGL.calls);
		assertEquals("Managed buffers/app: { 0 }", ManagedFramebuffer.dumpManagedBuffers());
		// unregister removes the application's entry, so the dump has no count left.
		ManagedFramebuffer.unregister(Gdx.app);
		assertEquals("Managed buffers/app: { }", ManagedFramebuffer.dumpManagedBuffers());
	}
}
