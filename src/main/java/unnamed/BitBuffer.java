/*
 * Stores one byte per bit, 1 or 0, filled in order by appendBits; expand repeats each byte factor
 * times, so bytes {1,0} with factor 3 become {1,1,1,0,0,0}.
 */
package unnamed;

final class BitBuffer {

    private final byte[] bytes;
    private int position;

    BitBuffer(int capacity) {
        this.bytes = new byte[capacity];
        this.position = 0;
    }

    byte[] expand(int factor) {
        byte[] output = new byte[bytes.length * factor];
        for (int i = 0; i < output.length; i++) {
            output[i] = bytes[i / factor];
        }
        return output;
    }

    private void setBit(int index, boolean bit) {
        bytes[index] = (byte) (bit ? 1 : 0);
    }

    void appendBits(boolean bits, int size) {
        for (int i = 0; i < size; i++) {
            // Appending beyond the capacity given to the constructor throws
            // ArrayIndexOutOfBoundsException.
            setBit(position++, bits);
        }
    }
}
