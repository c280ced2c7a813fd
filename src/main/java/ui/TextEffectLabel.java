package ui;

import font.RichFont;

import i2.g_2;

import java.util.regex.Pattern;

import y0.d_2;

public class TextEffectLabel extends g_2 {
  public static final x0.b_2 TEMP_COLOR = new x0.b_2();
  public x0.b_2 effectColor;
  public boolean outline = false;
  public float outlineRadius;
  public float offsetX = 0, offsetY = 0;
  public float savedAlpha;
  public TextEffect effect = TextEffect.Disable;
  public x0.b_2 projectionColor = new x0.b_2(x0.b_2.i), markupColor = new x0.b_2(1, 1, 1, 1);

  public String text = "";

  public d_2 renderer;

  public enum TextEffect {
    Disable,
    Projection,
    Smear
  }

  public float[] outlineDx = {1, 1, -1, -1, 1, -1, 0, +0};

  public float[] outlineDy = {1, -1, 1, -1, 0, +0, 1, -1};

  public TextEffectLabel(CharSequence text, g_2.a_2 style) {
    super(parseMarkup(text, style), style);
    updateMarkup(C1().toString());
    j1(h(), v());
    renderer = y1();
  }

  public static CharSequence parseMarkup(CharSequence text, g_2.a_2 style) {
    return ((RichFont) style.a).parse(text.toString());
  }

  @Override
  public void G1(float alpha) {
    H1(alpha, alpha);
  }

  public void H1(float width, float height) {
    super.H1(width, height);
  }

  @Override
  public void J1(CharSequence labelText) {
    super.J1(parseMarkup(labelText, B1()));
    updateMarkup(C1().toString());
  }

  public final void updateMarkup(String text) {
    var style = (RichFont) B1().a;
    if (style.isMarkupEnabled()) {
      if (matchesPattern("", text))
        return;
      if (markupColor.toString().equals(x0.b_2.e.toString()))
        return;
      StringBuffer newText = new StringBuffer();
      String markupStart = "[#" + markupColor.toString() + "]";
      newText.append(markupStart);
      boolean validMarkup = false;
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
      super.J1(newText.toString());
    }
  }

  public void drawOutline(y0.b_2 batch, float parentAlpha) {
    if (outline) {
      validate();
      x0.b_2 color = TEMP_COLOR.j(n());
      color.e(effectColor);
      color.d *= parentAlpha;
      for (int i = 0; i < outlineDx.length; ++i) {
        renderer.l(color);
        float xOffset = outlineDx[i] * outlineRadius;
        float yOffset = outlineDy[i] * outlineRadius;
        renderer.j(z0() + xOffset, B0() + yOffset + outlineRadius);
        renderer.e(batch);
      }
      x0.b_2 cacheColor = TEMP_COLOR.j(n());
      if (B1().b != null)
        cacheColor.e(B1().b);
      cacheColor.d *= parentAlpha;
      renderer.j(z0(), B0() + outlineRadius);
      renderer.l(cacheColor);
      renderer.e(batch);
    } else {
      super.f0(batch, parentAlpha);
    }
  }

  public final boolean matchesPattern(String patternString, String string) {
    return Pattern.compile(patternString).matcher(string).matches();
  }

  public void setOffsetY(float offsetY) {
    this.offsetY = offsetY;
  }

  public void setEffect(TextEffect effect) {
    this.effect = effect;
  }

  public void U(float r, float g, float b, float a) {
    var style = (RichFont) B1().a;
    if (style.isMarkupEnabled()) {
      markupColor.h(r, g, b, a);
      super.U(r, g, b, a);
    } else {
      super.U(r, g, b, a);
    }
  }

  @Override
  public void f(x0.b_2 color) {
    U(color.a, color.b, color.c, color.d);
  }

  public void f0(y0.b_2 batch, float parentAlpha) {
    switch (effect) {
      case Disable: {
        drawOutline(batch, parentAlpha);
        break;
      }
      case Projection: {
        savedAlpha = projectionColor.d;
        projectionColor.d = n().d * parentAlpha;
        renderer.l(projectionColor);
        renderer.j(z0() + offsetX, B0() + offsetY);
        renderer.e(batch);
        projectionColor.d = savedAlpha * parentAlpha;
        drawOutline(batch, parentAlpha);
        break;
      }
      case Smear: {
        float xRtoY = offsetY / offsetX;
        float x = offsetX, y = offsetY;
        float k = offsetX > 0 ? -Math.abs(xRtoY) : Math.abs(xRtoY);
        savedAlpha = projectionColor.d;
        projectionColor.d = n().d * parentAlpha;

        while (Math.abs(x) > 0 && Math.abs(y) > 0) {
          x += k;
          y = xRtoY * x;
          if (outline) {
            validate();
            for (int i = 0; i < outlineDx.length; ++i) {
              renderer.l(projectionColor);
              float xOffset = outlineDx[i] * outlineRadius;
              float yOffset = outlineDy[i] * outlineRadius;
              renderer.j(z0() + x + xOffset, B0() + y + yOffset + outlineRadius);
              renderer.e(batch);
            }
          } else {
            renderer.l(projectionColor);
            renderer.j(z0() + x, B0() + y);
            renderer.e(batch);
          }
        }
        projectionColor.d = savedAlpha * parentAlpha;
        drawOutline(batch, parentAlpha);
        break;
      }
      default:
        break;
    }
  }
}
