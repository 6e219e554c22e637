package unnamed;

import android.util.Log;

import dev.norvanex.app.Ad;
import dev.norvanex.app.Adapters.TapsellMediationAdapter;

/**
 * Kind 28 follows the show of a Tapsell rewarded ad. When the show ends, closed or failed, the
 * adapter's show guard and ad id are cleared before the engine hears of it.
 */
public final class ShowAdCallback implements AdShowListener {
    public final TapsellMediationAdapter adapter;
    public final int kind;

    public ShowAdCallback(TapsellMediationAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onAdImpression() {
        Ad.onAdOpened();
        Ad.onAdImpression();
    }

    @Override
    public final void onAdClosed(boolean rewarded) {
        adapter.showingRewarded = false;
        TapsellMediationAdapter.currentAdId = "";
        Ad.onAdClosed();
        Ad.onAdShowFinished(true, rewarded);
    }

    @Override
    public final void onAdFailed(String message) {
        Log.e("TapsellMediationAdapter", "Rewarded ad show failed: " + message);
        adapter.showingRewarded = false;
        TapsellMediationAdapter.currentAdId = "";
        Ad.onAdShowFinished(false, false);
    }
}
