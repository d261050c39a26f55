/*
 * An integer x, y point with value equality, printed as x(y), for example "3(4)".
 */
package barcode.pattern;

public class IntPoint {
    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final boolean equals(Object o) {
        boolean isPoint = o instanceof IntPoint;
        boolean result = false;
        if (!isPoint)
            return false;
        IntPoint other = (IntPoint)o;
        if (this.x == other.x && this.y == other.y)
            result = true;
        return result;
    }

    public final int getY() {
        return this.y;
    }

    public final int getX() {
        return this.x;
    }

    /**
     * XOR keeps hashCode consistent with equals, although mirrored points such as (1,2) and (2,1)
     * share a hash.
     */
    public final int hashCode() {
        return this.x ^ this.y;
    }

    public final String toString() {
        return this.x + "(" + this.y + ")";
    }

    private final int x;
    private final int y;
}
