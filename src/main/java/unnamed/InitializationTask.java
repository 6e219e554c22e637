/*
 * Deferred initialization step whose mode picks one of two paths. Mode 0 hands the callback to
 * TaskRunner.execute wrapped in a ListenerTask of kind 4. Any other mode first calls
 * MediationCore.requireInitialized, and only on a non-null result schedules a PendingCall for the
 * callback on the scheduler kept in MediationCore.initHolder, building and caching that holder the
 * first time. Both paths return Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitializationTask extends Lambda implements Function0 {
    public final InitListener callback;
    public final int mode;

    public InitializationTask(InitListener callback, int mode) {
        super(0);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {

        switch (mode) {
            case 0:
                TaskRunner.execute(new ListenerTask(this.callback, 4));
                return Unit.INSTANCE;
            default:
                if (MediationCore.requireInitialized("Unable to set initialization listener.") != null) {
                    PairHolder holder = MediationCore.initHolder;
                    // The holder is built once from the core component's UI scheduler and the
                    // shared default PairHolder, which is itself created lazily, then cached for
                    // later calls.
                    if (holder == null) {
                        CoreComponent component = CoreComponents.coreComponent;
                        if (component != null) {
                            Scheduler uiScheduler = ((CoreComponentImpl) component).uiScheduler();
                            PairHolder sharedHolder = SharedHolders.defaultHolder;
                            if (sharedHolder == null) {
                                sharedHolder = new PairHolder();
                                SharedHolders.defaultHolder = sharedHolder;
                            }
                            holder = new PairHolder(uiScheduler, sharedHolder);
                            MediationCore.initHolder = holder;
                        } else {
                            // Throws when CoreComponents.coreComponent was never set, so the line
                            // after it is never reached.
                            Intrinsics.throwUninitializedPropertyAccessException("coreComponent");
                            throw null;
                        }
                    }
                    ((Scheduler) holder.second).executor.execute(new PendingCall(holder, 7, this.callback));
                }
                return Unit.INSTANCE;
        }
    }
}
