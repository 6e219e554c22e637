package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Executor;

/**
 * Stand-in for the credential manager's provider lookup and for the Google account that the
 * device's providers offer (the Google sign-in service is not rebuilt here): both the default
 * provider and the framework one answer with the account that signInAs chose, as an ID-token
 * credential, and fail when none was chosen.
 */
public class ProviderFactory {
    private static Bundle account;
    public final Context context;

    /** The number only selects this lookup; the stand-in has no other. */
    public ProviderFactory(Context context, int kind) {
        this.context = context;
    }

    /** The user chooses this Google account in the sign-in sheet (a run's or a test's own call). */
    public static synchronized void signInAs(String email, String name, String idToken, String picture) {
        Bundle data = new Bundle();
        data.putString("id", email);
        data.putString("name", name);
        data.putString("id_token", idToken);
        data.putString("picture", picture);
        account = data;
    }

    static synchronized void signOut() {
        account = null;
    }

    static void answer(Executor executor, CredentialCallback callback) {
        Bundle chosen;
        synchronized (ProviderFactory.class) {
            chosen = account;
        }
        if (chosen == null) {
            executor.execute(() -> callback.onError(new CredentialFailure("No Google account was chosen", 1)));
        } else {
            executor.execute(() -> callback.onResult(new CredentialResult(new CredentialData(chosen))));
        }
    }

    public CredentialSource createDefaultProvider() {
        return (context, request, cancellationSignal, executor, callback) -> answer(executor, callback);
    }
}
