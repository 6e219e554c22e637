/*
 * Holds attributes in a map keyed by object identity and gives it value semantics: two maps are
 * equal when they have the same identity keys mapped to equal values, and the hash agrees with
 * that. EMPTY is a shared instance over an empty map.
 */
package unnamed;

import com.google.common.base.Objects;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AttributeMap {
    /**
     * Keys match by reference, not equals(), so two distinct but equal key objects count as
     * separate attributes.
     */
    public final IdentityHashMap entries;
    public static final AttributeMap EMPTY = new AttributeMap(new IdentityHashMap());

    public AttributeMap(IdentityHashMap map) {
        this.entries = map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            AttributeMap other = (AttributeMap) obj;
            // Equal sizes plus every key of this map found in the other means both hold the same
            // key set.
            if (this.entries.size() != other.entries.size()) {
                return false;
            }
            for (Map.Entry entry : (Set<Map.Entry>) this.entries.entrySet()) {
                if (!other.entries.containsKey(entry.getKey())) {
                    return false;
                }
                if (!Objects.equal(entry.getValue(), other.entries.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Summing per-entry hashes makes the result independent of iteration order, which an
        // IdentityHashMap does not fix.
        int result = 0;
        Iterator it = this.entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            result += Objects.hashCode(entry.getKey(), entry.getValue());
        }
        return result;
    }

    @Override
    public final String toString() {
        return this.entries.toString();
    }
}
