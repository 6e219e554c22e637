package unnamed;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the Tapsell SDK's show of a loaded rewarded ad (kind 6): it plays the ad to its end
 * and uses it up, or fails for an id with no loaded rewarded ad.
 */
public final class ShowAdRunnable implements Function0<Unit> {
    private final String adId;
    private final AdShowListener listener;

    public ShowAdRunnable(String adId, int kind, Activity activity, AdShowListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    @Override
    public Unit invoke() {
        if (MediationCore.rewardedAds.remove(adId) == null) {
            listener.onAdFailed("No rewarded ad loaded with id " + adId);
        } else {
            listener.onAdImpression();
            listener.onAdClosed(true);
        }
        return Unit.INSTANCE;
    }
}
