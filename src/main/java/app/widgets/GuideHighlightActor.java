/*
 * Draws a guide overlay that dims the stage except a pulsing rectangular hole around a target.
 * setBounds turns a screen point into stage coordinates and stores the hole's center and size.
 * updateHoleBounds, run again at each draw, scales the half-size by the current scale, which an
 * endless action pulses between 0.9 and 1. draw fills the four strips around the hole with a
 * tinted white texture and, unless maskDisabled, draws a shared ring mask over the actor's bounds.
 * Touches anywhere land on this actor, and the listener forwards or reports them.
 */
package app.widgets;

import app.callback.SingleConsumer;
import app.core.ResourceManager;
import tools.DrawUtil;
import util.UiUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import game.core2.AssetManager;
import game.core2.GameSession;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.nio.ByteBuffer;
import com.badlogic.gdx.utils.Align;

/**
 * 引导用的高亮图片
 * 分为引导界面和高亮目标两个部分
 */
public class GuideHighlightActor extends Actor {
    public float centerX, centerY;
    public float width, height;
    public float halfWidth, halfHeight;
    public float scaledHalfWidth, scaledHalfHeight;
    public float holeLeft, holeTop, holeRight, holeBottom;
    public float screenWidth, screenHeight;
    public float offsetX, offsetY;
    public TextureRegion maskTexture;
    public TextureRegion solidTexture;
    public float fadeWidth = 50f;
    public Color tint = new Color();
    public Color previousColor = new Color();
    public boolean maskDisabled;
    public SingleConsumer<Boolean> insideListener;
    public Actor passThroughTarget;
    /**
     * Local x and y lie in this actor's bounds, which match the hole at scale 1.
     */
    public InputListener inputListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Only presses outside the bounds are forwarded to passThroughTarget. Both paths
            // return true so this listener also receives the matching touchUp.
            if (passThroughTarget != null && (x < 0 || x > getWidth() || y < 0 || y > getHeight())) {
                passThroughTarget.fire(event);
                return true;
            }
            return true;
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Reports false for a release outside the hole and true inside; with no insideListener
            // the release is ignored.
            if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
                if (insideListener != null) {
                    insideListener.accept(Boolean.FALSE);
                }
            } else {
                if (insideListener != null) {
                    insideListener.accept(Boolean.TRUE);
                }
            }
        }
    };

    public static TextureRegion createMaskTexture() {
        // The texture is built once and cached under this key, and each call wraps it in a new
        // TextureRegion.
        String resKey = "#GuideMaskTexture";
        Texture texture = (Texture) AssetManager.getResource(resKey);
        if (texture == null) {
            Pixmap pixmap = new Pixmap(512, 512, Pixmap.Format.RGBA8888);
            ByteBuffer buffer = pixmap.getPixels();
            byte[] data = new byte[pixmap.getWidth() * pixmap.getHeight() * 4];
            int centerX = pixmap.getWidth() / 2;
            int centerY = pixmap.getHeight() / 2;
            // On a 512 pixel texture the outer radius is 251. Pixels beyond it are opaque black,
            // pixels nearer the center than 201 are fully transparent, and alpha ramps across the
            // 50 pixels between.
            int outerRadius = pixmap.getWidth() / 2 - 5;
            for (int y = 0; y < pixmap.getHeight(); y++) {
                for (int x = 0; x < pixmap.getWidth(); x++) {
                    int offset = (pixmap.getWidth() * y + x) * 4;
                    data[offset] = 0;
                    data[offset + 1] = 0;
                    data[offset + 2] = 0;
                    float distance = Vector2.len(x - centerX, y - centerY);
                    if (distance > outerRadius) {
                        data[offset + 3] = (byte) 0xff;
                    } else if (distance < outerRadius - 50) {
                        data[offset + 3] = 0;
                    } else {
                        // At distance 226, delta is 25, alpha 0.5 and the stored byte 127.
                        float delta = outerRadius - distance;
                        float alpha = 1f - (delta / 50);
                        data[offset + 3] = (byte) (alpha * 255);
                    }
                }
            }
            // The bytes go into the pixmap's own pixel buffer; flip rewinds it so the texture is
            // built from the first byte.
            buffer.clear();
            buffer.put(data);
            buffer.flip();
            texture = new Texture(pixmap);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            AssetManager.putResource(resKey, texture);
            pixmap.dispose();
        }
        return new TextureRegion(texture);
    }

    {
        // Runs before the constructor body, so every instance gets the listener, both textures,
        // the pulsing scale and half alpha.
        addListener(inputListener);
        maskTexture = createMaskTexture();
        solidTexture = ResourceManager.getInstance().createColorTexture(Color.WHITE);
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.5f),
                Actions.scaleTo(1f, 1f, 0.5f))));
        getColor().a = 0.5f;
    }

    public GuideHighlightActor() {
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Unlike Actor.hit, the point is never checked, so a visible, touchable overlay catches
        // touches on the whole stage; the listener then sorts them into inside and outside.
        if (touchable && getTouchable() != Touchable.enabled) {
            return null;
        }
        if (!isVisible()) {
            return null;
        }
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        updateHoleBounds();
        // The batch color is saved and put back at the end so later actors are not drawn with this
        // tint.
        previousColor.set(batch.getColor());
        // Multiplying by parentAlpha lets a fading parent fade the overlay as well; the actor's
        // own alpha starts at 0.5.
        tint.set(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        batch.setColor(tint);
        if (!maskDisabled) {
            DrawUtil.draw(batch, parentAlpha, maskTexture, this);
        }
        // Left strip from the stage's left edge to holeLeft, full height; the next two fill above
        // and below the hole at hole width, and the last runs from holeRight to the right edge.
        // For a stage of 800x480, center (400,240) and half-size 50 at scale 1: left x 0–350, top
        // y 290–480, bottom y 0–190, right x 450–800.
        batch.draw(solidTexture, -offsetX, -offsetY, 0, 0, holeLeft + offsetX, screenHeight + offsetY * 2, 1, 1, 0);
        batch.draw(solidTexture, holeLeft, holeTop, 0, 0, scaledHalfWidth * 2, screenHeight - holeTop + offsetY, 1, 1, 0);
        batch.draw(solidTexture, holeLeft, -offsetY, 0, 0, scaledHalfWidth * 2, holeBottom + offsetY, 1, 1, 0);
        batch.draw(solidTexture, holeRight, -offsetY, 0, 0, screenWidth + offsetX - holeRight, screenHeight + offsetY * 2, 1, 1, 0);
        batch.setColor(previousColor);
    }

    @Override
    public void setBounds(float screenX, float screenY, float width, float height) {
        // The first two arguments are the hole's center in screen coordinates, not a lower-left
        // corner as in Actor.setBounds.
        Vector2 point = GameSession.getGameScene().screenToStage(screenX, screenY);
        this.centerX = point.x;
        this.centerY = point.y;
        this.width = width;
        this.height = height;
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        // Scale is reset to 1 so the new size and hole start unscaled; the pulsing action keeps
        // changing it afterwards.
        setScale(1);
        setSize(width, height);
        setOrigin(Align.center);
        setPosition(centerX, centerY, Align.center);
        updateHoleBounds();
    }

    public final void updateHoleBounds() {
        // The hole's half-size is the actor's scale (pulsed between 0.9 and 1) times the half-size.
        scaledHalfWidth = getScaleX() * halfWidth;
        scaledHalfHeight = getScaleY() * halfHeight;
        holeLeft = centerX - scaledHalfWidth;
        holeTop = centerY + scaledHalfHeight;
        holeRight = centerX + scaledHalfWidth;
        holeBottom = centerY - scaledHalfHeight;
        // The stage size is read on every update, so the strips follow a resized stage; with zero
        // offsets they start at the stage origin.
        screenWidth = UiUtils.getStage().getWidth();
        screenHeight = UiUtils.getStage().getHeight();
        offsetX = 0f;
        offsetY = 0f;
    }
}
