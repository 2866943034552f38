package unnamed;

/**
 * Encodes strings as UTF-8 bytes using a lazily created {@link BufferRecycler}.
 */
public final class Utf8StringEncoder {
  private static final char[] HEX_DIGITS = EncodingTables.hexDigits();
  private static final byte[] ESCAPE_CODES = EncodingTables.escapeCodes();

  /**
   * Slots 0, 2 and 3 hold fixed characters, so an escape only needs to write the others.
   */
  public Utf8StringEncoder() {
    escapeBuffer = new char[6];
    escapeBuffer[0] = '\\';
    escapeBuffer[2] = '0';
    escapeBuffer[3] = '0'; // always same so can prefill
  }

  /** Buffer used for constructing the UTF-8 representation. */
  protected BufferRecycler bufferRecycler;

  /** Buffer used to store character escape sequences. */
  protected final char[] escapeBuffer;

  /**
   * The recycler is created on the first call and kept. A new buffer is taken whenever the current
   * one fills, and finish receives how many bytes the last one holds.
   */
  public byte[] encodeUtf8(final String value) {
    BufferRecycler recycler = this.bufferRecycler;
    if (recycler == null) {
      recycler = new BufferRecycler(null);
      this.bufferRecycler = recycler;
    }
    final int length = value.length();
    int i = 0;
    byte[] bytes = recycler.getInitialBuffer();
    int bi = 0;
    int bufferLength = bytes.length;

    outer: while (i < length) {
      int c = value.charAt(i++);

      // Each pass writes one ASCII byte and reads the next char. The loop leaves only on a
      // non-ASCII char or at the end of the string.
      do { // ASCII characters stay in this loop; multi-byte ones continue the outer loop
        if (c > 0x7f) {
          // Space is checked before every single byte write, since any byte may fall at the end of
          // a buffer.
          if (bi >= bufferLength) {
            bytes = recycler.nextBuffer();
            bufferLength = bytes.length;
            bi = 0;
          }
          // Example: U+00E9 gives 0xC3 here, then 0xA9 from the shared final byte below.
          if (c < 0x800) { // 2-byte
            bytes[bi++] = (byte) (c >> 6 | 0xc0);
          } else { // 3 or 4 bytes
            // Surrogates?
            if (c < 0xD800 || c > 0xDFFF) {
              bytes[bi++] = (byte) (c >> 12 | 0xe0);
              if (bi >= bufferLength) { // Flush buffer when needed
                bytes = recycler.nextBuffer();
                bufferLength = bytes.length;
                bi = 0;
              }
              bytes[bi++] = (byte) (c >> 6 & 0x3f | 0x80);
            } else { // surrogate
              // Yes, always 4 bytes
              if (c > 0xDBFF) { // must be a high surrogate
                throwIllegalSurrogate(c);
              }
              // A high surrogate as the last char is rejected.
              if (i >= length) { // unmatched first part of surrogate pair
                throwIllegalSurrogate(c);
              }
              final int intValue = c;
              c = value.charAt(i++);
              c = toCodePoint(intValue, c);
              if (c > 0x10FFFF) { // beyond the Unicode range
                throwIllegalSurrogate(c);
              }
              bytes[bi++] = ((byte) (0xf0 | c >> 18));
              if (bi >= bufferLength) { // Flush buffer when needed
                bytes = recycler.nextBuffer();
                bufferLength = bytes.length;
                bi = 0;
              }
              bytes[bi++] = (byte) (0x80 | c >> 12 & 0x3f);
              if (bi >= bufferLength) { // Flush buffer when needed
                bytes = recycler.nextBuffer();
                bufferLength = bytes.length;
                bi = 0;
              }
              bytes[bi++] = (byte) (0x80 | c >> 6 & 0x3f);
            }
          }

          // Every non-ASCII path ends with this final continuation byte.
          if (bi >= bufferLength) { // Flush buffer when needed
            bytes = recycler.nextBuffer();
            bufferLength = bytes.length;
            bi = 0;
          }
          bytes[bi++] = (byte) (0x80 | c & 0x3f);
          continue outer;
        }
        if (bi >= bufferLength) { // Flush buffer when needed
          bytes = recycler.nextBuffer();
          bufferLength = bytes.length;
          bi = 0;
        }
        bytes[bi++] = (byte) c;
        if (i >= length) {
          break outer;
        }
        c = value.charAt(i++);
      } while (true);
    }

    // bi is the number of bytes used in the last buffer; all earlier buffers are full.
    return this.bufferRecycler.finish(bi);
  }

  private static int toCodePoint(int high, int low) {
    // 56320..57343 is 0xDC00..0xDFFF, the low-surrogate range.
    if (low < 56320 || low > 57343) {
      throw new IllegalArgumentException(
          "Broken surrogate pair: first char 0x" + Integer.toHexString(high) + ", second 0x" + Integer.toHexString(low)
              + "; illegal combination");
    } else {
      // Example: 0xD83D, 0xDE00 gives 0x10000 + 0xF400 + 0x200 = 0x1F600.
      return 65536 + (high - '\ud800' << 10) + (low - '\udc00');
    }
  }

  private static void throwIllegalSurrogate(int code) {
    throw new IllegalArgumentException(ErrorMessages.illegalSurrogateMessage(code));
  }
}
