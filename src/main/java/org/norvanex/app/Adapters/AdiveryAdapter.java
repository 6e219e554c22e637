/*
 * Connects the Adivery SDK to the app's Ad class for rewarded ads. newInstance must run before
 * initialize, because initialize reads the static activity to configure the SDK and then registers
 * a global listener that reports loads and closes to Ad. requestAd either starts loading a
 * placement or, if it is already loaded, reports it available at once. showAd only shows a
 * placement that is loaded.
 */
package org.norvanex.app.Adapters;

import com.adivery.sdk.Adivery;
import com.adivery.sdk.AdiveryListener;

import org.norvanex.app.Ad;
import org.norvanex.lib.NorvanexActivity;

public class AdiveryAdapter implements AdInterface {
    /**
     * Static, so it is shared across instances; set by newInstance and read by initialize.
     */
    private static NorvanexActivity appActivity;

    @Override
    public void initialize(String appId) {
        Adivery.configure(appActivity.getApplication(), appId);
        Adivery.setLoggingEnabled(true);
        // Only rewarded events are forwarded. The placement id fills both id arguments, and
        // isRewarded is passed twice.
        Adivery.addGlobalListener(new AdiveryListener() {
            @Override
            public void onRewardedAdLoaded(String placementId) {
                Ad.onAdAvailable(placementId, placementId);
            }

            @Override
            public void onRewardedAdClosed(String placementId, boolean isRewarded) {
                Ad.onAdShowFinished(placementId, placementId, isRewarded, isRewarded);
            }

            @Override
            public void onInterstitialAdLoaded(String placementId) {
            }

            @Override
            public void onAppOpenAdLoaded(String placementId) {
            }

            @Override
            public void log(String s, String s1) {
            }
        });
    }

    @Override
    public void newInstance(NorvanexActivity appActivity) {
        AdiveryAdapter.appActivity = appActivity;
    }

    @Override
    public void requestAd(String placementId, boolean isRewarded){
        // A placement that is already loaded is not reloaded and is reported through the same
        // Ad.onAdAvailable path the listener uses.
        if (!Adivery.isLoaded(placementId)) {
            Adivery.prepareRewardedAd(NorvanexActivity.getContext(), placementId);
        } else {
            Ad.onAdAvailable(placementId, placementId);
        }
    }

    @Override
    public void showAd(String placementId, boolean isRewarded, boolean showSkip, int skipDelay, boolean shouldPlayInBackground) {
        // Nothing happens for a placement that isn't loaded, so in that case no finish event
        // reaches Ad.
        if(Adivery.isLoaded(placementId)) {
            Adivery.showAd(placementId);
        }
    }
}
