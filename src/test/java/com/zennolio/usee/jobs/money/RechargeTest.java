/*
 * Opens the recharge page from the profile screen with a balance of 50 and checks the balance text
 * and the page address. The page's JS bridge then asks for pack id 2 at a cost of 30. With PayTask
 * told to report unpaid, the test picks the alipay option and pays. It expects one COIN order for
 * pack 2 at the server, the pay-fail toast, and the balance still at 50.
 */
package com.zennolio.usee.jobs.money;

import android.app.Dialog;

import com.alipay.sdk.app.PayTask;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.dialog.PayChoseDialog;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge: the recharge page with the packs, an order at the server, the billing stand-in answers unpaid. */
public class RechargeTest extends MoneyJobBase {

    @Test
    public void anUnpaidRechargeSaysSoAndLeavesTheBalance() throws Exception {
        me.coin = 50;
        openMe();
        click(R.id.rl_recharge, 2);
        assertEquals(RechargeActivity.class, screen().getClass());
        assertEquals("50", text(R.id.tv_all_money));
        String page = shadowOf(webView()).getLastLoadedUrl();
        // The page address is built from config entry 25, then the login token as the key query
        // parameter.
        assertTrue(page, page.startsWith(AppStatus.configMap.get(25).getData() + "?key=" + AppStatus.token));

        // This is set before the bridge call so that the payment started from the dialog returns
        // unpaid.
        PayTask.setPaidForTesting(false);
        callBridge("PayForCoin", "{\"cost\":\"30\",\"id\":\"2\"}"); // the page's 300-coin pack
        runUntil(5, () -> shownDialog(PayChoseDialog.class) != null);
        Dialog pay = shownDialog(PayChoseDialog.class);
        assertTrue(pay.isShowing());
        // The dialog shows the cost sent through the bridge, here "30".
        assertEquals("30", ((android.widget.TextView) pay.findViewById(R.id.dialog_pay_chose_money)).getText().toString());
        pay.findViewById(R.id.dialog_pay_chose_alipay).performClick();
        pay.findViewById(R.id.dialog_pay_chose_pay).performClick();
        runUntil(10, () -> !pay.isShowing());

        // The store's orders map is read by reflection. A size of 1 means a single order was
        // placed for this payment.
        Map<String, ?> orders = field(backend.store(), "orders");
        assertEquals(1, orders.size());
        Object order = orders.values().iterator().next();
        assertEquals("COIN", field(order, "payType"));
        assertEquals(2L, (long) (Long) field(order, "packId"));
        assertFalse(pay.isShowing());
        assertEquals(screen().getString(R.string.dialog_pay_chose_pay_fail), toast());
        assertEquals("50", text(R.id.tv_all_money));
        assertEquals(50, me.coin);
    }
}
