/*
 * Renders contents as a PDF_417 af. a turns hints into settings on an na2 encoder plus a margin
 * and an error correction level. encodeToMatrix runs the encoder, rotates the byte rows to suit
 * the target's orientation, picks an integer scale and fetches the rows again at that scale.
 * toMatrix then copies every cell equal to 1 into a larger af.
 */
package unnamed;

import com.google.zxing.WriterException;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Encoder implements tx3 {

    private static af toMatrix(byte[][] input, int padding) {
        // padding applies on each side, so a 20 by 5 input with padding 30 gives an af of 80 by
        // 65.
        int scaledPadding = padding * 2;
        af output = new af(input[0].length + scaledPadding, input.length + scaledPadding);
        output.c();
        // y starts at output.i() - padding - 1 and falls by one per input row, so input rows are
        // placed in reverse order.
        for (int y = output.i() - padding - 1, i = 0; i < input.length; i++, y--) {
            byte[] inputRow = input[i];
            for (int x = 0; x < input[0].length; x++) {
                if (inputRow[x] == 1) {
                    output.n(x + padding, y);
                }
            }
        }
        return output;
    }

    private static af encodeToMatrix(na2 encoder, String contents, int ecLevel, int width, int height,
            int padding) throws WriterException {
        encoder.e(contents, ecLevel);
        byte[][] matrix = encoder.f().b(1, 4);
        boolean rotated = false;
        // Relational operators bind tighter than ^, so rotation happens when target and matrix
        // disagree in orientation: with width 200 and height 100 against a matrix 10 wide and 30
        // tall, false ^ true gives true.
        if (height > width ^ matrix[0].length < matrix.length) {
            matrix = rotate90(matrix);
            rotated = true;
        }
        // Integer division: a target smaller than the matrix gives a scale of 0, and 0 or 1 keeps
        // the base rows. With 300 by 120 against 25 by 8 the scale is min(12, 15) = 12, so b(12,
        // 48) is called.
        int scaleX = width / matrix[0].length;
        int scaleY = height / matrix.length;
        int scale = Math.min(scaleX, scaleY);
        if (scale > 1) {
            // The rows are fetched again at the chosen scale and must be rotated again if the base
            // rows were.
            matrix = encoder.f().b(scale, scale << 2);
            if (rotated) {
                matrix = rotate90(matrix);
            }
        }
        return toMatrix(matrix, padding);
    }

    // Rotates the matrix by 90 degrees clockwise
    private static byte[][] rotate90(byte[][] input) {
        byte[][] output = new byte[input[0].length][input.length];
        for (int y = 0; y < input.length; y++) {
            int offsetX = input.length - y - 1;
            for (int x = 0; x < input[0].length; x++)  {
                output[x][offsetX] = input[y][x];
            }
        }
        return output;
    }

    @Override
    public af a(String contents, rc format, int width, int height, Map<hs0, ?> hints)
            throws WriterException {
        if (format != rc.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }
        na2 encoder = new na2();
        // These defaults apply when hints is null or lacks the matching key.
        int margin = 30;
        int errorCorrectionLevel = 2;
        if (hints != null) {
            if (hints.containsKey(hs0.PDF417_COMPACT)) {
                // Boolean.valueOf yields true only for the text "true" in any case; any other
                // value gives false.
                encoder.h(Boolean.valueOf(hints.get(hs0.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(hs0.PDF417_COMPACTION)) {
                encoder.i(lw.valueOf(hints.get(hs0.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(hs0.PDF417_DIMENSIONS)) {
                // The value must be a jg0, or the cast throws ClassCastException.
                jg0 dimensions = (jg0) hints.get(hs0.PDF417_DIMENSIONS);
                encoder.j(dimensions.a(), dimensions.c(), dimensions.b(), dimensions.d());
            }
            if (hints.containsKey(hs0.MARGIN)) {
                // A value that is not an integer throws NumberFormatException, and the same holds
                // for ERROR_CORRECTION below.
                margin = Integer.parseInt(hints.get(hs0.MARGIN).toString());
            }
            if (hints.containsKey(hs0.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(hs0.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(hs0.CHARACTER_SET)) {
                encoder.k(Charset.forName(hints.get(hs0.CHARACTER_SET).toString()));
            }
        }
        return encodeToMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
    }
}
