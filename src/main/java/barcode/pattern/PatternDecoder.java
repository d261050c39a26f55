/*
 * A base class for ZXing one-dimensional readers that adds finder-pattern helpers and scratch
 * arrays for each instance. The protected getters return the same array objects on every call, so
 * subclasses share them, and each use overwrites what the last one left. increment and decrement
 * adjust one run count chosen by its error. isFinderPattern and findBestPattern test counts
 * against expected shapes.
 */
package barcode.pattern;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class PatternDecoder extends OneDReader {
    private final int[] runs = new int[4];
    private final int[] allLastPatternBounderCount = new int[8];
    private final float[] diffFinderPatternWidthRate = new float[4];
    private final float[] correctedWidthRate = new float[4];
    /**
     * Half of the eight-entry counter array, so it has four entries like the other scratch arrays.
     */
    private final int[] tempLastPatternBounderCount = new int[allLastPatternBounderCount.length / 2];
    private final int[] tempRunsWidthInPattern = new int[allLastPatternBounderCount.length / 2];

    protected PatternDecoder() {
    }

    /**
     * Lowers by one the count whose error is smallest, taking the first on ties. errors must be at
     * least as long as counts, and counts must not be empty.
     */
    protected static void decrement(final int[] counts, final float[] errors) {
        float minError = errors[0];
        int index = 0;
        for (int i = 1; i < counts.length; ++i) {
            if (errors[i] < minError) {
                minError = errors[i];
                index = i;
            }
        }
        --counts[index];
    }

    /**
     * The mirror of decrement: raises by one the count whose error is largest, taking the first on
     * ties.
     */
    protected static void increment(final int[] counts, final float[] errors) {
        float maxError = errors[0];
        int index = 0;
        for (int i = 1; i < counts.length; ++i) {
            if (errors[i] > maxError) {
                maxError = errors[i];
                index = i;
            }
        }
        ++counts[index];
    }

    /**
     * Reads four counters. The first two must make up a share of the total within the fixed
     * bounds, and the largest counter must stay under ten times the smallest. Example: {5,5,1,1}
     * gives 10/12 ≈ 0.833 and 5 < 10, so it is true, while {10,10,1,1} gives 20/22 ≈ 0.909 and
     * fails.
     */
    protected static boolean isFinderPattern(final int[] counters) {
        final int firstTwoSum = counters[0] + counters[1];
        final float ratio = (float)firstTwoSum / (counters[2] + firstTwoSum + counters[3]);
        if (ratio >= 0.7916667F && ratio <= 0.89285713F) {
            int maxCounter = Integer.MIN_VALUE;
            int minCounter = Integer.MAX_VALUE;
            for (int i = 0; i < counters.length; ++i) {
                if (counters[i] > maxCounter) {
                    maxCounter = counters[i];
                }
                if (counters[i] < minCounter) {
                    minCounter = counters[i];
                }
            }
            if (maxCounter < minCounter * 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回第一个与计数匹配的模式下标，找不到时抛出异常。
     */
    protected static int findBestPattern(int[] configuration, int[][] pattern) throws NotFoundException {
        int match = -1;
        for (int i = 0; i < pattern.length; i++) {
            // Stops at the first pattern under a total variance of 0.2, using 0.45 as the
            // per-element limit, not at the lowest-variance pattern, so the order of the pattern
            // array sets priority.
            if (OneDReader.patternMatchVariance(configuration, pattern[i], 0.45f) < 0.2f) {
                match = i;
                break;
            }
        }
        if (match >= 0) {
            return match;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    protected final int[] getRunCounts() {
        return runs;
    }

    protected final int[] getCounters() {
        return allLastPatternBounderCount;
    }

    protected final int[] getPatternCounts() {
        return tempLastPatternBounderCount;
    }

    protected final float[] getScores() {
        return diffFinderPatternWidthRate;
    }

    protected final int[] getFixedCounts() {
        return tempRunsWidthInPattern;
    }

    protected final float[] getErrors() {
        return correctedWidthRate;
    }
}
