package dev.norvanex.app;

import android.util.Log;

import dev.norvanex.app.Adapters.AdInterface;
import dev.norvanex.app.Adapters.AdiveryAdapter;
import dev.norvanex.app.Adapters.MintegralAdapter;
import dev.norvanex.app.Adapters.TapsellMediationAdapter;
import dev.norvanex.lib.NorvanexActivity;

/**
 * Public JNI-facing facade for the game's ads.
 *
 * <p>This class owns one active {@link AdInterface} adapter and exposes the
 * static API called from the native code, such as
 * {@code Ad.requestAd(...)}, {@code Ad.showAd(...)}, and
 * {@code Ad.setNetwork(...)}.</p>
 *
 * <p>Results are reported back to native code through the static
 * {@code onAd*} and {@code onNativeAd*} methods in this class.</p>
 *
 * @see AdInterface
 * @see TapsellMediationAdapter
 * @see AdiveryAdapter
 * @see MintegralAdapter
 */
public final class Ad {
    private static final String TAG = "AdManager";
    /**
     * These three strings are the only network names accepted, and getCurrentNetwork only ever
     * returns one of them or null.
     */
    private static final String TAPSELL = "TAPSELL";
    private static final String ADIVERY = "ADIVERY";
    private static final String MINTEGRAL = "MINTEGRAL";

    /**
     * These fields are read and written only under the class lock.
     */
    private static NorvanexActivity app;
    private static AdInterface adapter;
    private static String currentNetwork;

    private Ad() {
        // Static facade only.
    }

    /**
     * Stores the activity used by the network adapters and selects Tapsell
     * when no adapter is active yet.
     *
     * @param activity the game's {@link NorvanexActivity}
     */
    public static synchronized void newInstance(NorvanexActivity activity) {
        app = activity;
        // A later call with a new activity does not rebuild an existing adapter, which keeps the
        // activity it was built with. Only later network switches use the new activity.
        if (adapter == null) {
            setNetwork(TAPSELL);
        }
    }

    public static synchronized String getCurrentNetwork() {
        return currentNetwork;
    }

    /**
     * Switches the active ad provider.
     *
     * <p>Accepted values are "TAPSELL", "ADIVERY" and "MINTEGRAL" (case and
     * surrounding whitespace are ignored). Null or unknown values fall back
     * to Tapsell.</p>
     *
     * <p>If the provider actually changed, the previous adapter is destroyed
     * before the new adapter is created.</p>
     *
     * @param network provider name
     */
    public static synchronized void setNetwork(String network) {
        // Every adapter constructor takes the activity, so a call made before newInstance does
        // nothing and leaves currentNetwork unchanged.
        if (app == null) {
            Log.e(TAG, "Call newInstance() before setNetwork().");
            return;
        }
        // For example, " adivery " becomes "ADIVERY". A null name goes straight to Tapsell without
        // the unknown-network warning.
        String normalizedNetwork = network == null ? TAPSELL : network.trim().toUpperCase();
        if (!normalizedNetwork.equals(TAPSELL)
                && !normalizedNetwork.equals(ADIVERY)
                && !normalizedNetwork.equals(MINTEGRAL)) {
            Log.w(TAG, "Unknown network '" + network + "'. Using TAPSELL.");
            normalizedNetwork = TAPSELL;
        }
        // Selecting the live network again returns here, so the running provider is not torn down
        // and rebuilt.
        if (normalizedNetwork.equals(currentNetwork) && adapter != null) {
            return;
        }
        // The old adapter is destroyed before its replacement is built, so two providers are never
        // active at once.
        if (adapter != null) {
            adapter.onDestroy();
        }
        switch (normalizedNetwork) {
            case ADIVERY:
                adapter = new AdiveryAdapter(app);
                break;
            case MINTEGRAL:
                adapter = new MintegralAdapter(app);
                break;
            case TAPSELL:
            default:
                adapter = new TapsellMediationAdapter(app);
                break;
        }
        // This is set only after the adapter was built, so it names the provider that requests now
        // reach.
        currentNetwork = normalizedNetwork;
        Log.d(TAG, "Active ad network: " + currentNetwork);
    }

    /**
     * Destroys the currently selected provider and clears the stored
     * network and activity.
     */
    public static synchronized void onDestroy() {
        // Clearing app makes setNetwork refuse until newInstance runs again. That call selects
        // Tapsell, not the previously chosen network.
        if (adapter != null) {
            adapter.onDestroy();
            adapter = null;
        }
        currentNetwork = null;
        app = null;
    }

    /**
     * Requests an ad from the active provider.
     *
     * <p>Reports {@code "AdapterNotInitialized"} to native code when no
     * adapter is active.</p>
     *
     * @param zoneId         provider zone/placement id
     * @param isInterstitial whether the non-rewarded flow is being requested
     */
    public static synchronized void requestAd(String zoneId, boolean isInterstitial) {
        if (adapter == null) {
            Log.e(TAG, "Ad adapter is not initialized.");
            // The failure is reported to native code at once, on the caller's thread.
            onAdFailed("AdapterNotInitialized");
            return;
        }
        adapter.requestAd(zoneId, isInterstitial);
    }

    /**
     * Displays the loaded ad for the requested zone.
     *
     * <p>Reports an unfinished show to native code when no adapter is
     * active.</p>
     *
     * @param zoneId provider zone/placement id
     */
    public static synchronized void showAd(String zoneId) {
        if (adapter == null) {
            Log.e(TAG, "Ad adapter is not initialized.");
            // Reports that the ad was neither played nor completed.
            onAdShowFinished(false, false);
            return;
        }
        adapter.showAd(zoneId);
    }

    /**
     * Requests a native ad from the active provider.
     *
     * @param zoneId provider zone/placement id
     */
    public static synchronized void requestNativeAd(String zoneId) {
        if (adapter != null) {
            adapter.requestNativeAd(zoneId);
        } else {
            onNativeAdRequestFailed("AdapterNotInitialized");
        }
    }

    /**
     * Positions and reveals a previously requested native ad.
     */
    public static synchronized void showNativeAd(String zoneId, int x, int y, int width, int height) {
        if (adapter != null) {
            adapter.showNativeAd(zoneId, x, y, width, height);
        } else {
            onNativeAdShowFailed("AdapterNotInitialized");
        }
    }

    /**
     * Closes the native ad for the requested zone.
     */
    public static synchronized void closeNativeAd(String zoneId) {
        // Without an adapter no callback is sent, unlike the request and show paths.
        if (adapter != null) {
            adapter.closeNativeAd(zoneId);
        }
    }

    /**
     * Forwards a loaded native ad to native code.
     */
    public static void onNativeAdLoaded(String zoneId) {
        onNativeAdLoadedStatic(zoneId);
    }

    /**
     * The native library must provide these under matching JNI names and signatures. Renaming or
     * changing one breaks the link when it is called.
     */
    public static native void onNativeAdLoadedStatic(String zoneId);

    public static native void onNativeAdRequestFailed(String error);

    public static native void onNativeAdShowFailed(String error);

    public static native void onNativeAdClicked();

    public static native void onNativeAdImpression();

    public static native void onAdAvailable(String zoneId);

    public static native void onAdFailed(String error);

    public static native void onAdShowFinished(boolean played, boolean completed);

    public static native void onAdOpened();

    public static native void onAdClosed();

    public static native void onAdClicked();

    public static native void onAdImpression();
}
