/*
 * Finds the start guard once, then decodes the row with ean13Reader; if that throws any
 * ReaderException, ean8Reader retries from the same start range, and its failure propagates to the
 * caller.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

final class DualEanReader {

  private static final int[] patterns = {
      1, 1, 2
  }; // guard pattern searched for before decoding

  private final Ean8Reader ean8Reader = new Ean8Reader();

  private final Ean13Base ean13Reader = new Ean13Base();

  DecodedResult decodeRow(int rowNumber, BitRow row, int rowOffset) throws NotFoundException {
    int[] startRange = UpcEanReader.findGuardPattern(row, rowOffset, false, patterns);
    try {
      return ean13Reader.decodeRow(rowNumber, row, startRange);
    } catch (ReaderException ignored) {
      return ean8Reader.decodeRow(rowNumber, row, startRange);
    }
  }

}
