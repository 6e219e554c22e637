package unnamed;

/** Stand-in for the provider of a Google measurement string flag group. */
public final class StringFlagProvider {
    public static final StringFlagProvider INSTANCE = new StringFlagProvider();
    public final ValueSupplier delegate = StringFlags::new;
}
