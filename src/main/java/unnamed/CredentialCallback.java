package unnamed;

import android.util.Log;

import dev.norvanex.app.GoogleUtils;

public final class CredentialCallback {
    public final int kind;

    public CredentialCallback(int kind) {
        this.kind = kind;
    }

    /** Kind 5 hands the sign-in credential to GoogleUtils. */
    public void onResult(CredentialResult result) {
        switch (this.kind) {
            case 5:
                GoogleUtils.handleSignInResult(result);
                break;
        }
    }

    /** Kind 5 tells the engine that the sign-in did not complete. */
    public void onError(CredentialFailure error) {
        switch (this.kind) {
            case 5:
                Log.e(GoogleUtils.TAG, "Google sign-in failed: " + error.getMessage());
                GoogleUtils.signInWithGoogleCancelledNative();
                break;
        }
    }
}
