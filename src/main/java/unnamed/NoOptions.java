/*
 * Play services API options that carry no data. Any two NoOptions instances compare equal and
 * share one hash code.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

import java.util.Objects;

public final class NoOptions implements Api.ApiOptions.Optional {
    @Override
    public final boolean equals(Object o) {
        return o instanceof NoOptions;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(NoOptions.class);
    }
}
