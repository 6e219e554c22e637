/*
 * Wraps the TenjinSDK attribution library in static calls. newInstance stores the activity, and
 * connect then creates the SDK instance that sendEvent and sendPurchaseEvent both need, so that
 * order must hold.
 */
package dev.norvanex.app;

import com.tenjin.android.TenjinSDK;

public class TenjinAds {
    private static TenjinSDK instance;
    private static AppActivity app;

    public static void newInstance(AppActivity app) {
        TenjinAds.app = app;
    }

    public static void connect() {
        instance = TenjinSDK.getInstance(app, "YOUR_TENJIN_API_KEY");
        instance.setAppStore(TenjinSDK.AppStoreType.other);
        instance.connect();
    }

    public static void sendEvent(String name, int value) {
        instance.eventWithNameAndValue(name, value);
    }

    public static void sendPurchaseEvent(String productId, Double price, String orderId) {
        // price is taken in millionths, so 2990000 is sent as 2.99 USD with quantity 1, and the
        // custom event gets the truncated int 2.
        instance.transaction(productId, "USD", 1, price / 1000000, "", orderId);
        instance.eventWithNameAndValue("custom_kharid", (int) (price / 1000000));
    }
}
