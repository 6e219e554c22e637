package unnamed;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for the Tapsell SDK's show of a loaded native ad: it fills the holder's views with the
 * ad, or fails for an id with no loaded native ad.
 */
public final class ShowNativeAdRunnable implements Function0<Unit> {
    private final String adId;
    private final CallbackHolder holder;
    private final NativeAdListener listener;

    public ShowNativeAdRunnable(String adId, CallbackHolder holder, Activity activity, NativeAdListener listener) {
        this.adId = adId;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public Unit invoke() {
        String zoneId = MediationCore.nativeAds.get(adId);
        if (zoneId == null) {
            listener.onNativeAdFailed("No native ad loaded with id " + adId);
        } else {
            holder.binder.title.setText("Ad of zone " + zoneId);
            listener.onNativeAdImpression();
        }
        return Unit.INSTANCE;
    }
}
