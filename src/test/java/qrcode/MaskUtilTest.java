/*
 * Checks MaskUtil's QR penalty rules on small ByteMatrix values, then its mask-bit test and how it
 * rejects an unknown pattern.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MaskUtilTest {
  @Test
  public void penaltiesOfAnAllLightSquare() {
    ByteMatrix matrix = new ByteMatrix(6, 6);
    // 0 is the light value, so the whole square is light.
    matrix.clear((byte) 0);
    // Every row and column is one run of 6: (6 - 5 + 3) each.
    assertEquals(12 * 4, MaskUtil.getRunPenaltyTotal(matrix));
    // 5 x 5 two-by-two blocks, 3 each.
    assertEquals(25 * 3, MaskUtil.getBlockPenalty(matrix));
    assertEquals(0, MaskUtil.getFinderPenalty(matrix));
    // No dark module: 50% away from balance, 10 steps of 5%.
    assertEquals(100, MaskUtil.getBalancePenalty(matrix));
  }

  @Test
  public void finderPatternNextToLightModules() {
    ByteMatrix matrix = new ByteMatrix(11, 1);
    // One row of 11 modules: a dark, light, three dark, light, dark finder pattern followed by
    // four light.
    byte[] row = {1, 0, 1, 1, 1, 0, 1, 0, 0, 0, 0};
    System.arraycopy(row, 0, matrix.getArray()[0], 0, row.length);
    // One match of the pattern is worth 40.
    assertEquals(40, MaskUtil.getFinderPenalty(matrix));
    // Darkening index 8 breaks the four light modules after the pattern.
    row[8] = 1;
    System.arraycopy(row, 0, matrix.getArray()[0], 0, row.length);
    // Still light before the pattern (the edge), so it still counts.
    assertEquals(40, MaskUtil.getFinderPenalty(matrix));
  }

  @Test
  public void maskBits() {
    // Pattern 0 masks where the two coordinates add up to an even number: 1 + 1 = 2 is masked, 0 +
    // 1 = 1 is not.
    assertTrue(MaskUtil.isMasked(0, 1, 1));
    assertFalse(MaskUtil.isMasked(0, 0, 1));
    // Pattern 2 masks where the first coordinate divides by 3: 3 is masked, 4 is not.
    assertTrue(MaskUtil.isMasked(2, 3, 5));
    assertFalse(MaskUtil.isMasked(2, 4, 5));
  }

  @Test(expected = IllegalArgumentException.class)
  public void unknownMaskPattern() {
    // Patterns go from 0 to 7, so 8 is rejected.
    MaskUtil.isMasked(8, 0, 0);
  }
}
