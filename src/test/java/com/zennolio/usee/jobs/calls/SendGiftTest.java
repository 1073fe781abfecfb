package com.zennolio.usee.jobs.calls;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.view.GiftPanelView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * W33 on the main face: a gift from the gift panel of a homepage. The catalogue comes from the server, the send goes
 * over the socket, the receiver hears it and the balance shown drops by the price.
 */
public class SendGiftTest extends CallJobBase {

    private GiftPanelView openPanel() throws Exception {
        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        runUntil(4, () -> screen() instanceof UserPersonalInfoActivity);
        run(1);
        click(R.id.iv_send_gift, 0.5);
        GiftPanelView panel = (GiftPanelView) view(R.id.gift_panel);
        runUntil(4, () -> cell(panel, 3) != null);
        return panel;
    }

    /** The gift cell at that place of the panel's first page. */
    static View cell(GiftPanelView panel, int position) {
        ViewPager tabs = (ViewPager) panel.findViewById(R.id.gift_viewpager);
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewPager)) {
            return null;
        }
        ViewPager pages = (ViewPager) tabs.getChildAt(0);
        if (pages.getChildCount() == 0) {
            return null;
        }
        RecyclerView.ViewHolder h = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    @Test
    public void nineHeartsReachThePeerAndTheBalanceDrops() throws Exception {
        logIn(1000);
        GiftPanelView panel = openPanel();
        assertTrue(texts(panel).toString(), texts(panel).contains("Heart") && texts(panel).contains("Crown"));
        cell(panel, 1).performClick();
        cell(panel, 1).performClick();
        assertEquals("X9", ((TextView) cell(panel, 1).findViewById(R.id.tv_giftNum)).getText().toString());
        panel.findViewById(R.id.gift_send).performClick();

        byte[] got = peerSocket.next(30006, 5);
        assertNotNull("the peer got no gift", got);
        OTOMsgProto.SendGiftMsg msg = OTOMsgProto.SendGiftMsg.parseFrom(got);
        assertEquals(2, msg.getGiftId());
        assertEquals(9, msg.getQuantity());
        assertEquals(910, backend.store().balance(me));
        runUntil(3, () -> "910".equals(((TextView) panel.findViewById(R.id.bill_count)).getText().toString()));
        assertEquals("910", ((TextView) panel.findViewById(R.id.bill_count)).getText().toString());
    }

    @Test
    public void aGiftAboveTheBalanceOpensTheRechargePromptAndSendsNothing() throws Exception {
        logIn(50);
        GiftPanelView panel = openPanel();
        cell(panel, 2).performClick();
        panel.findViewById(R.id.gift_send).performClick();
        run(0.5);
        assertTrue(String.valueOf(dialog()), dialog() instanceof GoToChargeDialog);
        assertNull(peerSocket.next(30006, 1));
        assertEquals(50, backend.store().balance(me));
    }
}
