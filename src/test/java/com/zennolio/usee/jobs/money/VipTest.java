/*
 * Opens the VIP page, a WebViewActivity loaded from config entry 24, and has its JS bridge ask for
 * VIP at a cost of 80 with type 2 and id 2. PayTask is set to report unpaid, and the test taps pay
 * without choosing an option. It then expects one VIP order at the server, a page load that
 * carries payForVipState with state "0", and no VIP status for the user locally or at the server.
 */
package com.zennolio.usee.jobs.money;

import android.app.Dialog;

import com.alipay.sdk.app.PayTask;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.dialog.PayChoseDialog;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy VIP: the VIP page, an order at the server, the billing stand-in answers unpaid, the page told so. */
public class VipTest extends MoneyJobBase {

    @Test
    public void anUnpaidVipOrderLeavesTheUserWithoutVip() throws Exception {
        openMe();
        click(R.id.rl_vip_privileges, 1.5);
        assertEquals(WebViewActivity.class, screen().getClass());
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith(AppStatus.configMap.get(24).getData()));

        // This is set before the bridge call so that the payment comes back unpaid.
        PayTask.setPaidForTesting(false);
        callBridge("PayForVip", "{\"cost\":\"80\",\"type\":\"2\",\"id\":\"2\"}");
        runUntil(5, () -> shownDialog(PayChoseDialog.class) != null);
        Dialog pay = shownDialog(PayChoseDialog.class);
        pay.findViewById(R.id.dialog_pay_chose_pay).performClick();
        runUntil(10, () -> !pay.isShowing());

        Map<String, ?> orders = field(backend.store(), "orders");
        assertEquals(1, orders.size());
        assertEquals("VIP", field(orders.values().iterator().next(), "payType"));
        assertFalse(pay.isShowing());
        // The result reaches the page as a new load whose address contains payForVipState; the
        // address is also the failure message.
        assertTrue(shadowOf(webView()).getLastLoadedUrl(),
                shadowOf(webView()).getLastLoadedUrl().contains("payForVipState"));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("\"state\":\"0\""));
        // Both the app's own user info and the server record must stay non-VIP.
        assertFalse(AppStatus.ownUserInfo.isVip());
        assertFalse(me.vip());
    }
}
