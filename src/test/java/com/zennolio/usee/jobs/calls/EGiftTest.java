/*
 * Logs in on the E face with 100 coins and opens an E live room that plays a file from the test
 * backend's HTTP port, then sends gifts from its panel. The heart in cell 1 (gift id 2) must show
 * in a channel of the room's gift layer, read by reflection, and cut both AppStatus and the
 * panel's bill count by 10. The gift in cell 3 must then leave the balance unchanged and raise the
 * low-balance toast.
 */
package com.zennolio.usee.jobs.calls;

import android.widget.TextView;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELiveActivity;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.wdiget.EGiftChannelLayout;
import com.zennolio.usee.wdiget.EGiftControlLayout;
import com.zennolio.usee.wdiget.EGiftPanelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A gift in an E-face room, deducted locally from the balance and animated; too dear a gift is refused. */
public class EGiftTest extends CallJobBase {

    @Test
    public void giftsLowerTheLocalBalanceAndTooDearOneIsRefused() throws Exception {
        logInE(100);
        // cash is read before the room opens, so both later checks measure the drop from this
        // value.
        long cash = AppStatus.ownUserInfo.userCash;
        ELiveActivity.startActivity(screen(), "Room 1", "http://127.0.0.1:" + backend.httpPort() + "/files/v1.mp4", "");
        runUntil(3, () -> screen() instanceof ELiveActivity);
        click(R.id.img_gift, 0.5);
        EGiftPanelView panel = find(screen().getWindow().getDecorView(), EGiftPanelView.class);
        // Waits until the panel has a cell at position 3, meaning the catalogue has loaded before
        // cell 1 is clicked.
        runUntil(4, () -> giftCell(panel, 3) != null);
        giftCell(panel, 1).performClick();
        panel.findViewById(R.id.gift_send).performClick();
        // the gift plays in the room's gift layer
        EGiftControlLayout shown = ReflectionHelpers.getField(screen(), "rlGiftContainer");
        boolean playing = false;
        for (EGiftChannelLayout channel : ReflectionHelpers.<java.util.List<EGiftChannelLayout>>getField(shown, "giftChannels")) {
            playing |= channel.isShowing() && channel.getCurrentGift().getId() == 2;
        }
        assertTrue("no gift animation", playing);
        run(0.5);
        // Only the local AppStatus value is checked here, not the backend store.
        assertEquals(cash - 10, AppStatus.ownUserInfo.userCash);
        assertEquals(String.valueOf(cash - 10), ((TextView) panel.findViewById(R.id.bill_count)).getText().toString());

        giftCell(panel, 3).performClick();
        panel.findViewById(R.id.gift_send).performClick();
        run(0.3);
        // Still cash - 10: the refused gift takes nothing, and the toast is the only sign of the
        // refusal.
        assertEquals(cash - 10, AppStatus.ownUserInfo.userCash);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("余额不足哦！"));
    }
}
