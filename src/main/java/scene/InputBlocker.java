/*
 * Supplies one InputProcessor that passes keyboard, mouse and touch events to the Stage set by
 * setLayer, but only while SceneManager has a current scene that is not paused. While that scene
 * is paused every event is dropped. Touch-downs are also counted, and from the fourth one in a row
 * onward, `tag` is sent to the optional log sink and logged. Any unblocked touch-down resets the
 * count.
 */
package scene;

import app.callback.SingleConsumer;

import game.Debug;

import com.badlogic.gdx.InputProcessor;

import com.badlogic.gdx.scenes.scene2d.Stage;

import tools.AdLogger;

import app.ui.BaseLayer;

public class InputBlocker {
	
	// 实例对象
	public static InputBlocker instance;
	
	// 输入处理器
	public InputProcessor inputHandler;
	
	// 当前层
	public Stage layer;
	
	// 触摸次数
	public int touchCount;
	
	// 锁定标签
	public String tag;
	
	// 日志输出回调
	public SingleConsumer<String> logSink;
	
	// 构造函数，初始化输入处理器
	public InputBlocker() {
		// 无当前场景或场景暂停时拦截输入，否则转发给当前层
		inputHandler = new InputProcessor() {
			
			@Override
			public boolean keyDown(int keycode) {
				BaseLayer scene = SceneManager.getCurrentScene();
				// Each handler checks for a null scene before calling isSceneBlocking, because
				// that method dereferences the current scene.
				if (scene == null)
					return false;
				// While paused, key events are neither forwarded nor counted; only touchDown
				// counts blocked input.
				if (!isSceneBlocking() && layer != null)
					return layer.keyDown(keycode);
				return false;
			}
			
			@Override
			public boolean keyUp(int keycode) {
				BaseLayer scene = SceneManager.getCurrentScene();
				if (scene == null)
					return false;
				if (!isSceneBlocking() && layer != null)
					return layer.keyUp(keycode);
				return false;
			}
			
			@Override
			public boolean keyTyped(char character) {
				BaseLayer scene = SceneManager.getCurrentScene();
				if (scene == null)
					return false;
				if (!isSceneBlocking() && layer != null)
					return layer.keyTyped(character);
				return false;
			}

			// 被拦截时累计触摸次数
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				BaseLayer scene = SceneManager.getCurrentScene();
				if (scene == null)
					return false;
				// Resetting here makes `touchCount` a count of consecutive blocked touch-downs.
				if (!isSceneBlocking()) {
					if (touchCount > 0)
						touchCount = 0;
					if (layer != null)
						return layer.touchDown(x, y, pointer, button);
					return false;
				}
				// A blocked touch still returns false, so the event is not reported as handled.
				touchAt(x, y);
				return false;
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer) {
				BaseLayer scene = SceneManager.getCurrentScene();
				if (scene == null)
					return false;
				if (!isSceneBlocking() && layer != null)
					return layer.touchDragged(x, y, pointer);
				return false;
			}

			@Override
			public boolean scrolled(float amountX, float amountY) {
				BaseLayer scene = SceneManager.getCurrentScene();
				if (scene == null)
					return false;
				if (!isSceneBlocking() && layer != null)
					return layer.scrolled(amountX, amountY);
				return false;
			}

			@Override
			public boolean mouseMoved(int x, int y) {
				BaseLayer scene = SceneManager.getCurrentScene();
				if (scene == null)
					return false;
				if (!isSceneBlocking() && layer != null)
					return layer.mouseMoved(x, y);
				return false;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				BaseLayer scene = SceneManager.getCurrentScene();
				if (scene == null)
					return false;
				if (!isSceneBlocking() && layer != null)
					return layer.touchUp(x, y, pointer, button);
				return false;
			}
		};
	}
	
	// 设置当前层
	public static void setLayer(Stage layer) {
		InputBlocker inst = getInstance();
		inst.layer = layer;
	}
	
	// 获取输入处理器
	public static InputProcessor getInputHandler() {
		InputBlocker inst = getInstance();
		return inst.inputHandler;
	}

	// 获取实例对象
	public static InputBlocker getInstance() {
		if (instance == null)
			instance = new InputBlocker();
		return instance;
	}

	// 判断场景是否被暂停，用于阻塞输入
	public static boolean isSceneBlocking() {
		// Precondition: SceneManager must have a current scene, or this throws
		// NullPointerException.
		return SceneManager.getCurrentScene().isPaused();
	}
	
	// 调试日志输出，当Debug开启时输出
	public static void logDebug(Object... args) {
		if (Debug.enabled)
			AdLogger.log("InputM Layer[", SceneManager.getCurrentScene().getClass(), "]", args);
	}
	
	// 信息日志输出
	public static void logInfo(Object... args) {
		AdLogger.log("InputM Layer[", SceneManager.getCurrentScene().getClass(), "]", args);
	}
	
	// 设置日志输出回调
	public static void setLogSink(SingleConsumer<String> sink) {
		InputBlocker inst = getInstance();
		inst.logSink = sink;
	}

	// 处理触摸事件
	public final void touchAt(int x, int y) {
		touchCount++;
		reportLock();
	}

	// 报告锁定状态，触摸次数超过3次时输出锁定信息，否则输出调试日志
	public final void reportLock() {
		// The first three blocked touches give only debug logs; the fourth and each later one
		// report the tag.
		if (touchCount > 3) {
			// String concatenation turns a null tag into "lockTag:null".
			String info = "lockTag:" + tag;
			if (logSink != null)
				logSink.accept(info);
			logInfo("BLOCK DEBUG:", info);
		} else {
			logDebug("LogDebug tag[", tag, "] touchCount:", touchCount);
		}
	}
}
