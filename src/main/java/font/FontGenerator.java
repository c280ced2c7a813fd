/*
 * Builds a bitmap font whose glyphs are drawn by a FontSource on first lookup. The drawn pixmap is
 * packed into the packer's pages, the page regions are refreshed, and the glyph is cached in the
 * font data. GlyphData and FontGenerator point at each other. Missing glyphs are drawn only after
 * the generator has attached itself, and dispose frees the page textures and the packer.
 */
package font;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

/**
 * A font whose glyphs the FontSource draws when they are first needed; they are packed into
 * textures of 512x512. Lines are params.size high, each glyph filling a line from its top.
 */
public class FontGenerator extends RichFont {
    /** While set, a new font preloads its source; BootScene clears it once its fonts are made. */
    public static boolean enabled = true;

    /**
     * Wraps the source and params in new GlyphData. The source is preloaded only while the static
     * enabled flag is set.
     */
    public FontGenerator(FontSource source, FontParams params) {
        this(new GlyphData(source, params));
        if (enabled) {
            source.preload();
        }
    }

    public FontGenerator(GlyphData data) {
        // data.pages already holds the region of the first page, made in the GlyphData
        // constructor. data.font is assigned only after super returns, so no glyph can be drawn
        // while the base font is still being built.
        super(data, data.pages, false);
        data.font = this;
    }

    @Override
    public void dispose() {
        super.dispose();
        // After the base dispose, each page texture is disposed, then the packer that made them.
        for (TextureRegion page : getRegions()) {
            page.getTexture().dispose();
        }
        ((GlyphData) getData()).packer.dispose();
    }

    public static class GlyphData extends BitmapFontData {
        public FontSource source;
        public FontParams params;
        public FontGenerator font;
        public Texture.TextureFilter filter;
        /**
         * Pages are 512x512 RGBA8888 with 2 pixels of padding between glyphs and no duplicated
         * border. When a page fills, the packer opens a new one.
         */
        public PixmapPacker packer = new PixmapPacker(512, 512, Pixmap.Format.RGBA8888, 2, false);
        public Array<TextureRegion> pages = new Array<>();

        public GlyphData(FontSource source, FontParams params) {
            this.source = source;
            this.params = params;
            // The same filter is passed for both minification and magnification in every
            // updateTextureRegions call.
            filter = params.smooth ? Texture.TextureFilter.Linear : Texture.TextureFilter.Nearest;
            lineHeight = params.size;
            capHeight = params.size;
            // Each new line moves down by size pixels; for size 32, down is -32.
            down = -lineHeight;
            // A font needs its first page from the start.
            Pixmap blank = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            // Packing an unnamed 1x1 pixmap forces the packer to open page 0, and the update then
            // gives pages a region for it.
            packer.pack(blank);
            blank.dispose();
            packer.updateTextureRegions(pages, filter, filter, false);
        }

        @Override
        public Glyph getGlyph(char ch) {
            Glyph glyph = super.getGlyph(ch);
            // A miss is drawn only once the font is attached; until then a missing glyph stays
            // null.
            if (glyph == null && font != null) {
                String name = String.valueOf(ch);
                Pixmap pixmap = source.render(name, params);
                // The one-character string is the packer key, and getPageIndex looks the page up
                // by that same key.
                Rectangle rect = packer.pack(name, pixmap);
                glyph = new Glyph();
                glyph.id = ch;
                glyph.srcX = (int) rect.x;
                glyph.srcY = (int) rect.y;
                glyph.width = pixmap.getWidth();
                glyph.height = pixmap.getHeight();
                // The advance equals the pixmap width, since FontSource draws each character
                // exactly as wide as its advance.
                glyph.xadvance = glyph.width;
                // The glyph hangs down from the line top; a 32-pixel-high glyph gets a yoffset of
                // -32.
                glyph.yoffset = -glyph.height;
                glyph.page = packer.getPageIndex(name);
                pixmap.dispose();
                // Regions are refreshed after every pack, so a page the packer just opened has a
                // region before pages.get(glyph.page). Changed page pixels are uploaded again at
                // the same time.
                packer.updateTextureRegions(pages, filter, filter, false);
                setGlyphRegion(glyph, pages.get(glyph.page));
                // Caching the glyph lets super.getGlyph find it next time, so each character is
                // drawn only once.
                setGlyph(ch, glyph);
            }
            return glyph;
        }
    }
}
