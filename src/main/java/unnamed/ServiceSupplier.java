/*
 * Guava Supplier whose kind picks the product. Kind 0 gives a new unstarted Stopwatch, kind 1 the
 * JVM default ProxySelector, and any other kind a new single-thread scheduled executor wrapped as
 * listening.
 */
package unnamed;

import com.google.common.base.Stopwatch;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.MoreExecutors;

import java.net.ProxySelector;
import java.util.concurrent.Executors;

public final class ServiceSupplier implements Supplier {
    public static final ServiceSupplier EXECUTOR_SUPPLIER;

    public final int kind;

    static {
        // Kind 2 has no case, so this instance takes the default branch. Each get call creates a
        // separate executor with its own thread.
        EXECUTOR_SUPPLIER = new ServiceSupplier(2);
    }

    public ServiceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
        case 0: {
            return Stopwatch.createUnstarted();
        }
        case 1: {
            return ProxySelector.getDefault();
        }
        default: {
            Object config = SchedulerConfig.DEFAULT;
            return MoreExecutors.listeningDecorator(Executors.newSingleThreadScheduledExecutor(ThreadFactories.DEFAULT));
        }
        }
    }
}
