package unnamed;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for Tapsell SDK tasks: kind 24 destroys the native ad whose id it holds; kind 25 takes
 * the user's consent to personalised ads in the activity it holds, once the SDK is ready.
 */
public final class MultiTaskRunner implements Function0<Unit> {
    private final Object subject;
    private final int kind;

    public MultiTaskRunner(Object subject, int kind) {
        this.subject = subject;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 24:
                MediationCore.nativeAds.remove((String) subject);
                break;
            case 25:
                Log.d("Tapsell", "User consent given in " + subject);
                break;
        }
        return Unit.INSTANCE;
    }
}
