package app.ui;

import res.ResourceTracker;

import x0.k_2;
import x0.m_2;

public class Mask extends g2.b_2 {
	public final static x0.b_2 tempColor = new x0.b_2();
	public boolean drawable = true;
	public static m_2 maskTexture;

	public Mask() {
		U(0, 0, 0, 0.75f);
	}

	public static m_2 getMaskTexture() {
		if (maskTexture == null) {
			// Built lazily as a 2×2 RGBA8888 texture shared by every Mask. The pixmap is disposed
			// once the texture exists.
			k_2 pixmap = new k_2(2, 2, k_2.c_2.RGBA8888);
			pixmap.U(1f, 1f, 1f, 1f);
			pixmap.p();
			maskTexture = new m_2(pixmap);
			pixmap.dispose();
			ResourceTracker.track(maskTexture, maskTexture);
		}
		return maskTexture;
	}

	@Override
	public g2.b_2 F0(float x, float y, boolean touchable) {
		// Claims every hit, so nothing beneath the mask receives touches.
		return this;
	}

	@Override
	public void f0(y0.b_2 batch, float parentAlpha) {
		if (drawable) {
			x0.b_2 temp0 = batch.n();
			// The batch's prior value is saved and restored after drawing, so the mask's value
			// does not carry over to later draws.
			tempColor.j(temp0);
			batch.f(n());
			batch.t(
				getMaskTexture(),
				0, 0,
				GameApp.getStage().q0(),
				GameApp.getStage().n0()
			);
			batch.f(tempColor);
		}
	}

	public void setActive(boolean flag) {

	}

	public boolean isDrawable() {
		return drawable;
	}
}
