/*
 * Holds a fixed grid of byte cells stored row by row, so array[y][x] is column x of row y, and
 * every accessor and setter indexes in that order. toString prints one text line per row, with "
 * 0" or " 1" for those values and two spaces for any other value.
 */
package qrcode;

import java.util.Arrays;

public final class ByteMatrix {

  public final byte[][] array;
  public final int width;
  public final int height;

  public ByteMatrix(int width, int height) {
    // Rows come first, so height sets the outer length: a matrix 3 wide and 2 high is two arrays
    // of three bytes each.
    array = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public void clear(byte value) {
    for (var aByte : array) {
      Arrays.fill(aByte, value);
    }
  }

  @SuppressWarnings("unused")
  public byte get(int x, int y) {
    return array[y][x];
  }

  public byte[][] getArray() {
    return array;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  /**
   * Cells are stored row-major as array[y][x].
   */
  public void set(int x, int y, int value) {
    array[y][x] = (byte) value;
  }

  /**
   * Cells are stored row-major as array[y][x].
   */
  public void setBoolean(int x, int y, boolean value) {
    array[y][x] = (byte) (value ? 1 : 0);
  }

  /**
   * Returns a string representation of the ByteMatrix.
   */
  public String toString() {
    // Each cell takes two characters, and the newlines are extra; this is only a starting
    // capacity, and the builder grows if it runs out.
    var result = new StringBuilder(2 * width * height + 2);
    for (var y = 0; y < height; ++y) {
      var bytesY = array[y];
      for (var x = 0; x < width; ++x) {
        byte value = bytesY[x];
        switch (value) {
          case 0:
            result.append(" 0");
            break;
          case 1:
            result.append(" 1");
            break;
          default:
            result.append("  ");
            break;
        }
      }
      result.append('\n');
    }
    return result.toString();
  }
}
