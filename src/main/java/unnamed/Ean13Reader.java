/*
 * Decodes the middle of an EAN-13 row. The six left digits are read, and the pattern set each
 * matched is recorded as bits that give the implied first digit. The middle guard is found next,
 * then the six right digits are read. The returned offset is the end of the last digit.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public final class Ean13Reader extends UpcEanReader {

	static final int[] digitPatterns = {
			0x0, // 000000, (0)
			0xb, // 001011, (1)
			0xd, // 001101, (2)
			0xe, // 001110, (3)
			0x13, // 010011, (4)
			0x19, // 011001, (5)
			0x1c, // 011100, (6)
			0x15, // 010101, (7)
			0x16, // 010110, (8)
			0x1a // 011010, (9)
	};

	private final int[] counters;

	public Ean13Reader() {
		counters = new int[4];
	}

	/**
	 * @param resultString string to insert decoded first digit into
	 * @param ladBits bit pattern collected while decoding the left-half digits
	 * @throws NotFoundException if the pattern matches no first digit
	 */
	private static void determineFirstDigit(StringBuilder resultString, int ladBits)
			throws NotFoundException {
		// Linear lookup. A bit pattern with no entry, such as 0x3f, throws NotFoundException.
		for (int i = 0; i < 10; i++) {
			if (ladBits == digitPatterns[i]) {
				resultString.insert(0, (char) ('0' + i));
				return;
			}
		}
		throw NotFoundException.getNotFoundInstance();
	}

	@Override
	protected int decodeMiddle(BitRow row, int[] startRange, StringBuilder resultString)
			throws NotFoundException {
		int[] counters = this.counters;
		counters[0] = 0;
		counters[1] = 0;
		counters[2] = 0;
		counters[3] = 0;
		int end = row.getSize();
		int rowOffset = startRange[1];

		int ladBits = 0;

		for (int i = 0; i < 6 && rowOffset < end; i++) {
			int bestMatch = decodeDigit(row, counters, rowOffset, UPC_EAN_PATTERNS_L6);
			resultString.append((char) ('0' + bestMatch % 10));
			for (int counter : counters) {
				rowOffset += counter;
			}
			// A match index of 10 or more means the second pattern set, and % 10 still gives the
			// digit. Digit i sets bit 5 - i. Example: second-set matches at i = 2, 4 and 5 give
			// 001011 = 0xb, which is entry 1, so '1' is inserted in front.
			if (bestMatch >= 10) {
				ladBits |= 1 << (5 - i);
			}
		}

		determineFirstDigit(resultString, ladBits);

		// Searched from just past the sixth left digit; its end offset starts the right half.
		int[] middleRange = findGuardPattern(row, rowOffset, true, MIDDLE_PATTERN);
		rowOffset = middleRange[1];

		for (int i = 0; i < 6 && rowOffset < end; i++) {
			int digit = decodeDigit(row, counters, rowOffset, UPC_EAN_PATTERNS_R6);
			resultString.append((char) ('0' + digit));
			for (int counter : counters) {
				rowOffset += counter;
			}
		}

		return rowOffset;
	}

	@Override
	BarcodeFormat getBarcodeFormat() {
		return BarcodeFormat.EAN_13;
	}

}
