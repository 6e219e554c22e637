/*
 * Routes game analytics calls to the AppMetrica SDK through static methods that share one stored
 * activity. newInstance must run before any log method, because it saves the activity and
 * activates the SDK that reportEvent and reportRevenue rely on. Only design events and purchases
 * reach AppMetrica. Progression, resource and business events are written to the log under TAG and
 * nothing more.
 */
package org.norvanex.app;

import android.util.Log;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.Revenue;

import java.util.Currency;

import org.norvanex.lib.NorvanexActivity;

public class Analytics {
    private static NorvanexActivity app;
    private static String TAG = "cocos2dx_Analytics";
    private static String FlurryAppId = "YOUR_FLURRY_APP_ID";
    private static String YandexAppId = "YOUR_APPMETRICA_API_KEY";

    public static void newInstance(NorvanexActivity context) {
        app = context;
        init();
    }

    /**
     * app must already be set, because both the application context and the Application come from
     * it; calling init on its own before newInstance dereferences a null app.
     */
    public static void init() {

        // Creating an extended library configuration.
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(YandexAppId)
                .withLogs()
                .withCrashReporting(true)
                .withNativeCrashReporting(true)
                .build();
// Initializing the AppMetrica SDK.
        AppMetrica.activate(app.getApplicationContext(), config);

// Enabling automatic activity tracking.
        AppMetrica.enableActivityAutoTracking(app.getApplication());

    }

    public static void logDesignEvent(String eventID)
    {
        AppMetrica.reportEvent(eventID,"");
    }

    public static void logProgressionEvent( String progressionStatus,  String progression01,  String progression02,  String progression03,  String Identifier,  String value)
    {
        Log.v(TAG,progressionStatus);
    }

    public static void logResourceEvent( String flowType,  String currency,  String amount,  String itemType,  String itemId)
    {
        Log.v(TAG,flowType);
    }

    public static void logBusinessEvent( String currency,  String amount,  String itemType,  String itemId,  String cartType)
    {
        Log.v(TAG,currency);
    }

    /**
     * price must be a whole number in decimal text. Long.parseLong throws NumberFormatException on
     * input such as "1.99", and the exception leaves before anything is reported. The parsed value
     * goes to Revenue.newBuilder unscaled, with USD as the currency.
     */
    public static void logPurchased(String orderId, String productId, String price) {
        String currency = "USD";
        String source = "cafebazaar";
        long price_long = Long.parseLong(price);
        // Built by plain concatenation, so orderId "A1" gives {"OrderID":"A1",
        // "source":"cafebazaar"}.
        String payload = "{\"OrderID\":\"" + orderId + "\", \"source\":\"" + source + "\"}";
        // Each call reports exactly one unit of productId at that price.
        Revenue revenue = Revenue.newBuilder(price_long, Currency.getInstance(currency)).withProductID(productId).withQuantity(1).withPayload(payload).build();
        AppMetrica.reportRevenue(revenue);
    }
}
