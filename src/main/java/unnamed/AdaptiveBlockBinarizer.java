/*
 * Builds a black-and-white BitMatrix from a luminance image using thresholds that are local to 8x8
 * blocks. getBlackMatrix sizes the block grid, and calculateBlackPoints derives one black point
 * per block. calculateThresholdForBlock then averages the 5x5 blocks around each block and hands
 * that threshold to threshold8x8Block, which passes each pixel at or below it to the matrix's n.
 * The matrix is built on the first call and cached after that.
 */
package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Binarizer that applies a local threshold computed per block of pixels.
 */
public final class AdaptiveBlockBinarizer extends GlobalHistogramBinarizer {
    private static final int BLOCK_SIZE_POWER = 3;
    private static final int BLOCK_SIZE = 8;
    private static final int BLOCK_SIZE_MASK = 7;
    private static final int MINIMUM_DIMENSION = 40;
    private static final int MIN_DYNAMIC_RANGE = 24;

    /**
     * Cached result of the first getBlackMatrix call. It is null until then, and once set it is
     * returned as is without reading the source again.
     */
    private BitMatrix matrix;

    public AdaptiveBlockBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        if (matrix != null)
            return matrix;
        LuminanceSource source = e();
        int width = source.d();
        int height = source.a();
        // Both sides must be at least 40, which also guarantees at least 5 blocks per axis (40 >>
        // 3 = 5). That is the minimum the 5x5 averaging window in calculateThresholdForBlock
        // needs.
        if (width >= MINIMUM_DIMENSION && height >= MINIMUM_DIMENSION) {
            byte[] luminances = source.b();
            // Rounds up to whole blocks: width 100 gives 100 >> 3 = 12 with remainder 100 & 7 = 4,
            // so subWidth becomes 13.
            int subWidth = width >> BLOCK_SIZE_POWER;
            if ((width & BLOCK_SIZE_MASK) != 0) {
                subWidth++;
            }
            int subHeight = height >> BLOCK_SIZE_POWER;
            if ((height & BLOCK_SIZE_MASK) != 0) {
                subHeight++;
            }
            int[][] blackPoints = calculateBlackPoints(luminances, subWidth, subHeight, width, height);

            BitMatrix newMatrix = new BitMatrix(width, height);
            calculateThresholdForBlock(luminances, subWidth, subHeight, width, height, blackPoints, newMatrix);
            matrix = newMatrix;
        } else {
            // If the image is too small, fall back to the global histogram approach.
            matrix = super.getBlackMatrix();
        }
        return matrix;
    }

    @Override
    public Binarizer createBinarizer(LuminanceSource source) {
        return new AdaptiveBlockBinarizer(source);
    }

    /**
     * For each block in the image, calculate the average black point using a 5x5 grid
     * of the blocks around it. Also handles the corner cases (fractional blocks are computed based
     * on the last pixels in the row/column which are also used in the previous block).
     */
    private static void calculateThresholdForBlock(byte[] luminances, int subWidth, int subHeight, int width,
                                                   int height, int[][] blackPoints, BitMatrix matrix) {
        int maxYOffset = height - BLOCK_SIZE;
        int maxXOffset = width - BLOCK_SIZE;
        for (int y = 0; y < subHeight; y++) {
            int yOffset = y << BLOCK_SIZE_POWER;
            // The last, partial block is pulled back so it ends at the image edge. With height
            // 100, maxYOffset is 92, so block 12 (offset 96) starts at 92 and reuses rows 92 to 95
            // of block 11.
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            // clamp keeps the 5x5 window of black points inside the grid. With subHeight 13, rows
            // 0 and 1 use centre 2 and rows 11 and 12 use centre 10, so the indices read always
            // run within 0 to 12.
            int top = clamp(y, subHeight - 3);
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << BLOCK_SIZE_POWER;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int left = clamp(x, subWidth - 3);
                int sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                }
                // Integer mean of the 25 neighbouring black points; this single value thresholds
                // the whole 8x8 block.
                int average = sum / 25;
                threshold8x8Block(luminances, xOffset, yOffset, average, width, matrix);
            }
        }
    }

    private static int clamp(int value, int max) {
        if (value < 2) {
            return 2;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Applies a single threshold to an 8x8 block of pixels.
     */
    private static void threshold8x8Block(byte[] luminances, int xOffset, int yOffset, int threshold, int stride,
                                          BitMatrix matrix) {
        for (int y = 0, offset = yOffset * stride + xOffset; y < BLOCK_SIZE; y++, offset += stride) {
            for (int x = 0; x < BLOCK_SIZE; x++) {
                // Masking with 0xFF reads the signed byte as 0 to 255 before it is compared.
                int pixel = luminances[offset + x] & 0xFF;
                if (pixel <= threshold) {
                    matrix.n(xOffset + x, yOffset + y);
                }
            }
        }
    }

    /**
     * Calculates a single black point for each block of pixels and saves it away.
     */
    private static int[][] calculateBlackPoints(byte[] luminances, int subWidth, int subHeight, int width, int height) {
        int maxYOffset = height - BLOCK_SIZE;
        int maxXOffset = width - BLOCK_SIZE;
        int[][] blackPoints = new int[subHeight][subWidth];
        for (int y = 0; y < subHeight; y++) {
            int yOffset = y << BLOCK_SIZE_POWER;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << BLOCK_SIZE_POWER;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int sum = 0;
                int min = 0xFF;
                int max = 0;
                for (int yy = 0, offset = yOffset * width + xOffset; yy < BLOCK_SIZE; yy++, offset += width) {
                    for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                        int pixel = luminances[offset + xx] & 0xFF;
                        sum += pixel;
                        // still looking for good contrast
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // short-circuit min/max tests once dynamic range is met
                    if (max - min > MIN_DYNAMIC_RANGE) {
                        // finish the rest of the rows quickly
                        for (yy++, offset += width; yy < BLOCK_SIZE; yy++, offset += width) {
                            for (int xx = 0; xx < BLOCK_SIZE; xx++) {
                                sum += luminances[offset + xx] & 0xFF;
                            }
                        }
                    }
                }
                // A shift by 6 divides the sum of 64 pixels by 64.
                int average = sum >> (BLOCK_SIZE_POWER * 2);
                // Low-contrast block: the black point drops to half the block minimum. For blocks
                // off the first row and column, the weighted value of the upper, left (counted
                // twice) and upper-left black points replaces it when that value is above min. For
                // example, min 60 with upper 80, left 90 and upper-left 100 gives (80 + 180 + 100)
                // / 4 = 90 instead of 30.
                if (max - min <= MIN_DYNAMIC_RANGE) {
                    average = min / 2;
                    if (y > 0 && x > 0) {
                        int neighbor = (blackPoints[y - 1][x] + 2 * blackPoints[y][x - 1] + blackPoints[y - 1][x - 1]) / 4;
                        if (min < neighbor) {
                            average = neighbor;
                        }
                    }
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }
}
