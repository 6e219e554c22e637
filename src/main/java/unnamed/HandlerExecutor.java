/*
 * Adapts an Android Handler to the Executor interface by posting each command to the handler's
 * queue. kind decides whether a refused post is reported.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public HandlerExecutor(Handler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // Kinds 0 and 1 behave the same way: a null command throws, and if post returns false the
        // command is rejected with RejectedExecutionException.
        switch (this.kind) {
            case 0: {
                command.getClass();

                if (!this.handler.post(command)) {
                    throw new RejectedExecutionException(this.handler + " is shutting down");
                }
                break;
            }
            case 1: {
                command.getClass();

                if (!this.handler.post(command)) {
                    throw new RejectedExecutionException(this.handler + " is shutting down");
                }

                break;
            }
            default: {
                // Any other kind ignores the result of post, so a refused command is dropped
                // without an error.
                this.handler.post(command);
                break;
            }
        }
    }
}
