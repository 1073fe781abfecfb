package com.zennolio.usee.jobs.chat;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Free-text quota: with chat forced to VIP up to a level, a user below it who is not VIP sends as many texts as the
 * server leaves free and then gets the VIP prompt instead; a VIP user sends on.
 */
public class FreeTextQuotaTest extends ChatJobBase {

    @Test
    public void nonVipIsStoppedAfterTheFreeTextsAndOfferedVip() throws Exception {
        openChat(false, 1);
        send("first, free");
        runUntil(6, () -> me.freeTextCount == 0 && AppStatus.freeTextMessageCount == 0);
        send("second, over the quota");
        run(1);
        assertEquals(bodies().toString(), 1, peerGot.size());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(((TextView) prompt.findViewById(R.id.tv_content)).getText().toString().contains("3"));
        prompt.findViewById(R.id.tv_be_vip).performClick();
        run(1);
        assertEquals(WebViewActivity.class, screen().getClass());
    }

    @Test
    public void vipSendsWithNoFreeTextsLeft() throws Exception {
        openChat(true, 0);
        send("one");
        send("two");
        runUntil(6, () -> peerGot.size() == 2);
        assertEquals("[one, two]", bodies().toString());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof GoToChargeOrSendGiftsDialog);
        }
    }

    /** Chat needs VIP up to level 3 (the operators' setting); the app's user has that many free texts left. */
    private void openChat(boolean vip, int freeTexts) throws Exception {
        serve(false);
        backend.store().liveConfigSet.put(48, "1"); // chat needs VIP
        backend.store().liveConfigSet.put(52, "3"); // up to this level
        me.freeTextCount = freeTexts;
        if (vip) {
            me.vipExpiration = System.currentTimeMillis() + 86400000L;
        }
        openChatWithPeer();
    }

    private void send(String text) throws Exception {
        EditText input = find(view(R.id.input_panel_container), EditText.class);
        input.setText(text);
        run(0.2);
        ViewGroup bar = (ViewGroup) input.getParent();
        View sendButton = bar.getChildAt(bar.getChildCount() - 1);
        sendButton.performClick();
        run(0.5);
    }

    private List<String> bodies() {
        List<String> out = new ArrayList<>();
        for (Message m : peerGot) {
            out.add(m.getBody());
        }
        return out;
    }
}
