/*
 * A Label that can draw a shadow and an outline behind its text and can shrink its font to fit its
 * own size. draw multiplies the font scale by the actor scale, then drawWithEffects draws up to
 * three passes. The first is the shadow at an offset, the second is the outline using a
 * FontRegistry font for the current width, and the last is the normal text. Style font and color
 * are swapped around each pass and then restored. When fitEnabled is set, setText, sizeChanged and
 * setFitEnabled recompute the font scale through fitToLimits.
 */
package ui2;

import util.ActorLayout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.core2.FontRegistry;

public class OutlineLabel extends Label {

    public Color outlineDrawable;
    public boolean shadowEnabled;
    public Color shadowDrawable;
    public float shadowOffsetX, shadowOffsetY;
    public boolean fitEnabled;
    /**
     * Font from FontRegistry for cachedOutlineWidth; rebuilt by updateCachedStyle when
     * outlineWidth changes.
     */
    public BitmapFont cachedStyle;
    public float scale = 1;
    public int outlineWidth;
    /**
     * Scratch holder for the label colour while the shadow and outline colours are set.
     */
    public Color paintData = new Color();
    public int cachedOutlineWidth = 0;

    public OutlineLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    /**
     * The ratio is truncated to whole percent so the text ends up no wider than the limit.
     * Example: preferred width 300 and limit 200 give 0.666, which becomes 66 and then a factor of
     * 0.66. setFontScale with one value sets both axes.
     */
    public OutlineLabel limitWidth(float maxWidth) {

        float scaleX = getFontScaleX();
        float w = getPrefWidth();
        if (maxWidth > 0 && w > maxWidth) {
            setFontScale(scaleX * (((int) (maxWidth / getPrefWidth() * 100)) * 0.01f));
        }
        return this;
    }

    /**
     * Applies to both axes as well, so after limitWidth it compares the height that has already
     * shrunk.
     */
    public OutlineLabel limitHeight(float maxHeight) {
        float scaleY = getFontScaleY();
        float h = getPrefHeight();
        if (maxHeight > 0 && h > maxHeight) {
            setFontScale(scaleY * (((int) (maxHeight / getPrefHeight() * 100)) * 0.01f));
        }
        return this;
    }

    /**
     * A width or height of zero or less skips its step, because both limits require a positive
     * maximum.
     */
    public void fitToLimits() {
        // 重置缩放后按自身宽高限制缩放。
        setFontScale(1);
        limitWidth(getWidth());
        limitHeight(getHeight());
    }


    /**
     * With no outline width and no shadow, the label draws once with its own font. Otherwise the
     * effect passes use cachedStyle and alpha paintData.a times parentAlpha.
     */
    public final void drawWithEffects(Batch batch, float parentAlpha) {
        if (outlineWidth<1 && !shadowEnabled) {
            super.draw(batch, parentAlpha);
            return;
        }
        updateCachedStyle();
        LabelStyle style = getStyle();
        BitmapFont font = style.font;
        style.font = cachedStyle;

        // Label.setStyle rebuilds the font cache from style.font, which is needed for the swapped
        // font to be used.
        setStyle(getStyle());
        this.paintData.set(getColor());

         if (shadowEnabled) {
            setColor(shadowDrawable);
            this.moveBy(shadowOffsetX, shadowOffsetY);
            super.draw(batch, this.paintData.a * parentAlpha);
            this.moveBy(-shadowOffsetX, -shadowOffsetY);
        }


        if (outlineWidth > 0) {
            setColor(outlineDrawable);
            super.draw(batch, this.paintData.a * parentAlpha);
        }

        // Restores the saved colour before the final text pass.
        setColor(this.paintData);

          // Puts the original font back so that layout and later draws use it.
          style.font = font;
          setStyle(style);
          super.draw(batch, parentAlpha);
    }

    public void markDirty() {
        ActorLayout.refresh(this);
    }

    public void setSizeAndFit(float w, float h) {
        setFontScale(1);
        setSize(w, h);
        fitToLimits();
    }

    /**
     * The preferred size depends on the current font scale.
     */
    public void resetSizeToPreferred() {
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public void sizeChanged() {
        if (fitEnabled) fitToLimits();
    }

    public void setFitEnabled(boolean fitEnabled) {
        this.fitEnabled = fitEnabled;
        if (fitEnabled) fitToLimits();
    }

    public void setAutoFit(boolean fitEnabled) {
        setFitEnabled(fitEnabled);
    }

    public void setOutline(int width, Color drawable) {
        this.setOutlineWidth(width);
        this.setOutlineDrawable(drawable);
    }

    public void setOutlineDrawable(Color drawable) {
        this.outlineDrawable = drawable;
    }

    public void setOutlineWidth(int width) {
        this.outlineWidth = width ;
    }

    /**
     * Changes the Color object held by the style in place, so every label holding that same style
     * object sees the change.
     */
    public void addLayer(Color layer) {
        getStyle().fontColor.set(layer);
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
        if (fitEnabled) fitToLimits();
    }


    /**
     * Always returns true.
     */
    public boolean setNumber(int n) {
        setText(Integer.toString(n));
        return true;
    }

    public final void updateCachedStyle() {
        if ( cachedStyle==null ||  cachedOutlineWidth!= this.outlineWidth) {
            cachedStyle = FontRegistry.fontWithStyle(getStyle().font, this.outlineWidth);
            cachedOutlineWidth = this.outlineWidth;
        }
    }

    @Override
    public void  draw(Batch batch, float parentAlpha) {
        float w = getFontScaleX();
        float h = getFontScaleY();
        // Both values are kept at least 0.0001 so they are never zero. The original pair from getFontScaleX()
        // and getFontScaleY() is restored after drawing.
        float cw = Math.max(0.0001f,getScaleX() * w);
        float ch = Math.max(0.0001f ,getScaleY() * h);

        // Example: an actor scale of 2 and a font scale of 0.5 give a drawing scale of 1.0; an
        // actor scale of 0 gives 0.0001.
        setFontScale(cw, ch);

        drawWithEffects(batch, parentAlpha);

        setFontScale(w, h);

    }

}
