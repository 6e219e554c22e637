package ir.mservices.market;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store app's in-app billing service, which the app binds with the action
 * ir.mservices.market.InAppBillingService.BIND and calls through its Binder interface (interface
 * token, API version, caller's package, then the call's strings). It answers unpaid: it owns no
 * purchases, and its purchase flow (the buy intent) ends without payment. Only pay, a test's own
 * call, makes a purchase paid. It holds no store signing key, so its signatures are empty.
 * calls lists what it was asked, in order.
 */
public class BillingService extends Service {
    static final String DESCRIPTOR = "ir.mservices.market.IInAppBillingService";
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> owned = new LinkedHashMap<>();
    private int purchases;

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int apiVersion = data.readInt();
            String packageName = data.readString();
            String arg = data.readString();
            reply.writeNoException();
            synchronized (BillingService.this) {
                switch (code - FIRST_CALL_TRANSACTION) {
                    case 0: // isBillingSupported(type): 0 or 3, billing unavailable
                        calls.add("isBillingSupported " + arg);
                        reply.writeInt(apiVersion == 3 && "inapp".equals(arg) ? 0 : 3);
                        break;
                    case 1: { // getBuyIntent(sku, type, developerPayload): the flow for the item
                        String type = data.readString();
                        String payload = data.readString();
                        calls.add("getBuyIntent " + arg);
                        Intent flow = new Intent("ir.mservices.market.BUY").setPackage("ir.mservices.market")
                                .putExtra("packageName", packageName).putExtra("sku", arg)
                                .putExtra("type", type).putExtra("developerPayload", payload);
                        Bundle buy = new Bundle();
                        buy.putInt("RESPONSE_CODE", 0);
                        buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingService.this, 0, flow,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                        reply.writeBundle(buy);
                        break;
                    }
                    case 2: { // getPurchases(type, continuationToken): the owned purchases
                        calls.add("getPurchases " + arg);
                        Bundle result = new Bundle();
                        result.putInt("RESPONSE_CODE", 0);
                        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
                        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(owned.size(), "")));
                        reply.writeBundle(result);
                        break;
                    }
                    default: // consumePurchase(token): 0, or 8 if the token is not owned
                        calls.add("consumePurchase " + arg);
                        reply.writeInt(owned.remove(arg) != null ? 0 : 8);
                        break;
                }
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A test's own call: the user pays in the flow that buyIntent started. The purchase becomes
     * owned, and the returned intent is what the flow gives back to the app with RESULT_OK.
     */
    public synchronized Intent pay(Intent buyIntent) throws JSONException {
        String token = "token" + (++purchases);
        String json = new JSONObject().put("orderId", "order" + purchases)
                .put("packageName", buyIntent.getStringExtra("packageName"))
                .put("productId", buyIntent.getStringExtra("sku"))
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", buyIntent.getStringExtra("developerPayload"))
                .put("purchaseToken", token).toString();
        owned.put(token, json);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json)
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }
}
