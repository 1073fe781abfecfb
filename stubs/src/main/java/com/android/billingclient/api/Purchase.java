// Stand-in for Google Play Billing 2.x/3.x's Purchase (the served 4.x lacks getSku): a purchase read from its
// JSON, whose "productId", "orderId", "purchaseToken" and "purchaseState" (a PurchaseState value) the getters
// return.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
    }
}
