/*
 * A mutable holder that pairs an activity result code with its returned Intent, as emitted by the
 * permission request streams.
 */
package screen.projection;

import android.content.Intent;

public class ProjectionResult {
    public int resultCode;
    public Intent data;

    public ProjectionResult() {}

    public ProjectionResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResultEvent{" +
                ", resultCode=" + resultCode +
                ", data=" + data +
                '}';
    }

    /**
     * Two results are equal when their codes match and their Intents are both null or equal by
     * Intent.equals, which for Intent is reference identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProjectionResult that = (ProjectionResult) o;

        return resultCode == that.resultCode &&
                (data != null ? data.equals(that.data) : that.data == null);
    }

    /**
     * Built from the same fields that equals compares, so equal results hash alike.
     */
    @Override
    public int hashCode() {
        int result = resultCode;
        result = 31 * result + resultCode;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
