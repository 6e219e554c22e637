package unnamed;

/** Stand-in for a Google measurement string flag group: its value, empty by default. */
public final class StringFlags {
    public static final ValueSupplier valueFlag = () -> "";
}
