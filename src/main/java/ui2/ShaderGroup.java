package ui2;

import g2.e_2;

import app.gl.m_2;

import shader.ShaderFactory;

public class ShaderGroup extends e_2 {

    public boolean shaderEnabled;

    @Override
    public void f0(y0.b_2 batch, float parentAlpha) {
        // The batch is flushed before and after the switch, so items drawn outside this group keep
        // the old shader.
        if (shaderEnabled) {
            m_2 old = batch.L();
            batch.flush();
            batch.G(ShaderFactory.get());
            super.f0(batch, parentAlpha);
            batch.flush();
            batch.G(old);
        } else {
            super.f0(batch, parentAlpha);
        }
    }
}
