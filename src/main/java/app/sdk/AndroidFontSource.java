/*
 * Renders one string at a time into a new RGBA8888 Pixmap using an Android Paint, sized to the
 * text's width and the font's line height.
 */
package app.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.badlogic.gdx.graphics.Pixmap;

import font.FontParams;
import font.FontSource;

/** Glyphs drawn with Android's text renderer in the system typeface (bold for "fake" fonts). */
public class AndroidFontSource implements FontSource {
	private Typeface typeface;

	@Override
	public void preload() {
		if (typeface == null) typeface = Typeface.DEFAULT;
	}

	@Override
	public Pixmap render(String character, FontParams params) {
		preload();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(params.size);
		paint.setFakeBoldText(params.fake);
		paint.setColor(com.badlogic.gdx.graphics.Color.argb8888(params.color));
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		// Sizes are at least 1, so an empty string still yields a 1x1 pixmap.
		int width = Math.max(1, (int) Math.ceil(paint.measureText(character)));
		int height = Math.max(1, metrics.descent - metrics.ascent);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The baseline sits at -ascent because ascent is negative, placing the tallest glyphs at
		// the top row.
		new Canvas(bitmap).drawText(character, 0, -metrics.ascent, paint);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		bitmap.recycle();
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		for (int i = 0; i < pixels.length; i++) {
			int argb = pixels[i];
			// Android pixels are ARGB while the Pixmap expects RGBA, so alpha moves to the low
			// byte: 0x80FF0000 becomes 0xFF000080.
			pixmap.drawPixel(i % width, i / width, argb << 8 | argb >>> 24);
		}
		return pixmap;
	}
}
