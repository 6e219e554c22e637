package unnamed;

/** Stand-in for the Tapsell SDK's shared root listener holder. */
public final class SharedHolders {
    public static PairHolder defaultHolder;

    private SharedHolders() {
    }
}
