/*
 * Full-screen tint drawn behind a dialog's panel. It stretches one shared 2x2 white texture over
 * the stage size, coloured by the actor color (black at 0.75 alpha by default), and claims every
 * hit. setActive switches drawing only, not hit handling.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import res.ResourceTracker;

public class Mask extends Actor {
	public final static Color tempColor = new Color();
	public boolean drawable = true;
	/**
	 * Created lazily, shared by every Mask, and registered with ResourceTracker.
	 */
	public static Texture maskTexture;

	public Mask() {
		setColor(0, 0, 0, 0.75f);
	}

	public static Texture getMaskTexture() {
		if (maskTexture == null) {
			Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
			// White, so the batch color alone decides the tint; the pixmap is freed once uploaded.
			pixmap.setColor(1f, 1f, 1f, 1f);
			pixmap.fill();
			maskTexture = new Texture(pixmap);
			pixmap.dispose();
			ResourceTracker.track(maskTexture, maskTexture);
		}
		return maskTexture;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Claims any point, even when not drawable, so touches cannot pass to actors behind a
		// visible, touchable mask.
		return this;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (drawable) {
			// The batch color is saved and restored so later draws are not tinted by the mask.
			tempColor.set(batch.getColor());
			batch.setColor(getColor());
			batch.draw(
				getMaskTexture(),
				0, 0,
				GameApp.getStage().getWidth(),
				GameApp.getStage().getHeight()
			);
			batch.setColor(tempColor);
		}
	}

	public void setActive(boolean active) {
		// Only the top dialog's mask darkens the screen.
		drawable = active;

	}

	public boolean isDrawable() {
		return drawable;
	}
}
