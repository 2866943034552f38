package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class DocumentScanner {

    /**
     * Apply perspective transformation to a bitmap
     *
     * @param sourceBitmap   Original bitmap
     * @param corners        Four corners of a rectangle in the bitmap to use as a boundary
     * @param screenRotation Orientation code applied to the image before warping
     * @param cropRotation   Passed on to the warp
     * @return A new bitmap, or the original one if fewer than four corners are given
     */
    public static Bitmap warpBitmap(Bitmap sourceBitmap, List<PointF> corners, int screenRotation, int cropRotation) {
        // Fewer than four corners returns the same bitmap instance, not a copy. Only the first
        // four are used otherwise.
        if (corners.size() < 4) return sourceBitmap;

        Mat tempMat = new Mat();
        Utils.bitmapToMat(sourceBitmap, tempMat);
        // The corners must be in the coordinates of the rotated image. These are the same
        // coordinates detectDocumentCorners returns for the same orientation code.
        Mat rotatedMat = applyRotation(tempMat, screenRotation);

        Mat modifiedMat = warpToQuad(rotatedMat, corners, cropRotation);
        return matToBitmap(modifiedMat);
    }

    /**
     * Detect a document quadrilateral in the image
     * @param photoBitmap image to search
     * @param rotation orientation code applied to the image before detection
     * @return list of four quad's points, or null if none was found
     */
    public static List<PointF> detectDocumentCorners(Bitmap photoBitmap, int rotation) {
        Mat originalMat = new Mat();
        Utils.bitmapToMat(photoBitmap, originalMat);
        Mat tempMat = applyRotation(originalMat, rotation);

        // null when no quadrilateral is found, and the method then returns null.
        fw1 approximatedContour = SquareDetector.findLargestSquare(tempMat);
        List<PointF> quad = null;
        if (approximatedContour != null) {
            qf2[] corners = approximatedContour.z();
            corners = orderCorners(corners);
            quad = new ArrayList<>();

            quad.add(new PointF(Double.valueOf(corners[0].a).floatValue(), Double.valueOf(corners[0].b).floatValue()));
            quad.add(new PointF(Double.valueOf(corners[1].a).floatValue(), Double.valueOf(corners[1].b).floatValue()));
            quad.add(new PointF(Double.valueOf(corners[2].a).floatValue(), Double.valueOf(corners[2].b).floatValue()));
            quad.add(new PointF(Double.valueOf(corners[3].a).floatValue(), Double.valueOf(corners[3].b).floatValue()));

            approximatedContour.q();
        }
        // tempMat is either the rotated copy (the original was already released by applyRotation)
        // or the original itself. Either way, every Mat made here is released.
        tempMat.q();

        return quad;
    }

    // The corners are in the following order: top-left, top-right, bottom-right, bottom-left
    private static qf2[] orderCorners(qf2[] corners) {
        // Copies into a mutable list, so the caller's array is left unchanged.
        List<qf2> tmp = new ArrayList<qf2>(Arrays.asList(corners));
        qf2[] result = new qf2[]{null, null, null, null};

        Comparator<qf2> comparator = new Comparator<qf2>() {
            @Override
            public int compare(qf2 lhs, qf2 rhs) {
                return Double.valueOf(lhs.b + lhs.a).compareTo(rhs.b + rhs.a);
            }
        };
        // Reading a as x and b as y, as warpToQuad builds them: top-left has the smallest x+y and
        // bottom-right the largest. For (0,0),(10,0),(10,10),(0,10) the sums are 0,10,20,10.
        result[0] = Collections.min(tmp, comparator);
        result[2] = Collections.max(tmp, comparator);

        comparator = new Comparator<qf2>() {
            @Override
            public int compare(qf2 lhs, qf2 rhs) {
                return Double.valueOf(lhs.b - lhs.a).compareTo(rhs.b - rhs.a);
            }
        };
        // Top-right has the smallest y-x and bottom-left the largest. In the same square y-x is
        // 0,-10,0,10, giving (10,0) and (0,10). On ties Collections.min/max keep the earlier
        // element.
        result[1] = Collections.min(tmp, comparator);
        result[3] = Collections.max(tmp, comparator);

        return result;
    }

    /**
     * Equivalent to these OpenCV calls:
     *    M = cv2.getPerspectiveTransform(four_corners_of_quad, destination_points);
     *    dst = cv2.warpPerspective(image, M, (width, height));
     * @param mat image
     * @param quad 4 points bounding a rectangle area in the image
     * @return the "projected" area of the image (w/o rotation)
     */
    private static Mat warpToQuad(Mat mat, List<PointF> quad, int rotation) {
        qf2[] orderedQuad = new qf2[]{
                new qf2(quad.get(0).x, quad.get(0).y),
                new qf2(quad.get(1).x, quad.get(1).y),
                new qf2(quad.get(2).x, quad.get(2).y),
                new qf2(quad.get(3).x, quad.get(3).y)
        };

        // Corners are reordered here, so callers may pass them in any order.
        return warpPerspective(mat, orderCorners(orderedQuad), rotation);
    }

    /**
     * @param mat image
     * @param corners 4 quad's corners
     * @return the "projected" area of the image (w/o rotation)
     */
    private static Mat warpPerspective(Mat mat, qf2[] corners, int rotation) {
        qf2 tl = corners[0];
        qf2 tr = corners[1];
        qf2 br = corners[2];
        qf2 bl = corners[3];

        double w1 = Math.sqrt(Math.pow((br.a - bl.a), 2) + Math.pow((br.b - bl.b), 2));
        double w2 = Math.sqrt(Math.pow((tr.a - tl.a), 2) + Math.pow((tr.b - tl.b), 2));

        double h1 = Math.sqrt(Math.pow((tr.a - br.a), 2) + Math.pow((tr.b - br.b), 2));
        double h2 = Math.sqrt(Math.pow((tl.a - bl.a), 2) + Math.pow((tl.b - bl.b), 2));

        // Output size takes the longer of each pair of opposite edges. Bottom 100 and top 90 give
        // width 100. intValue truncates, so 99.7 becomes 99.
        double maxWidth = (w1 < w2) ? w2 : w1;
        double maxHeight = (h1 < h2) ? h2 : h1;

        // A ratio of 1.0 leaves coordinates and size unscaled. Source points and output size must
        // be scaled by the same factor.
        double ratio = 1.0d;
        maxWidth *= ratio;
        maxHeight *= ratio;

        Mat outMat = new Mat(Double.valueOf(maxHeight).intValue(), Double.valueOf(maxWidth).intValue(), d40.d);
        Mat src = new Mat(4, 1, d40.v);
        Mat dst = new Mat(4, 1, d40.v);

        src.put(0, 0,
                tl.a*ratio, tl.b*ratio,
                tr.a*ratio, tr.b*ratio,
                br.a*ratio, br.b*ratio,
                bl.a*ratio, bl.b*ratio);

        // Destination points follow the same order as src (TL, TR, BR, BL) and map onto the output
        // rectangle's corners.
        dst.put(0, 0, 0.0d, 0.0d, maxWidth, 0.0d, maxWidth, maxHeight, 0.0d, maxHeight);
        Mat lambda = Imgproc.getPerspectiveTransform(src, dst);
        Imgproc.l(mat, outMat, lambda, outMat.s());

        src.q();
        dst.q();
        lambda.q();

        // Temporary matrices are released. The caller owns outMat.
        return outMat;
    }

    /**
     * Rotate image according to an orientation code; the source is released when a rotated copy is made
     *
     * @param mat Image
     * @param rotation Orientation code (3, 6 or 8 rotate, others leave the image as is)
     * @return Rotated image
     */
    private static Mat applyRotation(Mat mat, int rotation) {
        // -1 means no rotation. The input Mat is then returned as-is and stays owned by the
        // caller.
        int rotateCode = orientationToRotateCode(rotation);
        if (rotateCode != -1) {
            Mat rotatedMat = new Mat();
            Core.i(mat, rotatedMat, rotateCode);
            mat.q();
            return rotatedMat;
        } else {
            return mat;
        }
    }

    private static int orientationToRotateCode(int orientation) {
        switch (orientation) {
            case 3:
                return Core.ROTATE_180;
            case 6:
                return Core.ROTATE_90_CLOCKWISE;
            case 8:
                return Core.ROTATE_90_COUNTERCLOCKWISE;
            default:
                return -1;
        }
    }

    private static Bitmap matToBitmap(Mat mat){
        Bitmap bitmap = Bitmap.createBitmap(mat.v(), mat.j(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    public static void initOpenCv(Context context) {
        cq1 mLoaderCallback = new cq1() {
            @Override
            public void a(int status) {

            }

            @Override
            public void b(int version, gk1 installCallback) {

            }
        };

        // initDebug loads the native libraries packaged with the app. Only if that fails is the
        // asynchronous loader used. The callback ignores both events.
        if (!org.opencv.android.OpenCVLoader.initDebug()) {
            org.opencv.android.OpenCVLoader.initAsync("3.1.0", context, mLoaderCallback);
        } else {
            mLoaderCallback.a(0);
        }
    }

}
