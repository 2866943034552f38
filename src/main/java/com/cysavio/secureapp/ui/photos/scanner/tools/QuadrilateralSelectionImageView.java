/*
 * Lets the user adjust four corner points over the displayed image: it covers everything outside
 * the quadrilateral with an overlay, outlines it, and moves a corner when a touch starts near it
 * and the move keeps the diagonals crossing. Corners are held in view pixels; getImageCorners and
 * getPoints convert them to image pixels through the inverse of the image matrix, and the two
 * setPoints overloads convert the other way. The dragging flag set by touch handling makes
 * setPoints ignore outside updates during a drag, and two optional callbacks report drag start and
 * end and each accepted corner move.
 */
package com.cysavio.secureapp.ui.photos.scanner.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppColors;
import unnamed.ColorResolver;
import unnamed.ImageCorners;
import unnamed.ValueCallback;

public class QuadrilateralSelectionImageView extends AppCompatImageView {
    /**
     * Corners in view pixels, in clockwise order top-left, top-right, bottom-right, bottom-left;
     * the constructor makes all four non-null before any drawing or touch.
     */
    private PointF topLeft;
    private PointF topRight;
    private PointF bottomRight;
    private PointF bottomLeft;
    private Paint overlayPaint;
    private Paint borderPaint;
    private Paint cornerPaint;
    /**
     * Both paths are reused, reset and rebuilt on every draw instead of being allocated per frame.
     */
    private Path quadPath;
    private Path maskPath;
    /**
     * Holds the same object as one corner field, not a copy, so set() in the move handler moves
     * that corner and == tells which corner it is; null when the last down touched no corner.
     */
    private PointF draggedPoint;
    /**
     * True from a down that hits a corner until up or cancel; while true, both setPoints overloads
     * do nothing.
     */
    private boolean dragging;
    /**
     * Receives true when a corner drag starts and false on every up or cancel.
     */
    private ValueCallback<Boolean> contourDragListener;
    /**
     * Receives the corners in image pixels after each accepted move.
     */
    private ValueCallback<ImageCorners> pointChangeListener;

