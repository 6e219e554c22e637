package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for a Google Play services helper that passes a failed task's exception on. */
public final class TaskFailure {
    private TaskFailure() {
    }

    public static Task propagate(Task failed) {
        return Tasks.forException(failed.getException());
    }
}
