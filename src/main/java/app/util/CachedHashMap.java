/*
 * An ArrayMap that remembers its hashCode. Each overridden mutator zeroes cachedHash, and hashCode
 * recomputes the hash whenever it finds 0.
 */
package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashMap extends ArrayMap {
    /**
     * 0 means not yet computed. A map whose real hash is 0, such as an empty one, is recomputed on
     * every call.
     */
    public int cachedHash;

    public CachedHashMap(int capacity) {
        super(capacity);
    }

    @Override
    public Object removeAt(int index) {
        cachedHash = 0;

        return super.removeAt(index);
    }

    @Override
    public void clear() {
        cachedHash = 0;

        super.clear();
    }

    @Override
    public Object setValueAt(int index, Object object) {
        cachedHash = 0;

        return super.setValueAt(index, object);
    }

    @Override
    public Object put(Object key, Object object) {
        cachedHash = 0;

        return super.put(key, object);
    }

    @Override
    public void putAll(SimpleArrayMap source) {
        cachedHash = 0;

        super.putAll(source);
    }

    @Override
    public int hashCode() {
        // Changing a stored key or value in place does not zero the cache, so stored objects must
        // not change their own hashes.
        if (cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }
}
