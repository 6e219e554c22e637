package unnamed;

import dev.norvanex.app.Adapters.TapsellMediationAdapter;

/**
 * Kind 5 takes the Tapsell native ad view off the screen (run on the main thread).
 */
public final class ClearNativeAdRunnable implements Runnable {
    public final int kind;

    public ClearNativeAdRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        TapsellMediationAdapter.removeNativeAd();
    }
}
