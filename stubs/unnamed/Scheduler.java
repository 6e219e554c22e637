package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for the Tapsell SDK's UI scheduler: its executor runs each call on the main thread. */
public final class Scheduler {
    public final Executor executor = command -> new Handler(Looper.getMainLooper()).post(command);
}
