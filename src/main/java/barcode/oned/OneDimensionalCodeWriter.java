package barcode.oned;

import java.util.Map;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;

/**
 * Base for writers of single-row barcodes. Subclasses supply the module pattern, and this class
 * scales it, centers it and adds the quiet zone.
 */
public abstract class OneDimensionalCodeWriter implements Writer {

  /**
   * Encode the contents to boolean array expression of one-dimensional barcode.
   * Side margins should not be included; they are added when the result is rendered.
   *
   * @param contents barcode contents to encode
   * @return a {@code boolean[]} of horizontal pixels (false = white, true = black)
   */
  public abstract boolean[] encodeBits(String contents);

  /**
   * @return a matrix holding the rendered barcode, scaled to the requested size
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
      throws WriterException {
    if (contents.isEmpty()) {
      throw new IllegalArgumentException("Found empty contents");
    }

    // Zero is accepted, and renderResult then widens the output to the barcode's minimum width and
    // one row.
    if (width < 0 || height < 0) {
      throw new IllegalArgumentException("Negative size is not allowed. Input: "+ width + "x" + height);
    }

    int sidesMargin = getDefaultMargin();
    // Parsing toString() accepts the hint as an Integer or a numeric String. Anything else throws
    // NumberFormatException.
    if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
      sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
    }
    boolean[] code = encodeBits(contents);
    return renderResult(code, width, height, sidesMargin);
  }
  public static BitMatrix renderResult(boolean[] code, int width, int height, int sidesMargin) {
    int inputWidth = code.length;
    // sidesMargin is the total for both sides, and the centering below splits it.
    int fullWidth = inputWidth + sidesMargin;
    int outputWidth = Math.max(width, fullWidth);
    int outputHeight = Math.max(1, height);

    // Integer division gives each module a whole number of pixels, at least 1. For example, 95
    // modules with margin 10 and width 300 give fullWidth 105, multiple 2 and leftPadding (300 -
    // 190) / 2 = 55.
    int multiple = outputWidth / fullWidth;
    int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    int outputX = leftPadding;
    for (int inputX = 0; inputX < inputWidth; inputX++, outputX += multiple) {
      if (code[inputX]) {
        output.setRegion(outputX, 0,multiple, outputHeight);
      }
    }

    return output;
  }

  /**
   * Writes runs of alternating color into {@code result}, starting at {@code pos}.
   *
   * @return the sum of all run widths
   */
  public static int fillRuns(boolean[] result, int pos, int[] widths, boolean startColor) {
    int total = 0;
    int end = pos;
    boolean color = startColor;
    // result must have room for pos plus the sum of widths. A zero width writes nothing but still
    // flips the color.
    for (int width : widths) {
      for (int i = 0; i < width; i++) {
        result[end] = color;
        end++;
      }
      total += width;
      color = !color; // next run has inverse color
    }
    // This equals the number of entries written, so callers can add it to pos to find the next
    // free index.
    return total;
  }

  /**
   * Subclasses may override this to change the default margin (quiet zone) width.
   * Hints can still override the returned value.
   */
  public int getDefaultMargin() {
    return 10;
  }


}
