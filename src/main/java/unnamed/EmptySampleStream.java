package unnamed;

import java.io.IOException;

/**
 * A sample stream that is always ready and sets flag 4 on every buffer it is asked to fill.
 */
public final class EmptySampleStream implements SampleReader {
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void maybeThrowError() throws IOException {
        // Do nothing.
    }

    @Override
    public int readData(FormatSlot formatHolder, SampleBuffer buffer, boolean requireFormat) {
        // Ignores its arguments and the format holder: every read sets flag 4 and returns -4.
        buffer.setFlags(4);
        return -4;
    }

    @Override
    public int skipData(long positionUs) {
        // Never skips anything.
        return 0;
    }
}
