package unnamed;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for Google Play services' trusted-time callback binder, which completes a task. */
public class TimeServiceCallback extends Binder {
    public TimeServiceCallback(int kind, TaskCompletionSource source) {
    }
}
