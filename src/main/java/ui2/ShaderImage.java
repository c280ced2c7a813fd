package ui2;

import e3.o0_2;

import i2.d_2;

import j2.k_2;

import app.gl.m_2;

import shader.ShaderFactory;

import y0.q_2;

public class ShaderImage extends d_2 {
    public boolean shaderEnabled;

    public ShaderImage(q_2 bg) {
        super(new k_2(bg), o0_2.stretch, 1);
    }

    @Override
    public void f0(y0.b_2 batch, float parentAlpha) {
        if (!shaderEnabled) {
            super.f0(batch, parentAlpha);
        } else {
            // The previous shader is put back after drawing, so later items are drawn with it.
            m_2 old = batch.L();
            batch.G(ShaderFactory.get());
            super.f0(batch, parentAlpha);
            batch.G(old);
        }
    }
}
