package unnamed;

import java.util.Collections;
import java.util.List;

/** Stand-in for Google measurement's list of flag entries. */
public final class MeasurementLists {
    public static final List entries = Collections.emptyList();

    private MeasurementLists() {
    }
}
