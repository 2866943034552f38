/*
 * Base for a media renderer that tracks a lifecycle state, holds the current sample stream and
 * shifts stream timestamps into renderer time. j moves state from 0 to 1, start and stop move
 * between 1 and 2, f returns from 1 to 0, and reset is allowed only at 0. Each transition checks
 * the expected state with k8.e and then calls a protected hook. readSource and skipSource apply
 * streamOffsetUs in opposite directions, and readingPositionUs holds the furthest buffer time
 * read.
 */
package unnamed;

import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.DrmSession;

import java.io.IOException;

public abstract class pd implements br2, dr2 {
    private final int trackType;
    private final b71 formatHolder;
    private er2 configuration;
    private int index;
    private int state;
    private ow2 sampleStream;
    private z61[] streamFormats;
    private long streamOffsetUs;
    /**
     * Holds Long.MIN_VALUE from the constructor and again after an end-of-stream buffer is read;
     * at that value i() returns true.
     */
    private long readingPositionUs;
    /**
     * Set by k(). An end-of-stream buffer yields -4 from readSource only while this is true, and r
     * refuses a new stream once it is set.
     */
    private boolean streamIsFinal;
    private boolean isRecursive;

    public pd(int trackType) {
        this.trackType = trackType;
        formatHolder = new b71();
        readingPositionUs = Long.MIN_VALUE;
    }

    protected final b71 clearAndGetFormatHolder() {
        formatHolder.a();
        return formatHolder;
    }

    
    /**
     * Returns existingSession untouched when the new format's DRM init data equals the old one's,
     * both null included. Otherwise it acquires a session on the current thread's Looper if init
     * data exists, releases the old session only after that, and returns the new session or null.
     */
    protected final <T extends dv0> DrmSession<T> updateDrmSession(z61 oldFormat, z61 newFormat, com.google.android.exoplayer2.drm.d<T> drmSessionManager, DrmSession<T> existingSession) throws ExoPlaybackException {
        com.google.android.exoplayer2.drm.c drmInitData = newFormat.m;
        DrmSession<T> currentSession = null;
        boolean drmInitDataUnchanged = vs3.c(drmInitData, oldFormat == null ? null : oldFormat.m);
        if (drmInitDataUnchanged) {
            return existingSession;
        }
        if (drmInitData != null) {
            if (drmSessionManager == null) {
                throw createRendererException(new IllegalStateException("Media requires a DrmSessionManager"), newFormat);
            }
            currentSession = drmSessionManager.c(k8.d(Looper.myLooper()), drmInitData);
        }
        if (existingSession != null) {
            existingSession.release();
        }
        return currentSession;
    }

    protected final int readSource(b71 formatHolder, u70 buffer, boolean formatRequired) {
        int result = sampleStream.c(formatHolder, buffer, formatRequired);
        // With an end-of-stream buffer, -3 is returned in place of -4 until k() has marked the
        // stream final.
        if (result == -4) {
            if (buffer.isEndOfStream()) {
                readingPositionUs = Long.MIN_VALUE;
                return streamIsFinal ? -4 : -3;
            }
            // Shifts the sample time in place: with streamOffsetUs 1000000, a sample at 500
            // becomes 1000500.
            long presentationTimeUs = buffer.c += streamOffsetUs;
            readingPositionUs = Math.max(readingPositionUs, presentationTimeUs);
        } else if (result == -5) {
            z61 format = formatHolder.c;
            long subsampleOffsetUs = format.n;
            // Long.MAX_VALUE means no subsample offset; any other value is shifted by
            // streamOffsetUs the same way buffer times are.
            if (subsampleOffsetUs != Long.MAX_VALUE) {
                formatHolder.c = format.h(subsampleOffsetUs + streamOffsetUs);
            }
        }
        return result;
    }

    @Override
    public final void f() {
        k8.e(state == 1);
        formatHolder.a();
        state = 0;
        sampleStream = null;
        streamFormats = null;
        streamIsFinal = false;
        onDisabled();
    }

