/*
 * Gives particle influencers a base whose read, dispose and draw do nothing unless overridden,
 * plus static scratch math objects; because write is left unimplemented, concrete subclasses must
 * supply it.
 */
package particle;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

/** Base class with shared temporary objects and empty default implementations. */
@SuppressWarnings("ALL")
public abstract class AbstractInfluencer implements Disposable, Json.Serializable {
    /** Shared temporary objects. */
    public static final Vector3 tmpVector1 = new Vector3(), tmpVector2 = new Vector3();
    /**
     * These are static and shared by every instance, so a value stored in one holds only until
     * other code reuses it, and use from several threads at once would collide.
     */
    public static final Vector3 tmpVector3 = new Vector3(), tmpVector4 = new Vector3();
    public static final Vector3 tmpVector5 = new Vector3(), tmpVector6 = new Vector3();
    public static final Quaternion tmpQuat1 = new Quaternion(), tmpQuat2 = new Quaternion();
    public static final Matrix3 tmpColor = new Matrix3();
    public static final Matrix4 tmpMatrix = new Matrix4();

    @Override
    public void read(Json json, JsonValue jsonData) {

    }

    public void dispose () {
    }

    public void draw(AssetManager batch, ParticleEffectConfig config) {
    }
}
