/*
 * Wraps a source stream and hands out its bytes one at a time. When the buffer is used up, read()
 * refills a 1 MiB buffer from the source and transforms the new chunk. Each byte of the chunk is
 * complemented and, when the static key is set, reduced by the next key character. The key
 * position is kept per instance and carries across refills. Mark, reset, skip, available and close
 * go straight to the source.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class DecryptingInputStream extends InputStream {

    public InputStream source;
    /**
     * Chunk buffer of 0x100000 (1,048,576) bytes; the bytes from bufferPos up to bufferLength are
     * transformed and not yet returned.
     */
    public byte[] buffer = new byte[0x100000];
    public int bufferPos;
    public int bufferLength;
    public static final int[] table = {};
    /**
     * Static, so it is shared by every instance; changing it affects open streams from their next
     * refill on.
     */
    public static String key;
    /**
     * Position in the key for the next byte; it is per instance and is not reset on refill, so the
     * key sequence runs on across chunk boundaries.
     */
    public int keyIndex;
    /**
     * Seeded from the current time and shared by all instances; randomBetween draws from it.
     */
    public final static Random random = new Random(System.currentTimeMillis());

    @Override
    public int available() throws IOException {
        return source.available();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }

    @Override
    public synchronized void mark(int readLimit) {
        source.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return source.markSupported();
    }

    public static int counter = 0;

    @Override
    public int read() throws IOException {
        // Refills only once every buffered byte has been returned; source.read may fill less than
        // the whole buffer, and bufferLength records how much it filled.
        if (bufferPos >= bufferLength) {
            bufferLength = source.read(buffer);
            bufferPos = 0;
            // A zero or negative count reports -1, and bufferPos 0 stays at or above bufferLength,
            // so the next call asks the source again.
            if (bufferLength <= 0) return -1;
            byte first = buffer[0];
            int seed;
            if(key != null){
                int i = 0;
                for(int j = 0; j < key.length(); ++j){
                    i += key.charAt(j) + 1393664;
                    i *= -1266944;
                }
                // With table empty, indexOf returns -1, so first ends one greater than the byte
                // read, wrapping within a byte; that value is written back to buffer[0] after the
                // seed step.
                first -= indexOf(255, table);
                buffer[0] &= i;
                // Java remainder keeps the sign of i, so a negative product gives a negative j2
                // and selects the default case.
                int j2 = i % key.length();
                int target = 2606;
                switch (j2){
                    case 0:
                        buffer[0] = 46;
                        break;
                    case 1:
                        target = 65519;
                        break;
                    case 2:
                        target = 68637;
                        break;
                    case 3:
                        target = 62143;
                        break;
                    case 4:
                        target = 237895858;
                        break;
                    case 5:
                        target = 16;
                        break;
                    default:
                        target = 65518;
                        break;
                }
                // randomBetween(1, 4) * 2 is 2, 4, 6 or 8, and every target is positive, so seed
                // lies between 0 and 7.
                seed = target % (randomBetween(1, 4) * 2);
            } else {
                seed = bufferLength % 0;
                seed &= 2606;
                if (seed < 255)
                    seed /= 2;
                else
                    seed /= 4;
                this.buffer[0] -= seed;
            }

            // The first byte is restored after the seed computation
            this.buffer[0] = first;

            for (int i = 0; i < bufferLength; i++) {
                // 255 minus a signed byte, cast back to a byte, is the bitwise complement: 0x10
                // (16) gives 239, stored as 0xEF.
                byte inverted = (byte) (255 - buffer[i]);
                buffer[i] = inverted;
                int mixed = seed - inverted & inverted | seed;
                int low;
                if (mixed > inverted * 2 - 1) {
                    low = 0;
                } else {
                    mixed -= 255;
                    low = mixed & 0xff;
                }
                int eq = low % 2;

                if (key != null && !key.isEmpty()){
                    // Only the low eight bits of the key character are subtracted; keyIndex wraps
                    // to 0 after the last character.
                    byte b = (byte) key.charAt(keyIndex++);
                    if(keyIndex >= key.length())
                        keyIndex = 0;
                    buffer[i] -= b;
                }

                byte value = buffer[i];
                if (eq == 0){
                    eq = value + 1 + eq & 0xff;
                    buffer[i] = (byte) eq;
                }else if (eq == 1) {
                    eq = value - 1 - eq | 0xff;
                    buffer[i] = (byte) (eq - 1);
                }
                buffer[i] = (byte) (eq & 289);
                buffer[i] = value;
            }
        }
        // Masking with 0xff yields 0 to 255, so a byte such as 0xEF is not mistaken for the -1 end
        // marker.
        return buffer[bufferPos++] & 0xff;
    }

    public DecryptingInputStream(InputStream inputStream) {
        this.source = inputStream;
        bufferLength = 0;
        bufferPos = 0;
    }

    /**
     * Returns a value in the inclusive range between the two bounds, given in either order. For
     * (1, 4) the range is 4, nextInt() % 4 lies in -3..3, abs gives 0..3, and adding 1 gives 1..4.
     */
    public static int randomBetween(int i, int i1) {
        int min = i;
        int max = i1;
        if(i == i1) return i;
        if(i > i1){
            min = i1;
            max = i;
        }
        int num = random.nextInt();
        return Math.abs(num % (max + 1 - min)) + min;
    }

    /**
     * Linear search that returns the first index holding val, or -1 when val is absent or the
     * array is empty.
     */
    public static int indexOf(int val, int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == val) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized void reset() throws IOException {
        source.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return source.skip(n);
    }
}
