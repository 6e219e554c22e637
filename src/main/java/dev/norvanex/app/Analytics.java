package dev.norvanex.app;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import dev.norvanex.lib.NorvanexActivity;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.Revenue;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import unnamed.EventRecorder;
import unnamed.EventTrackerConfig;
import unnamed.EventTrackerHolder;
import unnamed.TrackerCore;

public class Analytics {

    private static NorvanexActivity app;
    private static String TAG = "cocos2dx_Analytics";
    private static String appMetricaKeyMain = "APPMETRICA_API_KEY_MAIN";
    private static String appMetricaKeyForTest = "APPMETRICA_API_KEY_TEST";
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Stores the activity and initializes the analytics backends.
     *
     * @param app_ The {@link NorvanexActivity} instance. It is used to access the
     *             application context and the application.
     */
    public static void newInstance(NorvanexActivity app_) {
        app = app_;
        init();
    }

    public static void init() {
        if (app == null) {
            Log.e(TAG, "Analytics initialization skipped: activity is unavailable");
            return;
        }

        // Each backend is set up in its own try, so one failure does not stop the others. A null
        // firebaseAnalytics tells the loggers below to skip Firebase.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        } catch (RuntimeException exception) {
            firebaseAnalytics = null;
            Log.e(TAG, "Firebase Analytics initialization failed", exception);
        }

        try {
            AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(appMetricaKeyMain)
                    .withLogs() // Enable debug logging.
                    .withCrashReporting(true) // Automatic crash handling
                    .withNativeCrashReporting(true) // Native crash handling
                    .build();
            // Initialize AppMetrica SDK
            AppMetrica.activate(app.getApplicationContext(), config);
            // Track user sessions automatically
            AppMetrica.enableActivityAutoTracking(app.getApplication());
        } catch (RuntimeException exception) {
            Log.e(TAG, "AppMetrica initialization failed", exception);
        }

