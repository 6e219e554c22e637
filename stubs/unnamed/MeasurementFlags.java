package unnamed;

/** Stand-in for Google measurement's flag factory: each flag supplies its default value. */
public final class MeasurementFlags {
    public static final MeasurementFlags FACTORY = new MeasurementFlags();

    public ValueSupplier stringFlag(int id, String name, String defaultValue) {
        return () -> defaultValue;
    }

    public ValueSupplier longFlag(int id, long defaultValue, String name) {
        return () -> defaultValue;
    }
}
