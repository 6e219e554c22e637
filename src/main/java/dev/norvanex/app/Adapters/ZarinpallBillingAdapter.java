/*
 * Keeps the activity given to initialize in a static field shared by all instances, and forwards
 * each purchase's product id to InAppPurchase.openIabPurchaseLayerNative.
 */
package dev.norvanex.app.Adapters;

import android.content.Intent;

import dev.norvanex.app.BillingCallback;
import dev.norvanex.app.InAppPurchase;
import dev.norvanex.lib.NorvanexActivity;

public class ZarinpallBillingAdapter implements IInAppBilling {
    private static String TAG="Zalrodor_InAppPurchase";
    private static NorvanexActivity app;
    @Override
    public void initialize(NorvanexActivity app, BillingCallback callback) {
        // Static, so the latest initialize call decides the activity for every instance.
        ZarinpallBillingAdapter.app = app;
    }

    @Override
    public void purchase(String productId, String purchaseToken) {
        InAppPurchase.openIabPurchaseLayerNative(productId);
    }

    @Override
    public void consume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {

    }
}
