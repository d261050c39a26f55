package app.cache;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.concurrent.GuardedBy;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.logging.FLog;
import keys.CacheKey;
import refs.CloseableReference;

/**
 * A {@link CloseableReference} cache where keys are {@link CacheKey} instances.
 */
public class ReferenceCache {
  private static final Class<?> TAG = ReferenceCache.class;

  @GuardedBy("this")
  private Map<CacheKey, CloseableReference> mEntries = new HashMap<>();

  private ReferenceCache() {
  }

  private synchronized void logCount() {
    FLog.v(TAG, "Count = %d", mEntries.size());
  }

  /**
   * Returns a clone that the caller owns and must close, while the cache keeps its own reference.
   * An entry found closed is dropped from the map and null is returned.
   */
  public synchronized CloseableReference get(CacheKey key) {
    Preconditions.checkNotNull(key);
    CloseableReference ref = mEntries.get(key);
    if (ref == null) {
      return null;
    }
    // The validity check and the clone happen as one step under the reference's own monitor.
    synchronized (ref) {
      if (!CloseableReference.isValid(ref)) {
        mEntries.remove(key);
        FLog.w(TAG, "Found closed reference %d for key %s (%d)", System.identityHashCode(ref),
            key.toKeyString(), System.identityHashCode(key));
        return null;
      }
      return CloseableReference.cloneOrNull(ref);
    }
  }

  public synchronized void put(CacheKey key, CloseableReference ref) {
    Preconditions.checkNotNull(key);
    Preconditions.checkArgument(CloseableReference.isValid(ref));
    // The cache stores its own clone, so the caller still owns ref. An entry already under this
    // key is closed when replaced.
    CloseableReference.closeSafely(mEntries.put(key, CloseableReference.cloneOrNull(ref)));
    logCount();
  }

  /**
   * Removes the entry with the specified key from the cache and closes the removed reference.
   */
  public boolean remove(final CacheKey key) {
    Preconditions.checkNotNull(key);
    CloseableReference oldRef;
    // Only the map removal holds the cache lock; the close below runs outside it.
    synchronized (this) {
      oldRef = mEntries.remove(key);
    }

    if (oldRef == null) {
      return false;
    }

    // Reports whether the removed reference was still open; it is closed either way.
    try {
      return oldRef.isOpen();
    } finally {
      oldRef.close();
    }
  }

  /**
   * Removes the entry with the specified key from the cache only if it maps to the expected value.
   *
   * @return true if the key was removed, false otherwise
   */
  public synchronized boolean removeIfSame(final CacheKey key, CloseableReference ref) {
    Preconditions.checkNotNull(key);
    Preconditions.checkNotNull(ref);
    Preconditions.checkArgument(CloseableReference.isValid(ref));

    CloseableReference currentRef = mEntries.get(key);
    if (currentRef == null) {
      return false;
    }

    // Entries match when both holders wrap the identical object, not merely equal ones. The
    // holders obtained here are closed on every path; the cached reference only once removed.
    com.facebook.common.references.CloseableReference<?> currentHolder = currentRef.getHolder();
    com.facebook.common.references.CloseableReference<?> holder = ref.getHolder();
    try {
      if (currentHolder == null || holder == null) {
        return false;
      }
      if (currentHolder.get() != holder.get()) {
        return false;
      }
      mEntries.remove(key);
      CloseableReference.closeSafely(currentRef);
    } finally {
      com.facebook.common.references.CloseableReference.closeSafely(holder);
      com.facebook.common.references.CloseableReference.closeSafely(currentHolder);
    }
    logCount();
    return true;
  }

  public static ReferenceCache create() {
    return new ReferenceCache();
  }
}
