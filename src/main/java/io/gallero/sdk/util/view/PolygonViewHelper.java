package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

/**
 * This class implements some helper methods being used for correct transformation
 * between polygon coordination systems - preview, image and UI view.
 */
public class PolygonViewHelper {

    /* minimal edge length in pixels of polygon for checkPolygonSize */
    public static final int MIN_EDGE_LENGTH = 35;

    /* polygon coordinates in preview frame */
    public float[] polygonCoords = new float[8];

    /* rotation matrix for translation between preview frame and UI view coordinates */
    public Matrix rotationMatrix = new Matrix();

    /* left, right, top, bottom of the UI view layout */
    protected int left, right, top, bottom;

    /* width and height used to scale unit coordinates (set from the image size or the layout) */
    protected int width = 0;
    /**
     * Both setImageSize and setLayout write these fields, so whichever runs last decides the
     * scale.
     */
    protected int height = 0;

    public int rotation = 0;

    /**
     * Check if the detected polygon side lengths (in pixels) are not too small.
     *
     * @param points Points of the polygon.
     * @return True if the polygon size is big enough.
     */
    public static boolean checkPolygonSize(List<Point> points) {
        // An empty list counts as too small. Lists with one to three points throw, because indices
        // 0 to 3 are read.
        if (points.isEmpty()) {
            return false;
        }

        // left, right, top and bottom edges, checked one after another
        return Math.abs(points.get(1).x - points.get(0).x) > MIN_EDGE_LENGTH
                && Math.abs(points.get(2).x - points.get(3).x) > MIN_EDGE_LENGTH
                && Math.abs(points.get(3).y - points.get(0).y) > MIN_EDGE_LENGTH
                && Math.abs(points.get(2).y - points.get(1).y) > MIN_EDGE_LENGTH;
    }

    /**
     * Translates the unit polygon into the drawing polygon with image view coordinates.
     *
     * @param unitPoints     Unit coordinates.
     * @param drawingPolygon Result polygon in image view coordinates.
     */
    public void getDrawingPolygon(List<PointF> unitPoints, List<PointF> drawingPolygon) {
        // The loop runs over drawingPolygon's size, so unitPoints needs at least that many
        // entries. Existing PointF objects are changed in place.
        for (int i = 0; i < drawingPolygon.size(); i++) {
            PointF unitPoint = unitPoints.get(i); //float values
            PointF p = drawingPolygon.get(i); //image width/height values
            p.x = unitPoint.x * width;
            p.y = unitPoint.y * height;
        }
    }

    /**
     * This divides the points of the first list by width and height and writes the results into
     * the second list.
     */
    public void getPolygonFromDrawingPolygon(List<PointF> drawingPolygon, List<PointF> unitPolygon) {
        // A zero size would divide by zero, so the output list is left untouched until a size has
        // been set.
        if (width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < drawingPolygon.size(); i++) {
            PointF unitPoint = unitPolygon.get(i);
            PointF p = drawingPolygon.get(i);
            unitPoint.x = p.x / width;
            unitPoint.y = p.y / height;
        }
    }

    /**
     * Transform rotated polygon coordinates to UI lines coordinates.
     *
     * @param polygonPoints Polygon points.
     * @param lines         Result lines.
     */
    public void polygonToLinePoints(List<PointF> polygonPoints, float[] lines) {
        // Expects at most 4 points, because polygonCoords holds 8 floats.
        for (int i = 0; i < polygonPoints.size(); i++) {
            polygonCoords[i * 2] = polygonPoints.get(i).x;
            polygonCoords[i * 2 + 1] = polygonPoints.get(i).y;
        }

        // The rotation runs in unit space around the centre (0.5, 0.5), before the points are
        // scaled to the view.
        rotationMatrix.mapPoints(polygonCoords);

        for (int i = 0; i < polygonPoints.size(); i++) {
            lines[i * 4 + 0] = left + width * polygonCoords[i * 2];
            lines[i * 4 + 1] = top + height * polygonCoords[i * 2 + 1];
            // The modulo 8 makes the last point connect back to the first, closing the quad. lines
            // needs 16 floats for 4 edges.
            lines[i * 4 + 2] = left + width * polygonCoords[(i * 2 + 2) % 8];
            lines[i * 4 + 3] = top + height * polygonCoords[(i * 2 + 3) % 8];
        }
    }

