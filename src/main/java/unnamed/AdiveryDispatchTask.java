/*
 * Runs one Adivery step on one placement when posted: it calls the adapter's static rewarded
 * request step or its show step, chosen by the kind it was built with.
 */
package unnamed;

import dev.norvanex.app.Adapters.AdiveryAdapter;

/**
 * Posted Adivery work on a placement: kind 0 requests a rewarded ad, kind 1 shows it.
 */
public final class AdiveryDispatchTask implements Runnable {
    public final AdiveryAdapter adapter;
    public final String placementId;
    public final int kind;

    public AdiveryDispatchTask(AdiveryAdapter adapter, String placementId, int kind) {
        this.adapter = adapter;
        this.placementId = placementId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 requests the ad; every other kind, not only 1, shows it.
        switch (kind) {
            case 0:
                AdiveryAdapter.runRequestRewardedAd(adapter, placementId);
                break;
            default:
                AdiveryAdapter.runShowRewardedAd(adapter, placementId);
                break;
        }
    }
}
