/*
 * Holds an ordered list of 2D points, each with its absolute position and its step from the
 * previous point, and keeps a bounding box and total path length current as points are added.
 * Every addition, whether from moveBy, moveTo or the copying methods subPath, scale, offset and
 * copyOf, goes through addPoint, which also drops the cached SymbolGestureResult. The geometry
 * queries test bounding boxes first, then segment crossings or point and corner distances.
 */
package com.cydezo.gestures.symbol;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores a contiguous sequence of 2D points (x,y).
 */
public class PathSegment implements Iterable<Point> {

    /**
     * Points in insertion order; each pair of consecutive points forms one of the line segments
     * that intersects tests.
     */
    private List<Point> mPoints = new ArrayList<Point>();
    /**
     * Left and top hold the smallest x and y, right and bottom the largest; on an empty segment
     * all four read 0.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Sum of the step lengths of all points added so far.
     */
    private float length;
    private boolean boundsInitialized = false;

    /**
     * Stored by callers through setCachedResult; addPoint clears it, so it never outlives a change
     * to the points.
     */
    private SymbolGestureResult mCachedResult;

    /**
     * Move the pen in relative coordinates.
     * 
     * @param dx
     *            the change in x
     * @param dy
     *            the change in y
     */
    public void moveBy(float dx, float dy) {
        Point newPoint;
        if (mPoints.size() == 0) {
            // On an empty segment the pen starts at (0,0): moveBy(3,4) adds point (3,4) with step
            // (3,4) and length 5, and a following moveBy(1,1) lands at (4,5).
            newPoint = new Point(dx, dy, dx, dy);
        } else {
            Point last = mPoints.get(mPoints.size() - 1);
            newPoint = new Point(last.x + dx, last.y + dy, dx, dy);
        }
        addPoint(newPoint);
    }

    /**
     * Move the pen in absolute coordinates.
     * 
     * @param x
     *            the absolute x position.
     * @param y
     *            the absolute y position.
     */
    public void moveTo(float x, float y) {
        Point newPoint;
        if (mPoints.size() == 0) {
            // The first moveTo has a zero step, so unlike moveBy it adds nothing to the length.
            newPoint = new Point(x, y, 0, 0);
        } else {
            Point last = mPoints.get(mPoints.size() - 1);
            newPoint = new Point(x, y, x - last.x, y - last.y);
        }
        addPoint(newPoint);
    }

    protected void addPoint(Point point) {
        mPoints.add(point);

        // Sentinel values, so that the first point sets all four edges.
        if (!boundsInitialized) {
            this.left = Float.MAX_VALUE;
            this.top = Float.MAX_VALUE;
            this.right = -Float.MAX_VALUE;
            this.bottom = -Float.MAX_VALUE;
            boundsInitialized = true;
        }

        if (point.x < left)
            left = point.x;
        if (point.y < top)
            top = point.y;
        if (point.x > right)
            right = point.x;
        if (point.y > bottom)
            bottom = point.y;

        // Adds the Euclidean length of the point's step; for example, step (3,4) adds 5.
        length += Math.sqrt(Math.abs(point.dx * point.dx)
                + Math.abs(point.dy * point.dy));

        mCachedResult = null;
    }

    public PathSegment subPath(int start, int end) {
        // Indices are clamped to size only from above: start must not be negative, and a start at
        // or past end gives an empty segment.
        int i = Math.min(start, size());
        int j = Math.min(end, size());

        PathSegment result = new PathSegment();
        for (; i < j; i++) {
            // Rebuilt from steps with moveBy, so the copy starts at the origin: points (10,10)
            // with step (0,0) and (13,14) with step (3,4) become (0,0) and (3,4).
            result.moveBy(getPoint(i).dx, getPoint(i).dy);
        }
        return result;
    }

    public boolean isEmpty() {
        return mPoints.isEmpty();
    }

    public int size() {
        return mPoints.size();
    }

    @Override
    public Iterator<Point> iterator() {
        return mPoints.iterator();
    }

    public Point getPoint(int location) {
        return mPoints.get(location);
    }

