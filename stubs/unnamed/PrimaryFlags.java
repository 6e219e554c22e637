package unnamed;

/** Stand-in for a Google measurement flag group: its enabled flag, off by default. */
public final class PrimaryFlags {
    public static final ValueSupplier enabledFlag = () -> Boolean.FALSE;
}
