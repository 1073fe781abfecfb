// Stand-in for TJbaobao's GoogleBilling wrapper over Google Play Billing (not served on Maven Central; no Play
// store here). build() reports setup success; purchaseInApp answers, on the main looper, as a purchase the user
// cancelled: onFail(PURCHASE, USER_CANCELED = 1), so nothing is ever paid. Only tests may make it answer paid,
// through setPaidForTesting: then onPurchaseSuccess gets a PURCHASED Purchase of the sku with an order id and
// token made here, and, when it returns true, the purchase is consumed (onConsumeSuccess).
package com.tjbaobao.gitee.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.VisibleForTesting;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GoogleBillingUtil {
    private static final int USER_CANCELED = 1;

    private static GoogleBillingUtil instance;
    private static String[] inAppSKUS = new String[0];
    private static boolean isDebug;
    private static boolean isAutoAcknowledgePurchase;
    private static volatile boolean paidForTesting;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Entry> listeners = new ArrayList<>();

    public enum GoogleBillingListenerTag {
        PURCHASE
    }

    public static void isDebug(boolean debug) {
        isDebug = debug;
    }

    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        if (inAppSKUS != null) {
            GoogleBillingUtil.inAppSKUS = inAppSKUS.clone();
        }
    }

    public static void setIsAutoAcknowledgePurchase(boolean isAutoAcknowledgePurchase) {
        GoogleBillingUtil.isAutoAcknowledgePurchase = isAutoAcknowledgePurchase;
    }

    @VisibleForTesting
    public static void setPaidForTesting(boolean paid) {
        paidForTesting = paid;
    }

    public static synchronized GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        listeners.add(new Entry(activity, listener));
        return this;
    }

    public GoogleBillingUtil build(final Activity activity) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnGoogleBillingListener l : listenersOf(activity)) {
                    l.onSetupSuccess(true);
                }
            }
        });
        return this;
    }

    public void onDestroy(Activity activity) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).activity == activity) {
                listeners.remove(i);
            }
        }
    }

    public int getInAppPositionBySku(String sku) {
        for (int i = 0; i < inAppSKUS.length; i++) {
            if (inAppSKUS[i].equals(sku)) {
                return i;
            }
        }
        return -1;
    }

    public String getInAppSkuByPosition(int position) {
        return position >= 0 && position < inAppSKUS.length ? inAppSKUS[position] : null;
    }

    public void purchaseInApp(final Activity activity, final String skuId) {
        final boolean paid = paidForTesting;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnGoogleBillingListener l : listenersOf(activity)) {
                    if (!paid) {
                        l.onFail(GoogleBillingListenerTag.PURCHASE, USER_CANCELED, true);
                        continue;
                    }
                    Purchase purchase = paidPurchase(skuId);
                    if (l.onPurchaseSuccess(purchase, true)) {
                        l.onConsumeSuccess(purchase.getPurchaseToken(), true);
                    }
                }
            }
        });
    }

    private List<OnGoogleBillingListener> listenersOf(Activity activity) {
        List<OnGoogleBillingListener> result = new ArrayList<>();
        for (Entry entry : listeners) {
            if (entry.activity == activity) {
                result.add(entry.listener);
            }
        }
        return result;
    }

    private static Purchase paidPurchase(String skuId) {
        try {
            JSONObject json = new JSONObject();
            json.put("productId", skuId);
            json.put("orderId", "GPA." + UUID.randomUUID());
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Entry {
        final Activity activity;
        final OnGoogleBillingListener listener;

        Entry(Activity activity, OnGoogleBillingListener listener) {
            this.activity = activity;
            this.listener = listener;
        }
    }
}
