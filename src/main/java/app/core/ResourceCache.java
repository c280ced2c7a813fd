package app.core;

import java.util.HashMap;
import java.util.Map;

public class ResourceCache {
    public static ResourceCache instance;
    public HashMap<String, y0.c_2> entries;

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
            for (Map.Entry<String, y0.c_2> entry : entries.entrySet()) {
                y0.c_2 value = entry.getValue();
                value.dispose();
            }
            instance = null;
        } catch (Exception e){
        }
    }

    public y0.c_2 get(String key) {
        return entries.get(key);
    }

    public void put(String key, j0.a_2 value) {
        entries.put(key, value);
    }
}
