/*
 * Immutable resolution result: an unmodifiable copy of the address list, required attributes and
 * an optional service config; equals and hashCode use the same three fields, so equal instances
 * hash alike.
 */
package unnamed;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResolvedAddresses {
    public final ServiceConfigResult serviceConfig;
    public final List addresses;
    public final ResolverAttributes attributes;

    public ResolvedAddresses(List addresses, ResolverAttributes attributes, ServiceConfigResult serviceConfig) {
        // Copies first, so later changes to the caller's list don't show here; a null list throws
        // NullPointerException from the ArrayList constructor.
        this.addresses = Collections.unmodifiableList(new ArrayList(addresses));
        // Throws NullPointerException with the message "attributes" when attributes is null.
        this.attributes = (ResolverAttributes) Preconditions.checkNotNull(attributes, "attributes");
        // May be null; Objects.equal and Objects.hashCode handle null.
        this.serviceConfig = serviceConfig;
    }

    public final boolean equals(Object o) {
        boolean result;
        if (!(o instanceof ResolvedAddresses)) {
            result = false;
            return result;
        }
        ResolvedAddresses other = (ResolvedAddresses)o;
        result = true;
        // Each nested check clears result on a mismatch, so true survives only when all three
        // fields are equal.
        if (Objects.equal(this.addresses, other.addresses)) {
            if (Objects.equal(this.attributes, other.attributes)) {
                if (!Objects.equal(this.serviceConfig, other.serviceConfig)) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public final int hashCode() {
        return Objects.hashCode(new Object[]{this.addresses, this.attributes, this.serviceConfig});
    }

    public final String toString() {
        return MoreObjects.toStringHelper((Object)this).add("addresses", this.addresses).add("attributes", this.attributes).add("serviceConfig", this.serviceConfig).toString();
    }
}
