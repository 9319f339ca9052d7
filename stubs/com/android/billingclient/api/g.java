// Billing stand-in: a purchase, under the shrunk app's name, read from the store's JSON and
// signature: a() the order id, c() the product id, d() the purchase time.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class g {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public g(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String a() {
        return mParsedJson.optString("orderId");
    }

    public String c() {
        return mParsedJson.optString("productId");
    }

    public long d() {
        return mParsedJson.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + mOriginalJson;
    }
}
