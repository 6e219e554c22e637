package unnamed;

import com.adivery.sdk.AdiveryListener;

import dev.norvanex.app.Ad;
import dev.norvanex.app.Adapters.AdiveryAdapter;

/**
 * Adivery's process-wide listener of rewarded ads. It is registered once, so it reaches the
 * adapter through AdiveryAdapter.activeInstance, and clears that adapter's request or show guard
 * before the engine hears of the result.
 */
public final class AdiveryGlobalListener extends AdiveryListener {
    @Override
    public final void onRewardedAdLoaded(String placementId) {
        AdiveryAdapter adapter = AdiveryAdapter.activeInstance;
        if (adapter != null) {
            adapter.requestingRewarded = false;
        }
        Ad.onAdAvailable(placementId);
    }

    @Override
    public final void onRewardedAdShown(String placementId) {
        Ad.onAdOpened();
        Ad.onAdImpression();
    }

    @Override
    public final void onRewardedAdClosed(String placementId, boolean isRewarded) {
        AdiveryAdapter adapter = AdiveryAdapter.activeInstance;
        if (adapter != null) {
            adapter.showing = false;
        }
        Ad.onAdClosed();
        Ad.onAdShowFinished(isRewarded, isRewarded);
    }
}
