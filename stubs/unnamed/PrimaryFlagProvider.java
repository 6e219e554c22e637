package unnamed;

/** Stand-in for the provider of a Google measurement flag group. */
public final class PrimaryFlagProvider {
    public static final PrimaryFlagProvider INSTANCE = new PrimaryFlagProvider();
    public final ValueSupplier delegate = PrimaryFlags::new;
}
