/*
 * Connects a native game layer to TapsellPlus rewarded video ads through static methods that
 * native code can call, and reports results back through the static native callbacks declared
 * below. newInstance must run first, because initialize, requestAd and showAd all hand the stored
 * activity to TapsellPlus. The usual order is initialize with the app id, then requestAd for a
 * zone, then showAd for that zone. Each SDK event is forwarded to one native callback together
 * with the zone and response ids. Many other entry points accept their arguments without acting on
 * them.
 */
package org.norvanex.app;

import android.util.Log;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import org.norvanex.lib.NorvanexActivity;

public class Tapsell {
    private TapsellPlus tapsellCocos2D=null;
    private static TapsellPlus tapsellCocos2DModule;
    /**
     * Activity shared by every static call; newInstance sets it, and it is passed as the context
     * to each TapsellPlus call.
     */
    private static NorvanexActivity app;
    private static String TAG = "norvanex_tapsell";
    // Callbacks implemented on the native side
    public static native void onOpened(String zoneId,String adId);
    public static native void onClosed(String zoneId,String adId);
    public static native void onNoAdAvailable(String zoneId);
    public static native void onNoNetwork(String zoneId);
    public static native void onExpiring(String zoneId,String adId);
    public static native void onAdAvailable(String zoneId,String adId);
    public static native void onError(String zoneId, String message);
    public static native void onAdShowFinished(String zoneId, String adId, boolean completed, boolean liked);
    public static native void onNativeVideoAdAvailable(String zoneId, String adId, String title, String description, String image, String banner, String cta);
    public static native void onNativeVideoNoAdAvailable(String zoneId);
    public static native void onNativeVideoNoNetwork(String zoneId);
    public static native void onNativeVideoError(String zoneId, String message);
    public static native void onNativeBannerAdAvailable(String zoneId, String adId, String title, String description, String icon, String banner, String cta, String rate);
    public static native void onNativeBannerNoAdAvailable(String zoneId);
    public static native void onNativeBannerNoNetwork(String zoneId);
    public static native void onNativeBannerError(String zoneId, String message);


    /**
     * Replaces any earlier activity, so only the most recent call takes effect.
     */
    public static void newInstance(NorvanexActivity context) {
        app = context;
    }

    /**
     * Returns at once, and the outcome arrives later on the callback: a failure goes to onError,
     * and a success goes to onAdAvailable with the SDK response id.
     */
    public static void requestAd(String zoneId, boolean page) {

        TapsellPlus.requestRewardedVideoAd(app,zoneId, new AdRequestCallback() {
            @Override
            public void error(String message) {
                // A failed request is logged and passed to native code as an error.
                Log.e(TAG,message);
                Tapsell.onError(zoneId, message);
            }

            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);
                String responseId = tapsellPlusAdModel.getResponseId();
                // The zone reported here is the requested zoneId captured from the argument, not
                // one read from the model.
                onAdAvailable(zoneId, responseId);
            }
        });
    }

    /**
     * Each listener event is forwarded to the native callback of the same name, using the zone and
     * response ids from the ad model.
     */
    public static void showAd(String zoneId, boolean debug, boolean immediate, int orientation, boolean rewarded) {
        TapsellPlus.showRewardedVideoAd(app,  zoneId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);
                // The Tapsell. qualifier is needed because the listener's own onOpened shadows the
                // static native method, so an unqualified call would recurse into this override.
                Tapsell.onOpened(tapsellPlusAdModel.getZoneId(), tapsellPlusAdModel.getResponseId());
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);
                Tapsell.onClosed(tapsellPlusAdModel.getZoneId(), tapsellPlusAdModel.getResponseId());

            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);
                // A reward is reported as a finished show with completed and liked both true, and
                // no path in this listener reports false.
                onAdShowFinished(tapsellPlusAdModel.getZoneId(), tapsellPlusAdModel.getResponseId(), true, true);

            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);
                // The error model supplies only the message, so the zone comes from the showAd
                // argument.
                Tapsell.onError(zoneId, tapsellPlusErrorModel.getErrorMessage());
            }
        });
    }

    public static void requestStandardBannerAd(String s, int i, int i1, int i2) {
    }

    public static void requestNativeVideoAd(String s) {
    }

    public static void requestNativeBannerAd(String s) {
    }

    public static void nativeVideoAdShown(String s) {
    }

    public static void nativeVideoAdClicked(String s) {
    }

    public static void nativeBannerAdShown(String s) {
    }

    public static void nativeBannerAdClicked(String s) {
    }

    public static void setDebugMode(boolean b) {
    }

    /**
     * Always true, whatever is passed to setDebugMode.
     */
    public static boolean isDebugMode() {
        return true;
    }

    /**
     * The initialization result is only logged and is never passed to native code. GDPR consent is
     * set to true right after the call, without waiting for either callback.
     */
    public static void initialize(String uid) {
        TapsellPlus.initialize(app, uid, new TapsellPlusInitListener() {
            @Override
            public void onInitializeSuccess(AdNetworks adNetworks) {
                Log.d("onInitializeSuccess", adNetworks.name());
            }

            @Override
            public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {
                Log.e("onInitializeFailed", "ad network: " + adNetworks.name() + ", error: " +
                        adNetworkError.getErrorMessage());
            }

        });
        TapsellPlus.setGDPRConsent(app, true);
    }

    public static String getVersion() {
        // A fixed string; it does not come from the SDK.
        return "1.0";
    }

    public static void setPermissionHandlerConfig(int i) {
    }

    public static void setMaxAllowedBandwidthUsage(int i) {
    }

    public static void setMaxAllowedBandwidthUsagePercentage(int i) {
    }

    public static void clearBandwidthUsageConstrains() {
    }

    public static void setAppUserId(String s) {
    }

    public static String getAppUserId() {
        return "";
    }
}
