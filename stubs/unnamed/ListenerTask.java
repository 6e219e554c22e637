package unnamed;

/** Stand-in for a Tapsell SDK task that tells an initialization listener that the SDK is ready. */
public final class ListenerTask implements Runnable {
    private final InitListener listener;

    public ListenerTask(InitListener listener, int kind) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete();
    }
}
