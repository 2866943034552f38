package unnamed;

/**
 * Reads bits most significant first from data between offset and limit; a byte of 3 after two zero
 * bytes is stepped over when moving onto it.
 */
public final class BitReader {

  /** Backing array for the bit-stream. */
  private byte[] data;

  private int byteLimit;

  private int byteOffset;
  private int bitOffset;

  /**
   * @param data   The underlying array to read from.
   * @param offset The starting offset of the bit-stream.
   * @param limit  The end of the bit-stream.
   */
  public BitReader(byte[] data, int offset, int limit) {
    reset(data, offset, limit);
  }

  /**
   * Counts zeros up to the first 1, then reads that many bits. Example: 00111 gives 2 zeros, (1 <<
   * 2) - 1 = 3, plus 11 = 3, so 6.
   */
  private int readExpGolombCodeNum() {
    int leadingZeros = 0;
    while (!readBit()) {
      leadingZeros++;
    }

    int codeNum = (1 << leadingZeros) - 1;
    if (leadingZeros > 0) {
      codeNum += readBits(leadingZeros);
    }

    return codeNum;
  }

  /**
   * Returns whether at least {@code numBits} can be read.
   *
   * @param numBits The number of bits.
   * @return Whether at least {@code numBits} can be read.
   */
  public boolean hasBitsAvailable(int numBits) {
    int pos = byteOffset;
    int bytes = numBits / 8;
    // A bit remainder past 7 carries into one more byte. Example: bitOffset 5, numBits 12 gives
    // bytes 1, offset 9, then bytes 2, offset 1.
    int offset = bitOffset + numBits - bytes * 8;
    if (offset > 7) {
      bytes++;
      offset -= 8;
    }
    // Each byte of 3 inside the span pushes the end one byte further; i jumps past it.
    for (int i = pos + 1; i <= pos + bytes && pos + bytes < byteLimit; i++) {
      if (isEmulationPreventionByte(i)) {
        bytes++;
        i += 2;
      }
    }
    // Ending exactly at the limit counts only on a byte boundary, as in checkInvariants.
    return pos + bytes < byteLimit || (pos + bytes == byteLimit && offset == 0);
  }

  public boolean isMoreRbspData() {
    // Make a copy to restore reader location later.
    int initialByteOffset = byteOffset;
    int initialBitOffset = bitOffset;

    int tailBitCount = 0;
    while (byteOffset < byteLimit && !readBit()) {
      tailBitCount++;
    }
    boolean moreDataAvailable = byteOffset != byteLimit;

    // Restore initial reader location.
    byteOffset = initialByteOffset;
    bitOffset = initialBitOffset;

    // The zero run, the 1 and as many bits again: a full Exp-Golomb code counted from the restored
    // position. The scan checks byteLimit before each read.
    return moreDataAvailable && hasBitsAvailable(2 * tailBitCount + 1);
  }

  /**
   * Reads a single bit.
   *
   * @return Whether the bit was set.
   */
  public boolean readBit() {
    boolean returnValue = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
    skipBit();
    return returnValue;
  }

  /**
   * Reads up to 32 bits.
   *
   * @param numBits The number of bits to read.
   * @return An integer whose bottom {@code numBits} bits represent the bits read.
   */
  public int readBits(int numBits) {
    int returnValue = 0;

    bitOffset += numBits;
    // Strictly greater: a read ending exactly at a byte end takes that byte below and advances at
    // the bitOffset == 8 step.
    while (bitOffset > 8) {
      bitOffset -= 8;
      int currentByte = data[byteOffset] & 0xFF;
      // Example: bitOffset 6, numBits 4: bitOffset becomes 10, this byte is shifted left 2, the
      // next byte's top 2 bits come in by >> 6, and the mask keeps the low 4.
      returnValue |= currentByte << bitOffset;
      byteOffset += isEmulationPreventionByte(byteOffset + 1) ? 2 : 1;
    }

    int currentByte = data[byteOffset] & 0xFF;
    returnValue |= currentByte >> (8 - bitOffset);
    // To prevent sign-bit pollution
    returnValue &= (-1 >>> (32 - numBits));

    if (bitOffset == 8) {
      bitOffset = 0;
      byteOffset += isEmulationPreventionByte(byteOffset + 1) ? 2 : 1;
    }

    checkInvariants();

    return returnValue;
  }

  public int readUnsignedExpGolomb() {
    return readExpGolombCodeNum();
  }

  public int readSignedExpGolomb() {
    int codeNum = readExpGolombCodeNum();
    // Maps code numbers 0, 1, 2, 3, 4 to 0, 1, -1, 2, -2.
    int sign = codeNum % 2 == 0 ? -1 : 1;
    return sign * ((codeNum + 1) / 2);
  }

  public void reset(byte[] data, int offset, int limit) {
    this.data = data;
    this.byteOffset = offset;
    this.byteLimit = limit;
    bitOffset = 0;
    checkInvariants();
  }

  public void skipBit() {
    if (++bitOffset == 8) {
      bitOffset = 0;
      byteOffset += isEmulationPreventionByte(byteOffset + 1) ? 2 : 1;
    }
    checkInvariants();
  }

  public void skipBits(int bitsToSkip) {
    int oldByteOffset = byteOffset;
    int bytesToSkip = bitsToSkip / 8;
    byteOffset += bytesToSkip;
    bitOffset += bitsToSkip - bytesToSkip * 8;
    if (bitOffset > 7) {
      byteOffset++;
      bitOffset -= 8;
    }
    for (int i = oldByteOffset + 1; i <= byteOffset; i++) {
      if (isEmulationPreventionByte(i)) {
        byteOffset++;
        i += 2;
      }
    }
    checkInvariants();
  }

  private void checkInvariants() {
    // byteOffset may equal byteLimit only with bitOffset 0, so no byte is ever half read past the
    // limit.
    k8.e(byteOffset >= 0 && (byteOffset < byteLimit
        || (byteOffset == byteLimit && bitOffset == 0)));
  }

  private boolean isEmulationPreventionByte(int position) {
    // position >= 2 keeps data[position - 2] in range.
    return 2 <= position && position < byteLimit
            && data[position] == 3
            && data[position - 2] == 0
            && data[position - 1] == 0;
  }

}
