/*
 * Builds bitmap fonts that share one glyph layout but use differently styled glyph textures. The
 * constructor loads the base font data and its pixmap and keeps that pixmap keyed by the font
 * data. It renders the plain, outline, glow, bold and small variants through FontEffects, stores
 * each under its style id, and then registers itself with AssetManager so that
 * AssetManager.dispose also disposes the fonts. Static label factories look fonts up by style id
 * and wrap them in centered OutlineLabels, while deriveFont creates and caches extra stroked
 * textures for a given font and style.
 */
package game.core2;

import effects.FontEffects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import util.ActorLayout;

import java.util.HashMap;
import java.util.Map;

import util.UiUtils;
import com.badlogic.gdx.utils.Disposable;

import ui2.OutlineLabel;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class FontRegistry implements Disposable {

    public static FontRegistry instance;
    /**
     * Style ids are assigned in the static block: PLAIN 1, OUTLINE 2, GLOW 3, BOLD 4, SMALL 5,
     * with nextStyleId starting at 6.
     */
    public static final int STYLE_PLAIN;
    public static final int STYLE_OUTLINE;
    public static final int STYLE_GLOW;
    public static final int STYLE_BOLD;
    public static int nextStyleId;
    public static final int STYLE_SMALL;

    public Map<Integer, BitmapFont> fontsById = new HashMap();
    /**
     * Source pixmaps kept alive for building textures; deriveFont can only restyle fonts whose
     * data appears here.
     */
    public Map<BitmapFontData, Pixmap> texturesByKey = new HashMap();
    /**
     * Cache of deriveFont results, mapping source font, then style id, to the derived font.
     */
    public Map<BitmapFont, Map<Integer, BitmapFont>> derivedFonts = new HashMap();
    public BitmapFontData baseFontData;

    static {
        STYLE_PLAIN = 1;
        int outline = STYLE_PLAIN + 1;
        STYLE_OUTLINE = outline;
        STYLE_GLOW = outline + 1;
        STYLE_BOLD = STYLE_OUTLINE + 2;
        nextStyleId = STYLE_OUTLINE + 4;
        STYLE_SMALL = STYLE_OUTLINE + 3;
    }

    public FontRegistry() {
        baseFontData = new BitmapFontData(AssetManager.openFileHandle("fnt/marbleblastBaseFont52.fnt"), false);

        Pixmap basePixmap = new Pixmap(AssetManager.openFileHandle("fnt/marbleblastBaseFont52.png"));
        // Kept rather than disposed after the plain texture is made, because the later builders
        // and deriveFont read from it; dispose() frees it.
        texturesByKey.put(baseFontData, basePixmap);

        Texture basePlainTexture = new Texture(basePixmap);
        basePlainTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        registerFont(STYLE_PLAIN, baseFontData, new TextureRegion(basePlainTexture));

        registerFont(STYLE_OUTLINE, baseFontData,
                buildScaledFont(baseFontData, basePixmap, Color.WHITE, 0.6f));

        registerFont(STYLE_GLOW, baseFontData,
                buildGlowFont(baseFontData, basePixmap, UiUtils.rgb(255f, 251f, 115f), UiUtils.rgb(255f, 171f, 63f), UiUtils.rgb(89f, 4f, 10f), 2f));

        registerFont(STYLE_BOLD, baseFontData,
                buildShadowFont(baseFontData, basePixmap, UiUtils.rgba8888(-1234177), UiUtils.rgba8888(-4640001), UiUtils.rgba8888(906562047), 1, Color.BLACK));

        registerFont(STYLE_SMALL, baseFontData,
                buildGlowFont(baseFontData, basePixmap, UiUtils.rgb(246f, 231f, 66f), UiUtils.rgb(246f, 231f, 66f), UiUtils.rgb(217f, 74f, 25f), 0.8f));

        // Registering under FontRegistry.class lets AssetManager.dispose() dispose this registry
        // along with its other resources.
        AssetManager.putResource(FontRegistry.class, this);
    }

    public static BitmapFont fontWithStyle(BitmapFont font, int style) {
        return getInstance().deriveFont(font, style);
    }

    public static FontRegistry getInstance() {
        if (instance == null) {
            instance = new FontRegistry();
        }
        return instance;
    }

    public static OutlineLabel createLabel(Object text, int style) {
        return createLabelOpt(text, style, false);
    }

    public static OutlineLabel createLabelOpt(Object text, int style, boolean fitEnabled) {
        // A null text is shown as the literal "NULL" instead of failing.
        String content = text == null ? "NULL" : text.toString();
        OutlineLabel label = new OutlineLabel(content,
                new Label.LabelStyle(getInstance().getFont(style), Color.WHITE.cpy()));
        // Sizing happens before ActorLayout.centerOrigin so that call sees the text's preferred
        // size.
        label.resetSizeToPreferred();
        label.setAlignment(Align.center);
        ActorLayout.centerOrigin(label);
        if (fitEnabled) {
            label.setFitEnabled(true);
        }
        return label;
    }

    public static OutlineLabel createLabelSmall(Object text) {
        return createLabel(text, STYLE_SMALL);
    }

    public static OutlineLabel createLabelBold(Object text) {
        return createLabel(text, STYLE_BOLD);
    }

    public static OutlineLabel createPlainLabel(Object text) {
        return createLabel(text, STYLE_PLAIN);
    }

    public static OutlineLabel createPlainLabelAligned(Object text, Color color) {
        OutlineLabel label = createPlainLabel(text);
        label.addLayer(color);
        return label;
    }

    public static OutlineLabel createPlainLabelAt(Object text, Color color, float x, float y) {
        OutlineLabel label = createPlainLabelAligned(text, color);
        label.setPosition(x, y);
        // Unlike createLabel, the positioned variants always turn fitting on.
        label.setFitEnabled(true);
        return label;
    }

    public static OutlineLabel createOutlineLabel(Object text) {
        return createLabel(text, STYLE_OUTLINE);
    }

    public static OutlineLabel createOutlineLabelAligned(Object text, Color color) {
        OutlineLabel label = createOutlineLabel(text);
        label.addLayer(color);
        return label;
    }

    public static OutlineLabel createOutlineLabelAt(Object text, Color color, float x, float y) {
        OutlineLabel label = createOutlineLabelAligned(text, color);
        label.setPosition(x, y);
        label.setFitEnabled(true);
        return label;
    }

    public BitmapFont getFont(int id) {
        // Returns null for a style id that was never registered.
        return fontsById.get(id);
    }

    public TextureRegion buildScaledFont(BitmapFontData key, Pixmap pixmap, Color color, float scale) {
        // The stroked pixmap is only needed to upload the texture, so it is disposed right after.
        Pixmap fontTexture = FontEffects.stroke(pixmap, scale, color);
        Texture texture = new Texture(fontTexture);
        fontTexture.dispose();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    public TextureRegion buildGlowFont(BitmapFontData key, Pixmap pixmap, Color glowColor, Color shadowColor, Color strokeColor, float scale) {
        // Two passes: the glyphs are composed with the glow and shadow colors, then stroked; both
        // intermediate pixmaps are freed once the texture holds the data.
        Pixmap base = FontEffects.compose(pixmap, glowColor, shadowColor, key);
        Pixmap stroked = FontEffects.stroke(base, scale, strokeColor);
        Texture texture = new Texture(stroked);
        base.dispose();
        stroked.dispose();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    @Override
    public void dispose() {
        for (BitmapFont font : fontsById.values()) {
            font.dispose();
        }
        for (Pixmap pixmap : texturesByKey.values()) {
            pixmap.dispose();
        }
        for (Map<Integer, BitmapFont> derived : derivedFonts.values()) {
            for (BitmapFont font : derived.values()) {
                font.dispose();
            }
        }
        fontsById.clear();
        texturesByKey.clear();
        derivedFonts.clear();
    }

    public TextureRegion buildShadowFont(BitmapFontData key, Pixmap pixmap, Color glowColor, Color shadowColor, Color strokeColor, int thickness, Color fillColor) {
        Pixmap base = FontEffects.compose(pixmap, glowColor, shadowColor, key);
        Pixmap stroked = FontEffects.stroke(base, thickness, strokeColor);
        // Same as buildGlowFont plus a third pass, FontEffects.blur with arguments 0, -1 and
        // fillColor, whose output becomes the texture.
        Pixmap blurred = FontEffects.blur(stroked, 0, -1, fillColor);
        Texture texture = new Texture(blurred);
        base.dispose();
        stroked.dispose();
        blurred.dispose();
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    /**
     * Results are cached per source font and style. A font whose data has no pixmap in
     * texturesByKey (anything not built from baseFontData) is cached and returned unchanged.
     */
    public final BitmapFont deriveFont(BitmapFont font, int style) {
        // A map per source font is created on first request, even when the font turns out not to
        // be restylable.
        Map<Integer, BitmapFont> styleMap = derivedFonts.get(font);
        if (styleMap == null) {
            styleMap = new HashMap();
            derivedFonts.put(font, styleMap);
        }
        BitmapFont derived = styleMap.get(style);
        if (derived == null) {
            BitmapFontData key = font.getData();
            Pixmap pixmap = texturesByKey.get(key);
            if (pixmap == null) {
                // Caching the unchanged font means later calls for this style return it without
                // checking texturesByKey again.
                styleMap.put(style, font);
                return font;
            }
            derived = new BitmapFont(font.getData(),
                    buildScaledFont(key, pixmap, Color.WHITE, style), true);
            derived.setUseIntegerPositions(true);
            styleMap.put(style, derived);
        }
        return derived;
    }

    public BitmapFont registerFont(int style, BitmapFontData key, TextureRegion texture) {
        // Each call builds a new BitmapFont and replaces any font already stored under that style
        // id.
        BitmapFont font = new BitmapFont(key, texture, true);
        fontsById.put(style, font);
        font.setUseIntegerPositions(true);
        return font;
    }
}
