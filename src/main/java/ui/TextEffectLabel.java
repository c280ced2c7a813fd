/*
 * A Label whose text is first parsed by its RichFont and then, when markup is enabled, wrapped in
 * a colour tag taken from markupColor. draw chooses by effect. Disable draws only the label.
 * Projection first draws a shadow copy tinted with projectionColor at offsetX and offsetY. Smear
 * draws a trail of shadow copies stepping from that offset back toward the label. With outline on,
 * the glyph cache is drawn at eight offsets scaled by outlineRadius before the normal text.
 */
package ui;

import font.RichFont;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.regex.Pattern;

public class TextEffectLabel extends Label {
  /**
   * One scratch Color is shared by every instance; its value only holds until the next set call.
   */
  public static final Color TEMP_COLOR = new Color();
  public Color effectColor;
  public boolean outline = false;
  public float outlineRadius;
  public float offsetX = 0, offsetY = 0;
  public float savedAlpha;
  public TextEffect effect = TextEffect.Disable;
  public Color projectionColor = new Color(Color.BLACK), markupColor = new Color(1, 1, 1, 1);

  public String text = "";

  public BitmapFontCache renderer;

  public enum TextEffect {
    Disable,
    Projection,
    Smear
  }

  /**
   * Paired by index with outlineDy, these give four diagonal offsets, then right, left, up and
   * down.
   */
  public float[] outlineDx = {1, 1, -1, -1, 1, -1, 0, +0};

  public float[] outlineDy = {1, -1, 1, -1, 0, +0, 1, -1};

  public TextEffectLabel(CharSequence text, Label.LabelStyle style) {
    // The markup has to be parsed from the style argument, because the instance is not built until
    // super returns.
    super(parseMarkup(text, style), style);
    updateMarkup(getText().toString());
    setSize(getPrefWidth(), getPrefHeight());
    // renderer is the label's own font cache, so tinting and moving it changes where later draws
    // of this label land.
    renderer = getBitmapFontCache();
  }

  public static CharSequence parseMarkup(CharSequence text, Label.LabelStyle style) {
    return ((RichFont) style.font).parse(text.toString());
  }

  @Override
  public void setFontScale(float alpha) {
    setFontScale(alpha, alpha);
  }

  public void setFontScale(float width, float height) {
    super.setFontScale(width, height);
  }

  @Override
  public void setText(CharSequence labelText) {
    super.setText(parseMarkup(labelText, getStyle()));
    updateMarkup(getText().toString());
  }

  public final void updateMarkup(String text) {
    var style = (RichFont) getStyle().font;
    if (style.isMarkupEnabled()) {
      if (matchesPattern("", text))
        return;
      // White is the default colour, so no tag is inserted; the two colours are compared by their
      // hex strings.
      if (markupColor.toString().equals(Color.WHITE.toString()))
        return;
      StringBuffer newText = new StringBuffer();
      // Color.toString gives an RRGGBBAA hex string, so the tag takes the form of a hash followed
      // by eight hex digits in brackets.
      String markupStart = "[#" + markupColor.toString() + "]";
      newText.append(markupStart);
      boolean validMarkup = false;
      // validMarkup marks being inside a run of emoji or image glyphs; the colour tag is reopened
      // at the first ordinary character after each such run.
      for (char c_value : text.toCharArray()) {
        String c = String.valueOf(c_value);
        if (style.isEmoji(c) || style.isImageGlyph(c)) {
          if (!validMarkup) {
            newText.append("");
          }
          validMarkup = true;
        } else if (validMarkup) {
          newText.append(markupStart);
          validMarkup = false;
        }
        newText.append(c);
      }
      // Calling super.setText avoids this class's override, so the text is not parsed again and
      // the method does not recurse.
      super.setText(newText.toString());
    }
  }

