/*
 * Reads and writes its components through Json, passes the asset manager and config to each
 * component's load in a fixed order, and keeps a time step with its square precomputed.
 */
package particle;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.graphics.g3d.particles.ParticleControllerComponent;
import com.badlogic.gdx.graphics.g3d.particles.emitters.Emitter;
import com.badlogic.gdx.graphics.g3d.particles.influencers.Influencer;
import com.badlogic.gdx.graphics.g3d.particles.renderers.ParticleControllerRenderer;

/**
 * A named layer made of an emitter, its influencers and a renderer, read from JSON.
 */
@SuppressWarnings("ALL")
public class ParticleEffectLayer implements Json.Serializable {
    public Matrix4 transformMatrix = new Matrix4();
    public Vector3 scale = new Vector3(1.0f, 1.0f, 1.0f);
    /**
     * setTimeStep keeps these two in step; the default 1/60 gives timeStep ≈ 0.01667 and
     * timeStepSquared ≈ 0.000278.
     */
    public float timeStep, timeStepSquared;

    public String name;
    public Emitter emitter;
    public Array<Influencer> influencers = new Array<Influencer>(true, 3, Influencer.class);
    public ParticleControllerRenderer<?, ?> renderer;

    public ParticleEffectLayer() {
        // setTimeStep is final, so this constructor call cannot reach an overriding subclass
        // version.
        setTimeStep(1f / 60f);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = json.readValue("name", String.class, jsonData);
        emitter = json.readValue("emitter", Emitter.class, jsonData);
        // Influencers are appended to the existing list, so reading twice into one layer keeps the
        // earlier ones.
        influencers.addAll(json.readValue("influencers", Array.class, Influencer.class, jsonData));
        renderer = json.readValue("renderer", ParticleControllerRenderer.class, jsonData);
    }

    @Override
    public void write(Json json) {
        json.writeValue("name", name);
        // The declared type is the shared component base class, so Json writes a class tag for
        // each concrete component, and that tag is what lets read rebuild the specific emitter,
        // influencer and renderer types.
        json.writeValue("emitter", emitter, ParticleControllerComponent.class);
        json.writeValue("influencers", influencers, Array.class, ParticleControllerComponent.class);
        json.writeValue("renderer", renderer, ParticleControllerComponent.class);
    }

    /** Disposes the emitter and the influencers. */
    public void dispose () {
        emitter.dispose();
        for (Influencer influencer : influencers)
            influencer.dispose();
    }

    public void draw(AssetManager batch, ParticleEffectConfig config) {
        // Loads the emitter first, then each influencer, then the renderer, all from the same
        // asset manager and config.
        emitter.load(batch, config);
        for (Influencer influencer : influencers)
            influencer.load(batch, config);
        renderer.load(batch, config);
    }

    public final void setTimeStep (float timeStep) {
        this.timeStep = timeStep;
        timeStepSquared = timeStep * timeStep;
    }
}
