package unnamed;

import com.adivery.sdk.AdiveryAdListener;

import dev.norvanex.app.Ad;

/**
 * Listener of the Adivery banner shown as the native ad (its load was already reported when it
 * was requested).
 */
public final class AdiveryBannerListener extends AdiveryAdListener {
    @Override
    public final void onAdShown() {
        Ad.onNativeAdImpression();
    }

    @Override
    public final void onError(String reason) {
        Ad.onNativeAdShowFailed(reason);
    }
}
