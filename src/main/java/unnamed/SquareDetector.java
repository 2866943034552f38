/*
 * Finds the largest convex four-cornered contour in an image. findLargestSquare scales the image
 * so its longer side is 600 and collects candidates from findSquares. It sorts them by area,
 * largest first, and scales the winner's points back by 1/factor. findSquares runs six passes, two
 * per colour channel, and keeps each simplified contour only if isValidSquare accepts it. The
 * result is null when no candidate is found.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class SquareDetector {
    private static Comparator<MatOfPoint2f> areaComparator = new Comparator<MatOfPoint2f>() {
        @Override
        public int compare(MatOfPoint2f c1, MatOfPoint2f c2) {
            double a1 = Imgproc.contourArea(c1);
            double a2 = Imgproc.contourArea(c2);
            // Larger areas sort first. The ceiling of the difference is cast to int, so areas less
            // than one apart can compare as equal: 100.4 against 100.0 gives ceil(-0.4) = 0.
            return (int) Math.ceil(a2-a1);
        }
    };
    public static MatOfPoint2f findLargestSquare(Mat rgba) {
        double maxSize = 600;
        // factor can exceed 1, so small images are enlarged. 1200x800 gives factor 0.5 and a
        // 600x400 copy, and the result is scaled by 2.
        double factor = maxSize/Math.max(rgba.width(), rgba.height());
        Size factorSize = new Size(rgba.width() * factor, rgba.height() * factor);
        Mat resizedImage = new Mat(factorSize, rgba.type());
        Imgproc.resize(rgba, resizedImage, factorSize);

        List<MatOfPoint2f> squares = findSquares(resizedImage);
        if (squares.size() == 0) {
            return null;
        }
        Collections.sort(squares, areaComparator);
        MatOfPoint2f biggest = squares.get(0);
        return ContourUtils.scale(biggest, 1/factor);
    }
    /**
     * Returns a list of quadrilaterals found in the given image.
     */
    public static List<MatOfPoint2f> findSquares(Mat image) {
        Mat blurredImage = new Mat();
        Imgproc.medianBlur(image, blurredImage, 9);
        Mat filteredImage = new Mat(blurredImage.size(), 0);
        Mat grayImage = new Mat();
        List<MatOfPoint> contours = new ArrayList<>();
        List<MatOfPoint2f> squares = new ArrayList<>();
        List<Mat> sourceImageArray = new ArrayList<>();
        sourceImageArray.add(blurredImage);
        List<Mat> filteredImageArray = new ArrayList<>();
        filteredImageArray.add(filteredImage);
        // 255 - the maximum pixel value for images of Byte, Short or int type
        int maxThreshold = 255;
        double epsilon;
        int imageArea = image.rows() * image.cols();
        int numChannels = 3;
        // Each pass copies one channel of the blurred image into the single-channel filteredImage,
        // so the input needs at least three channels.
        for(int channelIndex = 0; channelIndex < numChannels; channelIndex++) {
            int[] fromTo = {channelIndex, 0};
            Core.mixChannels(sourceImageArray, filteredImageArray, new MatOfInt(fromTo));

            for(int squareSearchType = 0; squareSearchType < 2; squareSearchType++) {
                // Pass 0 uses Canny edges with low thresholds, then dilates them with a 3x3 kernel
                // to close small gaps.
                if (squareSearchType == 0) {
                    Imgproc.Canny(filteredImage, grayImage, 10, 20);
                    Imgproc.dilate(grayImage, grayImage, Mat.ones(new Size(3, 3), 0));
                }
                else {
                    // Reached only when squareSearchType is 1, so the threshold is 1*255/2 = 127.
                    Imgproc.threshold(filteredImage, grayImage, squareSearchType*maxThreshold/2, maxThreshold, 0);
                }
                Imgproc.findContours(grayImage, contours, new Mat(), 1, 2);

                for(MatOfPoint contour : contours) {
                    MatOfPoint2f boundingRect = ContourUtils.toContour2f(contour);
                    // The tolerance for polygon simplification is 2% of the closed perimeter, for
                    // example 20 pixels for a contour 1000 pixels long.
                    epsilon = Imgproc.arcLength(boundingRect, true)*0.02;
                    MatOfPoint2f approxRect = new MatOfPoint2f();
                    Imgproc.approxPolyDP(boundingRect, approxRect, epsilon, true);
                    if(isValidSquare(approxRect, imageArea)) {
                        squares.add(approxRect);
                    }
                }
            }
        }
        return squares;
    }
    private static boolean isValidSquare(MatOfPoint2f approxRect, int imageArea) {
        MatOfPoint boundingRect = ContourUtils.toContour(approxRect);
        // Accepts only shapes with exactly four vertices, an area between 20% and 98% of the image
        // (48000 to 235200 for 600x400), a convex outline and near-right corners.
        if (approxRect.rows() != 4) {
            return false;
        }

        double minSquareRatio = 0.2;
        double maxSquareRatio = 0.98;
        double absArea = Math.abs(Imgproc.contourArea(approxRect));
        if (absArea < minSquareRatio*imageArea || absArea > maxSquareRatio*imageArea) {
            return false;
        }
        if (!Imgproc.isContourConvex(boundingRect)) {
            return false;
        }
        // Find the largest absolute cosine among the corner angles.
        double angle, maxAngleCosine = 0;
        Point vertices[] = approxRect.toArray();
        // j = 2, 3, 4 takes the vertex triples (2,0,1), (3,1,2) and (0,2,3), so three corners are
        // tested. Any absolute value of 0.3 or more rejects the shape.
        for(int j = 2; j < 5; j++) {
            angle = Math.abs(ContourUtils.angleCosine(vertices[j%4], vertices[j-2], vertices[j-1]));
            maxAngleCosine = Math.max(angle, maxAngleCosine);
        }
        double maxAngleRatio = 0.3;
        return !(maxAngleCosine >= maxAngleRatio);
    }

}
