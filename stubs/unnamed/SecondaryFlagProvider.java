package unnamed;

/** Stand-in for the provider of a Google measurement flag group. */
public final class SecondaryFlagProvider {
    public static final SecondaryFlagProvider INSTANCE = new SecondaryFlagProvider();
    public final ValueSupplier delegate = SecondaryFlags::new;
}
