/*
 * Sends gifts from the gift panel on the peer's homepage, opened by openPanel, and checks both
 * sides: the 30006 frame on the peer's socket, the store's balance and the panel's bill count.
 * Nine hearts must play in the homepage's gift layer. The Clover must go through the big-gift
 * dialog, whose animation-engine log lines are read from ShadowLog. With only 50 coins, the gift
 * in cell 2 must open the recharge prompt and send nothing.
 */
package com.zennolio.usee.jobs.calls;

import android.widget.TextView;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * On the main face: a gift from the gift panel of a homepage. The catalogue comes from the server, the send goes
 * over the socket, the receiver hears it and the balance shown drops by the price.
 */
public class SendGiftTest extends CallJobBase {

    /**
     * Opens the peer's homepage, gives it a second to load and opens the panel, then waits for a
     * cell at position 3, meaning the catalogue is in.
     */
    private GiftPanelView openPanel() throws Exception {
        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        runUntil(4, () -> screen() instanceof UserPersonalInfoActivity);
        run(1);
        click(R.id.iv_send_gift, 0.5);
        GiftPanelView panel = (GiftPanelView) view(R.id.gift_panel);
        runUntil(4, () -> giftCell(panel, 3) != null);
        return panel;
    }

    @Test
    public void nineHeartsReachThePeerAndTheBalanceDrops() throws Exception {
        logIn(1000);
        GiftPanelView panel = openPanel();
        long before = backend.store().balance(me);
        assertTrue(texts(panel).toString(), texts(panel).contains("Heart") && texts(panel).contains("Crown"));
        giftCell(panel, 1).performClick();
        // A second click on the same heart cell makes its count X9, and the frame must then carry
        // quantity 9.
        giftCell(panel, 1).performClick();
        assertEquals("X9", ((TextView) giftCell(panel, 1).findViewById(R.id.tv_giftNum)).getText().toString());
        panel.findViewById(R.id.gift_send).performClick();
        // the sender sees the gift play in the homepage's gift layer
        runUntil(3, () -> playing(2));
        assertTrue("no gift animation", playing(2));
        byte[] got = peerSocket.next(30006, 5);
        assertNotNull("the peer got no gift", got);
        OTOMsgProto.SendGiftMsg msg = OTOMsgProto.SendGiftMsg.parseFrom(got);
        assertEquals(2, msg.getGiftId());
        assertEquals(9, msg.getQuantity());
        // Nine hearts at 10 coins each: 1000 - 90 = 910 if nothing else was charged.
        assertEquals(before - 90, backend.store().balance(me));
        String after = String.valueOf(before - 90);
        runUntil(3, () -> after.equals(((TextView) panel.findViewById(R.id.bill_count)).getText().toString()));
        assertEquals(after, ((TextView) panel.findViewById(R.id.bill_count)).getText().toString());
    }

    @Test
    public void aBigGiftPlaysTheBigAnimation() throws Exception {
        logIn(1000);
        GiftPanelView panel = openPanel();
        // Cell 4 is the Clover, gift id 11, which goes through the big-gift dialog.
        runUntil(2, () -> giftCell(panel, 4) != null);
        assertTrue(texts(giftCell(panel, 4)).toString(), texts(giftCell(panel, 4)).contains("Clover"));
        giftCell(panel, 4).performClick();
        panel.findViewById(R.id.gift_send).performClick();
        run(1);
        byte[] got = peerSocket.next(30006, 5);
        assertNotNull("the peer got no gift", got);
        assertEquals(11, OTOMsgProto.SendGiftMsg.parseFrom(got).getGiftId());
        // the big-gift dialog plays the one gift through the animation engine and closes
        runUntil(3, () -> bigAnimationLog().contains("cocos2dAnimationEnd: 1:1"));
        assertTrue(bigAnimationLog().toString(), bigAnimationLog().contains("cocos2dAnimationStart: ")
                && bigAnimationLog().contains("cocos2dAnimationEnd: 1:1"));
        // The dialog's fragment, tagged sendGiftMessage, must be gone once the animation ends.
        assertEquals(null, screen().getFragmentManager().findFragmentByTag("sendGiftMessage"));
    }

    /**
     * True only while a showing channel of the screen's giftControlLayout, read by reflection,
     * holds a gift with that id.
     */
    private boolean playing(long giftId) {
        for (GiftChannelLayout channel : ReflectionHelpers.<java.util.List<GiftChannelLayout>>getField(
                ReflectionHelpers.getField(screen(), "giftControlLayout"), "giftChannels")) {
            if (channel.isShowing() && channel.getCurrentGift().getId() == giftId) {
                return true;
            }
        }
        return false;
    }

    private static java.util.List<String> bigAnimationLog() {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The tag "cocos2d " has a trailing space, and the messages are collected in the order
        // they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2d ")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void aGiftAboveTheBalanceOpensTheRechargePromptAndSendsNothing() throws Exception {
        // 50 coins is less than the price of cell 2's gift, so the send stops at the recharge
        // prompt.
        logIn(50);
        GiftPanelView panel = openPanel();
        long before = backend.store().balance(me);
        giftCell(panel, 2).performClick();
        panel.findViewById(R.id.gift_send).performClick();
        runUntil(5, () -> dialog() instanceof GoToChargeDialog);
        assertTrue(String.valueOf(dialog()), dialog() instanceof GoToChargeDialog);
        // A whole second with no 30006 frame, plus an unchanged store, shows that nothing was
        // sent.
        assertNull(peerSocket.next(30006, 1));
        assertEquals(before, backend.store().balance(me));
    }
}
