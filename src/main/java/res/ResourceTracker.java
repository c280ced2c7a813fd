/*
 * Routes one disposable to ResourceManager under a key the caller chooses.
 */
package res;

import app.core.ResourceManager;

import com.badlogic.gdx.utils.Disposable;

public class ResourceTracker {

    /** The value is disposed together with ResourceManager's other disposables. */
    public static void track(Object key, Disposable value) {
        ResourceManager.registerDisposable(key, value);
    }
}
