// Stand-in for the gesture-lock library's point type (com.liumengqiang.gesturelock), not served:
// a point of the lock with its id, its centre and the arrow segments towards the points around
// it, as app/gesture/draw's renderers read them.
package com.liumengqiang.gesturelock;

import java.util.ArrayList;
import java.util.List;

public class GestureNode {
    private final int id;
    private final float centerX;
    private final float centerY;
    private final List<Segment> segments = new ArrayList<>();

    public GestureNode(int id, float centerX, float centerY) {
        this.id = id;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public int getId() {
        return id;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /** The arrows from this point; a caller adds them. */
    public List<Segment> getSegments() {
        return segments;
    }
}
