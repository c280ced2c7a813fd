package ui2;

import ui.Index;

import i2.g_2;

import game.core2.FontRegistry;

public class OutlineLabel extends g_2 {

    public x0.b_2 outlineDrawable;
    public boolean shadowEnabled;
    public x0.b_2 shadowDrawable;
    public float shadowOffsetX, shadowOffsetY;
    public boolean fitEnabled;
    public y0.c_2 cachedStyle;
    public float scale = 1;
    public int outlineWidth;
    public x0.b_2 paintData = new x0.b_2();
    public int cachedOutlineWidth = 0;

    public OutlineLabel(CharSequence text, a_2 style) {
        super(text, style);
    }

    public OutlineLabel limitWidth(float maxWidth) {

        float scaleX = z1();
        float w = h();
        if (maxWidth > 0 && w > maxWidth) {
            // The ratio is cut down to whole percent. For example, width 250 with a limit of 200
            // gives 0.8, which is multiplied into the current scale.
            G1(scaleX * (((int) (maxWidth / h() * 100)) * 0.01f));
        }
        return this;
    }

    public OutlineLabel limitHeight(float maxHeight) {
        float scaleY = A1();
        float h = v();
        if (maxHeight > 0 && h > maxHeight) {
            // Same whole-percent truncation as limitWidth, but starting from the Y scale.
            G1(scaleY * (((int) (maxHeight / v() * 100)) * 0.01f));
        }
        return this;
    }

    public void fitToLimits() {
        // 重置缩放后按自身宽高限制缩放。
        G1(1);
        limitWidth(y0());
        limitHeight(l0());
    }


    /**
     * Draws the shadow, then the outline, then the plain text, so the text ends up on top. The
     * outlined font is swapped into the style only for the first two passes and put back before
     * the last one.
     */
    public final void drawWithEffects(y0.b_2 batch, float parentAlpha) {
        // With no outline and no shadow, only the plain pass is drawn and the cached style is
        // never built.
        if (outlineWidth<1 && !shadowEnabled) {
            super.f0(batch, parentAlpha);
            return;
        }
        updateCachedStyle();
        a_2 style = B1();
        y0.c_2 font = style.a;
        style.a = cachedStyle;

        I1(B1());
        this.paintData.j(n());

         if (shadowEnabled) {
            f(shadowDrawable);
            // The shadow offset is applied here and reversed by the opposite call after the pass.
            this.M0(shadowOffsetX, shadowOffsetY);
            super.f0(batch, this.paintData.d * parentAlpha);
            this.M0(-shadowOffsetX, -shadowOffsetY);
        }


        if (outlineWidth > 0) {
            f(outlineDrawable);
            super.f0(batch, this.paintData.d * parentAlpha);
        }

        f(this.paintData);

          style.a = font;
          I1(style);
          super.f0(batch, parentAlpha);
    }

    public void markDirty() {
        Index.refresh(this);
    }

    public void setSizeAndFit(float w, float h) {
        G1(1);
        j1(w, h);
        fitToLimits();
    }

    public void resetSizeToPreferred() {
        j1(h(), v());
    }

    @Override
    public void t1() {
        if (fitEnabled) fitToLimits();
    }

    public void setFitEnabled(boolean fitEnabled) {
        this.fitEnabled = fitEnabled;
        if (fitEnabled) fitToLimits();
    }

    public void setOutline(int width, x0.b_2 drawable) {
        this.setOutlineWidth(width);
        this.setOutlineDrawable(drawable);
    }

    public void setOutlineDrawable(x0.b_2 drawable) {
        this.outlineDrawable = drawable;
    }

    public void setOutlineWidth(int width) {
        this.outlineWidth = width ;
    }

    public void addLayer(x0.b_2 layer) {
        B1().b.j(layer);
    }

    /**
     * Re-fits after every text change while fitting is on.
     */
    @Override
    public void J1(CharSequence text) {
        super.J1(text);
        if (fitEnabled) fitToLimits();
    }


    public boolean setNumber(int n) {
        J1(Integer.toString(n));
        return true;
    }

    /**
     * Rebuilds the font only when none is cached or outlineWidth has changed since the last build.
     */
    public final void updateCachedStyle() {
        if ( cachedStyle==null ||  cachedOutlineWidth!= this.outlineWidth) {
            cachedStyle = FontRegistry.fontWithStyle(B1().a, this.outlineWidth);
            cachedOutlineWidth = this.outlineWidth;
        }
    }

    @Override
    public void  f0(y0.b_2 batch, float parentAlpha) {
        float w = z1();
        float h = A1();
        // Both values are kept at least 0.0001 so they are never zero. The original pair from z1()
        // and A1() is restored after drawing.
        float cw = Math.max(0.0001f,s0() * w);
        float ch = Math.max(0.0001f ,t0() * h);

        H1(cw, ch);

        drawWithEffects(batch, parentAlpha);

        H1(w, h);

    }

}
