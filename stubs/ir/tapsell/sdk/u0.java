package ir.tapsell.sdk;

import android.util.Log;

/**
 * Stand-in for a helper of the Tapsell SDK (an ad network, not rebuilt here): it checks an id
 * handed to the SDK and logs a call refused for a bad argument.
 */
public final class u0 {
    private u0() {
    }

    public static boolean t(String id) {
        return id != null && !id.trim().isEmpty();
    }

    public static void C(String operation) {
        Log.e("Tapsell", "Invalid argument: " + operation);
    }
}
