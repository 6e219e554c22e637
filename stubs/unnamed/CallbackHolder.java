package unnamed;

/** Stand-in for the Tapsell SDK's holder of a native ad's bound views. */
public final class CallbackHolder {
    final NativeAdBinder binder;

    public CallbackHolder(NativeAdBinder binder) {
        this.binder = binder;
    }
}