    /**
     * One row of [x, y] per point; steps are dropped.
     */
    public float[][] toArray() {
        float[][] data = new float[mPoints.size()][2];
        for (int i = 0, j = mPoints.size(); i < j; i++) {
            data[i][0] = mPoints.get(i).x;
            data[i][1] = mPoints.get(i).y;
        }
        return data;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public float getCenterX() {
        return (left + right) / 2.0f;
    }

    public float getCenterY() {
        return (top + bottom) / 2.0f;
    }

    public float getPathLength() {
        return length;
    }

    /**
     * Return a copy of this symbol, scaled by the given factor, optionally
     * around the symbol's center.
     * 
     * @param scaleFactor
     *            the scale factor.
     * @return a new scaled symbol.
     */
    public PathSegment scale(float scaleFactor, boolean scaleAroundCenter) {
        // A factor of 0 returns an unscaled copy, just as a factor of 1 does.
        if (scaleFactor == 1.0f || scaleFactor == 0.0f)
            return copyOf(this);

        float regX = 0, regY;
        // Subtracting the scaled centre gives (x − centerX) times the factor, so the result's box
        // is centred on (0,0): x values 2 and 6 with factor 2 become −4 and 4.
        if (scaleAroundCenter) {
            regX = getCenterX() * scaleFactor;
            regY = getCenterY() * scaleFactor;
        } else
            regX = regY = 0;

        PathSegment out = new PathSegment();
        Iterator<Point> iter = iterator();
        while (iter.hasNext()) {
            Point p1 = iter.next();
            // Steps are scaled as well, so they stay consistent with the new positions.
            Point p2 = new Point(p1.x * scaleFactor - regX, p1.y * scaleFactor
                    - regY, p1.dx * scaleFactor, p1.dy * scaleFactor);
            out.addPoint(p2);
        }
        return out;
    }

    public PathSegment offset(float offsetX, float offsetY) {
        if (offsetX == 0 && offsetY == 0)
            return copyOf(this);

        PathSegment out = new PathSegment();
        Iterator<Point> iter = iterator();
        while (iter.hasNext()) {
            Point p1 = iter.next();
            // Steps are relative, so a shift leaves them as they are.
            Point p2 = new Point(p1.x + offsetX, p1.y + offsetY, p1.dx, p1.dy);
            out.addPoint(p2);
        }
        return out;
    }

    public boolean intersects(float left, float top, float right, float bottom) {
        // Comparisons are strict, so boxes that only share an edge, such as a right of 5 against a
        // left of 5, do not intersect.
        return this.left < right && left < this.right && this.top < bottom
                && top < this.bottom;
    }

    /**
     * After the box test, each step of path is checked against each step of this segment with the
     * parametric line formula: ua and ub place the crossing along each segment, and both lying
     * within [0,1] means the segments cross. Parallel pairs, where u_b is 0, count as no crossing,
     * and a segment of fewer than two points has no steps to test.
     */
    public boolean intersects(PathSegment path) {
        if (intersects(path.getLeft(), path.getTop(), path.getRight(),
                path.getBottom())) {

            float ua_t, ub_t, u_b;
            float ua, ub;

            Point b1 = path.getPoint(0);
            // The first pass pairs point 0 with itself, a zero-length step whose u_b is 0, so that
            // pass finds nothing.
            for (int i = 0, j = path.size(); i < j; i++) {
                Point b2 = path.getPoint(i);

                Point a1 = mPoints.get(0);
                for (int ii = 1, jj = mPoints.size(); ii < jj; ii++) {
                    Point a2 = mPoints.get(ii);

                    ua_t = (b2.x - b1.x) * (a1.y - b1.y) - (b2.y - b1.y)
                            * (a1.x - b1.x);
                    ub_t = (a2.x - a1.x) * (a1.y - b1.y) - (a2.y - a1.y)
                            * (a1.x - b1.x);
                    u_b = (b2.y - b1.y) * (a2.x - a1.x) - (b2.x - b1.x)
                            * (a2.y - a1.y);

                    if (u_b != 0) {
                        ua = ua_t / u_b;
                        ub = ub_t / u_b;

                        if (0 <= ua && ua <= 1 && 0 <= ub && ub <= 1) {
                            return true;
                        }
                    }

                    a1 = a2;
                }
                b1 = b2;
            }
        }
        return false;
    }

    private static float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * Zero when the paths cross; otherwise the smallest distance over all pairs of points, one
     * from each path, so points lying along a step between them are not considered.
     */
    public float distance(PathSegment path) {
        if (intersects(path))
            return 0.0f;

        float d = Float.MAX_VALUE;

        for (int i = 0, j = path.size(); i < j; i++) {
            Point b = path.getPoint(i);
            for (int ii = 0, jj = mPoints.size(); ii < jj; ii++) {
                Point a = mPoints.get(ii);
                d = Math.min(d, a.distance(b));
            }
        }

        return d;
    }

    /**
     * Zero when the boxes overlap; otherwise the smallest of the 16 corner-to-corner distances:
     * boxes (0,0)-(1,1) and (3,0)-(4,1) give 2, from (1,0) to (3,0).
     */
    public float distance(float left, float top, float right, float bottom) {
        if (intersects(left, top, right, bottom)) {
            return 0;
        }

        float d = dist(this.left, this.top, left, top);
        d = Math.min(d, dist(this.left, this.top, left, bottom));
        d = Math.min(d, dist(this.left, this.top, right, top));
        d = Math.min(d, dist(this.left, this.top, right, bottom));

        d = Math.min(d, dist(this.left, this.bottom, left, top));
        d = Math.min(d, dist(this.left, this.bottom, left, bottom));
        d = Math.min(d, dist(this.left, this.bottom, right, top));
        d = Math.min(d, dist(this.left, this.bottom, right, bottom));

        d = Math.min(d, dist(this.right, this.top, left, top));
        d = Math.min(d, dist(this.right, this.top, left, bottom));
        d = Math.min(d, dist(this.right, this.top, right, top));
        d = Math.min(d, dist(this.right, this.top, right, bottom));

        d = Math.min(d, dist(this.right, this.bottom, left, top));
        d = Math.min(d, dist(this.right, this.bottom, left, bottom));
        d = Math.min(d, dist(this.right, this.bottom, right, top));
        d = Math.min(d, dist(this.right, this.bottom, right, bottom));

        return d;
    }

    protected void setCachedResult(SymbolGestureResult result) {
        mCachedResult = result;
    }

    protected SymbolGestureResult getCachedResult() {
        return mCachedResult;
    }

    /**
     * Produces "{[p],[p],...}" from each Point's own text, or "{}" when there are no points.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        boolean first = true;
        for (Point p : mPoints) {
            if (!first)
                sb.append(",");
            sb.append("[" + p + "]");
            first = false;
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes each Point's text on its own line; FileWriter replaces any existing content of the
     * file.
     */
    public void save(String fileName) throws IOException {
        FileWriter w = new FileWriter(fileName);

        for (Point p : mPoints) {
            w.append(p.toString() + "\n");
        }

        w.close();
    }

    /**
     * Adds the same Point objects, so bounds and length are recomputed, while the cached result is
     * not carried over.
     */
    public static PathSegment copyOf(PathSegment segment) {
        PathSegment out = new PathSegment();

        Iterator<Point> iter = segment.iterator();
        while (iter.hasNext()) {
            out.addPoint(iter.next());
        }

        return out;
    }

    /**
     * Equal when both hold the same number of points and each pair, in order, is equal by
     * Point.equals; bounds, length and the cached result are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;

        if (this == o)
            return true;

        if (o instanceof PathSegment) {
            PathSegment p2 = (PathSegment) o;
            if (p2.size() != this.size())
                return false;

            Iterator<Point> iter1 = this.iterator();
            Iterator<Point> iter2 = p2.iterator();

            while (iter1.hasNext()) {
                Point p1 = iter1.next();
                Point pp2 = iter2.next();
                if (!p1.equals(pp2))
                    return false;
            }

            return true;
        }

        return false;
    }

}
