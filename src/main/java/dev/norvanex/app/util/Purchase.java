package dev.norvanex.app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON data, the store's signature of that data, and the
 * product id and token read from the data (the token is what a consume names).
 */
public class Purchase {
    final String mOriginalJson;
    final String mSignature;
    final String mSku;
    final String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() { return mSku; }

    public String getOriginalJson() { return mOriginalJson; }

    public String getSignature() { return mSignature; }
}
