package particle;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import game.core2.AssetManager;

import t1.g_2;
import t1.i_2;
import t1.m_2;

/** Base class with shared temporary objects and empty default implementations. */
@SuppressWarnings("ALL")
public abstract class AbstractInfluencer implements Disposable, Json.Serializable {
    /** Shared temporary objects. */
    public static final m_2 tmpVector1 = new m_2(), tmpVector2 = new m_2();
    /**
     * Static and shared by every instance: a value left here is overwritten by the next user, so
     * use them only within one call on one thread.
     */
    public static final m_2 tmpVector3 = new m_2(), tmpVector4 = new m_2();
    public static final m_2 tmpVector5 = new m_2(), tmpVector6 = new m_2();
    public static final i_2 tmpQuat1 = new i_2(), tmpQuat2 = new i_2();
    public static final g_2 tmpColor = new g_2();
    public static final Matrix4 tmpMatrix = new Matrix4();

    /**
     * Empty defaults, so subclasses override only what they need.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {

    }

    public void dispose () {
    }

    public void draw(AssetManager batch, ParticleEffectConfig config) {
    }
}
