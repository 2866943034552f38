/*
 * Declares two abstract sampleGrid variants, one taking four pairs of to and from coordinates and
 * one taking an ed2, both producing an af or throwing NotFoundException. getInstance hands out the
 * one shared w80 held in a static field. shiftToBounds is a helper for subclasses that pulls
 * coordinates lying exactly one step outside the image onto its edge and rejects anything further
 * out.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public abstract class GridSampler {

    private static GridSampler instance = new w80();

    public abstract af sampleGrid(af image, int dimensionX, int dimensionY, float p1ToX, float p1ToY,
            float p2ToX, float p2ToY, float p3ToX, float p3ToY, float p4ToX, float p4ToY, float p1FromX, float p1FromY,
            float p2FromX, float p2FromY, float p3FromX, float p3FromY, float p4FromX, float p4FromY)
            throws NotFoundException;

    public abstract af sampleGridWithTransform(af image, int dimensionX, int dimensionY,
            ed2 transform) throws NotFoundException;

    // Moves points lying one step outside the image onto its border; each pass stops at the first point that needs no change
    protected static void shiftToBounds(af image, float[] points) throws NotFoundException {
        // image.l() bounds the x values and image.i() bounds the y values.
        int width = image.l();
        int height = image.i();
        boolean firstFound = true;
        // points holds x,y pairs; this pass walks them from the front, and the limit points.length
        // - 1 keeps offset + 1 inside an odd-length array.
        for (int offset = 0, length = points.length - 1; offset < length && firstFound; offset += 2) {
            int x = (int) points[offset];
            int y = (int) points[offset + 1];
            // The int cast truncates toward zero, so -0.7 becomes 0 and counts as inside. With a
            // width of 100, x = -1 becomes 0, x = 100.4 becomes 99, and x = 101 throws.
            if (x < -1 || x > width || y < -1 || y > height) {
                throw NotFoundException.getNotFoundInstance();
            }
            firstFound = false;
            if (x == -1) {
                points[offset] = 0.0f;
                firstFound = true;
            } else if (x == width) {
                points[offset] = width - 1;
                firstFound = true;
            }
            if (y == -1) {
                points[offset + 1] = 0.0f;
                firstFound = true;
            } else if (y == height) {
                firstFound = true;
                points[offset + 1] = height - 1;
            }
        }
        // A second pass runs backward from the last pair under the same rules. For points {-1,5,
        // 10,10, 100,5} with width 100, the first pass fixes -1 to 0 and stops at (10,10), and
        // this pass fixes 100 to 99.
        firstFound = true;
        for (int offset = points.length - 2; offset >= 0 && firstFound; offset -= 2) {
            int x = (int) points[offset];
            int y = (int) points[offset + 1];
            if (x < -1 || x > width || y < -1 || y > height) {
                throw NotFoundException.getNotFoundInstance();
            }
            firstFound = false;
            if (x == -1) {
                points[offset] = 0.0f;
                firstFound = true;
            } else if (x == width) {
                points[offset] = width - 1;
                firstFound = true;
            }
            if (y == -1) {
                points[offset + 1] = 0.0f;
                firstFound = true;
            } else if (y == height) {
                firstFound = true;
                points[offset + 1] = height - 1;
            }
        }
    }

    public static GridSampler getInstance() {
        return instance;
    }
}
