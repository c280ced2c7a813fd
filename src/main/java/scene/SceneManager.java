package scene;

import game.core2.AssetManager;

import e3.k_2;
import e3.s0_2;

import event.LayerEvent;

import g.o_2;

import g2.e_2;
import g2.f_2;
import g2.g_2;

import java.util.HashSet;
import java.util.Set;

import app.ui.BaseLayer;

/**
 * Scenes are cached in AssetManager by class, so each class has one instance. The last element of
 * sceneStack is the current scene.
 */
public class SceneManager implements k_2 {

	public static SceneManager instance;
	
	public static Class<? extends BaseLayer> sceneClass;

	public e_2 sceneHost;
	
	public Set<Class<? extends BaseLayer>> registeredScenes = new HashSet<Class<? extends BaseLayer>>();
	
	public s0_2<BaseLayer> sceneStack = new s0_2<BaseLayer>(BaseLayer.class);
	
	public g_2 backKeyListener = new g_2() {
		@Override
		public boolean d(f_2 event, int keycode) {
			// 只处理键码 4 与 131 的按键
			if (event.p() == 4 || event.p() == 131) {
				// True if any stacked layer, scanned from the top, refuses canHideAll.
				boolean result = false;
				BaseLayer[] arr = sceneStack.t();
				for (int i = sceneStack.b - 1; i >= 0; --i) {
					BaseLayer layer = arr[i];
					if (!layer.canHideAll()) {
						result = true;
						break;
					}
				}
				sceneStack.u();
				return result;
			}
			return false;
		}
	};
	
	public SceneManager() {
		// Registering here lets getInstance recover this object from AssetManager.
		AssetManager.putResource(SceneManager.class, this);
	}
	
	public static <T extends BaseLayer> T showScene(Class<T> cls) {
		T scene = getOrCreateScene(cls);
		boolean pushed = getInstance().pushScene(scene);
		// replaceScene sets sceneClass just before clearing the stack, and it is cleared once the
		// push is done.
		sceneClass = null;
		if (pushed) {
			// A scene that is newly pushed and not yet open gets PREPARE twice, once in pushScene
			// and again here, before open and SHOW.
			if (scene.isOpen()) {
				scene.changeState(LayerEvent.SHOW);
			} else {
				scene.changeState(LayerEvent.PREPARE);
				scene.open();
				scene.changeState(LayerEvent.SHOW);
			}
		} else {
			// A scene already on the stack was moved to the top. It is opened if needed and always
			// gets SHOW.
			if (!scene.isOpen()) {
				scene.changeState(LayerEvent.PREPARE);
				scene.open();
			}
			scene.changeState(LayerEvent.SHOW);
		}
		o_2.q.B();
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
				// Needs an accessible no-argument constructor. On failure the exception is printed
				// and null is returned.
				scene = cls.newInstance();
				AssetManager.putResource(cls, scene);
				getInstance().registerScene(cls);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scene;
	}
	
	public static g_2 getBackListener() {
		return getInstance().backKeyListener;
	}
	
	public static BaseLayer popScene(BaseLayer scene) {
		return getInstance().removeScene(scene);
	}
	
	public static void broadcastEvent(LayerEvent event) {
		getInstance().dispatchEvent(event);
	}
	
	public static void setSceneHost(e_2 host) {
		getInstance().sceneHost = host;
	}
	
	public BaseLayer removeScene(BaseLayer scene) {
		// A scene is detached from the stack and host before DEACTIVATE. Only active scenes are
		// disposed and dropped from the cache; others stay cached for reuse.
		sceneStack.l(scene, true);
		sceneHost.K1(scene);
		scene.changeState(LayerEvent.DEACTIVATE);
		if (scene.isActive()) {
			scene.dispose();
			Class<? extends BaseLayer> cls = scene.getClass();
			AssetManager.removeResource(cls);
		}
		return scene;
	}
	
	public void dispatchEvent(LayerEvent state) {
		for (BaseLayer layer : sceneStack) {
			layer.changeState(state);
		}
	}
	
	public boolean pushScene(BaseLayer scene) {
		// Returns true only for a scene not yet on the stack. An existing one is moved to the top
		// and re-attached to the host, without PREPARE.
		if (!sceneStack.e(scene, true)) {
			sceneStack.a(scene);
			sceneHost.w1(scene);
			scene.changeState(LayerEvent.PREPARE);
			return true;
		}
		// 重新压入栈顶层
		sceneStack.l(scene, true);
		sceneStack.a(scene);
		sceneHost.K1(scene);
		sceneHost.w1(scene);
		return false;
	}
	
	public <T extends BaseLayer> T replaceScene(Class<T> cls) {
		sceneClass = cls;
		clearStack();
		T scene = showScene(cls);
		o_2.q.B();
		return scene;
	}

	@Override
	public void dispose() {
		clearStack();
		// This also covers cached scenes that are no longer on the stack.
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
		// Removes from the bottom until empty, with each removal going through removeScene.
		while (sceneStack.b > 0) {
			removeScene(sceneStack.first());
		}
	}
	
	public BaseLayer peekScene() {
		// Returns null on an empty stack, and InputBlocker's handlers depend on that.
		if (sceneStack.b == 0)
			return null;
		return sceneStack.get(sceneStack.b - 1);
	}
	
	public final void registerScene(Class<? extends BaseLayer> cls) {
		if (!registeredScenes.contains(cls)) {
			registeredScenes.add(cls);
		}
	}
	
}
