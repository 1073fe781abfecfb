// Stand-in for TJbaobao's GoogleBilling wrapper (not served on Maven Central): the listener whose methods a
// subclass overrides; each is told by GoogleBillingUtil.
package com.tjbaobao.gitee.billing;

import android.support.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class OnGoogleBillingListener {

    public void onSetupSuccess(boolean isSelf) {
    }

    public void onQuerySuccess(@NonNull String skuType, @NonNull List<SkuDetails> list, boolean isSelf) {
    }

    public boolean onRecheck(@NonNull String skuType, @NonNull Purchase purchase, boolean isSelf) {
        return false;
    }

    public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
        return true;
    }

    public void onConsumeSuccess(@NonNull String purchaseToken, boolean isSelf) {
    }

    public void onAcknowledgePurchaseSuccess(boolean isSelf) {
    }

    public void onFail(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
    }

    public void onError(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, boolean isSelf) {
    }
}
