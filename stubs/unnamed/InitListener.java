package unnamed;

/** Stand-in for the Tapsell SDK's initialization listener. */
public interface InitListener {
    void onInitializationComplete();
}
