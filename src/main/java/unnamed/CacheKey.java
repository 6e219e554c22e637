/*
 * Pairs an identifier with an enabled flag as a map key. Two keys are equal only when both parts
 * match, and the hash mixes both parts, so equal keys hash alike.
 */
package unnamed;

public final class CacheKey {
    public final CacheIdentifier identifier;

    public final boolean enabled;

    public CacheKey(CacheIdentifier identifier, boolean enabled) {
        this.identifier = identifier;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof CacheKey) {
            CacheKey cacheKey = (CacheKey) obj;
            // The identifier must be non-null, because equals and hashCode both call methods on
            // it.
            return cacheKey.identifier.equals(this.identifier)
                    && cacheKey.enabled == this.enabled;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int identifierHash = this.identifier.hashCode();
        // The identifier hash is XORed with 1000003 and then multiplied by it, with int overflow
        // allowed. The flag's Boolean hash is then XORed in, so true and false keys with the same
        // identifier hash differently.
        int result = (identifierHash ^ 1000003) * 1000003;
        Boolean enabledObject = Boolean.valueOf(this.enabled);
        return enabledObject.hashCode() ^ result;
    }
}
