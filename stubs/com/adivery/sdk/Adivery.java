package com.adivery.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Adivery SDK (an ad network, not rebuilt here): it loads a rewarded ad for a
 * placement (reported a moment later on the main thread to every global listener), and showing a
 * loaded ad plays it and uses it up. The user watches it to its end, and earns the reward, unless
 * {@link #setWatchedToEnd} said otherwise.
 */
public final class Adivery {
    private static final List<AdiveryListener> listeners = new ArrayList<>();
    private static final Set<String> loaded = new HashSet<>();
    private static boolean logging;
    private static boolean watchedToEnd = true;

    private Adivery() {
    }

    public static void configure(Application application, String appId) {
        log("configured for app " + appId);
    }

    public static void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    /** The user's choice: whether the next shown ads play to their end or are closed early. */
    public static void setWatchedToEnd(boolean watched) {
        watchedToEnd = watched;
    }

    public static void addGlobalListener(AdiveryListener listener) {
        listeners.add(listener);
    }

    public static boolean isLoaded(String placementId) {
        return loaded.contains(placementId);
    }

    public static void prepareRewardedAd(Context context, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded.add(placementId);
            log("rewarded ad loaded for " + placementId);
            for (AdiveryListener listener : listeners) {
                listener.onRewardedAdLoaded(placementId);
            }
        });
    }

    public static void showAd(String placementId) {
        if (!loaded.remove(placementId)) {
            return;
        }
        for (AdiveryListener listener : listeners) {
            listener.onRewardedAdShown(placementId);
            listener.onRewardedAdClosed(placementId, watchedToEnd);
        }
    }

    private static void log(String message) {
        if (logging) {
            Log.d("Adivery", message);
        }
    }
}
