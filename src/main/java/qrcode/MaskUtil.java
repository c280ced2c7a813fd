package qrcode;

public final class MaskUtil {

  /**
   * Return the number of penalties for adjacent modules in a row.
   */
  public static int getRunPenaltyTotal(ByteMatrix matrix) {
    return getRunPenalty(matrix, true) + getRunPenalty(matrix, false);
  }

  /**
   * Return the number of penalties for adjacent modules in a row.
   */
  public static int getRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
    var numPenalties = 0;
    var iLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
    var jLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
    var array = matrix.getArray();
    for (var i = 0; i < iLimit; i++) {
      var numSameBitCells = 0;
      var prevBit = -1;
      for (var j = 0; j < jLimit; j++) {
        byte bit = isHorizontal ? array[i][j] : array[j][i];
        if (bit == prevBit) {
          numSameBitCells++;
        } else {
          if (numSameBitCells >= 5) {
            numPenalties += numSameBitCells - 5 + 3;
          }
          numSameBitCells = 1;
          prevBit = bit;
        }
      }
      if (numSameBitCells >= 5) {
        numPenalties += numSameBitCells - 5 + 3;
      }
    }
    return numPenalties;
  }

  /**
   * Apply mask penalty rule 2 and return the penalty.
   * Find two-by-two blocks with the same colour
   * and give penalty to them.
   */
  @SuppressWarnings("unused")
  public static int getBlockPenalty(ByteMatrix matrix) {
    var array = matrix.getArray();
    var width = matrix.getWidth();
    var height = matrix.getHeight();
    var penalty = 0;
    for (var y = 0; y < height - 1; ++y) {
      var bytesY = array[y];
      for (var x = 0; x < width - 1; ++x) {
        byte value = bytesY[x];
        if (value == bytesY[x + 1] &&
                value == array[y + 1][x] &&
                value == array[y + 1][x + 1]) {
          ++penalty;
        }
      }
    }
    return 3 * penalty;
  }

  /**
   * Apply mask penalty rule 3 and return the penalty.
   * Find 1:1:3:1:1 patterns with four light modules on either side.
   */
  public static int getFinderPenalty(ByteMatrix matrix) {
    var array = matrix.getArray();
    var width = matrix.getWidth();
    var height = matrix.getHeight();
    var penalty = 0;
    for (var y = 0; y < height; ++y) {
      for (var x = 0; x < width; ++x) {
        byte[] bytesY = array[y];
        if (x + 6 < width &&
                bytesY[x] == 1 &&
                bytesY[x + 1] == 0 &&
                bytesY[x + 2] == 1 &&
                bytesY[x + 3] == 1 &&
                bytesY[x + 4] == 1 &&
                bytesY[x + 5] == 0 &&
                bytesY[x + 6] == 1 &&
                (isWhiteRun(bytesY, x - 4, x)
                        || isWhiteRun(bytesY, x + 7, x + 11))) {
          ++penalty;
        }
        if (y + 6 < height &&
                array[y][x] == 1 &&
                array[y + 1][x] == 0 &&
                array[y + 2][x] == 1 &&
                array[y + 3][x] == 1 &&
                array[y + 4][x] == 1 &&
                array[y + 5][x] == 0 &&
                array[y + 6][x] == 1 &&
                (isWhiteColumnRun(array, x, (y - 4), y) || isWhiteColumnRun(array, x, (y + 7), y + 11))) {
          ++penalty;
        }
      }
    }
    return 40 * penalty;
  }

  /**
   * Apply mask penalty rule 4 and return the penalty.
   * Calculate the ratio of dark cells and give penalty if the ratio
   * is far from 50%.
   * It gives 10 penalty for 5% distance.
   */
  public static int getBalancePenalty(ByteMatrix matrix) {
    var array = matrix.getArray();
    var width = matrix.getWidth();
    var height = matrix.getHeight();
    var darkCount = 0;
    for (var y = 0; y < height; ++y) {
      byte[] bytesY = array[y];
      for (var x = 0; x < width; ++x) {
        if (bytesY[x] == 1) {
          ++darkCount;
        }
      }
    }
    var matrixSize = matrix.getHeight() * matrix.getWidth();
    return Math.abs(darkCount * 2 - matrixSize) * 10 / matrixSize * 10;
  }

  /**
   * Return the mask bit for "maskPattern" at "x" and "y".
   */
  public static boolean isMasked(int maskPattern, int x, int y) {
    return switch (maskPattern) {
      case 0 -> (y + x) % 2 == 0;
      case 1 -> y % 2 == 0;
      case 2 -> x % 3 == 0;
      case 3 -> (y + x) % 3 == 0;
      case 4 -> (y / 2 + x / 3) % 2 == 0;
      case 5 -> {
        var temp = y * x;
        yield (temp & 1) + (temp % 3) == 0;
      }
      case 6 -> {
        var temp = y * x;
        yield ((temp % 2) + (temp % 3)) % 2 == 0;
      }
      case 7 -> (((y + x) % 2) + ((y * x) % 3)) % 2 == 0;
      default -> throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    };

  }

  /**
   * Helper function for getFinderPenalty().
   */
  public static boolean isWhiteRun(byte[] array, int start, int end) {
    start = Math.max(start, 0);
    end = Math.min(end, array.length);
    for (var i = start; i < end; ++i) {
      if (array[i] == 1) {
        return false;
      }
    }
    return true;
  }

  /**
   * Helper function for getFinderPenalty().
   */
  public static boolean isWhiteColumnRun(byte[][] array, int columnNumber, int start, int end) {
    start = Math.max(start, 0);
    end = Math.min(end, array.length);
    for (var i = start; i < end; ++i) {
      if (array[i][columnNumber] == 1) {
        return false;
      }
    }
    return true;
  }
}
