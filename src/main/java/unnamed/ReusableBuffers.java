/*
 * Hands out one TextBuffer and one Utf8StringEncoder per thread, each cached in a ThreadLocal slot
 * through a SoftReference so the garbage collector may reclaim it under memory pressure. A getter
 * that finds its slot empty, or its reference cleared, builds a fresh instance and stores it.
 * Until that happens, repeated calls on the same thread return the same instance.
 */
package unnamed;

import java.lang.ref.SoftReference;

public class ReusableBuffers {
    private static final BufferTracker trackingHook;

    static {
        String key = "com.fasterxml.jackson.core.util.BufferRecyclers.trackReusableBuffers";
        // The property is read only once, at class initialization. Only the exact string "true"
        // turns tracking on, and changing the property afterwards has no effect.
        if ("true".equals(System.getProperty(key))) {
            trackingHook = BufferTracker.getInstance();
        } else {
            trackingHook = null;
        }
    }

    protected final static ThreadLocal<SoftReference<TextBuffer>> _recyclerRef = new ThreadLocal<SoftReference<TextBuffer>>();

    protected final static ThreadLocal<SoftReference<Utf8StringEncoder>> _encoderRef = new ThreadLocal<SoftReference<Utf8StringEncoder>>();

    /*
    /**********************************************************************
    /* Public API
    /**********************************************************************
     */

    public static TextBuffer getTextBuffer() {
        ThreadLocal<SoftReference<TextBuffer>> threadLocal = _recyclerRef;
        SoftReference<TextBuffer> softRef = threadLocal.get();
        TextBuffer textBuffer = (softRef == null) // no such thing yet
                ? null
                : softRef.get(); // key thing: do NOT clear the ThreadLocal reference!
        if (textBuffer == null) {
            textBuffer = new TextBuffer();
            // Only text buffers pass through the tracker. The slot is overwritten rather than
            // removed, so a reclaimed buffer is simply rebuilt on the next call.
            threadLocal.set(trackingHook != null
                    ? trackingHook.track(textBuffer)
                    : new SoftReference<>(textBuffer));
        }
        return textBuffer;
    }

    public static Utf8StringEncoder getEncodingBuffer() {
        ThreadLocal<SoftReference<Utf8StringEncoder>> threadLocal = _encoderRef;
        SoftReference<Utf8StringEncoder> softRef = threadLocal.get();
        Utf8StringEncoder encoder = (softRef == null) ? null : softRef.get();
        if (encoder == null) {
            encoder = new Utf8StringEncoder();
            threadLocal.set(new SoftReference<>(encoder));
        }
        return encoder;
    }

    public static byte[] encodeToBytes(String input) {
        return getEncodingBuffer().encodeAsUtf8(input);
    }
}
