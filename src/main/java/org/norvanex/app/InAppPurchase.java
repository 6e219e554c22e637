/*
 * Drives in-app purchases, choosing at run time between native-side purchase handling and an
 * IabHelper billing flow bound to the com.farsitel.bazaar package. newInstance stores the
 * activity, selects the IabHelper path and calls setupPayment. setupPayment switches to the native
 * path when that package is missing or helper setup fails. On the IabHelper path, a finished
 * purchase is reported to native code through onIabPurchaseFinishedNative and then consumed.
 * lastPurchased holds the purchase until consumption succeeds. While the IabHelper path is active,
 * onActivityResult hands activity results to the helper.
 */
package org.norvanex.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import o.a_2;

import org.norvanex.app.util.IabHelper;
import org.norvanex.app.util.IabResult;
import org.norvanex.app.util.Inventory;
import org.norvanex.app.util.Purchase;
import org.norvanex.lib.NorvanexActivity;

public class InAppPurchase {
    private static NorvanexActivity app;
    private static String TAG = "cocos2dx_InAppPurchase";
    /**
     * True selects the native purchase layer and false the IabHelper flow. It starts true,
     * newInstance sets it to false, and setupPayment sets it back to true when setup cannot go
     * ahead. Between newInstance and the setup callback it reads false while setup is still
     * running.
     */
    public static Boolean useDefaultGeteway = true;
    static final int RC_REQUEST = 0;
    // The helper object
    private static IabHelper mHelper;

    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    /**
     * Holds the newest successful purchase and is cleared only when a consume succeeds, so after a
     * failed consume consumeAsync can retry it.
     */
    static Purchase lastPurchased;
    /**
     * Records the payload of the latest launchPurchaseFlow call, on either path.
     */
    static String devPayload;
    private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    static Inventory globalInventory = null;

    /**
     * init runs before the flag is cleared, and setupPayment runs last because it may set the flag
     * back to true.
     */
    public static void newInstance(NorvanexActivity context){
        app = context;
        init();

        useDefaultGeteway = false;
        Log.v(TAG, "ir.cafebazaar.pardakht.InAppBillingService.BIND" + ":" + "com.farsitel.bazaar");
        setupPayment();
    }

    private static void init() {

    }

