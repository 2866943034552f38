/*
 * Holds an encoded byte array with its name, chunk list and MIME type, plus an optional start/end
 * range. The bit count, marks and tag can be changed after construction.
 */
package unnamed;

import java.util.List;

public final class EncodedPayload {
  private int bitCount;
  private final byte[] data;
  private final String name;
  private final List<byte[]> chunks;
  private final String mimeType;
  private final int start;
  private final int end;

  private Integer startMark;
  private Integer endMark;

  private Object tag;

  public EncodedPayload(byte[] data, String name, List<byte[]> chunks, String mimeType) {
    // Passes -1 for both range bounds, so hasRange returns false.
    this(data, name, chunks, mimeType, -1, -1);
  }

  /**
   * The fifth argument is end and the sixth is start, in that order.
   */
  public EncodedPayload(byte[] data, String name, List<byte[]> chunks, String mimeType,
                        int end, int start) {
    this.data = data;
    // Null data gives a bit count of 0; otherwise it is eight bits per byte, so 4 bytes give 32.
    // setBitCount can replace this later.
    this.bitCount = data == null ? 0 : data.length * 8;
    this.name = name;
    this.chunks = chunks;
    this.mimeType = mimeType;
    this.start = start;
    this.end = end;
  }

  public List<byte[]> getChunks() {
    return chunks;
  }

  public String getMimeType() {
    return mimeType;
  }

  public int getBitCount() {
    return bitCount;
  }

  public Object getTag() {
    return tag;
  }

  public byte[] getData() {
    return data;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  public String getName() {
    return name;
  }

  public boolean hasRange() {
    // A range counts only when both bounds are non-negative. The -1 default for either bound
    // disables it.
    return start >= 0 && end >= 0;
  }

  public void setStartMark(Integer startMark) {
    this.startMark = startMark;
  }

  public void setEndMark(Integer endMark) {
    this.endMark = endMark;
  }

  public void setBitCount(int bitCount) {
    this.bitCount = bitCount;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }
}
