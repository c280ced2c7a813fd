/*
 * Draws a texture region cut to the fraction ratio of its full size, horizontally or vertically.
 * setProgressValue turns a 0 to 1 fraction into targetValue in maxValue units and stores the
 * remaining distance in pendingDelta. Each frame, act calls animateValue, which moves currentValue
 * toward the target and clamps it once it passes. animateValue then recomputes ratio, which draw
 * uses.
 */
package ui;

import util.DrawUtils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 进度条。
 * <p>按当前进度比例裁剪绘制纹理区域，支持水平和垂直方向，数值平滑过渡到目标值。
 */
public class ProgressBar extends Actor {
  public Orientation orientation;
  public float smoothing = 0.2f;
  public TextureRegion region;
  public float pendingDelta;
  public float ratio;
  public int length;
  public float maxValue, currentValue, targetValue;

  public ProgressBar(TextureRegion texture, Orientation orientation) {
    this.orientation = orientation;
    // region ends up as this copy, so later use never touches the caller's region object.
    TextureRegion orgTexture = new TextureRegion(texture);
    region = texture;
    if (orientation == Orientation.Horizon) {
      length = orgTexture.getRegionWidth();
    } else if (orientation == Orientation.Vertical) {
      length = orgTexture.getRegionHeight();
    }
    setSize(texture.getRegionWidth(), texture.getRegionHeight());
    reset();
    region = orgTexture;
  }

  /**
   * Positive or negative direction animation
   */
  public void animateValue(float delta) {
    float diff = pendingDelta;
    if (diff == 0) {
      // With no move pending, ratio simply tracks currentValue.
      ratio = currentValue / maxValue;
      return;
    }
    if (maxValue == 0f) {
      maxValue = 1f;
      targetValue = 1f;
    }
    if (smoothing > 0) {
      // diff stays the full starting distance, so the speed is constant and the move takes about
      // smoothing seconds. With smoothing 0.2, delta 0.016 and diff 0.5, each frame adds 0.04.
      currentValue += delta / smoothing * diff;
    } else {
      currentValue += diff;
    }
    // The sign of the original distance decides which side counts as overshooting the target.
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
    // Values are clamped to 0..1 first; with maxValue 200, a value of 0.5 gives a target of 100.
    targetValue = (value * maxValue);
    if (cursorEffect) {
      currentValue = targetValue;
    }
    pendingDelta = targetValue - currentValue;
    if (cursorEffect) {
      // Here currentValue already equals the target, so pendingDelta is zero and this call only
      // refreshes ratio.
      animateValue(smoothing);
    }
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    animateValue(delta);
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // An empty bar draws nothing.
    if (ratio == 0.0f) {
      return;
    }
    if (orientation == Orientation.Horizon) {
      // The on-screen width and the source width both shrink by ratio, so the texture is cropped
      // rather than squashed; the source width is truncated to an int.
      DrawUtils.drawHorizontal(batch, parentAlpha, region, //
          this, getX(), getY(), getWidth() * ratio, getHeight(), //
          region.getRegionX(), region.getRegionY(), (int) (region.getRegionWidth() * ratio), region.getRegionHeight()
      );
    } else if (orientation == Orientation.Vertical) {
      DrawUtils.drawVertical(batch, parentAlpha, region, //
          this, getX(), getY(), getWidth(), getHeight(), ratio);
    }
  }

  public enum Orientation {
    Vertical, Horizon
  }
}