    /**
     * The helper is disposed and dropped only while the IabHelper path is selected; the null check
     * makes repeated calls do nothing.
     */
    public static void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        if (!InAppPurchase.useDefaultGeteway)
            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }
    }

    /**
     * Acts on lastPurchased, not on productId, and does nothing when no purchase is pending. An
     * exception thrown by mHelper.consumeAsync, for example while another async operation is
     * running, is logged and dropped. lastPurchased stays set, so a later call can retry.
     */
    public static void consumeAsync(String productId)
    {
        if (lastPurchased != null)
        {
            try {
                mHelper.consumeAsync(lastPurchased, mConsumeFinishedListener);
            } catch (Exception e) {
                Log.d(TAG, "Error consuming gas. Another async operation in progress.");
            }
        }

    }

    /**
     * When useDefaultGeteway is true, the product id goes to native code through
     * openIabPurchaseLayerNative. When it is false, the IabHelper flow starts with payload.
     */
    public static void launchPurchaseFlow(String product_id, String payload, String extra1, String extra2) {
        devPayload = payload;
        if (InAppPurchase.useDefaultGeteway) {
            launchDefaultPurchaseFlow(product_id);
        } else {
            launchInAppPurchaseFlow(product_id, payload);
        }
    }

    /**
     * Builds an a_2 from a_2.a_3 with the parsed colour, then hands it app and the parsed url.
     * Uri.parse does not validate, so a malformed url is passed on as it is.
     */
    public static void launchPurchaseLink(String url) {

        Log.v(TAG , "android:" + url);

        a_2.a_3 builder = new a_2.a_3();

        // modify toolbar color
        builder.b(Color.parseColor("#009688"));

        // build the custom tabs intent
        a_2 customTabsIntent = builder.a();
        // load web page
        customTabsIntent.a(app, Uri.parse(url));

    }

    public static native void openIabPurchaseLayerNative(String product_id);

    public static native void onIabPurchaseFinishedNative(String product_id, String orderId, String developerPayload, String signature);

    /**
     * چک میکند که آیا نصب بودن یا خیر
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        // Asking for package info with flags 0 serves as an existence check: NameNotFoundException
        // means the package is not installed.
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private static void launchDefaultPurchaseFlow(String productID) {
        openIabPurchaseLayerNative(productID);
    }

    /**
     * باز شدن لایه پرداخت کافه بازار
     *
     * @param productId
     */
    private static void launchInAppPurchaseFlow(String productId, String payload) {

        // The flow starts only when no other helper operation is running; otherwise the request is
        // dropped without notice. If an exception is thrown, flagEndAsync clears the helper's
        // in-progress flag so that a later attempt is not blocked.
        try {
            // launch the purchase UI flow.
            // We will be notified of completion via mPurchaseFinishedListener
            if (!mHelper.isAsyncInProgress())
                mHelper.launchPurchaseFlow(InAppPurchase.app,
                        productId, RC_REQUEST,
                        mPurchaseFinishedListener, payload);
        } catch (Exception e) {
            Log.d(TAG, "Error launchPurchaseFlow." + e.getMessage());
            mHelper.flagEndAsync();
        }

    }


    /**
     * ست کردن متغیر های کتابخانه کافه بازار
     */
    public static void setupPayment() {
        // When the store package is absent, setup switches to the native path before any helper or
        // listener is created.
        boolean isinstalled = isPackageInstalled("com.farsitel.bazaar", NorvanexActivity.getContext().getPackageManager());
        if (!isinstalled) {
            InAppPurchase.useDefaultGeteway = true;
            return;
        }
        EncryptionHelper encryptionHelper = new EncryptionHelper();
        // The second IabHelper argument is the result of EncryptionHelper.decrypt on the stored
        // constant.
        String encoded_string = encryptionHelper.decrypt("ZdcCdVPo/+s7pdmjfpa7BieA1HbXaAjgh4pgzRBHwf41QViFC59LT+qENdVILawwTGWx7EzzHisRU3g7dSP/c7aulSplnQYh0oDiee2RZJo+Uvb4kPqqDs6iPF8hJpngRMG1Fg+fgE8rqH0fKz40ou+PF4NEMDNEMexHb5LE7OMiw9jVDix8yd9w4ZAhRFS6iKS0cnmaaN8o6SaAHCRolKQx4NFTN2sB0CcnHY0S4qpJttbuM+6k+wvRRknzUjAlWs9d9ZW2Wu4z3/vYqKwUGR02mptz1YTAWnoo5fLxJXGQxWTCPSwEO6SASKUMNRa92SMwEST1j+98jq+7Xn/9LXpUvcNZGMPuwTp9MyGugYu8sgqXSSMlCFASAqlnbUtv");


        // cafebazaar
        mHelper = new IabHelper(app, encoded_string);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Only logs the result of the first inventory query; the inventory it returns is not kept.
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                Log.d(TAG, "Query inventory finished.");
                // Is it a failure?
                if (result.isFailure()) {
                    Log.d(TAG, "Failed to query inventory: " + result);
                    return;
                }
                Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            }
        };
        // On failure it shows a Persian error toast and stops. On success it stores the purchase
        // in lastPurchased, reports it to native code, and then starts the consume. Native code
        // hears of the purchase before the consume, whether or not the consume later succeeds.
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                if (result.isFailure()) {
                    // Handle error
                    Log.d(TAG, "Error purchasing: " + result);
                    Toast.makeText(InAppPurchase.app.getApplicationContext(), "خطا در فرآیند خرید", Toast.LENGTH_SHORT).show();
                    return;
                }
                String product_id = purchase.getSku();
                String order_id = purchase.getOrderId();
                String dev_payload = purchase.getDeveloperPayload();

                String sign = purchase.getSignature();
                Log.d(TAG, "purchese_sku:" + product_id);
                Log.d(TAG, "purchese_OrderId:" + order_id);
                Log.d(TAG, "purchese_dev:" + dev_payload);
                Log.d(TAG, "purchese_sign:" + sign);

                // Stored before the consume starts, so that consumeAsync can retry the purchase if
                // this consume fails.
                lastPurchased = purchase;
                // بعد از خرید مصرف میکنیم
                onIabPurchaseFinishedNative(product_id, order_id, dev_payload, sign);
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        };
        // Clears lastPurchased only on success; a failed consume is not logged and leaves the
        // purchase pending.
        mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (result.isSuccess()) {
                    Log.v(TAG, "onConsumeFinished");
                    lastPurchased = null;
                }
            }
        };
        // All three listeners are assigned before startSetup, so they exist when the setup
        // callback queries inventory and when a purchase completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                // A failed setup switches to the native path, so launchPurchaseFlow,
                // onActivityResult and onDestroy stop going through the helper.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    InAppPurchase.useDefaultGeteway = true;
                    return;
                }
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    /**
     * Does nothing on the native path. On the IabHelper path the helper decides whether the result
     * is its own, and either outcome is only logged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        if (!InAppPurchase.useDefaultGeteway)
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                Log.d(TAG, "onActivityResult handled by IABUtil error.");
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
    }

}
