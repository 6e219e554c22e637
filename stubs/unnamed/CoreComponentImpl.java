package unnamed;

/** Stand-in for the Tapsell SDK's core services: the scheduler of the main thread. */
public final class CoreComponentImpl implements CoreComponent {
    private final Scheduler uiScheduler = new Scheduler();

    public Scheduler uiScheduler() {
        return uiScheduler;
    }
}