    public QuadrilateralSelectionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.topLeft = new PointF();
        this.topRight = new PointF();
        this.bottomLeft = new PointF();
        this.bottomRight = new PointF();
        this.dragging = false;
        this.init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The contour color is resolved once here and shared by the border and corner paints, both
        // drawn as 6-pixel strokes.
        int color = ColorResolver.getColor(this.getContext(), AppColors.contourColor);
        this.overlayPaint = new Paint();
        this.overlayPaint.setColor(Integer.MIN_VALUE);
        this.borderPaint = new Paint();
        this.borderPaint.setColor(color);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(6.0F);
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(color);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setStyle(Paint.Style.STROKE);
        this.cornerPaint.setStrokeWidth(6.0F);
        this.quadPath = new Path();
        this.maskPath = new Path();
    }

    // The quadrilateral a-b-c-d stays valid only while its diagonals a-c and b-d cross each other.
    private boolean intersectsSegments(PointF a, PointF b, PointF c, PointF d) {
        // Solving d + s*(b-d) = c + t*(a-c) with cross products gives s as the fraction along d to
        // b and t as the fraction along c to a where the lines of the two diagonals meet; both
        // within [0, 1] means they meet inside both segments.
        PointF bd = this.subtract(b, d);
        PointF ac = this.subtract(a, c);
        double denominator = this.cross(bd, ac);
        double s = this.cross(this.subtract(c, d), ac) / denominator;
        double t = this.cross(this.subtract(c, d), bd) / denominator;
        // Example: a=(0,0), b=(10,0), c=(10,10), d=(0,10) gives denominator -200, s = -100 / -200
        // = 0.5 and t = 0.5, so the diagonals meet at their midpoints and the result is true;
        // moving a across the line b-d pushes t outside [0, 1].
        return !(s < 0.0D) && !(s > 1.0D) && !(t < 0.0D) && !(t > 1.0D);
    }

    private PointF subtract(PointF p1, PointF p2) {
        return new PointF(p1.x - p2.x, p1.y - p2.y);
    }

    private float cross(PointF p1, PointF p2) {
        return p1.x * p2.y - p1.y * p2.x;
    }

    /**
     * Matrix.mapPoints works on a float array, so the point is packed into one and read back into
     * a new PointF; the input point is left unchanged.
     */
    private PointF mapPoint(PointF p, Matrix matrix) {
        float[] values = new float[]{p.x, p.y};
        matrix.mapPoints(values);
        return new PointF(values[0], values[1]);
    }

    private float[] rectToPoints(RectF rect) {
        return new float[]{rect.left,
                rect.top,
                rect.right,
                rect.top,
                rect.right,
                rect.bottom,
                rect.left,
                rect.bottom};
    }

    /**
     * Places the corners on a rectangle inset 100 pixels from each edge; a 1080 x 1920 view gives
     * (100,100), (980,100), (980,1820), (100,1820). Before layout, width and height are 0, so
     * right and bottom become -100 and the rectangle is inverted.
     */
    private void initCorners() {
        RectF rect = new RectF();
        rect.right = (float) this.getWidth() - 100.0F;
        rect.bottom = (float) this.getHeight() - 100.0F;
        rect.top = 100.0F;
        rect.left = 100.0F;
        // rectToPoints returns x,y pairs clockwise from top-left, matching the four assignments
        // below.
        float[] pts = this.rectToPoints(rect);
        this.topLeft = new PointF(pts[0], pts[1]);
        this.topRight = new PointF(pts[2], pts[3]);
        this.bottomRight = new PointF(pts[4], pts[5]);
        this.bottomLeft = new PointF(pts[6], pts[7]);
    }

    private PointF mapToView(PointF p) {
        return this.mapPoint(p, this.getImageMatrix());
    }

    /**
     * Converts view pixels to drawable pixels by inverting the matrix the image view draws its
     * drawable with; a new Matrix is built on each call.
     */
    private PointF mapToImage(PointF p) {
        Matrix invertedMatrix = new Matrix();
        this.getImageMatrix().invert(invertedMatrix);
        return this.mapPoint(p, invertedMatrix);
    }

    /**
     * The result is in the drawable's own pixel coordinates, so it follows the image's scaling and
     * offset rather than the view's size.
     */
    public ImageCorners getImageCorners() {
        PointF tl = this.mapToImage(this.topLeft);
        PointF tr = this.mapToImage(this.topRight);
        PointF br = this.mapToImage(this.bottomRight);
        PointF bl = this.mapToImage(this.bottomLeft);
        return new ImageCorners(tl.x,
                tl.y,
                tr.x,
                tr.y,
                br.x,
                br.y,
                bl.x,
                bl.y
        );
    }

    /**
     * Same conversion as getImageCorners, as a list indexed top-left, top-right, bottom-right,
     * bottom-left, the order setPoints(List) reads back.
     */
    public List<PointF> getPoints() {
        List<PointF> quads = new ArrayList<>();
        quads.add(mapToImage(this.topLeft));
        quads.add(mapToImage(this.topRight));
        quads.add(mapToImage(this.bottomRight));
        quads.add(mapToImage(this.bottomLeft));
        return quads;
    }

    /**
     * Unlike setPoints, this does not check the dragging flag before replacing the corners.
     */
    public void resetCorners() {
        initCorners();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a drawable only the image view's own drawing happens; no overlay, outline or
        // corner rings.
        if (this.getDrawable() != null) {
            this.quadPath.reset();
            this.quadPath.setFillType(Path.FillType.EVEN_ODD);
            this.quadPath.moveTo(this.topLeft.x, this.topLeft.y);
            this.quadPath.lineTo(this.topRight.x, this.topRight.y);
            this.quadPath.lineTo(this.bottomRight.x, this.bottomRight.y);
            this.quadPath.lineTo(this.bottomLeft.x, this.bottomLeft.y);
            this.quadPath.close();
            this.maskPath.reset();
            // With even-odd filling, the full-view rectangle plus the quadrilateral leaves the
            // inside of the quadrilateral unfilled, so the overlay covers only the area outside
            // the selection.
            this.maskPath.setFillType(Path.FillType.EVEN_ODD);
            this.maskPath.addRect(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), Path.Direction.CW);
            this.maskPath.addPath(this.quadPath);
            canvas.drawPath(this.maskPath, this.overlayPaint);
            canvas.drawPath(this.quadPath, this.borderPaint);
            // Each corner gets a 25-pixel-radius ring, while the touch target in onTouchEvent is a
            // larger 200-pixel square around it.
            canvas.drawCircle(this.topLeft.x, this.topLeft.y, 25.0F, this.cornerPaint);
            canvas.drawCircle(this.topRight.x, this.topRight.y, 25.0F, this.cornerPaint);
            canvas.drawCircle(this.bottomRight.x, this.bottomRight.y, 25.0F, this.cornerPaint);
            canvas.drawCircle(this.bottomLeft.x, this.bottomLeft.y, 25.0F, this.cornerPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The constructor sets all four corners, so a size change keeps the current corner
        // positions instead of re-insetting them.
        if (this.topLeft == null || this.topRight == null || this.bottomRight == null || this.bottomLeft == null) {
            this.initCorners();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler's result is ignored; this view returns true on every path so it keeps
        // receiving the rest of each gesture.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first corner, in order top-left, top-right, bottom-right, bottom-left, whose
                // open 200 x 200 box centered on it contains the touch is picked, so the earlier
                // corner wins where boxes overlap. Example: with top-left at (100,100), a touch at
                // (150,199) picks it and a touch at (150,200) does not.
                if (event.getX() < this.topLeft.x + 100.0F && event.getX() > this.topLeft.x - 100.0F && event.getY() < this.topLeft.y + 100.0F && event.getY() > this.topLeft.y - 100.0F) {
                    this.draggedPoint = this.topLeft;
                } else if (event.getX() < this.topRight.x + 100.0F && event.getX() > this.topRight.x - 100.0F && event.getY() < this.topRight.y + 100.0F && event.getY() > this.topRight.y - 100.0F) {
                    this.draggedPoint = this.topRight;
                } else if (event.getX() < this.bottomRight.x + 100.0F && event.getX() > this.bottomRight.x - 100.0F && event.getY() < this.bottomRight.y + 100.0F && event.getY() > this.bottomRight.y - 100.0F) {
                    this.draggedPoint = this.bottomRight;
                } else if (event.getX() < this.bottomLeft.x + 100.0F && event.getX() > this.bottomLeft.x - 100.0F && event.getY() < this.bottomLeft.y + 100.0F && event.getY() > this.bottomLeft.y - 100.0F) {
                    this.draggedPoint = this.bottomLeft;
                } else {
                    this.draggedPoint = null;
                }

                if (this.draggedPoint != null) {
                    this.dragging = true;
                    if (this.contourDragListener != null) {
                        this.contourDragListener.onValue(true);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reports false to the listener even when the gesture started away from every
                // corner; draggedPoint is left as it is until the next down.
                this.dragging = false;
                if (this.contourDragListener != null) {
                    this.contourDragListener.onValue(false);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // The candidate is the raw touch position, checked before clamping; with no corner
                // selected canDrag stays false and only a redraw happens.
                boolean canDrag = false;
                PointF thisPoint = new PointF(event.getX(), event.getY());
                if (this.draggedPoint == this.topLeft) {
                    canDrag = this.intersectsSegments(thisPoint,
                            this.topRight,
                            this.bottomRight,
                            this.bottomLeft);
                } else if (this.draggedPoint == this.topRight) {
                    canDrag = this.intersectsSegments(this.topLeft,
                            thisPoint, this.bottomRight, this.bottomLeft);
                } else if (this.draggedPoint == this.bottomRight) {
                    canDrag = this.intersectsSegments(this.topLeft,
                            this.topRight,
                            thisPoint,
                            this.bottomLeft);
                } else if (this.draggedPoint == this.bottomLeft) {
                    canDrag = this.intersectsSegments(this.topLeft,
                            this.topRight,
                            this.bottomRight,
                            thisPoint);
                }

                // The accepted point is clamped to the measured size, so x = -30 becomes 0 and x =
                // 1200 on a 1080-wide view becomes 1080.
                if (canDrag && this.draggedPoint != null) {
                    float x = event.getX();
                    float y = event.getY();
                    if (x < 0.0F) {
                        x = 0.0F;
                    }

                    if (x > (float) this.getMeasuredWidth()) {
                        x = (float) this.getMeasuredWidth();
                    }

                    if (y < 0.0F) {
                        y = 0.0F;
                    }

                    if (y > (float) this.getMeasuredHeight()) {
                        y = (float) this.getMeasuredHeight();
                    }

                    // Changes the shared corner object in place, then reports all four corners in
                    // image pixels.
                    this.draggedPoint.set(x, y);
                    if (pointChangeListener != null) {
                        pointChangeListener.onValue(getImageCorners());
                    }
                }

                this.invalidate();
                return true;
        }

        this.invalidate();
        return true;
    }

    public void setPoints(ImageCorners points) {
        // Ignored during a drag so an outside update cannot replace the corner objects
        // draggedPoint refers to; corners arrive in image pixels and are mapped into the view, and
        // null restores the inset rectangle.
        if (!this.dragging) {
            if (points != null) {
                this.topLeft = this.mapToView(new PointF(points.getXTopLeft(), points.getYTopLeft()));
                this.topRight = this.mapToView(new PointF(points.getXTopRight(), points.getYTopRight()));
                this.bottomRight = this.mapToView(new PointF(points.getXBottomRight(), points.getYBottomRight()));
                this.bottomLeft = this.mapToView(new PointF(points.getXBottomLeft(), points.getYBottomLeft()));
            } else {
                this.initCorners();
            }

            this.invalidate();
        }
    }

    public void setPoints(List<PointF> points) {
        if (!this.dragging) {
            if (points != null) {
                // Reads indexes 0 to 3 as top-left, top-right, bottom-right, bottom-left; a list
                // shorter than four throws IndexOutOfBoundsException, and extra entries are
                // ignored.
                this.topLeft = this.mapToView(points.get(0));
                this.topRight = this.mapToView(points.get(1));
                this.bottomRight = this.mapToView(points.get(2));
                this.bottomLeft = this.mapToView(points.get(3));
            } else {
                this.initCorners();
            }

            this.invalidate();
        }
    }

    public void setContourDragListener(ValueCallback<Boolean> contourDragListener) {
        this.contourDragListener = contourDragListener;
    }

    public void setPointChangeListener(ValueCallback<ImageCorners> pointChangeListener) {
        this.pointChangeListener = pointChangeListener;
    }
}
