/*
 * Static analytics facade for the cocos2d-x activity. newInstance stores the activity and runs
 * init, which configures the client built from b.a_2 with a key, activates YandexMetrica with
 * crash reporting and activity auto-tracking, and gets the FirebaseAnalytics instance. Design and
 * purchase events go to Firebase and to calls on class b. Progression, business and resource
 * events are only written to the verbose log. All state is static, so newInstance must run before
 * any method that uses firebaseAnalytics.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import h.c.a.b;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Analytics {

    private static String TAG = "cocos2dx_" + Analytics.class.getSimpleName();
    private static Cocos2dxActivity app = null;
    private static String FlurryAppId = "YOUR_FLURRY_API_KEY";
    private static String YandexAppId = "YOUR_APPMETRICA_API_KEY";

    public static void newInstance(Cocos2dxActivity activity) {
        app = activity;
        init();
    }

    public static void init() {
        b.a_2 parameters = new b.a_2();
        parameters.b(true);
        parameters.a(app, FlurryAppId);

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(YandexAppId)
                .withCrashReporting(true)
                .withNativeCrashReporting(true)
                .build();
        // Activation takes the application context and auto-tracking takes the Application, not
        // the activity held in app.
        YandexMetrica.activate(app.getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(app.getApplication());

        firebaseAnalytics = FirebaseAnalytics.getInstance(app);


    }

    public static void logProgressionEvent(String phase, String levelName, String state, String score, String facebook, String rateus) {
        Log.v(TAG, phase);

    }

    public static void logDesignEvent(String phase) {
        Bundle params = new Bundle();
        // Each design event is logged to Firebase under the phase string as its event name, with
        // one boolean parameter.
        params.putBoolean("Complate", true);
        firebaseAnalytics.logEvent(phase, params);
        HashMap<String, Object> eventAttrs = new HashMap<String, Object>();
        b.c(phase);
    }

    public static void logBusinessEvent(String eventId, String itemId, String currency, String price, String bundle) {
        Log.v(TAG, eventId);

    }

    public static void logResourceEvent(String flowType, String virtualCurrencySlug, String currency, String amount, String bundle) {
        Log.v(TAG, flowType);

    }

    /**
     * Stays null until init runs, and logDesignEvent and logPurchased dereference it without a
     * check.
     */
    static FirebaseAnalytics firebaseAnalytics;

    public static void logPurchased(String purchase_sku, String purchase_OrderId, Double price) {

        Bundle params = new Bundle();
        // Currency is always reported as USD, and price is sent unconverted as the Firebase value.
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, purchase_sku);
        // putDouble takes a primitive, so a null price throws NullPointerException on unboxing
        // before anything is logged.
        params.putDouble(FirebaseAnalytics.Param.VALUE, price);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);

        HashMap<String, String> eventAttrs = new HashMap<String, String>();

        b.d(purchase_sku, purchase_OrderId, 1, price, "USD", "orderId", eventAttrs);

    }


}
