package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode QR Codes in an image.
 */
public class QrCodeReader implements Reader {

  /**
   * Shared zero-length array used as the points of pure-barcode results, which have no located
   * corners.
   */
  private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  /**
   * Locates and decodes a QR code in an image.
   *
   * @return the decoded result together with its metadata
   * @throws NotFoundException if a QR code cannot be found
   */
  @Override
  public final DecodedResult decode(final BinaryBitmap image, final Map<DecodeHintType, ?> hints)
      throws NotFoundException, ChecksumException, FormatException {
    EncodedPayload decoderResult;
    ResultPoint[] points;
    // Only the presence of the PURE_BARCODE key matters; its value is ignored, so even a false
    // value takes the pure path.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = extractPureBits(image.getBlackMatrix());
      decoderResult = decoder.decode(bits, hints);
      points = NO_POINTS;
    } else {
      DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
      decoderResult = decoder.decode(detectorResult.getBits(), hints);
      points = detectorResult.getPoints();
    }

    // The tag receives the same points array as the result, which is empty on the pure path.
    if (decoderResult.getTag() instanceof PointsAware) {
      ((PointsAware) decoderResult.getTag()).setPoints(points);
    }

    DecodedResult result = new DecodedResult(decoderResult.getText(), decoderResult.getData(), points,
        BarcodeFormat.QR_CODE);
    List<byte[]> byteSegments = decoderResult.getChunks();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getEcLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    if (decoderResult.hasStructuredAppend()) {
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequence());
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

  /**
   * This method detects a code in a "pure" image -- that is, pure monochrome image
   * which contains only an unrotated, unskewed, image of a code, with some white border
   * around it.
   */
  private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {

    // If either bound is missing, no code can be located.
    int[] leftTopBlack = image.getTopLeftOnBit();
    int[] rightBottomBlack = image.getBottomRightOnBit();
    if (leftTopBlack == null || rightBottomBlack == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Module size is measured before the bounds are checked, and throws if the diagonal runs off
    // the image.
    float moduleSize = moduleSize(leftTopBlack, image);

    int top = leftTopBlack[1];
    int bottom = rightBottomBlack[1];
    int left = leftTopBlack[0];
    int right = rightBottomBlack[0];

    if (left >= right || top >= bottom) {
      throw NotFoundException.getNotFoundInstance();
    }

    int matrixWidth = right - left;
    int matrixHeight = bottom - top;
    // A non-square span is forced square by using the height, and the new right edge must stay
    // inside the image.
    if (matrixHeight != matrixWidth) {
      // Assume it's a square, so use height as the width
      right = left + matrixHeight;
      if (right >= image.getWidth()) {
        throw NotFoundException.getNotFoundInstance();
      }
      matrixWidth = right - left;
    }

    // right and bottom are inclusive pixels, hence the +1. Example: left 0, right 209, moduleSize
    // 10 gives 210 / 10 = 21 modules.
    int matrixDimension = Math.round((matrixWidth + 1) / moduleSize);
    int matrixHeightOnBits = Math.round((matrixHeight + 1) / moduleSize);
    if (matrixDimension <= 0 || matrixHeightOnBits <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    // The rounded row and column counts must agree, or no code is reported.
    if (matrixHeightOnBits != matrixDimension) {
      throw NotFoundException.getNotFoundInstance();
    }

    // Push in the "border" by half the module width so that we start
    // sampling in the middle of the module.
    int nudge = (int) (moduleSize / 2.0f);
    // The nudge is truncated: with moduleSize 7.5 it is 3, not 3.75.
    top += nudge;
    left += nudge;

    // The last sample column is left + (matrixDimension - 1) * moduleSize. If it falls past right,
    // left is pulled back, but never by more than the nudge. Example: left 5 with 21 modules of 10
    // gives 205, which is within right 209.
    int nudgedTooFarRight = left + (int) ((matrixDimension - 1) * moduleSize) - right;
    if (nudgedTooFarRight > 0) {
      if (nudgedTooFarRight > nudge) {
        // Neither way fits; abort
        throw NotFoundException.getNotFoundInstance();
      }
      left -= nudgedTooFarRight;
    }
    // See logic above
    int nudgedTooFarDown = top + (int) ((matrixHeightOnBits - 1) * moduleSize) - bottom;
    if (nudgedTooFarDown > 0) {
      if (nudgedTooFarDown > nudge) {
        throw NotFoundException.getNotFoundInstance();
      }
      top -= nudgedTooFarDown;
    }

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(matrixDimension, matrixHeightOnBits);
    for (int y = 0; y < matrixHeightOnBits; y++) {
      // Each offset is truncated once from y * moduleSize, so rounding error does not build up
      // across rows.
      int iOffset = top + (int) (y * moduleSize);
      for (int x = 0; x < matrixDimension; x++) {
        if (image.get(left + (int) (x * moduleSize), iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  // Walks the diagonal from the top-left black pixel and derives the module size from the fifth color change.
  private static float moduleSize(int[] leftTopBlack, BitMatrix image) throws NotFoundException {
    // Starting in black, the fifth color change lands on the first pixel past the 1:1:3:1:1 finder
    // pattern. That pattern is seven modules wide, so the diagonal distance divided by 7 is one
    // module. Example: 70 pixels gives 10.0.
    int height = image.getHeight();
    int width = image.getWidth();
    int x = leftTopBlack[0];
    int y = leftTopBlack[1];
    boolean inBlack = true;
    int transitions = 0;
    while (x < width && y < height) {
      if (inBlack != image.get(x, y)) {
        if (++transitions == 5) {
          break;
        }
        inBlack = !inBlack;
      }
      x++;
      y++;
    }
    // Hitting the right or bottom edge before the fifth change means no finder pattern was
    // crossed.
    if (x == width || y == height) {
      throw NotFoundException.getNotFoundInstance();
    }
    return (x - leftTopBlack[0]) / 7.0f;
  }

}
