package unnamed;

import android.content.Context;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Android 14 framework's credential provider: available when the device has the
 * credential service, and answering with the chosen Google account (see ProviderFactory).
 */
public class FrameworkCredentialProvider implements CredentialSource {
    private final Context context;

    public FrameworkCredentialProvider(Context context) {
        this.context = context;
    }

    public boolean isAvailableOnDevice() {
        return context.getSystemService(Context.CREDENTIAL_SERVICE) != null;
    }

    @Override
    public void onGetCredential(Context context, CredentialQuery request, CancellationSignal cancellationSignal,
                                Executor executor, CredentialCallback callback) {
        ProviderFactory.answer(executor, callback);
    }
}
