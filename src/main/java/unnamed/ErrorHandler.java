package unnamed;

import android.util.Log;

/**
 * Reports an error that its caller recovers from.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handle(Throwable e) {
        Log.e("ErrorHandler", String.valueOf(e.getMessage()), e);
    }
}
