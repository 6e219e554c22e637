/*
 * Future given to callers while the completer that resolves it is held only weakly. Almost every
 * call is forwarded to an internal DelegateFuture. Cancelling through this wrapper also clears the
 * completer's tag and future and completes its cancellation future, provided the completer has not
 * yet been collected.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakFutureWrapper implements ObservableFuture {
    public final DelegateFuture future;
    public final WeakReference listenerRef;

    public WeakFutureWrapper(FutureCompleter listener) {
        this.future = new DelegateFuture(this);
        // The weak reference lets the completer be garbage-collected even while callers still hold
        // this future.
        this.listenerRef = new WeakReference(listener);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        this.future.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled;

        // Reading the completer before cancelling keeps a strong reference to it, so it cannot be
        // collected before the cleanup below.
        FutureCompleter listener = (FutureCompleter) this.listenerRef.get();

        cancelled = this.future.cancel(mayInterruptIfRunning);
        // Cleanup runs only when this call actually cancelled the delegate. A future that has
        // already completed leaves the completer untouched.
        if (cancelled && (listener != null)) {
            listener.tag = null;
            listener.future = null;
            listener.cancellationFuture.set(null);
        }

        return cancelled;
    }

    @Override
    public Object get() throws InterruptedException {
        return this.future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.future.get(timeout, unit);
    }

    @Override
    public boolean isCancelled() {
        // Reads the delegate's state object directly: only a CancelledState counts, so a future
        // that finished normally reports false.
        return this.future.state instanceof CancelledState;
    }

    @Override
    public boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public String toString() {
        return this.future.toString();
    }
}
