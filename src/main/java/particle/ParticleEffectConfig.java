/*
 * Holds the parsed contents of a particle effect file: named and ordered data entries, a list of
 * asset files with their classes, and the effect resource itself. read fills these from JSON and
 * then sets each data entry's owner to this config. A loader turns the asset list into
 * dependencies before the resource is used.
 */
package particle;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SerializationException;

import com.badlogic.gdx.graphics.g3d.particles.ResourceData;

import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/** Stores all particle effect related data, and uses a json serializable to load everything.
 * @param <T> the type of the resource being used.
 */
@SuppressWarnings("ALL")
public class ParticleEffectConfig<T> extends ResourceData<T> implements Json.Serializable {
    // Entry classes
    public static class ParticleDataEntry implements Json.Serializable {
        public ObjectMap<String, Object> data = new ObjectMap<String, Object>();
        public IntArray indexSet = new IntArray();
        public ParticleEffectConfig owner;
        public int refCount = 0;

        @Override
        public void read (Json json, JsonValue jsonData) {
            // The data map is replaced by the JSON value, but the indices are appended, so reading
            // into an entry that already has indices keeps the old ones.
            data = json.readValue("data", ObjectMap.class, jsonData);
            indexSet.addAll(json.readValue("indices", int[].class, jsonData));
        }

        @Override
        public void write (Json json) {
            json.writeValue("data", data, ObjectMap.class);
            json.writeValue("indices", indexSet.toArray(), int[].class);
        }
    }

    public static class ParticleAssetEntry<T> implements Json.Serializable {
        public String filename;
        public Class<T> assetClass;

        @Override
        public void read (Json json, JsonValue jsonData) {
            filename = json.readValue("filename", String.class, jsonData);

            String typeName = json.readValue("type", String.class, jsonData);
            try {
                // The class is looked up by its stored name; an unknown name is rethrown as a
                // SerializationException that carries the name.
                assetClass = ClassReflection.forName(typeName);
            } catch (ReflectionException e) {
                throw new SerializationException("Class not found: " + typeName, e);
            }
        }

        @Override
        public void write (Json json) {
            json.writeValue("filename", filename);
            json.writeValue("type", assetClass.getName());
        }
    }

    public ObjectMap<String, ParticleDataEntry> uniqueData = new ObjectMap<String, ParticleDataEntry>();
    public Array<ParticleDataEntry> data = new Array<ParticleDataEntry>(true, 3, ParticleDataEntry.class);
    public Array<ParticleAssetEntry> assets = new Array<ParticleAssetEntry>();
    public T resource;
    public int count = 0;

    @Override
    public void read (Json json, JsonValue jsonData) {
        // The "unique", "data" and "assets" keys must be present, because a missing key yields
        // null here and the following loop or addAll then fails.
        uniqueData = json.readValue("unique", ObjectMap.class, jsonData);
        for (ObjectMap.Entry<String, ParticleDataEntry> uniqueEntry : uniqueData.entries()) {
            uniqueEntry.value.owner = this;
        }
        // Owners are set after reading because Json creates these entries itself, without any
        // reference to this config.
        data = json.readValue("data", Array.class, ParticleDataEntry.class, jsonData);
        for (ParticleDataEntry entry : data) {
            entry.owner = this;
        }
        assets.addAll(json.readValue("assets", Array.class, ParticleAssetEntry.class, jsonData));
        // No expected type is passed, so the resource's concrete class has to come from the JSON
        // data.
        resource = json.readValue("resource",null, jsonData);
    }

    public Array<ParticleAssetEntry> getAssetEntries () {
        return assets;
    }
}
