/*
 * Encodes UPC-A contents by checking that the requested format is UPC_A and then handing the
 * contents, with a '0' prepended, to an EAN-13 writer. All checking of the digits and all
 * rendering are left to that writer.
 */
package barcode.oned;

import java.util.Map;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.WriterException;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

/**
 * Renders a UPC-A code by encoding it as EAN-13 with a leading zero.
 */
public final class UPCAWriter implements Writer {

  /**
   * A single instance is created per UPCAWriter and reused by every encode call.
   */
  public final EAN13Writer ean13Writer = new EAN13Writer();

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                                   Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.UPC_A) {
      throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
    }
    // The char '0' plus a String concatenates, so "123" is passed on as "0123".
    return ean13Writer.encode('0' + contents, BarcodeFormat.EAN_13, width, height, hints);
  }

}
