package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Stand-in for the Tapsell SDK's ad request for a zone: kind 19 loads a rewarded ad, 18 a native ad. */
public final class RequestAdRunnable implements Function0<Unit> {
    private final String zoneId;
    private final int kind;
    private final AdRequestListener listener;

    public RequestAdRunnable(String zoneId, int kind, AdRequestListener listener) {
        this.zoneId = zoneId;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public Unit invoke() {
        listener.onSuccess(MediationCore.load(zoneId, kind == 18));
        return Unit.INSTANCE;
    }
}
