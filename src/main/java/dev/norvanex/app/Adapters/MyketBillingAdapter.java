/*
 * Myket in-app billing adapter built on IabHelper, keeping all state in static fields so every
 * instance shares one helper, callback and pending purchase. initialize disposes any earlier
 * helper, creates a new one with a decrypted public key and starts setup; a successful setup marks
 * it ready and queries inventory. Purchases and consumes are posted to the main thread as task
 * objects, and listener results come back through the handle methods into mCallback. lastPurchased
 * holds the purchase awaiting consumption: set on purchase or from inventory, cleared by a
 * successful consume, which triggers a fresh inventory query.
 */
package dev.norvanex.app.Adapters;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import dev.norvanex.app.BillingCallback;
import dev.norvanex.app.EncryptionHelper;
import dev.norvanex.app.util.IabHelper;
import dev.norvanex.app.util.IabResult;
import dev.norvanex.app.util.Inventory;
import dev.norvanex.app.util.Purchase;
import dev.norvanex.lib.NorvanexActivity;

import java.util.Collection;

import unnamed.MyketConsumeTask;
import unnamed.MyketListener;
import unnamed.MyketPurchaseTask;
import unnamed.MyketSetupListener;

public class MyketBillingAdapter implements IInAppBilling {
    private static NorvanexActivity app;
    private static final String TAG = "Market_InAppPurchase";
    /**
     * Volatile, so a value set from a listener callback is seen by consume() on another thread.
     */
    private static volatile Purchase lastPurchased;
    /**
     * Set by initialize; the result handlers call it without a null check, so initialize must run
     * before any helper result arrives.
     */
    private static BillingCallback mCallback;

    // The helper object
    private static volatile IabHelper mHelper;
    /**
     * True only between a successful setup of the current helper and the next initialize or
     * onDestroy; the purchase, consume and activity-result paths check it.
     */
    private static volatile boolean mSetupDone;

    private static IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

    // Entry points for the listener and task classes
    public static void runConsume(Purchase purchase) {
        consumePurchase(purchase);
    }

    public static void handleConsumeFinished(IabResult result, Purchase purchase) {
        onConsumeResult(purchase, result);
    }

    public static void runPurchase(NorvanexActivity activity, String productId, String developerPayload) {
        launchPurchase(activity, productId, developerPayload);
    }

    public static void handleInventoryFinished(IabResult result, Inventory inventory) {
        onInventoryResult(result, inventory);
    }

    public static void handleSetupFinished(IabHelper helper, IabResult result) {
        onSetupResult(helper, result);
    }

    public static void handlePurchaseFinished(IabResult result, Purchase purchase) {
        onPurchaseResult(result, purchase);
    }

    private static void onInventoryResult(IabResult result, Inventory inventory){
        if (result.isFailure() || inventory == null) {
            Log.d(TAG, "Failed to query inventory: " + result);
            return;
        }
        
        // Only when no purchase is pending: the first owned purchase is reported as a success and
        // becomes lastPurchased, so owned purchases are surfaced one at a time.
        if (lastPurchased == null){
            Collection<Purchase> pList = inventory.getAllPurchases();
            for(Purchase purchase : pList) {
                lastPurchased = purchase;
                mCallback.onPurchaseSuccess(purchase.getOriginalJson(), purchase.getSignature());
                return;
            }
        }
    }

