package unnamed;

import com.google.android.gms.tasks.Task;

/** Stand-in for a Google Play services continuation that turns a value into a task. */
public interface ResultTransformer {
    Task toBundleResult(Object value);
}
