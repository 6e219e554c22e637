/*
 * Contract for a store billing adapter: initialize with an activity and callback, then purchase
 * and consume, forwarding activity results and teardown.
 */
package dev.norvanex.app.Adapters;

import android.content.Intent;

import dev.norvanex.app.BillingCallback;
import dev.norvanex.lib.NorvanexActivity;

public interface IInAppBilling {
    void initialize(NorvanexActivity activity, BillingCallback callback);
    void purchase(String productId, String extra);
    void consume();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onDestroy();
}