    private static void onPurchaseResult(IabResult result, Purchase purchase){
        if (result.isFailure() || purchase == null) {
            Log.d(TAG, "Error purchasing: " + result);
            // A failed purchase is only logged and shown as a short toast; mCallback is not told.
            Toast.makeText(app.getApplicationContext(), "\u062e\u0637\u0627 \u062f\u0631 \u0641\u0631\u0622\u06cc\u0646\u062f \u062e\u0631\u06cc\u062f", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before reporting so consume() can find it once the caller asks for consumption.
        lastPurchased = purchase;
        mCallback.onPurchaseSuccess(purchase.getOriginalJson(), purchase.getSignature());
    }

    private static void onConsumeResult(Purchase purchase, IabResult result) {
        // On success the pending purchase is cleared and inventory is queried again, so another
        // owned purchase, if any, is reported next; a failure is only logged and lastPurchased
        // stays set.
        if (result.isSuccess()) {
            lastPurchased = null;
            mCallback.onConsumeSuccess(purchase.getSku());
            IabHelper helper = mHelper;
            if (helper != null && mSetupDone && !helper.isAsyncInProgress()){
                helper.queryInventoryAsync(mGotInventoryListener);
            }
        } else {
            Log.d(TAG, "Consume failed: " + result);
        }
    }

    private static void onSetupResult(IabHelper helper, IabResult result){
        // Drops results from a helper that has since been replaced or disposed, e.g. a setup
        // started by an earlier initialize that finishes after the next one.
        if (helper != mHelper) {
            return;
        }

        if (!result.isSuccess()) {
            mSetupDone = false;
            mCallback.onBillingSetupFailed("error");
            return;
        }

        mSetupDone = true;
        if (!helper.isAsyncInProgress()){
            helper.queryInventoryAsync(mGotInventoryListener);
        }
    }

    private static void launchPurchase(NorvanexActivity activity, String productId, String developerPayload){
        // The volatile field is read once into a local, so onDestroy nulling mHelper between the
        // check and the call cannot cause a null dereference.
        IabHelper helper = mHelper;
        // Launches only with a ready helper and no other async operation running; otherwise the
        // caller gets onBillingSetupFailed with not_ready.
        if (helper != null && mSetupDone && !helper.isAsyncInProgress()) {
            try {
                helper.launchPurchaseFlow(activity, productId, RC_REQUEST, mPurchaseFinishedListener, developerPayload);
            }catch (Exception e) {
                // A launch exception is logged and the helper's async flag ended; no callback is
                // sent.
                Log.d(TAG, "Error launchPurchaseFlow: "+e.getMessage());
                helper.flagEndAsync();
            }
        } else {
            Log.d(TAG, "Billing not ready");
            mCallback.onBillingSetupFailed("not_ready");
        }
    }

    private static void consumePurchase(Purchase purchase) {
        IabHelper helper = mHelper;
        // When not ready, the consume is skipped silently and lastPurchased stays set.
        if (helper == null || !mSetupDone){
            return;
        }

        try {
            helper.consumeAsync(purchase, mConsumeFinishedListener);
        } catch (Exception e) {
            Log.d(TAG, "Error consuming purchase", e);
        }
    }

    @Override
    public void initialize(NorvanexActivity app, BillingCallback callback) {
        MyketBillingAdapter.app = app;
        MyketBillingAdapter.mCallback = callback;
        // Cleared first so purchase and consume paths refuse work until the new helper's setup
        // succeeds.
        mSetupDone = false;
        
        IabHelper oldHelper = mHelper;
        if (oldHelper != null){
            try{
                oldHelper.dispose();
            } catch (Exception ignored){
            }
        }
        
        // Create the helper, passing it our context and the public key to verify signatures with
        EncryptionHelper ec = new EncryptionHelper();
        // The key is stored encrypted and only decrypted at runtime by EncryptionHelper.
        String base64EncodedPublicKey = ec.decrypt("8iIGIbyh+Q333SNuVLFe2pZJRt1VQyI0DdocJ91qaAx2IaAhD2GICr64B902Py+M4RnYLIAH11n+EcuCrF2hH/zr+Y2VX5oFN39REbSyRc1nMpnEdQzGqUMoB0SrPxZv393Ic+BtWZmk2v/iZONH3mCn5ZWl9+PIraxJJ8HiBd8yhPNXaAbY5UI31Kp+fj26q3DLrCzYtDP/wA/NlIZsW05nJD5BjjyRnIidEEvoWZ6gOG+qDyE0NzeFobZfiTpq/MvL9Ju5iPZfSDC+ebQVwjzk5wbRqq+WXY+trxTKKl0=");
        
        IabHelper newHelper = new IabHelper(MyketBillingAdapter.app, base64EncodedPublicKey);
        // Published before setup starts, so onSetupResult's identity check matches this helper.
        mHelper = newHelper;

        // Listener that's called
        // when we finish querying the items and subscription we own
        mGotInventoryListener = new MyketListener(10);

        // Callback for when a purchase is finished
        mPurchaseFinishedListener = new MyketListener(11);

        // Callback for when a consumption is finished
        mConsumeFinishedListener = new MyketListener(12);

        // Starting the setup process
        newHelper.startSetup(new MyketSetupListener(newHelper, 0));
    }

    @Override
    public void purchase(String productId, String extra) {

        // A purchase before initialize is dropped silently since no activity is known yet.
        if (app == null) return;

        app.runOnUiThread(new MyketPurchaseTask(app, 11, productId, extra));
    }

    @Override
    public void consume() {
        // Snapshot of the pending purchase; with none pending the call does nothing.
        Purchase purchase = lastPurchased;
        if (purchase == null) {
            return;
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new MyketConsumeTask(purchase, 9));
    }

    // Request code for purchase flow
    static final int RC_REQUEST = 0;

    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IabHelper helper = mHelper;
        // Results before setup completes or after onDestroy are ignored with a warning.
        if (helper == null || !mSetupDone) {
            Log.w(TAG, "Activity result ignored: IAB not ready");
            return;
        }
        
        try {
            helper.handleActivityResult(requestCode, resultCode, data);
        } catch (IllegalStateException ise) {
            Log.w(TAG, "IAB state error in onActivityResult", ise);
        }
    }


    @Override
    public void onDestroy() {
        // Setup is marked not done and mHelper nulled before dispose, so other entry points refuse
        // work and a late setup result from the disposed helper fails onSetupResult's identity
        // check.
        mSetupDone = false;

        IabHelper toDispose = mHelper;
        mHelper = null;

        if (toDispose != null) {
            try {
                toDispose.dispose();
            } catch (Exception ignored) {
            }
        }

    }
}
