/*
 * Builds a user agent string of "name/version" entries separated by spaces: the constructor's set
 * is joined once, and each call appends, after one more space, any entries then in the shared set
 * inside agents.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class UserAgentBuilder {
    public final ValueBox agents;
    public final String userAgent;

    public UserAgentBuilder(Set set, ValueBox agents) {
        this.userAgent = joinAgents(set);
        this.agents = agents;
    }

    public static String joinAgents(Set set) {
        // E.g. entries a/1 and b/2 give "a/1 b/2" in the set's iteration order; an empty set gives
        // "".
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersionEntry entry = (LibraryVersionEntry) it.next();
            sb.append(entry.name);
            sb.append('/');
            sb.append(entry.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String getUserAgent() {
        Set versions;
        synchronized ((HashSet) this.agents.value) {
            versions = Collections.unmodifiableSet((HashSet) this.agents.value);
        }
        if (versions.isEmpty()) {
            return this.userAgent;
        }
        Set current;
        synchronized ((HashSet) this.agents.value) {
            // Copies while holding the set's lock, so the join iterates a snapshot that writers
            // locking the same set cannot change.
            current = new HashSet((HashSet) this.agents.value);
        }
        return this.userAgent + ' ' + joinAgents(current);
    }
}
