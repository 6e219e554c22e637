package unnamed;

import dev.norvanex.app.Ad;
import dev.norvanex.app.Adapters.TapsellMediationAdapter;

/**
 * The result of a Tapsell ad request. Kind 1 is a rewarded request: the adapter's request guard
 * is cleared and the ad id kept before the engine hears of it. Kind 0 is a native request, handed
 * to the adapter as a loaded native ad.
 */
public final class AdRequestCallback implements AdRequestListener {
    public final TapsellMediationAdapter adapter;
    public final int kind;

    public AdRequestCallback(TapsellMediationAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(String adId) {
        switch (kind) {
            case 1:
                adapter.requestingRewarded = false;
                TapsellMediationAdapter.currentAdId = adId;
                Ad.onAdAvailable(adId);
                break;
            default:
                adapter.onNativeAdLoaded(adId);
                break;
        }
    }
}
