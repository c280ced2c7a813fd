package ui;

import app.core.ResourceManager;

import util.TextUtils;

import e3.c_2;

import y0.a_2;

import y0.q_2;

import g.h_2;

/**
 * 逐帧序列动画演员。
 * <p>封装 {@link y0.a_2}的播放，每帧等长，支持动画完成监听。
 */
public class SpriteAnimation extends g2.b_2 {
    public float stateTime = 0f;
    public boolean looping = false;
    public q_2[] keyFrames;
    public a_2<q_2> animation;
    public Runnable completionListener;

    public SpriteAnimation(c_2<q_2> textureObjectList, float frameDuration) {
        keyFrames = new q_2[textureObjectList.b];
        for (var i = 0; i < keyFrames.length; i++) {
            keyFrames[i] = textureObjectList.get(i);
        }
        animation = new a_2<>(frameDuration, keyFrames);
        j1(keyFrames[0].c(), keyFrames[0].b());
        a1(1);
    }


    public static SpriteAnimation createAnimation(String url, int startIndex, int endIndex, float frameDuration) {
        var textureList = new c_2<q_2>();
        for (int i = startIndex; i <= endIndex; i++) {
            textureList.a(ResourceManager.getInstance().getTexture(TextUtils.format(url, i)));
        }
        return new SpriteAnimation(textureList, frameDuration);
    }

    @Override
    public void f0(y0.b_2 batch, float parentAlpha) {
        super.f0(batch, parentAlpha);
        var cacheColor = batch.n();
        batch.f(n());
        stateTime = stateTime + h_2.b.f();  // 累加每帧的时间
        batch.J(animation.a(stateTime), //
                z0(), B0(), //
                n0(), o0(), //
                y0(), l0(), //
                s0(), t0(), //
                r0()//
        );
        if (animation.c(stateTime)) {
            if (completionListener != null) {
                completionListener.run();
            }
            if (looping) {
                Q0();
            }
        }
        batch.f(cacheColor);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPlayMode(a_2.b_2 mode) {
        animation.e(mode);
    }

    public void setCompletionListener(Runnable completionListener) {
        this.completionListener = completionListener;
    }
}
