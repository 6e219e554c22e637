package unnamed;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the Tapsell SDK's show of a loaded rewarded ad (kind 6): it plays the ad and uses it
 * up, or fails for an id with no loaded rewarded ad. The user watches it to its end, and earns the
 * reward, unless {@link #setWatchedToEnd} said otherwise.
 */
public final class ShowAdRunnable implements Function0<Unit> {
    private static boolean watchedToEnd = true;
    private final String adId;
    private final AdShowListener listener;

    public ShowAdRunnable(String adId, int kind, Activity activity, AdShowListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    /** The user's choice: whether the next shown ads play to their end or are closed early. */
    public static void setWatchedToEnd(boolean watched) {
        watchedToEnd = watched;
    }

    @Override
    public Unit invoke() {
        if (MediationCore.rewardedAds.remove(adId) == null) {
            listener.onAdFailed("No rewarded ad loaded with id " + adId);
        } else {
            listener.onAdImpression();
            listener.onAdClosed(watchedToEnd);
        }
        return Unit.INSTANCE;
    }
}
