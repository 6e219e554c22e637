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
        // Kinds 0 and 1 act alike: a failed post throws RejectedExecutionException. Any other kind
        // ignores the post result.
        switch (this.kind) {
            case 0: {
                Handler handler = this.handler;
                // This throws at once on a null command, before posting.
                command.getClass();

                if (!handler.post(command)) {
                    throw new RejectedExecutionException(this.handler + " is shutting down");
                }
                break;
            }
            case 1: {
                Handler handler = this.handler;
                command.getClass();

                if (!handler.post(command)) {
                    throw new RejectedExecutionException(this.handler + " is shutting down");
                }

                break;
            }
            default: {
                Handler handler = this.handler;
                handler.post(command);
                break;
            }
        }
    }
}
