/*
 * Defers reporting a load failure for one ad id to a listener, which must be a MediationAdListener
 * or the cast in invoke throws ClassCastException. Modes 0 and 2 send "No ad available", while
 * mode 1 and every other value send "No connection."; each branch returns UnitValue.INSTANCE.
 */
package unnamed;

public final class AdErrorReporter extends LambdaBase implements ZeroArgFunction {
    public final String adId;
    public final int mode;
    public final AdResultListener reporter;

    public AdErrorReporter(AdResultListener reporter, String adId, int mode) {
        super(0);
        this.mode = mode;
        this.reporter = reporter;
        this.adId = adId;
    }

    @Override
    public final Object invoke() {
        // Example: mode 7 falls through to the default branch and reports "No connection.".
        switch (mode) {
            case 0:
                ((MediationAdListener) this.reporter).onAdFailed(this.adId, "No ad available");
                return UnitValue.INSTANCE;
            case 1:
                ((MediationAdListener) this.reporter).onAdFailed(this.adId, "No connection.");
                return UnitValue.INSTANCE;
            case 2:
                ((MediationAdListener) this.reporter).onAdFailed(this.adId, "No ad available");
                return UnitValue.INSTANCE;
            default:
                ((MediationAdListener) this.reporter).onAdFailed(this.adId, "No connection.");
                return UnitValue.INSTANCE;
        }
    }
}
