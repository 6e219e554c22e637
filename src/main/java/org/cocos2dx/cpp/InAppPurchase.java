/*
 * Routes in-app purchases from native game code to one of two payment paths, chosen by
 * useDefaultGeteway. newInstance stores the activity, handles any data in the launching intent,
 * clears the flag and calls setupPayment. setupPayment sets the flag back to true when a given
 * store package is missing or billing setup fails; otherwise it creates an IabHelper, sets it up
 * asynchronously and queries the inventory. launchPurchaseFlow then uses either the IabHelper
 * flow, whose result must arrive through onActivityResult, or a token-based flow. Both paths
 * report success to native code through onIabPurchaseFinishedNative.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zalrodor.c.b;
import com.zalrodor.ewallets.purchase.a_2;
import com.zalrodor.ewallets.purchase.c;
import com.zalrodor.provider.core.future.e_2;

import org.cocos2dx.cpp.util.IabHelper;
import org.cocos2dx.cpp.util.IabResult;
import org.cocos2dx.cpp.util.Inventory;
import org.cocos2dx.cpp.util.Purchase;
import org.cocos2dx.lib.Cocos2dxActivity;

public class InAppPurchase {


    private static String TAG = "cocos2dx_" + InAppPurchase.class.getSimpleName();
    private static Cocos2dxActivity app = null;
    /**
     * Starts true, is cleared in newInstance, and goes back to true whenever setupPayment finds
     * the IabHelper path unavailable; each dispatch method reads it at call time.
     */
    public static Boolean useDefaultGeteway = true;
    private static IabHelper mHelper;
    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    static Inventory globalInventory = null;
    /**
     * Holds the latest successful IabHelper purchase until its consumption succeeds, so
     * consumeAsync can retry it.
     */
    static Purchase lastPurchased;
    /**
     * Stored because the default flow's callback reads it later, after the launch has returned, by
     * which time a newer launch may have replaced it.
     */
    static String devPayload;


    public native static void onIabPurchaseFinishedNative(String sku, String orderId, String develop, String sign);

    private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

    /**
     * Request code handed to the IabHelper purchase activity.
     */
    static final int RC_REQUEST = 0;

    public static void newInstance(Cocos2dxActivity activity) {
        app = activity;
        init();
        // Cleared before setupPayment so the IabHelper path is assumed until setup proves
        // otherwise; a setup failure restores true later, asynchronously.
        useDefaultGeteway = false;
        Log.v(TAG, "ir.cafebazaar.pardakht.InAppBillingService.BIND" + ":" + "com.farsitel.bazaar");
        InAppPurchase.setupPayment();
    }


    private static void init() {
        // Only an intent that carries a data URI is passed on; without one nothing happens.
        if (app.getIntent().getData() != null) {
            c.a(app).b(app.getIntent().getData(), new a_2() {});

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false;
     * other exceptions propagate.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    public static void launchPurchaseFlow(final String sku, String developerPayload, String type, final String token) {

        devPayload = developerPayload;

        // The flag is read now, so a purchase started before asynchronous setup has reported
        // failure still takes the IabHelper path.
        if (useDefaultGeteway) {
            launchDefaultPurchaseFlow(sku, token);
        } else {
            launchInAppPurchaseFlow(sku, developerPayload);
        }


    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are forwarded only on the IabHelper path, where setupPayment has created
        // mHelper.
        if (!useDefaultGeteway) {
            // Pass on the activity result to the helper for handling

            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                Log.d(TAG, "onActivityResult handled by IABUtil error.");

            }else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    public static void onDestroy() {
        Log.d(TAG, "Destroying helper.");
        // Disposal runs only on the IabHelper path; nulling the field releases the helper so a
        // later setupPayment builds a new one.
        if (!useDefaultGeteway) {
            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }
        }
    }


    public static void consumeAsync(String token) {
        // With no pending purchase this does nothing; an exception from a busy helper is logged
        // and the purchase stays pending.
        if (lastPurchased != null) {
            try {
                mHelper.consumeAsync(lastPurchased, mConsumeFinishedListener);
            } catch (Exception ex) {
                Log.d(TAG, "Error consuming gas. Another async operation in progress.");
            }

        }

    }

    private static void launchInAppPurchaseFlow(final String sku, String developerPayload) {
        try {

            // A new purchase starts only when no other asynchronous helper operation is running;
            // otherwise the request is dropped with no callback.
            if (!mHelper.isAsyncInProgress()) {
                mHelper.launchPurchaseFlow(app, sku, RC_REQUEST, mPurchaseFinishedListener, developerPayload);
            }
        } catch (Exception e) {
            Log.d(TAG, "Error launchPurchaseFlow." + e.getMessage());
            // Ending the async flag after a failure keeps the helper from staying marked busy,
            // which would block every later launch.
            mHelper.flagEndAsync();
        }

    }

    private static void launchDefaultPurchaseFlow(final String SKU, final String token) {

        com.zalrodor.a_2.b builder = com.zalrodor.a_2.b(app);

        // The setup and disconnect callbacks only log.
        builder.f(new com.zalrodor.c.a_2() {
            @Override
            public void a(b state) {
                Log.d(TAG, "onClientSetupFinished ${state.name}");
            }

            @Override
            public void b() {
                Log.d(TAG, "onClientServiceDisconnected");
            }
        });

        com.zalrodor.a_2 paymentHandler = builder.e();

        com.zalrodor.b.a.c.a_2 requestBodyBuilder = com.zalrodor.b.a.c.b();
        requestBodyBuilder.a(token);

        // The receipt callback reports to native code only when the check on the result passes. It
        // sends a fixed string in place of a signature, with devPayload read at callback time.
        paymentHandler.a(requestBodyBuilder.b(), new com.zalrodor.provider.core.future.b<com.zalrodor.provider.d.a.b>() {
            @Override
            public void onComplete(e_2<com.zalrodor.provider.d.a.b> task) {

                Log.d(TAG, "onComplete Receipt is ${task.isSuccess}");
                if (task.a().f()) {
                    String orderId = task.a().e();
                    String authority = task.a().e();

                    onIabPurchaseFinishedNative(SKU, orderId, devPayload, "zarinPall");
                }
            }
        });
    }

    public static void setupPayment() {

        // Without the store package the IabHelper path cannot work, so the default gateway is
        // chosen and no helper is created.
        if (!isPackageInstalled("com.farsitel.bazaar", Cocos2dxActivity.getContext().getPackageManager()
        )) {
            useDefaultGeteway = true;
            return;
        }



        // The public key is produced by decrypting the stored string with EncryptionHelper before
        // the helper is built.
        String base64EncodedPublicKey = ((new EncryptionHelper()).decrypt("ZdcCdVPo/+s7pdmjfpa7BieA1HbXaAjgh4pgzRBHwf41QViFC59LT+qENdVILawwTGWx7EzzHisRU3g7dSP/c7aulSplnQYh0oDiee2RZJo+Uvb4kPqqDs6iPF8hJpngRMG1Fg+fgE8rqH0fKz40ou+PF4NEMDNEMexHb5LE7OMiw9jVDix8yd9w4ZAhRFS6iKS0cnmaaN8o6SaAHCRolKQx4NFTN2sB0CcnHY0S4qpJttbuM+6k+wvRRknzUjAlWs9d9ZW2Wu4z3/vYqKwUGR02mptz1YTAWnoo5fLxJXGQxWTCPSwEO6SASKUMNRa92SMwEST1j+98jq+7Xn/9LXpUvcNZGMPuwTp9MyGugYu8sgqXSSMlCFASAqlnbUtv"));
        mHelper = new IabHelper(app, base64EncodedPublicKey);

        Log.d(TAG, "Starting setup.");

        // Listener that's called when we finish querying the items and subscriptions we own
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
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

         // On success the purchase is remembered, reported to native code, and then consumed.
         // Because the native call comes first, a consume failure leaves lastPurchased set for
         // consumeAsync.
         mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()  {
            @Override
            public void onIabPurchaseFinished(IabResult paramIabResult, Purchase purchase)
            {
                // On failure a short toast is shown and nothing reaches native code.
                if (paramIabResult.isFailure()) {
                    Log.d(TAG, "Error purchasing: " + paramIabResult);
                    Toast.makeText(app.getApplicationContext(), "خطا در فرآیند خرید", Toast.LENGTH_SHORT).show();
                    return;
                }
                else {

                    String purchase_sku = purchase.getSku();
                    String purchase_OrderId = purchase.getOrderId();

                    String purchase_dev = purchase.getDeveloperPayload();

                    String purchase_sign = purchase.getSignature() ;

                    Log.d(TAG, "purchese_sku:"+purchase_sku);
                    Log.d(TAG, "purchese_OrderId:"+purchase_OrderId);
                    Log.d(TAG, "purchese_dev:"+purchase_dev);
                    Log.d(TAG, "purchese_sign:"+purchase_sign);

                    lastPurchased = purchase;

                    onIabPurchaseFinishedNative(purchase_sku, purchase_OrderId, purchase_dev,  purchase_sign);

                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
        };

         mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, @NonNull IabResult result) {

                // Only a successful consume clears lastPurchased; a failed one keeps it for
                // consumeAsync.
                if (result.isSuccess()) {
                    Log.v(TAG, "onConsumeFinished");
                    lastPurchased = null;
                }
            }
        };

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                Log.d(TAG, "Setup finished.");
                // A failed setup moves every later purchase to the default gateway and skips the
                // inventory query.
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    useDefaultGeteway = true;
                    return;
                }

                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }



}
