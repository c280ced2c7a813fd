/*
 * Wraps a libGDX ParticleEffect in a scene2d Actor. act moves the effect to the actor's position
 * and advances it until the effect reports complete. At that point it sets finished, calls
 * completeListener, and removes the actor if autoRemove is set. Because finished gates this block,
 * it runs once. draw saves the batch's blend functions before drawing the effect and restores them
 * afterwards. The constructors snapshot each emitter's duration and continuous flag into
 * initialEmission and initialContinuous.
 */
package ui;

import app.core.ResourceManager;

import app.callback.SingleConsumer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

import util.ActorLayout;

public class EffectActor extends Actor {
  public float offsetX = 0, offsetY = 0;
  public int viewWidth, viewHeight;
  public float[] initialEmission;
  public boolean[] initialContinuous;
  public boolean finished;
  public boolean autoRemove;
  public SingleConsumer<EffectActor> completeListener;
  public ParticleEffect effect;

  public EffectActor(String effectUrl) {
    this(new ParticleEffect());
    ActorLayout.centerOrigin(this);
    // The delegated constructor already ran saveEmitterDefaults on an effect with no emitters yet,
    // so the defaults are captured again after loading.
    getEffect().loadEmitters(ResourceManager.resolveFile(effectUrl));
    setSize(1, 1);
    saveEmitterDefaults();
  }

  @SuppressWarnings("WeakerAccess")
  public EffectActor(ParticleEffect effect) {
    this.effect = effect;
    setSize(1, 1);
    saveEmitterDefaults();
  }

  @SuppressWarnings("unused")
  public void restart() {
    // Clearing finished lets act resume positioning and updating the effect.
    effect.reset();
    finished = false;
  }

  @SuppressWarnings("unused")
  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  @SuppressWarnings("WeakerAccess")
  public void start() {
    effect.start();
  }

  @SuppressWarnings("unused")
  public void stopEmitters(float emissionDiff) {
    // Each emitter stops looping and gets emissionDiff as its new duration, counted from zero.
    // Setting finished also halts act's updates and skips the completion callback.
    for (int i = 0; i < effect.getEmitters().size; i++) {
      effect.getEmitters().get(i).setContinuous(false);
      effect.getEmitters().get(i).duration = emissionDiff;
      effect.getEmitters().get(i).durationTimer = 0;
    }
    finished = true;
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    // Completion is checked before this frame's update, so it reflects the state left by the
    // previous update.
    if (!finished && effect.isComplete()) {
      finished = true;
      if (completeListener != null)
        completeListener.accept(this);
      if (autoRemove)
        remove();
    }

    if (!finished) {
      effect.setPosition(getX(), getY());
      effect.update(delta);
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // viewWidth and viewHeight hold the batch's source and destination blend functions here, so
    // they can be put back after the effect draws.
    viewWidth = batch.getBlendSrcFunc();
    viewHeight = batch.getBlendDstFunc();
    effect.draw(batch);
    batch.setBlendFunction(viewWidth, viewHeight);

  }

  @SuppressWarnings("unused")
  public void applyInfluence(Sprite influence) {
    for (ParticleEmitter emitter : effect.getEmitters()) {
      emitter.getSprites().add(influence);
    }
  }

  public final void saveEmitterDefaults() {
    // The arrays are sized to the emitter count at call time; call this again if emitters are
    // added or removed.
    this.initialEmission = new float[effect.getEmitters().size];
    this.initialContinuous = new boolean[effect.getEmitters().size];

    for (int i = 0; i < initialEmission.length; ++i) {
      this.initialEmission[i] = effect.getEmitters().get(i).duration;
      this.initialContinuous[i] = effect.getEmitters().get(i).isContinuous();
    }
  }

  @SuppressWarnings("WeakerAccess")
  public ParticleEffect getEffect() {
    return effect;
  }

  public boolean isFinished() {
    return this.finished;
  }

  public void setAutoRemove(boolean autoRemove) {
    this.autoRemove = autoRemove;
  }

  public void setLoop(boolean loop) {
    for (ParticleEmitter emitter : effect.getEmitters()) {
      emitter.setContinuous(loop);
    }
  }

  public void startOnce() {
    // Turning off looping first makes the effect run a single cycle, and act then reports
    // completion once.
    setLoop(false);
    start();
  }

  public void setMode(int mode) {
    for (ParticleEmitter emitter : effect.getEmitters()) {
      // mode is an index into SpriteMode.values(); an index outside that range throws
      // ArrayIndexOutOfBoundsException.
      emitter.setSpriteMode(ParticleEmitter.SpriteMode.values()[mode]);
    }
  }

  public void setAngleRange(float lowMin, float lowMax, float highMin, float highMax) {
    for (ParticleEmitter emitter : effect.getEmitters()) {
      emitter.getAngle().setLow(lowMin, lowMax);
      emitter.getAngle().setHigh(highMin, highMax);
    }
  }

}