    @Override
    public final ow2 g() {
        return sampleStream;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final int h() {
        return trackType;
    }

    @Override
    public final boolean i() {
        return readingPositionUs == Long.MIN_VALUE;
    }

    @Override
    public final void j(er2 configuration, z61[] formats, ow2 stream, long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
        k8.e(state == 0);
        this.configuration = configuration;
        state = 1;
        onEnabled(joining);
        r(formats, stream, offsetUs);
        onPositionReset(positionUs, joining);
    }

    @Override
    public final void k() {
        streamIsFinal = true;
    }

    @Override
    public final dr2 l() {
        return this;
    }

    @Override
    public final void n(int index) {
        this.index = index;
    }

    @Override
    public int o() throws ExoPlaybackException {
        return 0;
    }

    @Override
    public void q(int what, Object object) throws ExoPlaybackException {
    }

    @Override
    public final void r(z61[] streamFormats, ow2 sampleStream, long streamOffsetUs) throws ExoPlaybackException {
        k8.e(!streamIsFinal);
        this.sampleStream = sampleStream;
        readingPositionUs = streamOffsetUs;
        this.streamFormats = streamFormats;
        this.streamOffsetUs = streamOffsetUs;
        onStreamChanged(streamFormats, streamOffsetUs);
    }

    @Override
    public final void reset() {
        k8.e(state == 0);
        formatHolder.a();
        onReset();
    }

    @Override
    public void s(float rate) {
        try {
            // Lets s keep its interface signature while any throwable from ar2.a, checked or not,
            // propagates unchanged.
            ar2.a(this, rate);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void start() throws ExoPlaybackException {
        k8.e(state == 1);
        state = 2;
        onStarted();
    }

    @Override
    public final void stop() throws ExoPlaybackException {
        k8.e(state == 2);
        state = 1;
        onStopped();
    }

    @Override
    public final void t() throws IOException {
        sampleStream.a();
    }

    @Override
    public final long u() {
        return readingPositionUs;
    }

    @Override
    public final void v(long positionUs) throws ExoPlaybackException {
        streamIsFinal = false;
        readingPositionUs = positionUs;
        onPositionReset(positionUs, false);
    }

    @Override
    public final boolean w() {
        return streamIsFinal;
    }

    @Override
    public rx1 x() {
        return null;
    }

    protected final ExoPlaybackException createRendererException(Exception cause, z61 rendererFormat) {
        int fallbackResult;
        // isRecursive stops a nested call made during a(rendererFormat) from repeating this check.
        // Nested calls, a null format and a thrown ExoPlaybackException all fall back to 4.
        if (rendererFormat != null && !isRecursive) {
            isRecursive = true;
            try {
                fallbackResult = cr2.d(a(rendererFormat));
            } catch (ExoPlaybackException e) {
                fallbackResult = 4;
            } finally {
                isRecursive = false;
            }
        } else {
            fallbackResult = 4;
        }
        return ExoPlaybackException.b(cause, getIndex(), rendererFormat, fallbackResult);
    }

    protected abstract void onDisabled();

    protected void onEnabled(boolean joining) throws ExoPlaybackException {
    }

    protected abstract void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException;

    protected void onReset() {
    }

    protected void onStarted() throws ExoPlaybackException {
    }

    protected void onStopped() throws ExoPlaybackException {
    }

    protected void onStreamChanged(z61[] format, long offsetUs) throws ExoPlaybackException {
    }

    protected int skipSource(long positionUs) {
        // Reverses the shift readSource applies: positionUs 1000500 with offset 1000000 skips to
        // 500 in stream time.
        return sampleStream.b(positionUs - streamOffsetUs);
    }

    protected static boolean supportsFormatDrm(com.google.android.exoplayer2.drm.d<?> drmSessionManager, com.google.android.exoplayer2.drm.c drmInitData) {
        // A format without init data is always supported; with init data, a null manager means
        // unsupported and otherwise the manager decides.
        if (drmInitData == null) {
            return true;
        }
        if (drmSessionManager == null) {
            return false;
        }
        return drmSessionManager.d(drmInitData);
    }

    protected final int getIndex() {
        return index;
    }

    protected final z61[] getStreamFormats() {
        return streamFormats;
    }

    protected final er2 getConfiguration() {
        return configuration;
    }

    protected final boolean isSourceReady() {
        // After the end of stream has been read, readiness depends only on whether the stream was
        // marked final.
        return i() ? streamIsFinal : sampleStream.d();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
