package unnamed;

/** Stand-in for the Tapsell SDK's holder of its core services, set once the SDK has started. */
public final class CoreComponents {
    public static CoreComponent coreComponent;

    private CoreComponents() {
    }
}
