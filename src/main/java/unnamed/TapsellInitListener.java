package unnamed;

import dev.norvanex.app.Adapters.TapsellMediationAdapter;

/**
 * Kind 13 is the Tapsell initialization listener: once the SDK is ready it tells the adapter.
 */
public final class TapsellInitListener implements InitListener {
    public final int kind;

    public TapsellInitListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onInitializationComplete() {
        TapsellMediationAdapter.onTapsellInitialized();
    }
}
