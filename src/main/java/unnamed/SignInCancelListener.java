/*
 * When its CancellationSignal is cancelled, logs an error under GoogleUtils.TAG and does nothing
 * more.
 */
package unnamed;

import android.os.CancellationSignal;
import android.util.Log;

import dev.norvanex.app.GoogleUtils;

public final class SignInCancelListener implements CancellationSignal.OnCancelListener {

    @Override
    public void onCancel() {
        Log.e(GoogleUtils.TAG, "Google sign-in request was cancelled");
    }
}