        try {
            final EventTrackerConfig config = new EventTrackerConfig(app.getApplication());
            EventTrackerHolder.instance.init(config);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Countly initialization failed", exception);
        }
    }

    /**
     * Reports a purchase to Tenjin, Firebase, AppMetrica and the event tracker.
     * Does nothing but log an error when the inputs are invalid or no activity is set.
     *
     * @param itemName Product identifier associated with the transaction.
     * @param amountMicros USD amount expressed in micro units.
     */
    public static void sendRevenueAppMetrica(String itemName, String amountMicros) {
        // An empty amountMicros passes this check but fails the parse below, which also returns
        // without sending anything.
        if (itemName == null || itemName.isEmpty() || amountMicros == null || app == null) {
            Log.e(TAG, "Purchase analytics received invalid input or no activity");
            return;
        }

        final long amountMicroUnits;
        try {
            amountMicroUnits = Long.parseLong(amountMicros);
        } catch (NumberFormatException exception) {
            Log.e(TAG, "Purchase analytics received an invalid USD micros value", exception);
            return;
        }
        final double priceMicros = amountMicroUnits;

        // Tenjin
        try {
            // Every backend below has its own try, so one failing does not keep the purchase from
            // the rest.
            TenjinAds.sendPurchaseEvent(itemName, priceMicros, "");
        } catch (RuntimeException exception) {
            Log.e(TAG, "Tenjin purchase event failed", exception);
        }

        // Firebase
        try {
            // The raw micro units are passed on, and logFirebasePurchase does the conversion to
            // dollars.
            logFirebasePurchase(itemName, amountMicroUnits);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Firebase purchase event failed", exception);
        }

        // AppMetrica
        try {
            // AppMetrica receives the micro-unit value unchanged, with a quantity of 1.
            AppMetrica.reportRevenue(
                    Revenue.newBuilder(amountMicroUnits, Currency.getInstance("USD"))
                            .withProductID(itemName)
                            .withQuantity(1)
                            .withPayload("{\"source\":\"myket\"}")
                            .build()
            );
        } catch (RuntimeException exception) {
            Log.e(TAG, "AppMetrica purchase event failed", exception);
        }

        // Event tracker
        try {
            final Map<String, String> segmentation = new HashMap<>();
            segmentation.put("item", itemName);
            // This reparses the string as an int. A value like "2990000" fits, but anything above
            // 2147483647 throws NumberFormatException. That exception is caught here, so only this
            // event is lost.
            EventTrackerHolder.instance.events().recordEvent("RevenueAppMetrica",
                    Integer.parseInt(amountMicros),
                    segmentation);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Countly purchase event failed", exception);
        }

    }

    /**
     * Sends a Firebase Analytics purchase event using USD currency.
     * If Firebase Analytics has not been initialized, logs an error instead of reporting an event.
     *
     * @param itemId Purchased product identifier.
     * @param amountMicros USD amount expressed in micro units.
     */
    public static void logFirebasePurchase(String itemId, long amountMicros) {
        if (firebaseAnalytics == null) {
            Log.e(TAG, "Firebase Analytics not initialized; purchase event skipped");
            return;
        }

        // For example, 2,990,000 micros becomes 2.99 USD.
        double amountUSD = amountMicros / 1_000_000D; // Convert micros to USD units

        try {
            Bundle purchaseParams = new Bundle();
            purchaseParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            purchaseParams.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            purchaseParams.putDouble(FirebaseAnalytics.Param.VALUE, amountUSD);

            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, purchaseParams);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Firebase purchase event failed", exception);
        }
    }

    /**
     * Sends a mission completion event to Firebase and the event tracker.
     * Event name: mission_done.
     *
     * @param missionName Name of the completed mission.
     */
    public static void logMissionEvent(String missionName) {
        if (missionName == null || missionName.isEmpty()) {
            Log.e(TAG, "Mission event received an empty mission name");
            return;
        }

        if (firebaseAnalytics != null) {
            try {
                Bundle params = new Bundle();
                params.putString("mission_name", missionName);
                firebaseAnalytics.logEvent("mission_done", params);
            } catch (RuntimeException exception) {
                Log.e(TAG, "Firebase mission event failed", exception);
            }
        } else {
            Log.e(TAG, "Firebase Analytics not initialized; mission event skipped");
        }

        // Event tracker
        try {
            final Map<String, String> segmentation = new HashMap<>();
            segmentation.put("mission_name", missionName);
            EventTrackerHolder.instance.events().recordEvent("mission_done", 0.0, segmentation);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Countly mission event failed", exception);
        }
    }

    /**
     * Sends a reward event to Firebase and the event tracker.
     *
     * <p>Accepts {@code rewardName} (String), {@code rewardCurrency} (String),
     * and {@code amount} (String representing an integer).</p>
     *
     * @param rewardName     name descriptor of the awarded reward
     * @param rewardCurrency currency descriptor for reward reporting
     * @param amount         string representation of the awarded numeric reward
     */
    public static void logRewardEvent(String rewardName, String rewardCurrency, String amount) {
        try {
            // The amount is parsed first, so a non-integer amount sends nothing to either backend.
            final int rewardAmount = Integer.parseInt(amount);
            Bundle params = new Bundle();
            params.putString("reward_name", rewardName);
            params.putString("reward_currency", rewardCurrency);
            params.putInt("reward_value", rewardAmount);
            // A missing Firebase instance still lets the event tracker record the reward.
            if (null != firebaseAnalytics) {
                firebaseAnalytics.logEvent("gift_claimed", params);
            } else {
                Log.e("logRewardEvent", "FirebaseAnalytics not initialized");
            }

            // Event tracker
            Map<String, String> segmentation = new HashMap<>();
            segmentation.put("name", rewardName);
            segmentation.put("currency", rewardCurrency);
            EventTrackerHolder.instance.events().recordEvent("logRewardEvent",
                    Integer.parseInt(amount),
                    segmentation);
        } catch (NumberFormatException exception) {
            Log.e(TAG, "Reward event received an invalid value", exception);
        } catch (RuntimeException exception) {
            Log.e(TAG, "Reward event failed", exception);
        }
    }

    /**
     * Sends a game table event to Firebase and the event tracker.
     *
     * <p>Accepts the game type, the player who started the game, and the table name.</p>
     * <p>Logs an analytics event with parameters:
     * "table", "game_mode", "player"</p>
     *
     * @param game_mode The type or mode of the game.
     * @param player    The identifier or name of the player.
     * @param table     The name or identifier of the table.
     */
    public static void logTableGameEvent(String game_mode, String player, String table) {
        try {
            Bundle params = new Bundle();
            // Null arguments go into the bundle and the map as they are.
            params.putString("game_mode", game_mode);
            params.putString("player", player);
            params.putString("table", table);
            if (null != firebaseAnalytics) {
                firebaseAnalytics.logEvent("game_played", params);
            } else {
                Log.e("logTableGameEvent", "FirebaseAnalytics not initialized");
            }

            // Event tracker
            Map<String, String> segmentation = new HashMap<>();
            segmentation.put("gameMode", game_mode);
            segmentation.put("player", player);
            segmentation.put("table", table);
            EventTrackerHolder.instance.events().recordEvent("logTableGameEvent",
                    0.0,
                    segmentation);

        } catch (RuntimeException exception) {
            Log.e(TAG, "Game table event failed", exception);
        }
    }

    public static void logAppMetricaEvent(String message) {
        // Unlike the other loggers, this one returns without logging on empty input.
        if (message == null || message.isEmpty()) {
            return;
        }

        try {
            AppMetrica.reportEvent(message, "");
        } catch (RuntimeException exception) {
            Log.e(TAG, "AppMetrica event failed", exception);
        }

        try {
            EventRecorder events = EventTrackerHolder.instance.events();
            // The event is recorded while this tracker's lock is held. Java monitors are
            // reentrant, so the inner block on the same lock does not wait.
            synchronized (((TrackerCore) events.tracker).lock) {
                synchronized (((TrackerCore) events.tracker).lock) {
                    events.recordEvent(message, 0.0, null);
                }
            }
        } catch (RuntimeException exception) {
            Log.e(TAG, "Countly event failed", exception);
        }
    }

    /**
     * Logs a structured analytics event to AppMetrica using a JSON string as its event value.
     *
     * @param eventName The name of the analytics event.
     * @param jsonValue The JSON string representing the event payload; "{}" is sent when empty.
     */
    public static void logStructuredAppMetricaEvent(String eventName, String jsonValue) {
        if (eventName == null || eventName.isEmpty()) {
            Log.e(TAG, "Structured AppMetrica event received an empty name");
            return;
        }
        try {
            // A null or empty payload is sent as "{}".
            AppMetrica.reportEvent(eventName, (jsonValue != null && !jsonValue.isEmpty()) ? jsonValue : "{}");
        } catch (RuntimeException exception) {
            Log.e(TAG, "Structured AppMetrica event failed: " + eventName, exception);
        }
    }
}
