package unnamed;

import kotlin.jvm.functions.Function0;

/** Stand-in for the Tapsell SDK's task executor: runs each task on the main thread, after the caller returns. */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void execute(Function0<?> task) {
        TaskRunner.execute(task::invoke);
    }
}
