package barcode.oned;

import java.util.Map;
import barcode.Format;
import barcode.EncodeHint;
import barcode.EncodeException;
import barcode.Writer;
import common.Matrix;

/**
 * Renders a UPC-A code by encoding it as EAN-13 with a leading zero.
 */
public final class UPCAWriter implements Writer {

  public final EAN13Writer ean13Writer = new EAN13Writer();

  @Override
  public Matrix encode(String contents, Format format, int width, int height,
                                   Map<EncodeHint,?> hints) throws EncodeException {
    // Only UPC_A is accepted, even though the work is handed to the EAN-13 writer.
    if (format != Format.UPC_A) {
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }
    // A UPC-A number is the EAN-13 number with a leading 0, so both produce the same bars.
    return ean13Writer.encode('0' + contents, Format.EAN_13, width, height, hints);
  }

}
