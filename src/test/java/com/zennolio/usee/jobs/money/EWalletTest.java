/*
 * Checks recharge on the E face through the route a user takes: open a room from the grid, open
 * the gift panel, open recharge, pick a pack and pay with Alipay. Payment is set to answer unpaid,
 * so the backend must record exactly one order for the pack's coins while the balance stays at 70.
 * The backend's orders map is taken through field before paying, and the same map object is polled
 * afterwards.
 */
package com.zennolio.usee.jobs.money;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELiveActivity;
import com.zennolio.usee.activity.EWalletActivity;

import org.junit.Test;

import standin.backend.Store;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Recharge on the E face: room ▸ gift panel ▸ recharge ▸ a pack ▸ pay; the order is made, the payment answers unpaid. */
public class EWalletTest extends MoneyJobBase {

    @Override
    protected boolean eFace() {
        return true;
    }

    /**
     * Runs before launch: the user's balance is set to 70, and a separate user publishes a free
     * video served from the backend's own files url, so the grid has a room to open.
     */
    @Override
    protected void beforeLaunch() throws Exception {
        me.coin = 70;
        Store.User anchor = backend.store().newUser();
        api(anchor, "POST", "/api/userVideo", "free=true&name=Evening&timeLength=12&videoUrl="
                + "http://127.0.0.1:" + backend.httpPort() + "/files/evening.mp4");
    }

    @Test
    public void anUnpaidPackLeavesTheBalance() throws Exception {
        RecyclerView grid = (RecyclerView) view(R.id.recyclerview);
        // Lays out the grid up to 10 times, half a unit apart, until its first child appears,
        // because the list fills only after the server answers.
        for (int i = 0; i < 10 && grid.getChildCount() == 0; i++) {
            run(0.5);
            layout();
        }
        grid.getChildAt(0).performClick();
        run(1.5);
        assertEquals(ELiveActivity.class, screen().getClass());
        click(R.id.img_gift, 1);
        click(R.id.tv_recharge, 1.5);
        assertEquals(EWalletActivity.class, screen().getClass());
        assertEquals("70", text(R.id.e_wallet_coin));

        layout();
        RecyclerView packs = (RecyclerView) view(R.id.e_wallet_type);
        assertEquals(7 + 1, packs.getAdapter().getItemCount()); // seven packs and the pay footer
        // Child 1 is the pack picked here, and its coin label is read after the click so it can be
        // compared with the order.
        packs.getChildAt(1).performClick();
        run(0.3);
        String coins = ((TextView) packs.getChildAt(1).findViewById(R.id.item_e_wallet_type_coin)).getText().toString();
        // Makes the Alipay PayTask answer unpaid, so the order is created but no coins are
        // credited.
        PayTask.setPaidForTesting(false);
        Map<String, ?> orders = field(backend.store(), "orders");
        click(R.id.pay, 0.2);
        // The order appears asynchronously after pay, so the test polls the backend's map, bounded
        // by 10.
        runUntil(10, () -> orders.size() == 1);

        assertEquals(1, orders.size());
        Object order = orders.values().iterator().next();
        assertEquals("alipay", field(order, "channel"));
        // Digits only are compared. For example, a label of "600 coins" becomes "600", which must
        // equal the order's coin value.
        assertEquals(coins.replaceAll("[^0-9]", ""), String.valueOf((long) (Long) field(order, "coin")));
        // An unpaid payment leaves the balance unchanged, both on screen and in the backend's user
        // record.
        assertEquals("70", text(R.id.e_wallet_coin));
        assertEquals(70, me.coin);
    }
}
