/*
 * Executor that hands each task to one of two MoreExecutors helpers together with the wrapped
 * delegate and a target object, choosing the helper by kind.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class DecoratedExecutor implements Executor {
    public final int kind;
    public final Executor delegate;
    public final Object target;

    public DecoratedExecutor(Executor delegate, Object target, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        // kind 0 expects target to be an AbstractFuture; any other kind expects a Supplier, and a
        // mismatched target fails the cast at execute time.
        switch (this.kind) {
            case 0:
                MoreExecutors.a(this.delegate, (AbstractFuture) this.target, runnable);
                return;
            default:
                MoreExecutors.b(this.delegate, (Supplier) this.target, runnable);
                return;
        }
    }
}
