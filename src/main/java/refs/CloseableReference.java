package refs;

/**
 * What app.cache.ReferenceCache keeps, written from that caller: a closeable owner of one fbcore
 * reference (its holder) to shared data. A clone shares the data and holds its own reference, so
 * the data is released when the last owner is closed.
 */
public final class CloseableReference {

    private com.facebook.common.references.CloseableReference<?> holder;

    /** Holds its own clone of the given reference; the caller keeps and closes the one it gave. */
    public CloseableReference(com.facebook.common.references.CloseableReference<?> holder) {
        this.holder = holder.clone();
    }

    public static boolean isValid(CloseableReference ref) {
        return ref != null && ref.isOpen();
    }

    public static CloseableReference cloneOrNull(CloseableReference ref) {
        return isValid(ref) ? new CloseableReference(ref.holder) : null;
    }

    public static void closeSafely(CloseableReference ref) {
        if (ref != null) {
            ref.close();
        }
    }

    public synchronized boolean isOpen() {
        return com.facebook.common.references.CloseableReference.isValid(holder);
    }

    /** A clone of the holder that the caller closes, or null once this is closed. */
    public synchronized com.facebook.common.references.CloseableReference<?> getHolder() {
        return com.facebook.common.references.CloseableReference.cloneOrNull(holder);
    }

    public synchronized void close() {
        com.facebook.common.references.CloseableReference.closeSafely(holder);
        holder = null;
    }
}
