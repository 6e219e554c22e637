package dev.norvanex.app.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through the store app's billing service (package ir.mservices.market), bound as
 * a service and called through its Binder interface (DESCRIPTOR and the transaction codes below;
 * each call sends the API version, this app's package name and its own strings). Inventory queries
 * and consumes run on a worker thread and report on the main thread; a purchase runs the store's
 * buy intent and ends in handleActivityResult. Only one async operation runs at a time. A purchase
 * whose signature does not verify with the store's public key is refused.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";
    static final String STORE_PACKAGE = "ir.mservices.market";
    static final String BIND_ACTION = "ir.mservices.market.InAppBillingService.BIND";
    static final String DESCRIPTOR = "ir.mservices.market.IInAppBillingService";
    static final int IS_BILLING_SUPPORTED = IBinder.FIRST_CALL_TRANSACTION;
    static final int GET_BUY_INTENT = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int GET_PURCHASES = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int CONSUME_PURCHASE = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";

    // The store's response codes and the helper's own (negative)
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    Context mContext;
    final String mSignatureBase64;
    volatile IBinder mService;
    ServiceConnection mServiceConn;
    volatile boolean mDisposed;
    volatile boolean mAsyncInProgress;
    String mAsyncOperation = "";
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /**
     * Binds to the store's billing service. The listener hears once the service has answered that it
     * supports in-app billing, or at once if the store app is absent.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (mDisposed) return;
                mService = service;
                int response;
                try {
                    Parcel reply = call(IS_BILLING_SUPPORTED, ITEM_TYPE_INAPP);
                    response = reply.readInt();
                    reply.recycle();
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "Error checking for billing support."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        mServiceConn = conn;
    }

    /** Unbinds from the store's service. Nothing is reported after this. */
    public void dispose() {
        mDisposed = true;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    void flagStartAsync(String operation) {
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    public void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        flagStartAsync("refresh inventory");
        new Thread(new InventoryQueryRunnable(this, false, null, listener, new Handler(Looper.getMainLooper())), TAG).start();
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        flagStartAsync("consume");
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        new Thread(new ConsumeTaskRunnable(this, purchases, listener, new Handler(Looper.getMainLooper()), null), TAG).start();
    }

    /**
     * Asks the store for the owned purchases. Item details are not fetched (nothing reads them), so
     * querySkuDetails and moreSkus are not used. Purchases whose signature fails are left out.
     */
    public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
        try {
            Parcel reply = call(GET_PURCHASES, ITEM_TYPE_INAPP, null);
            Bundle owned = reply.readBundle(getClass().getClassLoader());
            reply.recycle();
            int response = owned.getInt(RESPONSE_CODE);
            if (response != 0) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            Inventory inventory = new Inventory();
            for (int i = 0; i < data.size(); i++) {
                if (verifyPurchase(data.get(i), signatures.get(i))) {
                    inventory.mPurchases.add(new Purchase(data.get(i), signatures.get(i)));
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED. Not adding item: " + data.get(i));
                }
            }
            return inventory;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    public void consume(Purchase purchase) throws IabException {
        int response;
        try {
            Parcel reply = call(CONSUME_PURCHASE, purchase.mToken);
            response = reply.readInt();
            reply.recycle();
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.mSku, e);
        }
        if (response != 0) {
            throw new IabException(response, "Error consuming sku " + purchase.mSku);
        }
    }

    /**
     * Starts the store's purchase flow for sku. Its result comes back to the activity and must be
     * passed to handleActivityResult, which reports to the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        flagStartAsync("launchPurchaseFlow");
        try {
            Parcel reply = call(GET_BUY_INTENT, sku, ITEM_TYPE_INAPP, extraData);
            Bundle buy = reply.readBundle(getClass().getClassLoader());
            reply.recycle();
            int response = buy.getInt(RESPONSE_CODE);
            if (response != 0) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buy.getParcelable(RESPONSE_BUY_INTENT);
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            flagEndAsync();
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to start the purchase flow: " + e), null);
        }
    }

    /**
     * Takes the result of the purchase flow started with requestCode; returns false for any other
     * result. A paid purchase is reported only if its signature verifies with the store's key.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        if (listener == null || requestCode != mRequestCode) return false;
        mPurchaseListener = null;
        flagEndAsync();

        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, 0);
        if (resultCode != Activity.RESULT_OK || response != 0) {
            listener.onIabPurchaseFinished(new IabResult(response != 0 ? response : BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not made."), null);
            return true;
        }
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        if (!verifyPurchase(purchaseData, signature)) {
            Log.w(TAG, "Purchase signature verification FAILED for: " + purchaseData);
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(purchaseData, signature));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** True only if signature is the store's RSA signature (SHA1withRSA) of data, checked with the store's public key. */
    boolean verifyPurchase(String data, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Signature check failed: " + e);
            return false;
        }
    }

    /** Calls the store's service: the interface token, API version, package name, then the strings. The reply's exception is read. */
    Parcel call(int code, String... args) throws RemoteException {
        IBinder service = mService;
        if (service == null) {
            throw new RemoteException("Billing service not connected.");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(mContext.getPackageName());
            for (String arg : args) {
                data.writeString(arg);
            }
            service.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }
}
