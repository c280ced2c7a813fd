/*
 * createGameView must run first. It fills Gdx's statics and posts create and resize. Frames start
 * only after create has run and the activity is resumed, whichever of the two happens last.
 */
package base;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Stand-in for libGDX's Android host (AndroidApplication), which needs a real GL surface. It loads
 * libGDX's desktop natives, uses the Android backend's files, preferences and audio, a GL20 that
 * hands out handles and reports success, and runs the listener on the main looper while resumed.
 */
public class BaseActivity extends Activity implements Application {
	private ApplicationListener listener;
	private final Array<Runnable> runnables = new Array<Runnable>();
	private final Array<LifecycleListener> lifecycleListeners = new Array<LifecycleListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private HostGraphics graphics;
	private HostInput input;
	private Audio audio;
	private Files files;
	private boolean created, resumed;
	private int logLevel = LOG_INFO;
	private ApplicationLogger logger;

	/**
	 * Frames run from this 16 ms handler loop on the main thread, unlike libGDX's Android backend,
	 * which renders on its own GL thread.
	 */
	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!resumed || isFinishing()) return;
			runFrame();
			handler.postDelayed(this, 16);
		}
	};

	/** One frame: the time step, the runnables posted to the GL thread, then the listener's render. */
	public void runFrame() {
		graphics.updateTime();
		Array<Runnable> now;
		synchronized (runnables) {
			now = new Array<Runnable>(runnables);
			runnables.clear();
		}
		for (Runnable r : now) r.run();
		listener.render();
	}

	public View createGameView(ApplicationListener listener, SdkSettings settings) {
		GdxNativesLoader.load();
		this.listener = listener;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		graphics = new HostGraphics(metrics.widthPixels, metrics.heightPixels);
		input = new HostInput();
		files = new AndroidFiles(getAssets(), this);
		audio = new DefaultAndroidAudio(this, settings);
		GL20 gl = createGL();
		graphics.setGL20(gl);
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.input = input;
		Gdx.files = files;
		Gdx.audio = audio;
		Gdx.gl = Gdx.gl20 = gl;
		View view = new View(this);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return input.onTouch(event);
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				BaseActivity.this.listener.create();
				BaseActivity.this.listener.resize(graphics.width, graphics.height);
				created = true;
				if (resumed) handler.post(frame);
			}
		});
		return view;
	}

	/** GL handles come from one counter; compile and link statuses read as success. */
	private static GL20 createGL() {
		final int[] handles = {0};
		// Nothing is drawn, unlike on a real GL context. Any query that is neither a glGen nor a
		// glCreate call reads 0, false, an empty string or null, so glGetError, for example,
		// always gives 0.
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> type = method.getReturnType();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			}
			if (type == int.class) return name.startsWith("glGen") || name.startsWith("glCreate") ? ++handles[0] : 0;
			if (type == boolean.class) return false;
			if (type == float.class) return 0f;
			if (type == String.class) return "";
			return null;
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (created) {
			for (LifecycleListener l : lifecycleListeners) l.resume();
			listener.resume();
			handler.post(frame);
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		handler.removeCallbacks(frame);
		if (created) {
			for (LifecycleListener l : lifecycleListeners) l.pause();
			listener.pause();
		}
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		InputProcessor processor = input == null ? null : input.processor;
		if (processor == null) return super.dispatchKeyEvent(event);
		if (event.getAction() == KeyEvent.ACTION_DOWN) processor.keyDown(event.getKeyCode());
		else if (event.getAction() == KeyEvent.ACTION_UP) processor.keyUp(event.getKeyCode());
		return event.getKeyCode() != KeyEvent.KEYCODE_BACK || input.isCatchBackKey() || super.dispatchKeyEvent(event);
	}

	@Override public ApplicationListener getApplicationListener() { return listener; }
	@Override public Graphics getGraphics() { return graphics; }
	@Override public Audio getAudio() { return audio; }
	@Override public Input getInput() { return input; }
	@Override public Files getFiles() { return files; }
	/**
	 * Unlike libGDX's AndroidApplication, Net and Clipboard are null here and the native heap
	 * reads 0.
	 */
	@Override public Net getNet() { return null; }
	@Override public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
	@Override public void log(String tag, String message, Throwable exception) { if (logLevel >= LOG_INFO) Log.i(tag, message, exception); }
	@Override public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
	@Override public void error(String tag, String message, Throwable exception) { if (logLevel >= LOG_ERROR) Log.e(tag, message, exception); }
	@Override public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
	@Override public void debug(String tag, String message, Throwable exception) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, exception); }
	@Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
	@Override public int getLogLevel() { return logLevel; }
	@Override public void setApplicationLogger(ApplicationLogger logger) { this.logger = logger; }
	@Override public ApplicationLogger getApplicationLogger() { return logger; }
	@Override public ApplicationType getType() { return ApplicationType.Android; }
	@Override public int getVersion() { return Build.VERSION.SDK_INT; }
	@Override public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
	@Override public long getNativeHeap() { return 0; }
	@Override public Preferences getPreferences(String name) { return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE)); }
	@Override public Clipboard getClipboard() { return null; }
	@Override public void postRunnable(Runnable runnable) { synchronized (runnables) { runnables.add(runnable); } }
	@Override public void exit() { handler.post(this::finish); }
	@Override public void addLifecycleListener(LifecycleListener listener) { lifecycleListeners.add(listener); }
	@Override public void removeLifecycleListener(LifecycleListener listener) { lifecycleListeners.removeValue(listener, true); }

	/** Frame times come from Android's uptime clock. */
	static class HostGraphics extends MockGraphics {
		final int width, height;
		long lastFrame = -1, frame;
		float delta;

		HostGraphics(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public void updateTime() {
			long now = SystemClock.uptimeMillis();
			delta = lastFrame < 0 ? 0 : (now - lastFrame) / 1000f;
			lastFrame = now;
			frame++;
		}

		@Override public float getDeltaTime() { return delta; }
		@Override public float getRawDeltaTime() { return delta; }
		@Override public long getFrameId() { return frame; }
		@Override public int getWidth() { return width; }
		@Override public int getHeight() { return height; }
		@Override public int getBackBufferWidth() { return width; }
		@Override public int getBackBufferHeight() { return height; }
	}

	/** Touches on the game view go to the input processor, as on Android. */
	static class HostInput extends MockInput {
		InputProcessor processor;
		boolean catchBack, touched;
		int x, y;

		boolean onTouch(MotionEvent event) {
			x = (int) event.getX();
			y = (int) event.getY();
			if (processor == null) return true;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touched = true;
				processor.touchDown(x, y, 0, Buttons.LEFT);
				break;
			case MotionEvent.ACTION_MOVE:
				processor.touchDragged(x, y, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touched = false;
				processor.touchUp(x, y, 0, Buttons.LEFT);
				break;
			}
			return true;
		}

		@Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
		@Override public InputProcessor getInputProcessor() { return processor; }
		@Override public void setCatchBackKey(boolean catchBack) { this.catchBack = catchBack; }
		@Override public boolean isCatchBackKey() { return catchBack; }
		@Override public boolean isTouched() { return touched; }
		@Override public int getX() { return x; }
		@Override public int getY() { return y; }
		@Override public long getCurrentEventTime() { return System.nanoTime(); }
	}
}
