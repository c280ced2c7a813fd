/*
 * Checks the bars UPCAWriter draws against the UPC-A layout, and that it refuses another format
 * and non-digit contents. It also checks how OneDimensionalCodeWriter fills runs of modules and
 * renders them scaled and centred.
 */
package barcode.oned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class UPCAWriterTest {
  /** The bars of a row, one character per module ('1' dark). */
  static String modules(BitMatrix matrix, int moduleWidth, int from, int count) {
    StringBuilder bars = new StringBuilder();
    // Reads row 0 only, sampling the first pixel of each module: pixel from + i * moduleWidth.
    for (int i = 0; i < count; i++) bars.append(matrix.get(from + i * moduleWidth, 0) ? '1' : '0');
    return bars.toString();
  }

  @Test
  public void encodesGuardsDigitsAndCheckDigit() throws Exception {
    // 95 modules + the default margin of 10 in 105 pixels: one pixel a module, 5 pixels of margin.
    BitMatrix matrix = new UPCAWriter().encode("03600029145", BarcodeFormat.UPC_A, 105, 1);
    assertEquals(105, matrix.getWidth());
    // Module 0 starts after the 5 margin pixels.
    String bars = modules(matrix, 1, 5, 95);
    assertEquals("101", bars.substring(0, 3));
    // Middle guard: the 3 start-guard modules plus six 7-module digits put it at 45.
    assertEquals("01010", bars.substring(45, 50));
    // End guard: the last 3 of the 95 modules, at 45 + 5 + 6 * 7 = 92.
    assertEquals("101", bars.substring(92));
    // Left digits use the odd L codes: 0 = 0001101, 3 = 0111101, 6 = 0101111.
    assertEquals("0001101" + "0111101" + "0101111", bars.substring(3, 24));
    // The check digit of 03600029145 is 2: R code 1101100, the last digit before the end guard.
    assertEquals("1101100", bars.substring(85, 92));
    // Pixel 4 is the last margin pixel and pixel 5 is the first start-guard bar.
    assertFalse(matrix.get(4, 0));
    assertTrue(matrix.get(5, 0));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesAnotherFormat() throws Exception {
    new UPCAWriter().encode("03600029145", BarcodeFormat.EAN_13, 105, 1);
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesContentsThatAreNotDigits() throws Exception {
    new UPCAWriter().encode("0360002914x", BarcodeFormat.UPC_A, 105, 1);
  }

  @Test
  public void rendersModulesScaledAndCentred() {
    boolean[] code = new boolean[8];
    // Runs of 2 true, 1 false and 2 true starting at index 1 fill indices 1 to 5 and return 5, the
    // modules written; indices 0, 6 and 7 stay false.
    assertEquals(5, OneDimensionalCodeWriter.fillRuns(code, 1, new int[] {2, 1, 2}, true));
    BitMatrix matrix = OneDimensionalCodeWriter.renderResult(code, 30, 2, 2);
    // 8 modules + margin 2 in 30 pixels: 3 pixels a module, (30 - 24) / 2 = 3 pixels before.
    assertEquals("01101100", modules(matrix, 3, 3, 8));
    // Pixel 6 is the first pixel of module 1, a bar, and row 1 shows the bars fill the full height
    // of 2.
    assertTrue(matrix.get(6, 1));
    // Pixel 2 lies in the 3-pixel left margin.
    assertFalse(matrix.get(2, 0));
  }
}
