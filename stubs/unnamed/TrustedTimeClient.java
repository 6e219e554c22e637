package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

/** Stand-in for Google Play services' client of the trusted-time service. */
public abstract class TrustedTimeClient extends BaseGmsClient {
    protected TrustedTimeClient(Context context, Looper looper) {
        super(context, looper, 0, null, null, null);
    }
}
