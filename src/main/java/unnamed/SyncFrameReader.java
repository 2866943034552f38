/*
 * Splits a byte stream into frames that start with the bytes 11 and 119 and writes each frame to a
 * track output with a running timestamp. The a method cycles through three states: find the sync
 * word, collect a 128-byte header, then copy the rest of the frame. f must run first to create the
 * output, e sets the start time and c restarts the search.
 */
package unnamed;

public final class SyncFrameReader implements iq0 {
    private String trackId;
    private im3 output;
    private int bytesRead;

    private long frameDurationUs;
    private z61 format;
    private int frameSize;
    private long timestampUs;
    private final nb2 bitArray = new nb2(new byte[128]);
    private final ob2 headerBuffer = new ob2(bitArray.a);
    // 0: searching for sync word, 1: reading header, 2: reading frame body
    private int state = 0;

    private boolean readInto(ob2 source, byte[] target, int length) {
        // Copies toward length starting at offset bytesRead. With bytesRead 2 and 50 bytes
        // available toward 128, it copies 50, leaves bytesRead at 52 and returns false.
        int min = Math.min(source.a(), length - bytesRead);
        source.h(target, bytesRead, min);
        int total = bytesRead + min;
        bytesRead = total;
        return total == length;
    }

    private void parseHeader() {
        bitArray.o(0);
        p0.b header = p0.e(bitArray);
        z61 format = this.format;
        // A new format is built and passed to output.d only for the first header, or when
        // header.d, c or a differ from the current format.
        if (format == null || header.d != format.y || header.c != format.z || header.a != format.j) {
            z61 newFormat = z61.k(trackId, header.a, null, -1, -1, header.d, header.c, null, null, 0, language);
            this.format = newFormat;
            output.d(newFormat);
        }
        frameSize = header.e;
        // header.f 1000 and format.z 50000 give 20000.
        frameDurationUs = header.f * 1000000L / this.format.z;
    }

    private boolean seenFirstSyncByte;
    private final String language;

    public SyncFrameReader() {
        this(null);
    }

    public SyncFrameReader(String language) {
        this.language = language;
    }

    // Looks for the two-byte sync word 0x0B 0x77
    private boolean findSyncWord(ob2 data) {
        while (true) {
            if (data.a() <= 0) {
                return false;
            }
            // seenFirstSyncByte survives across calls, so a sync word split between buffers is
            // still found. In 11, 11, 119, the second 11 keeps the flag set.
            if (seenFirstSyncByte) {
                int i = data.z();
                if (i == 119) {
                    seenFirstSyncByte = false;
                    return true;
                }
                seenFirstSyncByte = (i == 11);
            } else {
                seenFirstSyncByte = data.z() == 11;
            }
        }
    }

    @Override
    public void a(ob2 data) {
        while (data.a() > 0) {
            int i = state;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        // bytesRead is still 128 from the header, so only frameSize minus 128 body
                        // bytes are copied; frameSize 768 copies 640 more.
                        int min = Math.min(data.a(), frameSize - bytesRead);
                        output.a(data, min);
                        int total = bytesRead + min;
                        bytesRead = total;
                        if (total == frameSize) {
                            output.b(timestampUs, 1, frameSize, 0, null);
                            timestampUs += frameDurationUs;
                            state = 0;
                        }
                    }
                } else if (readInto(data, headerBuffer.a, 128)) {
                    parseHeader();
                    headerBuffer.M(0);
                    output.a(headerBuffer, 128);
                    state = 2;
                }
            } else if (findSyncWord(data)) {
                state = 1;
                // The consumed sync bytes are put back at the start of the header and bytesRead is
                // set to 2, so readInto fills from offset 2 and output receives the whole frame.
                byte[] header = headerBuffer.a;
                header[0] = 11;
                header[1] = 119;
                bytesRead = 2;
            }
        }
    }

    @Override
    public void d() {

    }

    @Override
    public void c() {
        state = 0;
        bytesRead = 0;
        seenFirstSyncByte = false;
    }

    @Override
    public void e(long timeUs, int flags) {
        timestampUs = timeUs;
    }

    @Override
    public void f(kw0 extractorOutput, go3.d idGenerator) {
        idGenerator.a();
        trackId = idGenerator.b();
        output = extractorOutput.p(idGenerator.c(), 1);
    }
}
