/*
 * Tracks framebuffers per Application in a static map, so invalidateAll can re-run bindFramebuffer
 * on each buffer of one application. dispose releases subclass resources through disposeResource,
 * deletes the GL objects and drops the buffer from the current application's list. The default
 * framebuffer handle is resolved once, on the first bindFramebuffer call, and shared by every
 * instance.
 */
package app.gl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Array;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ManagedFramebuffer<T extends GLTexture> implements Disposable {
    public static final Map<Application, Array<ManagedFramebuffer>> managedBuffers = new HashMap<>();
    public static boolean isInitialized = false;
    public static int defaultFramebufferHandle;
    public boolean isValid;
    public int framebufferHandle;
    public int renderbufferHandle;
    public Array<T> resources;

    /**
     * Writes one count per registered application, in HashMap order and without naming the
     * application; two apps holding 3 and 1 buffers print as { 3 1 } or { 1 3 }.
     */
    public static StringBuilder appendManagedBuffers(StringBuilder builder) {
        builder.append("Managed buffers/app: { ");
        Iterator<Application> it = managedBuffers.keySet().iterator();
        while (it.hasNext()) {
            Application app = it.next();
            builder.append(managedBuffers.get(app).size);
            builder.append(" ");
        }
        builder.append("}");
        return builder;
    }

    /**
     * Does nothing when GL 2.0 is absent or the application has no list; otherwise each buffer
     * generates and binds a new framebuffer handle.
     */
    public static void invalidateAll(Application context) {
        if (Gdx.gl20 == null) {
            return;
        }
        Array<ManagedFramebuffer> buffers = managedBuffers.get(context);
        if (buffers == null) {
            return;
        }
        for (int i = 0; i < buffers.size; i++) {
            ManagedFramebuffer managedBuffer = buffers.get(i);
            managedBuffer.bindFramebuffer();
        }
    }

    public static void unregister(Application context) {
        managedBuffers.remove(context);
    }

    public ManagedFramebuffer() {
        this.resources = new Array<>();
    }

    public void bindFramebuffer() {
        GL20 gl = Gdx.gl20;
        ensureContext();
        // Get default framebuffer for IOS
        if (!isInitialized) {
            // Setting the flag first makes the query run once per process. It has to happen before
            // this class binds anything, because on iOS it reads whichever framebuffer is
            // currently bound.
            isInitialized = true;
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                // Sixteen ints are allocated in native order for glGetIntegerv, and only the first
                // is read.
                IntBuffer buffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
                gl.glGetIntegerv(36006, buffer); // GL_FRAMEBUFFER_BINDING
                defaultFramebufferHandle = buffer.get(0);
            } else {
                defaultFramebufferHandle = 0;
            }
        }

        framebufferHandle = gl.glGenFramebuffer();
        gl.glBindFramebuffer(36160, framebufferHandle); // GL_FRAMEBUFFER
        throw null;
    }

    public final void ensureContext() {
        if (!Gdx.graphics.isGL30Available()) {
            throw null;
        }
    }

    public static String dumpManagedBuffers() {
        return appendManagedBuffers(new StringBuilder()).toString();
    }

    /**
     * Resources are released through disposeResource first. The GL objects are deleted next (the
     * renderbuffer only while isValid), then the buffer leaves the current application's list.
     */
    @Override
    public void dispose() {
        GL20 gl = Gdx.gl20;
        for (T resource : this.resources) {
            disposeResource(resource);
        }
        if (this.isValid) {
            gl.glDeleteRenderbuffer(this.renderbufferHandle);
        }
        gl.glDeleteFramebuffer(this.framebufferHandle);
        // Removal is keyed by Gdx.app at dispose time and uses reference identity, so a buffer
        // disposed under another application stays in its original list.
        if (managedBuffers.get(Gdx.app) != null) {
            managedBuffers.get(Gdx.app).removeValue(this, true);
        }
    }

    public abstract void disposeResource(T resource);
}
