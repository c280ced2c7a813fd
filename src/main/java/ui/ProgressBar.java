package ui;

import util.DrawUtils;

import y0.q_2;

/**
 * 进度条。
 * <p>按当前进度比例裁剪绘制纹理区域，支持水平和垂直方向，数值平滑过渡到目标值。
 */
public class ProgressBar extends g2.b_2 {
  public Orientation orientation;
  public float smoothing = 0.2f;
  public q_2 region;
  public float pendingDelta;
  public float ratio;
  public int length;
  public float maxValue, currentValue, targetValue;

  public ProgressBar(q_2 texture, Orientation orientation) {
    this.orientation = orientation;
    q_2 orgTexture = new q_2(texture);
    region = texture;
    if (orientation == Orientation.Horizon) {
      length = orgTexture.c();
    } else if (orientation == Orientation.Vertical) {
      length = orgTexture.b();
    }
    j1(texture.c(), texture.b());
    reset();
    region = orgTexture;
  }

  /**
   * Positive or negative direction animation
   */
  public void animateValue(float delta) {
    float diff = pendingDelta;
    if (diff == 0) {
      ratio = currentValue / maxValue;
      return;
    }
    if (maxValue == 0f) {
      maxValue = 1f;
      targetValue = 1f;
    }
    if (smoothing > 0) {
      currentValue += delta / smoothing * diff;
    } else {
      currentValue += diff;
    }
    if (diff < 0f) {
      if (currentValue <= targetValue) {
        currentValue = targetValue;
        pendingDelta = 0f;
      }
    } else if (currentValue >= targetValue) {
      currentValue = targetValue;
      pendingDelta = 0f;
    }
    ratio = currentValue / maxValue;
  }

  public void reset() {
    setMaxValue(1f, true);
  }

  public void setMaxValue(float value, boolean cursorEffect) {
    maxValue = value;
    if (cursorEffect) {
      targetValue = value;
      currentValue = value;
    }
    ratio = currentValue / maxValue;
  }

  public void setProgress(float value) {
    setProgressValue(value, false);
  }

  public void setProgressValue(float value, boolean cursorEffect) {
    if (value > 1f) {
      value = 1f;
    }
    if (value < 0f) {
      value = 0f;
    }
    targetValue = (value * maxValue);
    if (cursorEffect) {
      currentValue = targetValue;
    }
    pendingDelta = targetValue - currentValue;
    if (cursorEffect) {
      animateValue(smoothing);
    }
  }

  @Override
  public void W(float delta) {
    super.W(delta);
    animateValue(delta);
  }

  @Override
  public void f0(y0.b_2 batch, float parentAlpha) {
    if (ratio == 0.0f) {
      return;
    }
    if (orientation == Orientation.Horizon) {
      DrawUtils.drawHorizontal(batch, parentAlpha, region, //
          this, z0(), B0(), y0() * ratio, l0(), //
          region.d(), region.e(), (int) (region.c() * ratio), region.b()
      );
    } else if (orientation == Orientation.Vertical) {
      DrawUtils.drawVertical(batch, parentAlpha, region, //
          this, z0(), B0(), y0(), l0(), ratio);
    }
  }

  public enum Orientation {
    Vertical, Horizon
  }
}
