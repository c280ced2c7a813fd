package ui;

import app.core.ResourceManager;

import app.callback.SingleConsumer;

import util.Index;

import y0.h_2;

import y0.i_2;

import y0.n_2;

public class EffectActor extends g2.b_2 {
  public float offsetX = 0, offsetY = 0;
  public int viewWidth, viewHeight;
  public float[] initialEmission;
  public boolean[] initialContinuous;
  public boolean finished;
  public SingleConsumer<EffectActor> completeListener;
  public h_2 effect;

  public EffectActor(String effectUrl) {
    this(new h_2());
    Index.register(this);
    getEffect().O(ResourceManager.resolveFile(effectUrl));
    j1(1, 1);
    saveEmitterDefaults();
  }

  @SuppressWarnings("WeakerAccess")
  public EffectActor(h_2 effect) {
    this.effect = effect;
    j1(1, 1);
    saveEmitterDefaults();
  }

  @SuppressWarnings("unused")
  public void restart() {
    effect.Z();
    finished = false;
  }

  @SuppressWarnings("unused")
  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  @SuppressWarnings("WeakerAccess")
  public void start() {
    effect.d0();
  }

  @SuppressWarnings("unused")
  public void stopEmitters(float emissionDiff) {
    for (int i = 0; i < effect.c().b; i++) {
      effect.c().get(i).D(false);
      effect.c().get(i).Y = emissionDiff;
      effect.c().get(i).Z = 0;
    }
    finished = true;
  }

  @Override
  public void W(float delta) {
    super.W(delta);
    if (!finished && effect.h()) {
      finished = true;
      if (completeListener != null)
        completeListener.accept(this);
    }

    if (!finished) {
      effect.c0(z0(), B0());
      effect.e0(delta);
    }
  }

  @Override
  public void f0(y0.b_2 batch, float parentAlpha) {
    viewWidth = batch.Q();
    viewHeight = batch.M();
    effect.a(batch);
    batch.i(viewWidth, viewHeight);

  }

  @SuppressWarnings("unused")
  public void applyInfluence(n_2 influence) {
    for (i_2 emitter : effect.c()) {
      emitter.k().a(influence);
    }
  }

  public final void saveEmitterDefaults() {
    this.initialEmission = new float[effect.c().b];
    this.initialContinuous = new boolean[effect.c().b];

    for (int i = 0; i < initialEmission.length; ++i) {
      this.initialEmission[i] = effect.c().get(i).Y;
      this.initialContinuous[i] = effect.c().get(i).p();
    }
  }

  @SuppressWarnings("WeakerAccess")
  public h_2 getEffect() {
    return effect;
  }

  public boolean isFinished() {
    return this.finished;
  }

}
