/*
 * Holds a fixed array of lm3 values, compares arrays by their contents and caches the hash after
 * its first computation.
 */
package unnamed;

import java.util.Arrays;

public final class TrackGroupArray {
    public final int length;
    private final lm3[] formats;
    /**
     * Zero means not yet computed; a hash that itself comes out as zero is recomputed on each
     * call.
     */
    private int hashCodeCache;

    public TrackGroupArray(lm3... trackGroupArray) {
        // The array is stored without copying, so a caller passing an explicit array shares it.
        // getFormats hands out a shallow copy.
        this.formats = trackGroupArray;
        this.length = trackGroupArray.length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TrackGroupArray other = (TrackGroupArray) o;
        return Arrays.equals(formats, other.formats);
    }

    @Override
    public int hashCode() {
        if (hashCodeCache == 0) {
            hashCodeCache = 527 + Arrays.hashCode(formats);
        }
        return hashCodeCache;
    }

    public lm3 getFormat(int i) {
        return formats[i];
    }

    public lm3[] getFormats() {
        return formats.clone();
    }
}
