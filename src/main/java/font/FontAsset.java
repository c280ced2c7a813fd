package font;

public class FontAsset extends FontGenerator {

    public FontAsset(FontSource source, FontParams params) {
        super(source, params);
    }
}
