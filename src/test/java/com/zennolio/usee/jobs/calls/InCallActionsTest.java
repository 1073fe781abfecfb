/*
 * Runs one call with the peer, from connect to gift, with 1000 coins. After the peer accepts, the
 * screen's coins must match the backend and show the first-minute charge. The test then follows
 * the peer, invites and cancels a game, and sends a heart from the in-call panel. Each step waits
 * for its own frame on the peer's socket, and PeerSocket.next drops frames of other ids, so the
 * frames must be awaited in the order the app sends them.
 */
package com.zennolio.usee.jobs.calls;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.dialog.CancleGameCheckDialog;
import com.zennolio.usee.module_work.dialog.CancleGameDialog;
import com.zennolio.usee.module_work.dialog.GameListDialog;
import com.zennolio.usee.module_work.dialog.ReadyGameDialog;
import com.zennolio.usee.module_work.fragment.OTOFactoryFragment;
import com.zennolio.usee.module_work.fragment.OTONormalFragment;
import com.zennolio.usee.module_work.view.GiftPanelView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** In a call with an anchor - the per-minute charge, follow, a game invited and cancelled, a gift. */
public class InCallActionsTest extends CallJobBase {

    /**
     * The call's controls live in OTONormalFragment's view, and each lookup goes through its
     * current view.
     */
    private View inCall(int id) {
        return fragment(OTONormalFragment.class).getView().findViewById(id);
    }

    /**
     * Waits up to 3 seconds for a dialog of that class and otherwise fails with the dialog that is
     * shown, then clicks the button and lets half a second run.
     */
    private void answer(Class<? extends Dialog> cls, int button) throws Exception {
        runUntil(3, () -> cls.isInstance(dialog()));
        assertTrue(cls.getSimpleName() + " not shown: " + dialog(), cls.isInstance(dialog()));
        dialog().findViewById(button).performClick();
        run(0.5);
    }

    @Test
    public void chargeFollowGameAndGiftDuringTheCall() throws Exception {
        logIn(1000);
        callPeerFromHomepage();
        peerAccepts();
        // After connect, the screen's userCash plus sysCoin must equal this backend balance.
        long balance = backend.store().balance(me);
        // the first minute is charged on connect, and the screen keeps the balance
        runUntil(2, () -> AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin == balance);
        assertEquals(balance, AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
        // coin_info must begin with -20, the charge for the first minute.
        assertTrue(((TextView) inCall(R.id.coin_info)).getText().toString().startsWith("-20"));
        assertEquals(View.VISIBLE, inCall(R.id.tv_time).getVisibility());

        inCall(R.id.tv_add_follow).performClick();
        runUntil(2, () -> fragment(OTONormalFragment.class).getString(R.string.following)
                .equals(((TextView) inCall(R.id.tv_add_follow)).getText().toString()));
        assertEquals(fragment(OTONormalFragment.class).getString(R.string.following),
                ((TextView) inCall(R.id.tv_add_follow)).getText().toString());
        // The peer must get a frame with id 30008 within 2 seconds of the follow, and this wait
        // has to come before the game frames are awaited.
        assertNotNull(peerSocket.next(30008, 2));

        inCall(R.id.ic_game).performClick();
        runUntil(3, () -> dialog() instanceof GameListDialog);
        RecyclerView games = (RecyclerView) dialog().findViewById(R.id.rl_game_list);
        // The short runs let the dialog's list lay out its rows before the first game is picked.
        run(0.3);
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        run(0.3);
        answer(ReadyGameDialog.class, R.id.tv_yes);
        // The invitation frame 30022 is checked only after the ReadyGameDialog has been confirmed.
        assertNotNull("the peer was not invited", peerSocket.next(30022, 3));
        runUntil(3, () -> inCall(R.id.tv_cancle_game).getVisibility() == View.VISIBLE);
        assertEquals("Rock paper scissors:", ((TextView) inCall(R.id.tv_game_time)).getText().toString());
        inCall(R.id.tv_cancle_game).performClick();
        // Cancelling needs two confirmations in order: CancleGameDialog, then
        // CancleGameCheckDialog.
        answer(CancleGameDialog.class, R.id.tv_yes);
        answer(CancleGameCheckDialog.class, R.id.tv_yes);
        byte[] over = peerSocket.next(30023, 3);
        assertNotNull("the peer heard no cancel", over);
        assertEquals(OTOMsgProto.GameOverMsg.Type.Cancelled, OTOMsgProto.GameOverMsg.parseFrom(over).getType());
        // Up to 10 seconds for the cancel button to hide and the game icon to be enabled again.
        runUntil(10, () -> inCall(R.id.tv_cancle_game).getVisibility() != View.VISIBLE && inCall(R.id.ic_game).isEnabled());
        assertTrue(inCall(R.id.ic_game).isEnabled());

        long beforeGift = backend.store().balance(me);
        inCall(R.id.btn_send_gift).performClick();
        run(0.5);
        // The panel sits under OTOFactoryFragment, not in the call fragment that inCall searches.
        GiftPanelView panel = find(fragment(OTOFactoryFragment.class).getView(), GiftPanelView.class);
        runUntil(3, () -> giftCell(panel, 1) != null);
        giftCell(panel, 1).performClick();
        panel.findViewById(R.id.gift_send).performClick();
        run(1);
        byte[] gift = peerSocket.next(30006, 3);
        assertNotNull("the peer got no gift", gift);
        assertEquals(2, OTOMsgProto.SendGiftMsg.parseFrom(gift).getGiftId());
        // The heart (gift id 2) costs 10, measured against the balance read before the panel
        // opened.
        assertEquals(beforeGift - 10, backend.store().balance(me));
    }
}
