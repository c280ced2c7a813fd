/*
 * Installs proxy libGDX backends into the Gdx statics so that graphics code runs in a plain JVM
 * test. Any Application, Graphics or GL30 method not handled explicitly returns zero, false, an
 * empty string or null. Tests call install first, then clear, filter and read back calls. Both the
 * call list and the handle counter are static and shared by every test in the JVM.
 */
package app.gl;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Test helper: libGDX without a window. An application of the headless type, desktop natives, headless files and audio, a Graphics of
 * settable sizes, and a GL30 that records every call ("glViewport 1 2 3 4"), hands out handles
 * from one counter and reports shaders compiled and linked.
 */
public class TestGL {
	public static final List<String> calls = new ArrayList<>();
	/**
	 * Sizes the Graphics proxy reports; install does not reset them, so a test that changes them
	 * affects later ones.
	 */
	public static int width = 720, height = 1280, backWidth = 720, backHeight = 1280;
	/**
	 * One counter for every GL handle, never reset, so handles stay distinct across installs.
	 */
	static int handles;

	public static void install() {
		GdxNativesLoader.load();
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class}, (p, m, a) -> {
			if (m.getName().equals("getType")) return Application.ApplicationType.HeadlessDesktop;
			// postRunnable runs the runnable at once on the caller's thread instead of queuing it.
			if (m.getName().equals("postRunnable")) ((Runnable) a[0]).run();
			return zero(m.getReturnType());
		});
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class}, (p, m, a) -> {
			switch (m.getName()) {
			case "getWidth": return width;
			case "getHeight": return height;
			case "getBackBufferWidth": return backWidth;
			case "getBackBufferHeight": return backHeight;
			case "isGL30Available": return true;
			}
			return zero(m.getReturnType());
		});
		Gdx.gl = Gdx.gl20 = Gdx.gl30 = (GL30) Proxy.newProxyInstance(GL30.class.getClassLoader(), new Class<?>[] {GL30.class}, (p, m, a) -> {
			String name = m.getName();
			StringBuilder call = new StringBuilder(name);
			// Arguments follow the name, separated by spaces, with int arrays printed in full, so
			// a call with 34962 and 5 is recorded as glBindBuffer 34962 5.
			if (a != null) for (Object arg : a) call.append(' ').append(arg instanceof int[] ? Arrays.toString((int[]) arg) : arg);
			calls.add(call.toString());
			// glGenVertexArrays returns nothing, so its new handle is written into the buffer's
			// first slot.
			if (name.equals("glGenVertexArrays")) ((IntBuffer) a[1]).put(0, ++handles);
			// Shader and program queries report 1 for compile and link status and 0 for any other
			// parameter, so every shader seems to build.
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && a[2] instanceof IntBuffer) {
				int pname = (Integer) a[1];
				((IntBuffer) a[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			// Other generator and create calls that return an int get the next counter value.
			if (m.getReturnType() == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) return ++handles;
			return zero(m.getReturnType());
		});
		calls.clear();
	}

	/** The recorded calls whose name starts with prefix. */
	public static List<String> calls(String prefix) {
		List<String> found = new ArrayList<>();
		for (String call : calls) if (call.startsWith(prefix)) found.add(call);
		return found;
	}

	/**
	 * Default value for a return type; any object type other than String gets null.
	 */
	static Object zero(Class<?> type) {
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		if (type == boolean.class) return false;
		if (type == String.class) return "";
		return null;
	}
}
