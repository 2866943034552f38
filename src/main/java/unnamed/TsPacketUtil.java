package unnamed;

public final class TsPacketUtil {

  /**
   * Long.MIN_VALUE + 1. A 33-bit PCR is never negative, so it cannot be mistaken for a real value.
   */
  private static final long TIME_UNSET = -9223372036854775807L;

  private static final int TS_SYNC_BYTE = 71; // 'G'

  /**
   * Reads the PCR from the TS packet starting at {@code startPos}, if the packet
   * belongs to {@code pid} and carries one.
   *
   * @param buffer Buffer holding the packet data.
   * @param startPos Position of the packet in the buffer.
   * @param pid PID of the packet that carries the PCR.
   * @return The PCR value, else {@link #TIME_UNSET}.
   */
  public static long readPcr(ByteBuffer2 buffer, int startPos, int pid) {
    buffer.setPosition(startPos);
    // Needs the 4-byte header plus the adaptation_field_length byte.
    if (buffer.bytesLeft() < 5) {
      return TIME_UNSET;
    }
    // Read as one big-endian int, so the masks below line up with the header fields.
    int header = buffer.readInt();

    // Reject packets with the transport error bit set, another PID or no adaptation field.
    if ((header & 0x00_80_00_00) != 0
            || ((header & 0x00_1f_ff_00) >> 8) != pid
            || (header & 0x00_00_00_20) == 0
    ) {
      return TIME_UNSET;
    }

    // next field is adaptation_field_length field
    if (buffer.readUnsignedByte() >= 7
            && buffer.bytesLeft() >= 7
            // next field holds the flags; check the PCR_flag
            && (buffer.readUnsignedByte() & 0b10_000) == 0b10_000) {
      byte[] bytes = new byte[6];
      // read 6 bytes:
      buffer.readBytes(bytes, 0, 6);
      // read pcr 33 bits:
      return parsePcr(bytes);
    }

    return TIME_UNSET;
  }

  /**
   * Scan for the first occurrence of {@link #TS_SYNC_BYTE} or stop at {@code limit}
   * and return the index.
   *
   * @param data Data to scan.
   * @param startPos Starting offset to read from.
   * @param limit Stopping offset to read from.
   * @return Index of the first sync byte or {@code limit} if not found.
   */
  public static int findSyncByte(byte[] data, int startPos, int limit) {
    int pos = startPos;
    // Returns limit when no sync byte is found, so the caller must compare the result with limit.
    while (pos < limit && data[pos] != TS_SYNC_BYTE) {
      ++pos;
    }
    return pos;
  }

  /**
   * @return Returns the 33 bit PCR base.
   */
  private static long parsePcr(byte[] bytes) {
    // The 33-bit base spans bytes 0–3 and the top bit of byte 4; the rest of bytes 4–5 is ignored.
    // For example, 00 00 00 01 80 gives 2 + 1 = 3.
    long pcrBaseFirstByte = (bytes[0] & 0xffL) << 25;
    long pcrBase2    = (bytes[1] & 0xffL) << 17;
    long pcrBase3    = (bytes[2] & 0xffL) << 9;
    long pcrBase4    = (bytes[3] & 0xffL) << 1;
    long pcrBase5    = (bytes[4] & 0xffL) >> 7;

    return pcrBaseFirstByte | pcrBase2 | pcrBase3 | pcrBase4 | pcrBase5;
  }

}
