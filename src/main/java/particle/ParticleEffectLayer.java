package particle;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import game.core2.AssetManager;

import t1.m_2;

/**
 * A named layer made of an emitter, its influencers and a renderer, read from JSON.
 */
@SuppressWarnings("ALL")
public class ParticleEffectLayer implements Json.Serializable {
    public Matrix4 transformMatrix = new Matrix4();
    public m_2 scale = new m_2(1.0f, 1.0f, 1.0f);
    /**
     * timeStepSquared is cached; change timeStep only through setTimeStep or the square goes
     * stale.
     */
    public float timeStep, timeStepSquared;

    public String name;
    public g1.a_2 emitter;
    public Array<h1.a_2> influencers = new Array<h1.a_2>(true, 3, h1.a_2.class);
    public i1.a_2<?, ?> renderer;

    public ParticleEffectLayer() {
        // Default step of one sixtieth, so timeStepSquared is about 0.000278.
        setTimeStep(1f / 60f);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        name = json.l("name", String.class, jsonData);
        emitter = json.l("emitter", g1.a_2.class, jsonData);
        influencers.b(json.m("influencers", Array.class, h1.a_2.class, jsonData));
        renderer = json.l("renderer", i1.a_2.class, jsonData);
    }

    /** Disposes the emitter and the influencers. */
    public void dispose () {
        // Only the emitter and influencers; the renderer is left alone.
        emitter.dispose();
        for (h1.a_2 influencer : influencers)
            influencer.dispose();
    }

    /**
     * Order: emitter, then influencers in list order, then the renderer last.
     */
    public void draw(AssetManager batch, ParticleEffectConfig config) {
        emitter.c(batch, config);
        for (h1.a_2 influencer : influencers)
            influencer.c(batch, config);
        renderer.c(batch, config);
    }

    public final void setTimeStep (float timeStep) {
        this.timeStep = timeStep;
        timeStepSquared = timeStep * timeStep;
    }
}
