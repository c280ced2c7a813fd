package barcode;

/** The game's name for ZXing's Writer. */
public interface Writer extends com.google.zxing.Writer {
}
