/*
 * Exercises DocumentScanner's OpenCV corner detection and perspective warp on a synthetic 800 x
 * 600 photo, a white quadrilateral at PAGE on dark gray, drawn with native graphics so the pixels
 * are real. Corners must come back clockwise from top-left within 6 px, in upright coordinates
 * when EXIF says the photo is turned, and absent for a blank image; the warp must yield a
 * rectangle sized by the longer of each pair of opposite edges.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.exifinterface.media.ExifInterface;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** OpenCV (Linux natives) finds a drawn page's corners and straightens the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentScannerTest {
    /** A page on a dark desk, clockwise from top-left. */
    private static final float[] PAGE = {120, 90, 650, 130, 620, 520, 100, 480};

    @Before
    public void loadOpenCv() {
        // Loaded before each test, since detection and warping both call into OpenCV.
        DocumentScanner.initOpenCv(RuntimeEnvironment.getApplication());
    }

    @Test
    public void findsTheCornersOfADrawnQuadrilateral() {
        List<PointF> corners = DocumentScanner.detectDocumentCorners(page(), ExifInterface.ORIENTATION_NORMAL);

        assertNotNull(corners);
        // Compared in order with PAGE, so detection must also return the corners clockwise from
        // top-left.
        assertEquals(4, corners.size());
        for (int i = 0; i < 4; i++) {
            assertEquals("x of corner " + i, PAGE[i * 2], corners.get(i).x, 6);
            assertEquals("y of corner " + i, PAGE[i * 2 + 1], corners.get(i).y, 6);
        }
    }

    @Test
    public void cornersOfARotatedPhotoAreInTheUprightImage() {
        // A clockwise quarter turn maps (x, y) in the 800 x 600 photo to (600 − y, x); the page's
        // bottom-left (100, 480) lands at (120, 100).
        List<PointF> corners = DocumentScanner.detectDocumentCorners(page(), ExifInterface.ORIENTATION_ROTATE_90);

        assertNotNull(corners);
        // Turned clockwise, the 800 x 600 photo is 600 wide; the page's bottom-left comes to the top.
        assertEquals(600 - 480, corners.get(0).x, 6);
        assertEquals(100, corners.get(0).y, 6);
    }

    @Test
    public void aBlankPhotoHasNoPage() {
        Bitmap blank = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.DKGRAY);

        // For a uniform dark gray image detection returns null, not an empty list.
        assertNull(DocumentScanner.detectDocumentCorners(blank, ExifInterface.ORIENTATION_NORMAL));
    }

    @Test
    public void warpStraightensThePageToItsLongerEdges() {
        List<PointF> corners = Arrays.asList(new PointF(PAGE[0], PAGE[1]), new PointF(PAGE[2], PAGE[3]),
                new PointF(PAGE[4], PAGE[5]), new PointF(PAGE[6], PAGE[7]));

        Bitmap straight = DocumentScanner.warpBitmap(page(), corners, ExifInterface.ORIENTATION_NORMAL, 50000);

        // top edge 531.5, bottom 520.4; right 391.2, left 390.5: each pair's longer one, truncated
        assertEquals(531, straight.getWidth());
        assertEquals(391, straight.getHeight());
        // The centre of the output lies inside the straightened page, so it must be the page's
        // white.
        assertEquals(Color.WHITE, straight.getPixel(straight.getWidth() / 2, straight.getHeight() / 2));
    }

    private static Bitmap page() {
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.DKGRAY);
        Path quad = new Path();
        quad.moveTo(PAGE[0], PAGE[1]);
        for (int i = 1; i < 4; i++) {
            quad.lineTo(PAGE[i * 2], PAGE[i * 2 + 1]);
        }
        quad.close();
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // A default Paint fills, so the quadrilateral is solid white, not an outline.
        canvas.drawPath(quad, white);
        return photo;
    }
}