    /**
     * Transform rotated polygon coordinates to UI points coordinates.
     *
     * @param polygonPoints Polygon points.
     * @param Points        Result points.
     */
    public void polygonToPoints(List<PointF> polygonPoints, float[] Points) {
        // The Points array needs two floats per polygon point.
        for (int i = 0; i < polygonPoints.size(); i++) {
            polygonCoords[i * 2] = polygonPoints.get(i).x;
            polygonCoords[i * 2 + 1] = polygonPoints.get(i).y;
        }

        rotationMatrix.mapPoints(polygonCoords);

        for (int i = 0; i < polygonPoints.size(); i++) {
            Points[i * 2] = left + width * polygonCoords[i * 2];
            Points[i * 2 + 1] = top + height * polygonCoords[i * 2 + 1];
        }
    }


    /**
     * Set preview frame width and height.
     *
     * @param width  Preview frame width.
     * @param height Preview frame height.
     */
    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Set new layout of the UI view.
     *
     * @param left   Left.
     * @param top    Top.
     * @param right  Right.
     * @param bottom Bottom.
     */
    public void setLayout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // This overwrites any size from setImageSize. For example, left 10 and right 110 give a
        // width of 100.
        this.width = right - left;
        this.height = bottom - top;
    }

    /**
     * Set new rotation angle for rotation matrix.
     *
     * @param rotationDegree Rotation angle in degree.
     */
    public void setRotation(int rotationDegree) {
        // The matrix is rebuilt only when the angle changes.
        if (this.rotation == rotationDegree) return;

        this.rotation = rotationDegree;
        // The pivot is the centre of the unit square, so 90° maps (0,0) to (1,0).
        this.rotationMatrix.setRotate(rotationDegree, 0.5f, 0.5f);
    }


    /**
     * Line stored as Ax + By + C = 0, built from two points.
     */
    public static class Line {
        public PointF intersection = new PointF();
        public double coefficientA;
        public double coefficientB;
        public double coefficientC;

        public void calculateLine(PointF pointA, PointF pointB) {
            coefficientA = pointA.y - pointB.y;
            coefficientB = pointB.x - pointA.x;
            // For A(0,0) and B(2,2) this gives A=-2, B=2, C=0.
            coefficientC = (pointB.y - pointA.y) * pointA.x + (pointA.x - pointB.x) * pointA.y;
        }

        public double getDistanceToPoint(PointF point) {
            // Both coefficients are zero when the two points are identical.
            if (coefficientA == 0 && coefficientB == 0) {
                return 0d; // distance does not make sense
            }
            final double numerator = Math.abs(coefficientA * point.x + coefficientB * point.y + coefficientC);
            return numerator / Math.sqrt(coefficientA * coefficientA + coefficientB * coefficientB);
        }

        public PointF getIntersectionPoint(Line line) {
            final double numeratorX = line.coefficientB * coefficientC - coefficientB * line.coefficientC;
            final double numeratorY = coefficientA * line.coefficientC - line.coefficientA * coefficientC;
            // If this is zero the lines are parallel, and the division gives Infinity or NaN.
            final double determinant = coefficientB * line.coefficientA - line.coefficientB * coefficientA;
            intersection.x = (float) (numeratorX / determinant); // x
            intersection.y = (float) (numeratorY / determinant); // y
            // Returns the shared intersection field, so the next call overwrites it.
            return intersection;
        }
    }

    public static class Edge {
        public PointF pointA;
        public PointF pointB;
        public PointF pointFarA;
        public PointF pointFarB;
        public float prevX;
        public float prevY;
        public Line edgeLine = new Line();
        public Line lineA = new Line();
        public Line lineB = new Line();
        /* reused result of getHandle */
        public PointF handle = new PointF();
        public boolean isDetectedLine = false;

        public float getAngleInDegrees() {
            // The +90 gives the direction perpendicular to the edge. A horizontal edge from left
            // to right gives 90.
            return (float) (Math.toDegrees(Math.atan2(pointB.y - pointA.y, pointB.x - pointA.x)) + 90.0);
        }

        /**
         * @return Middle point of the edge.
         */
        public PointF getHandle() {
            handle.x = (pointA.x + pointB.x) / 2.0f;
            handle.y = (pointA.y + pointB.y) / 2.0f;
            // The same handle object is returned on every call, so callers should copy it if they
            // keep it.
            return handle;
        }

        public boolean isHorizontal() {
            // A perfectly diagonal edge counts as vertical, because the comparison is strict.
            return Math.abs(pointB.x - pointA.x) > Math.abs(pointB.y - pointA.y);
        }
    }


}