  public void drawOutline(Batch batch, float parentAlpha) {
    if (outline) {
      validate();
      // The outline colour is the actor colour times effectColor, with alpha also scaled by the
      // parent alpha.
      Color color = TEMP_COLOR.set(getColor());
      color.mul(effectColor);
      color.a *= parentAlpha;
      for (int i = 0; i < outlineDx.length; ++i) {
        renderer.tint(color);
        float xOffset = outlineDx[i] * outlineRadius;
        float yOffset = outlineDy[i] * outlineRadius;
        // Both the outline copies and the final text are raised by outlineRadius, so they stay
        // aligned with each other.
        renderer.setPosition(getX() + xOffset, getY() + yOffset + outlineRadius);
        renderer.draw(batch);
      }
      // TEMP_COLOR is reused here, because the outline colour is no longer needed.
      Color cacheColor = TEMP_COLOR.set(getColor());
      if (getStyle().fontColor != null)
        cacheColor.mul(getStyle().fontColor);
      cacheColor.a *= parentAlpha;
      renderer.setPosition(getX(), getY() + outlineRadius);
      renderer.tint(cacheColor);
      renderer.draw(batch);
    } else {
      super.draw(batch, parentAlpha);
    }
  }

  public final boolean matchesPattern(String patternString, String string) {
    // The regex is compiled again on every call, and matches requires the whole string to match.
    return Pattern.compile(patternString).matcher(string).matches();
  }

  public void setOffsetY(float offsetY) {
    this.offsetY = offsetY;
  }

  public void setEffect(TextEffect effect) {
    this.effect = effect;
  }

  public void setColor(float r, float g, float b, float a) {
    var style = (RichFont) getStyle().font;
    if (style.isMarkupEnabled()) {
      // markupColor only follows the colour while markup is enabled; updateMarkup applies it on
      // the next setText.
      markupColor.set(r, g, b, a);
      super.setColor(r, g, b, a);
    } else {
      super.setColor(r, g, b, a);
    }
  }

  @Override
  public void setColor(Color color) {
    setColor(color.r, color.g, color.b, color.a);
  }

  public void draw(Batch batch, float parentAlpha) {
    switch (effect) {
      case Disable: {
        drawOutline(batch, parentAlpha);
        break;
      }
      case Projection: {
        savedAlpha = projectionColor.a;
        // For this draw, the shadow's alpha follows the actor's alpha times the parent alpha.
        projectionColor.a = getColor().a * parentAlpha;
        renderer.tint(projectionColor);
        renderer.setPosition(getX() + offsetX, getY() + offsetY);
        renderer.draw(batch);
        projectionColor.a = savedAlpha * parentAlpha;
        drawOutline(batch, parentAlpha);
        break;
      }
      case Smear: {
        float xRtoY = offsetY / offsetX;
        float x = offsetX, y = offsetY;
        // k steps x toward zero by the slope's magnitude. With offsetX 4 and offsetY 2, the slope
        // is 0.5 and k is -0.5, so copies land at x = 3.5, 3.0 and so on down to 0, eight in all,
        // each at y = x / 2.
        float k = offsetX > 0 ? -Math.abs(xRtoY) : Math.abs(xRtoY);
        savedAlpha = projectionColor.a;
        projectionColor.a = getColor().a * parentAlpha;

        // Steps towards zero and stops before x would pass it.
        while (Math.abs(x) >= Math.abs(k) && Math.abs(y) > 0) {
          x += k;
          // y is recomputed from x each step rather than stepped on its own, so every copy stays
          // on the line through the offset.
          y = xRtoY * x;
          if (outline) {
            validate();
            for (int i = 0; i < outlineDx.length; ++i) {
              renderer.tint(projectionColor);
              float xOffset = outlineDx[i] * outlineRadius;
              float yOffset = outlineDy[i] * outlineRadius;
              renderer.setPosition(getX() + x + xOffset, getY() + y + yOffset + outlineRadius);
              renderer.draw(batch);
            }
          } else {
            renderer.tint(projectionColor);
            renderer.setPosition(getX() + x, getY() + y);
            renderer.draw(batch);
          }
        }
        projectionColor.a = savedAlpha * parentAlpha;
        drawOutline(batch, parentAlpha);
        break;
      }
      default:
        break;
    }
  }
}
