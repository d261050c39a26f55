/*
 * Records a candidate finder pattern in one barcode row: its center value, its run counts, and its
 * start and end x positions as ResultPoints on row y. The counts array is the caller's own, not a
 * copy.
 */
package barcode.pattern;

import com.google.zxing.ResultPoint;

public final class FinderInfo {
    private final int center;
    private final int[] counts;
    private final ResultPoint[] points;

    public FinderInfo(int center, int[] counts, int startX, int endX, int y) {
        this.center = center;
        this.counts = counts;
        float py = y;
        points = new ResultPoint[] {
                new ResultPoint(startX, py),
                new ResultPoint(endX, py)
        };
    }

    /**
     * equals and hashCode both use only center, so two infos with the same center count as one in
     * sets and maps, whatever their counts or points.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof FinderInfo)) {
            return false;
        }
        return this.center == ((FinderInfo) o).center;
    }

    public final ResultPoint[] getPoints() {
        return points;
    }

    public final int[] getCounts() {
        return counts;
    }

    public final int getCenter() {
        return center;
    }

    public final int hashCode() {
        return center;
    }
}
