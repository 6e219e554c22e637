/*
 * Connects the app to an in-app billing adapter that is chosen by a key string. newInstance stores
 * the activity, creates the first adapter, and registers this object as its BillingCallback. If
 * setup fails, the callback swaps in the adapter for a second key. The static methods pass
 * consume, purchase, activity-result and destroy calls to whichever adapter is current, and do
 * nothing while none exists. A completed purchase is reported to native code.
 */
package dev.norvanex.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import dev.norvanex.app.Adapters.BillingAdapterFactory;
import dev.norvanex.app.Adapters.IInAppBilling;
import dev.norvanex.lib.NorvanexActivity;

public class InAppPurchase implements BillingCallback{

    private static String TAG = "cocos2dx_InAppPurchase";
    private static NorvanexActivity app;
    /**
     * Shared by all instances. It is replaced in onBillingSetupFailed, which is why each static
     * entry point reads it again and checks it for null.
     */
    private static IInAppBilling billingAdapter;

    public InAppPurchase() {
    }

    public static native void onIabPurchaseFinishedNative(String itemType, String jsonRequestString);

    public static native void openIabPurchaseLayerNative(String itemType);

    public static void consumeAsync() {
        if (billingAdapter == null) {
            return;
        }

        billingAdapter.consume();
    }

    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchPurchaseFlow(String productId, String subscription) {
        if (billingAdapter == null) {
            return;
        }
        billingAdapter.purchase(productId, subscription);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (billingAdapter == null) {
            return;
        }
        billingAdapter.onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        if (billingAdapter != null) {
            billingAdapter.onDestroy();
        }
    }

    public void newInstance(NorvanexActivity app) {
        // Writes the static field through the instance, so the latest activity passed in is the
        // one every instance sees.
        this.app = app;
        PackageManager pm = NorvanexActivity.getContext().getPackageManager();
        // Myket Billing API
        isPackageInstalled("ir.mservices.market", pm);

        billingAdapter = BillingAdapterFactory.createBillingAdapter("myket");
        billingAdapter.initialize(this.app, this);
    }

    @Override
    public void onBillingSetupSuccess() {
    }

    @Override
    public void onBillingSetupFailed(String message) {
        // Fall back to the googleplayFA billing adapter
        billingAdapter = BillingAdapterFactory.createBillingAdapter("googleplayFA");
        billingAdapter.initialize(this.app, this);

    }

    @Override
    public void onPurchaseSuccess(String productId, String orderId) {
        onIabPurchaseFinishedNative(productId, orderId);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onConsumeSuccess(String productId) {

    }

    @Override
    public void onConsumeFailed(String productId) {

    }
}
