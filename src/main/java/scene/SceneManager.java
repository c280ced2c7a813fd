/*
 * Keeps an ordered stack of scene layers and mirrors that order in a host Group, so the top of the
 * stack is added last. Each scene class gets at most one instance, created by reflection and
 * cached in AssetManager. showScene pushes a scene or raises it to the top and drives its
 * PREPARE/open/RESTORE calls, and switchScene clears the stack first. removeScene sends DEACTIVATE
 * and evicts scenes that are still active. setSceneHost must run before any push or remove, since
 * both call the host directly.
 */
package scene;

import game.core2.AssetManager;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.SnapshotArray;

import event.StageEvent;

import game.GameConfig;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.HashSet;
import java.util.Set;

import app.ui.BaseLayer;

public class SceneManager implements Disposable {

	/**
	 * May hold an instance found in AssetManager, where the constructor registers itself, rather
	 * than one made by getInstance.
	 */
	public static SceneManager instance;
	
	/**
	 * Set by replaceScene before the stack is cleared and reset to null by showScene right after
	 * the push.
	 */
	public static Class<? extends BaseLayer> sceneClass;

	public Group sceneHost;
	
	public Set<Class<? extends BaseLayer>> registeredScenes = new HashSet<Class<? extends BaseLayer>>();
	
	public SnapshotArray<BaseLayer> sceneStack = new SnapshotArray<BaseLayer>(BaseLayer.class);
	
	public InputListener backKeyListener = new InputListener() {
		@Override
		public boolean keyDown(InputEvent event, int keycode) {
			// 只处理键码 4 与 131 的按键
			if (event.getKeyCode() == 4 || event.getKeyCode() == 131) {
				// Walks the stack from the top and reports the key handled once any layer's
				// canHideAll returns false; begin/end gives a stable snapshot to iterate over.
				boolean result = false;
				BaseLayer[] arr = sceneStack.begin();
				for (int i = sceneStack.size - 1; i >= 0; --i) {
					BaseLayer layer = arr[i];
					if (!layer.canHideAll()) {
						result = true;
						break;
					}
				}
				sceneStack.end();
				return result;
			}
			return false;
		}
	};
	
	public SceneManager() {
		AssetManager.putResource(SceneManager.class, this);
	}
	
	public static <T extends BaseLayer> T showScene(Class<T> cls) {
		// A newly pushed scene has already had PREPARE from pushScene, so a new, unopened scene
		// receives PREPARE twice.
		T scene = getOrCreateScene(cls);
		boolean pushed = getInstance().pushScene(scene);
		sceneClass = null;
		if (pushed) {
			if (scene.isOpen()) {
				scene.changeState(StageEvent.RESTORE);
			} else {
				scene.changeState(StageEvent.PREPARE);
				scene.open();
				scene.changeState(StageEvent.RESTORE);
			}
		} else {
			// The scene was already in the stack and is now on top; it is opened only if needed,
			// and always gets RESTORE.
			if (!scene.isOpen()) {
				scene.changeState(StageEvent.PREPARE);
				scene.open();
			}
			scene.changeState(StageEvent.RESTORE);
		}
		GameConfig.instance.skipFrame();
		return scene;
	}
	
	public static <T extends BaseLayer> T switchScene(Class<T> cls) {
		return getInstance().replaceScene(cls);
	}
	
	public static BaseLayer getCurrentScene() {
		return getInstance().peekScene();
	}

	public static SceneManager getInstance() {
		if (instance == null) {
			// Reuses a manager cached in AssetManager before creating one.
			SceneManager mgr = (SceneManager) AssetManager.getResource(SceneManager.class);
			if (mgr != null)
				instance = mgr;
			else
				instance = new SceneManager();
		}
		return instance;
	}
	
	public static <T extends BaseLayer> T getOrCreateScene(Class<T> cls) {
		T scene = (T) AssetManager.getResource(cls);
		if (scene == null) {
			try {
				// Needs a public no-argument constructor; on failure the trace is printed and null
				// is returned.
				scene = cls.newInstance();
				AssetManager.putResource(cls, scene);
				getInstance().registerScene(cls);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scene;
	}
	
	public static InputListener getBackListener() {
		return getInstance().backKeyListener;
	}
	
	public static BaseLayer popScene(BaseLayer scene) {
		return getInstance().removeScene(scene);
	}
	
	public static void broadcastEvent(StageEvent event) {
		getInstance().dispatchEvent(event);
	}
	
	public static void setSceneHost(Group host) {
		getInstance().sceneHost = host;
	}
	
	public BaseLayer removeScene(BaseLayer scene) {
		// Removal is by identity. The scene still gets DEACTIVATE, and is disposed and uncached if
		// isActive stays true, so the next getOrCreateScene builds a fresh instance.
		sceneStack.removeValue(scene, true);
		sceneHost.removeActor(scene);
		scene.changeState(StageEvent.DEACTIVATE);
		if (scene.isActive()) {
			scene.dispose();
			Class<? extends BaseLayer> cls = scene.getClass();
			AssetManager.removeResource(cls);
		}
		return scene;
	}
	
	public void dispatchEvent(StageEvent state) {
		// Events go bottom to top in stack order.
		for (BaseLayer layer : sceneStack) {
			layer.changeState(state);
		}
	}
	
	public boolean pushScene(BaseLayer scene) {
		if (!sceneStack.contains(scene, true)) {
			sceneStack.add(scene);
			sceneHost.addActor(scene);
			scene.changeState(StageEvent.PREPARE);
			return true;
		}
		// 重新压入栈顶层
		sceneStack.removeValue(scene, true);
		sceneStack.add(scene);
		sceneHost.removeActor(scene);
		sceneHost.addActor(scene);
		return false;
	}
	
	public <T extends BaseLayer> T replaceScene(Class<T> cls) {
		sceneClass = cls;
		// Clears before showing, so the target scene, even if it was stacked, goes through
		// removeScene and is then pushed as new.
		clearStack();
		T scene = showScene(cls);
		GameConfig.instance.skipFrame();
		return scene;
	}

	@Override
	public void dispose() {
		// Empties the stack first, then disposes and uncaches every registered scene still found
		// in AssetManager.
		clearStack();
		for (Class<? extends BaseLayer> scene : registeredScenes) {
			BaseLayer layer = (BaseLayer) AssetManager.getResource(scene);
			if (layer != null) {
				layer.dispose();
				AssetManager.removeResource(scene);
			}
		}
		registeredScenes.clear();
	}
	
	public void clearStack() {
		// The loop ends because each removeScene call takes the bottom scene out of the stack.
		while (sceneStack.size > 0) {
			removeScene(sceneStack.first());
		}
	}
	
	public BaseLayer peekScene() {
		// Returns null when the stack is empty, which InputBlocker checks for.
		if (sceneStack.size == 0)
			return null;
		return sceneStack.get(sceneStack.size - 1);
	}
	
	public final void registerScene(Class<? extends BaseLayer> cls) {
		if (!registeredScenes.contains(cls)) {
			registeredScenes.add(cls);
		}
	}
	
}
