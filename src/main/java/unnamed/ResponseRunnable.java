/*
 * Defers a credential response until run is called. The mode fixed at construction chooses which
 * of three helpers receives the dispatch target and the callback. Mode 0 goes to the
 * digital-credential controller. Mode 1 and every other value go to two different
 * ResponseUtils.Companion helpers.
 */
package unnamed;

import androidx.credentials.playservices.controllers.ResponseUtils;
import androidx.credentials.playservices.controllers.identitycredentials.getdigitalcredential.CredentialProviderGetDigitalCredentialController;

public final class ResponseRunnable implements Runnable {
    public final int mode;
    public final CallbackInvoker dispatchTarget;
    public final CredentialCallback callback;

    public ResponseRunnable(CallbackInvoker dispatchTarget, CredentialCallback callback, int mode) {
        this.mode = mode;
        this.dispatchTarget = dispatchTarget;
        this.callback = callback;
    }

    @Override
    public void run() {
        CredentialCallback callback = this.callback;
        CallbackInvoker dispatchTarget = this.dispatchTarget;
        // Any mode other than 0 or 1 takes the default branch, so mode 2 and larger values all
        // share that call.
        switch (mode) {
        case 0: {
            CredentialProviderGetDigitalCredentialController.$r8$lambda$dEhfUFOIs3S_6RwWyT9DxgprdBU(dispatchTarget, callback);
            break;
        }
        case 1: {
            ResponseUtils.Companion companion = null;
            companion.$r8$lambda$u7ojyQKDmKKfz1_tCnTZEKMpmR8(dispatchTarget, callback);
            break;
        }
        default: {
            ResponseUtils.Companion companion2 = null;
            companion2.$r8$lambda$dCdZlrjuJxGw6qcci___6ElYZ7U(dispatchTarget, callback);
            break;
        }
        }

    }
}
