package unnamed;

import com.google.android.gms.tasks.Task;

/** Stand-in for a Google Play services continuation that turns a finished task into its result. */
public interface TaskContinuation {
    Object toResult(Task task) throws Exception;
}
