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
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;
import org.opencv.android.InstallCallbackInterface;
import org.opencv.android.LoaderCallbackInterface;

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
        rotatedMat.release();
        Bitmap result = matToBitmap(modifiedMat);
        modifiedMat.release();
        return result;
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
        MatOfPoint2f approximatedContour = SquareDetector.findLargestSquare(tempMat);
        List<PointF> quad = null;
        if (approximatedContour != null) {
            Point[] corners = approximatedContour.toArray();
            corners = orderCorners(corners);
            quad = new ArrayList<>();

            quad.add(new PointF(Double.valueOf(corners[0].x).floatValue(), Double.valueOf(corners[0].y).floatValue()));
            quad.add(new PointF(Double.valueOf(corners[1].x).floatValue(), Double.valueOf(corners[1].y).floatValue()));
            quad.add(new PointF(Double.valueOf(corners[2].x).floatValue(), Double.valueOf(corners[2].y).floatValue()));
            quad.add(new PointF(Double.valueOf(corners[3].x).floatValue(), Double.valueOf(corners[3].y).floatValue()));

            approximatedContour.release();
        }
        // tempMat is either the rotated copy (the original was already released by applyRotation)
        // or the original itself. Either way, every Mat made here is released.
        tempMat.release();

        return quad;
    }

    // The corners are in the following order: top-left, top-right, bottom-right, bottom-left
    private static Point[] orderCorners(Point[] corners) {
        // Copies into a mutable list, so the caller's array is left unchanged.
        List<Point> tmp = new ArrayList<Point>(Arrays.asList(corners));
        Point[] result = new Point[]{null, null, null, null};

        Comparator<Point> comparator = new Comparator<Point>() {
            @Override
            public int compare(Point lhs, Point rhs) {
                return Double.valueOf(lhs.y + lhs.x).compareTo(rhs.y + rhs.x);
            }
        };
        // Reading a as x and b as y, as warpToQuad builds them: top-left has the smallest x+y and
        // bottom-right the largest. For (0,0),(10,0),(10,10),(0,10) the sums are 0,10,20,10.
        result[0] = Collections.min(tmp, comparator);
        result[2] = Collections.max(tmp, comparator);

        comparator = new Comparator<Point>() {
            @Override
            public int compare(Point lhs, Point rhs) {
                return Double.valueOf(lhs.y - lhs.x).compareTo(rhs.y - rhs.x);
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
        Point[] orderedQuad = new Point[]{
                new Point(quad.get(0).x, quad.get(0).y),
                new Point(quad.get(1).x, quad.get(1).y),
                new Point(quad.get(2).x, quad.get(2).y),
                new Point(quad.get(3).x, quad.get(3).y)
        };

        // Corners are reordered here, so callers may pass them in any order.
        return warpPerspective(mat, orderCorners(orderedQuad), rotation);
    }

    /**
     * @param mat image
     * @param corners 4 quad's corners
     * @return the "projected" area of the image (w/o rotation)
     */
    private static Mat warpPerspective(Mat mat, Point[] corners, int rotation) {
        Point tl = corners[0];
        Point tr = corners[1];
        Point br = corners[2];
        Point bl = corners[3];

        double w1 = Math.sqrt(Math.pow((br.x - bl.x), 2) + Math.pow((br.y - bl.y), 2));
        double w2 = Math.sqrt(Math.pow((tr.x - tl.x), 2) + Math.pow((tr.y - tl.y), 2));

        double h1 = Math.sqrt(Math.pow((tr.x - br.x), 2) + Math.pow((tr.y - br.y), 2));
        double h2 = Math.sqrt(Math.pow((tl.x - bl.x), 2) + Math.pow((tl.y - bl.y), 2));

        // Output size takes the longer of each pair of opposite edges. Bottom 100 and top 90 give
        // width 100. intValue truncates, so 99.7 becomes 99.
        double maxWidth = (w1 < w2) ? w2 : w1;
        double maxHeight = (h1 < h2) ? h2 : h1;

        // A ratio of 1.0 leaves coordinates and size unscaled. Source points and output size must
        // be scaled by the same factor.
        double ratio = 1.0d;
        maxWidth *= ratio;
        maxHeight *= ratio;

        Mat outMat = new Mat(Double.valueOf(maxHeight).intValue(), Double.valueOf(maxWidth).intValue(), CvType.CV_8UC4);
        Mat src = new Mat(4, 1, CvType.CV_32FC2);
        Mat dst = new Mat(4, 1, CvType.CV_32FC2);

        src.put(0, 0,
                tl.x*ratio, tl.y*ratio,
                tr.x*ratio, tr.y*ratio,
                br.x*ratio, br.y*ratio,
                bl.x*ratio, bl.y*ratio);

        // Destination points follow the same order as src (TL, TR, BR, BL) and map onto the output
        // rectangle's corners.
        dst.put(0, 0, 0.0d, 0.0d, maxWidth, 0.0d, maxWidth, maxHeight, 0.0d, maxHeight);
        Mat lambda = Imgproc.getPerspectiveTransform(src, dst);
        Imgproc.warpPerspective(mat, outMat, lambda, outMat.size());

        src.release();
        dst.release();
        lambda.release();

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
            Core.rotate(mat, rotatedMat, rotateCode);
            mat.release();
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
        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    public static void initOpenCv(Context context) {
        LoaderCallbackInterface mLoaderCallback = new LoaderCallbackInterface() {
            @Override
            public void onManagerConnected(int status) {

            }

            @Override
            public void onPackageInstall(int version, InstallCallbackInterface installCallback) {

            }
        };

        // initDebug loads the native libraries packaged with the app. Only if that fails is the
        // asynchronous loader used. The callback ignores both events.
        if (!org.opencv.android.OpenCVLoader.initDebug()) {
            org.opencv.android.OpenCVLoader.initAsync("3.1.0", context, mLoaderCallback);
        } else {
            mLoaderCallback.onManagerConnected(0);
        }
    }

}
