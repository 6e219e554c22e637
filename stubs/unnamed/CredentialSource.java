package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/** Stand-in for the credential manager's provider interface: answers a request through the callback, on the executor. */
public interface CredentialSource {
    void onGetCredential(Context context, CredentialQuery request, CancellationSignal cancellationSignal,
                         Executor executor, CredentialCallback callback);
}
