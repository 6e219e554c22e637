/*
 * Immutable value holding an installation token with its expiration and creation timestamps;
 * equals, hashCode and toString all cover the same three fields, so equal tokens hash alike.
 */
package unnamed;

public final class InstallationToken {
    public final long creationTimestamp;
    public final long expirationTimestamp;
    public final String token;

    public InstallationToken(String token, long expiration, long creation) {
        this.token = token;
        this.expirationTimestamp = expiration;
        this.creationTimestamp = creation;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof InstallationToken) {
            InstallationToken other = (InstallationToken) obj;
            return this.token.equals(other.token) && this.expirationTimestamp == other.expirationTimestamp && this.creationTimestamp == other.creationTimestamp;
        }
        return false;
    }

    public final int hashCode() {
        // Seeds with the token hash XOR 1000003, then folds each timestamp in with an XOR and a
        // multiply by 1000003.
        int hashCode = (this.token.hashCode() ^ 1000003) * 1000003;
        long expiration = this.expirationTimestamp;
        // Folds the long into an int by XOR-ing its high and low halves, e.g. 0x100000002 gives 2
        // ^ 1 = 3.
        int expirationHash = (int) (expiration ^ (expiration >>> 32));
        long creation = this.creationTimestamp;
        return ((int) (creation ^ (creation >>> 32))) ^ ((expirationHash ^ hashCode) * 1000003);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("InstallationTokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.expirationTimestamp);
        sb.append(", tokenCreationTimestamp=");
        return MessageFormatter.appendAndFinish(sb, this.creationTimestamp, "}");
    }
}
