package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Tapsell SDK's task runner: runs each task on the main thread, after the caller returns. */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
