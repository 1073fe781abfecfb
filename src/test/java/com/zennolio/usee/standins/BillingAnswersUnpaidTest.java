package com.zennolio.usee.standins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.Purchase;
import com.tjbaobao.gitee.billing.GoogleBillingUtil;
import com.tjbaobao.gitee.billing.OnGoogleBillingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallet and recharge jobs credit coins or VIP only on a paid answer (Alipay resultStatus
 * "9000", Google onPurchaseSuccess); with no payment service here, both must answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingAnswersUnpaidTest {

    @Test
    public void alipayAnswersAsCancelled() {
        String status = new PayTask(null).payV2("order", true).get("resultStatus");
        assertNotEquals("9000", status);
        assertEquals("6001", status);
    }

    @Test
    public void googlePurchaseFailsAndNeverSucceeds() {
        final int[] fails = new int[1];
        final boolean[] paid = new boolean[1];
        GoogleBillingUtil.setSkus(new String[]{"coin_10"}, null);
        GoogleBillingUtil billing = GoogleBillingUtil.getInstance()
                .addOnGoogleBillingListener(null, new OnGoogleBillingListener() {
                    @Override
                    public boolean onPurchaseSuccess(@NonNull Purchase purchase, boolean isSelf) {
                        paid[0] = true;
                        return true;
                    }

                    @Override
                    public void onFail(@NonNull GoogleBillingUtil.GoogleBillingListenerTag tag, int responseCode, boolean isSelf) {
                        fails[0]++;
                    }
                }).build(null);
        billing.purchaseInApp(null, billing.getInAppSkuByPosition(billing.getInAppPositionBySku("coin_10")));
        shadowOf(Looper.getMainLooper()).idle();
        billing.onDestroy(null);

        assertFalse(paid[0]);
        assertEquals(1, fails[0]);
    }
}
