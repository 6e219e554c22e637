package unnamed;

/**
 * Reports a failed load for adId. Modes 0 and 2 say "No ad available", and mode 1 and all others
 * say "No connection."
 */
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
        UnitValue a = UnitValue.INSTANCE;
        // The modes differ only in the message. reporter must be a MediationAdListener, or the
        // cast fails.
        switch (mode) {
            case 0:
                MediationAdListener adLoadListener = (MediationAdListener) this.reporter;
                String adId = this.adId;
                adLoadListener.onAdFailed(adId, "No ad available");
                return a;
            case 1:
                MediationAdListener loadListener = (MediationAdListener) this.reporter;
                String mediationAdId = this.adId;
                loadListener.onAdFailed(mediationAdId, "No connection.");
                return a;
            case 2:
                MediationAdListener loadListener2 = (MediationAdListener) this.reporter;
                String mediationAdId2 = this.adId;
                loadListener2.onAdFailed(mediationAdId2, "No ad available");
                return a;
            default:
                MediationAdListener loadListener3 = (MediationAdListener) this.reporter;
                String mediationAdId3 = this.adId;
                loadListener3.onAdFailed(mediationAdId3, "No connection.");
                return a;
        }
    }
}
