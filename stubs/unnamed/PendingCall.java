package unnamed;

/**
 * Stand-in for a Tapsell SDK call queued on a scheduler; kind 7 tells an initialization listener
 * that the SDK is ready.
 */
public final class PendingCall implements Runnable {
    private final InitListener listener;

    public PendingCall(PairHolder holder, int kind, InitListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onInitializationComplete();
    }
}
