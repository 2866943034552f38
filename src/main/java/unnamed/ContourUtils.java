package unnamed;

import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

/**
 * Contour helpers for SquareDetector: conversions between integer and float contours, scaling,
 * and the cosine of a contour's corner angle.
 */
public class ContourUtils {

    public static MatOfPoint2f scale(MatOfPoint2f contour, double factor) {
        Point[] points = contour.toArray();
        for (Point point : points) {
            point.x *= factor;
            point.y *= factor;
        }
        return new MatOfPoint2f(points);
    }

    public static MatOfPoint2f toContour2f(MatOfPoint contour) {
        return new MatOfPoint2f(contour.toArray());
    }

    public static MatOfPoint toContour(MatOfPoint2f contour) {
        return new MatOfPoint(contour.toArray());
    }

    /**
     * Cosine of the angle at {@code vertex} between the edges to {@code first} and {@code second}.
     */
    public static double angleCosine(Point first, Point second, Point vertex) {
        double dx1 = first.x - vertex.x;
        double dy1 = first.y - vertex.y;
        double dx2 = second.x - vertex.x;
        double dy2 = second.y - vertex.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }
}
