/*
 * Shifts sample timestamps by an offset fixed at the first sample, so that sample maps to the base
 * timestamp. 90 kHz values are first unwrapped against the last sample. A base of Long.MAX_VALUE
 * leaves the offset as it was, zero for a new instance. The first adjust call after construction
 * or reset stores lastTimestamp under the monitor and calls notifyAll, waking any thread waiting
 * on this object.
 */
package unnamed;

public final class TimestampAdjuster {
    /**
     * Marks a missing timestamp; it passes through adjustTimestamp and unwrapTimestamp unchanged.
     */
    private static final long TIME_UNSET = -9223372036854775807L;
    // wrap-around period of the 90 kHz timestamps (2^33 ticks)
    private static final long MAX_PTS_PLUS_ONE = 8589934592L;

    private long baseTimestamp;
    private volatile long lastTimestamp;
    private long timestampOffset;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        lastTimestamp = TIME_UNSET;
        setFirstSampleTimestamp(firstSampleTimestampUs);
    }

    public long adjustTimestamp(long timestampUs) {
        if (timestampUs == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (lastTimestamp != TIME_UNSET) {
            lastTimestamp = timestampUs;
        } else {
            if (baseTimestamp != Long.MAX_VALUE) {
                // With a base of 1,000,000 and a first sample of 400, the offset is 999,600, so a
                // later 500 becomes 1,000,100.
                timestampOffset = baseTimestamp - timestampUs;
            }
            synchronized (this) {
                lastTimestamp = timestampUs;
                notifyAll();
            }
        }
        return timestampUs + timestampOffset;
    }

    public long unwrapTimestamp(long timestamp90khz) {
        if (timestamp90khz == TIME_UNSET) {
            return TIME_UNSET;
        }
        if (lastTimestamp != TIME_UNSET) {
            long lastSamplePts90Khz = microsToTicks(lastTimestamp);
            // Picks whichever of the two candidate wraps lies nearer the last sample. With the
            // last sample at 2^33 − 100 ticks, the wrap count is 1, and an input of 50 becomes
            // 2^33 + 50, treated as having wrapped.
            long closestWrapCount = (lastSamplePts90Khz + (MAX_PTS_PLUS_ONE / 2)) / MAX_PTS_PLUS_ONE;
            long ptsWrapBelow = timestamp90khz + (MAX_PTS_PLUS_ONE * (closestWrapCount - 1));
            long ptsWrapAbove = timestamp90khz + (MAX_PTS_PLUS_ONE * closestWrapCount);
            timestamp90khz =
                    Math.abs(ptsWrapBelow - lastSamplePts90Khz) < Math.abs(ptsWrapAbove - lastSamplePts90Khz)
                            ? ptsWrapBelow : ptsWrapAbove;
        }
        return adjustTimestamp(ticksToMicros(timestamp90khz));
    }

    public synchronized void setFirstSampleTimestamp(long firstSampleTimestampUs) {
        k8.e(lastTimestamp == TIME_UNSET);
        baseTimestamp = firstSampleTimestampUs;
    }

    /**
     * Integer division truncates: 1 tick gives 11 µs, and 100 µs gives 9 ticks.
     */
    public static long ticksToMicros(long ticks) {
        return (ticks * 1000000L) / 90000L;
    }

    public static long microsToTicks(long microsTs) {
        return (microsTs * 90000L) / 1000000L;
    }

    public long getBaseTimestamp() {
        return baseTimestamp;
    }

    public long getLastAdjustedTimestamp() {
        if (lastTimestamp != TIME_UNSET) {
            return lastTimestamp + timestampOffset;
        } else {
            return baseTimestamp != Long.MAX_VALUE ? baseTimestamp : TIME_UNSET;
        }
    }

    /**
     * Zero when there is no base; TIME_UNSET until a sample has fixed the offset.
     */
    public long getTimestampOffset() {
        if (baseTimestamp == Long.MAX_VALUE) {
            return 0;
        } else {
            return lastTimestamp != TIME_UNSET ? timestampOffset : TIME_UNSET;
        }
    }

    /**
     * Only lastTimestamp is cleared, so the next adjust call recomputes the offset from the base.
     */
    public void reset() {
        lastTimestamp = TIME_UNSET;
    }
}
