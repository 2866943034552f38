/*
 * Walks a list of SEI payloads, picks the ones that carry caption data, and copies their cc bytes
 * into every track output with the given timestamp. parseSeiMessages reads each payload's type and
 * size with the same variable-length reader and checks the header codes. It then calls
 * parseCaptionData, which can leave the buffer anywhere. The outer loop always jumps to the
 * position computed from the declared size, so a payload parsed partly or not at all never shifts
 * the next one.
 */
package unnamed;

/**
 * Extracts caption data from SEI message payloads and writes it to track outputs.
 */
public final class CaptionSeiParser {

    public static void parseSeiMessages(
            long timeUs, ByteBuffer2 seiBuffer, TrackOutputSink[] outputs) {
        // Stops with one byte left, since even an empty payload needs a type byte and a size byte.
        while (seiBuffer.bytesLeft() > 1) {
            int payloadType = readSeiPayloadSize(seiBuffer);
            int payloadSize = readSeiPayloadSize(seiBuffer);
            int nextPayloadPosition = seiBuffer.getPosition() + payloadSize;
            // A size that ran off the end comes back as -1, and a size larger than what remains is
            // also treated as malformed; jumping to the limit ends the loop.
            if (payloadSize == -1 || payloadSize > seiBuffer.bytesLeft()) {
                AppLogger.warning("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPayloadPosition = seiBuffer.limit();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = seiBuffer.readUnsignedByte();
                int providerCode = seiBuffer.readUnsignedShort();
                int userIdentifier = 0;
                if (providerCode == 0x31) {
                    userIdentifier = seiBuffer.readInt();
                }
                int userDataType = seiBuffer.readUnsignedByte();
                if (providerCode == 0x2F) {
                    seiBuffer.skipBytes(1);
                }

                // Only payloads with the expected country, provider and data type codes carry captions.
                boolean messageIsSupportedCeaCaption =
                        countryCode == 0xB5 &&
                                (providerCode == 0x31 || providerCode == 0x2F)
                                && userDataType == 0x03;

                if (providerCode == 0x31) {
                    messageIsSupportedCeaCaption &= userIdentifier == 0x47413934 /* "GA94" */;
                }

                if (messageIsSupportedCeaCaption) {
                    parseCaptionData(timeUs, seiBuffer, outputs);
                }
            }

            seiBuffer.setPosition(nextPayloadPosition);
        }
    }

    public static void parseCaptionData(long timeUs, ByteBuffer2 seiBuffer, TrackOutputSink[] outputs) {
        int byteCount = seiBuffer.readUnsignedByte();
        boolean processCcData = (byteCount & 0x40) != 0;
        if (!processCcData) {
            return;
        }

        seiBuffer.skipBytes(1);
        // Each cc entry is three bytes, so a count byte of 0x43 (flag bit set, count 3) yields 9
        // bytes to copy.
        int ccCount = (byteCount & 0x1F) * 3;
        // The start of the cc data is remembered so that each output reads the same bytes after
        // the previous output has consumed them.
        int sampleBytesWritten = seiBuffer.getPosition();

        for (TrackOutputSink output : outputs) {
            seiBuffer.setPosition(sampleBytesWritten);
            output.sampleData(seiBuffer, ccCount);
            output.sampleMetadata(timeUs, 1, ccCount, 0, null);
        }
    }

    // Sums bytes while they are 0xFF; returns -1 if the buffer runs out first.
    private static int readSeiPayloadSize(ByteBuffer2 seiBuffer) {
        int payloadSize = 0;
        int b;
        do {
            if (seiBuffer.bytesLeft() == 0) {
                return -1;
            }
            // Example: the bytes FF FF 05 give 255 + 255 + 5 = 515.
            b = seiBuffer.readUnsignedByte();
            payloadSize += b;
        } while (b == 0xFF);
        return payloadSize;
    }

}
