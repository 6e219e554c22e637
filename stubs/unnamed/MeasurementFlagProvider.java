package unnamed;

/** Stand-in for Google measurement's provider of the current flags. */
public final class MeasurementFlagProvider {
    public static final ValueSupplier current = () -> MeasurementFlags.FACTORY;

    private MeasurementFlagProvider() {
    }
}
