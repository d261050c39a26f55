// Stand-in for the gesture-lock library's arrow type (com.liumengqiang.gesturelock), not served:
// the triangle that points from a point towards the point with targetId, as
// app/gesture/draw/TriangleRenderer reads it.
package com.liumengqiang.gesturelock;

public class Segment {
    private final int targetId;
    private final Point first;
    private final Point second;
    private final Point third;

    public Segment(int targetId, Point first, Point second, Point third) {
        this.targetId = targetId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getTargetId() {
        return targetId;
    }

    public Point getFirstPoint() {
        return first;
    }

    public Point getSecondPoint() {
        return second;
    }

    public Point getThirdPoint() {
        return third;
    }

    /** A corner of the triangle. */
    public static class Point {
        private final float x;
        private final float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
