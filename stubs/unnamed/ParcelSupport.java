package unnamed;

/** Stand-in for Google Play services' parcel-writing defaults. */
public final class ParcelSupport {
    public static int defaultFlags;

    private ParcelSupport() {
    }
}
