package unnamed;

import dev.norvanex.app.Adapters.AdiveryAdapter;

/**
 * Kind 1 takes the Adivery banner off the screen (run on the main thread).
 */
public final class AdiveryCloseNativeAdTask implements Runnable {
    public final AdiveryAdapter adapter;
    public final int kind;

    public AdiveryCloseNativeAdTask(AdiveryAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AdiveryAdapter.runRemoveBanner(adapter);
    }
}
