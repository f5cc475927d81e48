/*
 * Mutable two-dimensional point together with the step that led to it.
 */
package com.cydezo.gestures.symbol;

/**
 * A point of a path: its position x,y and the step dx,dy from the previous point.
 */
public class Point {

    public float x;
    public float y;
    public float dx;
    public float dy;

    public Point(float x, float y, float dx, float dy) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }

    /** Euclidean distance between the two positions. */
    public float distance(Point p) {
        return (float) Math.sqrt((p.x - x) * (p.x - x) + (p.y - y) * (p.y - y));
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for null, since instanceof fails on it.
        if (!(o instanceof Point))
            return false;
        Point p = (Point) o;
        // Compares all four floats with ==, so NaN fields never match and 0.0 equals -0.0.
        return p.x == x && p.y == y && p.dx == dx && p.dy == dy;
    }

    @Override
    public int hashCode() {
        // Uses only x and y, so points that differ only in their step share a hash.
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return x + "," + y + "," + dx + "," + dy;
    }
}
