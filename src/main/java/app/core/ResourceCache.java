/*
 * Lazily created singleton that maps names to BitmapFont objects. get and put act on the map
 * directly, and disposeAll disposes every stored font and drops the singleton, so the next
 * getInstance starts empty.
 */
package app.core;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;
import java.util.Map;

public class ResourceCache {
    public static ResourceCache instance;
    public HashMap<String, BitmapFont> entries;

    public ResourceCache() {
        this.entries = new HashMap<>();
    }

    public static ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
        }
        return instance;
    }

    public void disposeAll() {
        try {
            for (Map.Entry<String, BitmapFont> entry : entries.entrySet()) {
                BitmapFont value = entry.getValue();
                value.dispose();
            }
            // An exception while disposing skips this, leaving the old cache in place.
            instance = null;
        } catch (Exception e){
        }
    }

    public BitmapFont get(String key) {
        // Returns null for a name never stored.
        return entries.get(key);
    }

    public void put(String key, BitmapFont value) {
        // A font already stored under the same key is replaced without being disposed.
        entries.put(key, value);
    }
}
