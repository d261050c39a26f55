package keys;

/**
 * The key of an entry of app.cache.ReferenceCache, written from that caller: a key string, equal
 * keys for equal strings.
 */
public final class CacheKey {

    private final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    public String toKeyString() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && ((CacheKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
