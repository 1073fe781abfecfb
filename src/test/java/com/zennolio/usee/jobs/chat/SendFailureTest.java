/*
 * Sends a text while the XMPP server refuses the app, then expects the local record to reach
 * status 2 with a visible resend icon, and the peer to get nothing. With the server allowed again,
 * the chat is reopened so that a new screen loads the stored failure. Tapping the icon must
 * deliver the text, set status 1 and hide the icon. The helpers read the first stored message and
 * locate the icon by its bubble's text.
 */
package com.zennolio.usee.jobs.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.MessageBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A text sent while the XMPP server is down is marked failed after the timeout and resent once it is back. */
public class SendFailureTest extends ChatJobBase {

    @Test
    public void failedAfterTheTimeoutThenResent() throws Exception {
        serve(false);
        peerOnline();
        // Set before launch, so the app never gets a working session for this send.
        xmppDown = true;
        launch(MainActivity.class);
        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        run(1.5);
        click(R.id.iv_send_message, 1.5);
        assertEquals(ChatActivity.class, screen().getClass());

        EditText input = find(view(R.id.input_panel_container), EditText.class);
        input.setText("are you free tonight?");
        run(0.3);
        ViewGroup bar = (ViewGroup) input.getParent();
        // The send button is the bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        RecyclerView firstBubbles = (RecyclerView) view(R.id.recyclerview);
        // The stored status and the icon are polled together, because the status can be saved
        // before the list redraws.
        runUntil(12, () -> stored().getSendStatus() == 2 && errorIcon(firstBubbles).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, errorIcon(firstBubbles).getVisibility());
        assertTrue(peerGot.isEmpty());

        xmppDown = false;
        back(0.5);
        click(R.id.iv_send_message, 0.5);
        runUntil(10, this::appXmppOnline);
        RecyclerView bubbles = (RecyclerView) view(R.id.recyclerview);
        // The reopened screen shows the icon from the saved status 2.
        assertEquals(View.VISIBLE, errorIcon(bubbles).getVisibility());
        errorIcon(bubbles).performClick();
        runUntil(8, () -> !peerGot.isEmpty());
        assertEquals("are you free tonight?", peerGot.poll().getBody());
        // Waits for delivery to be written back (status 1) and for the icon to be hidden (GONE).
        runUntil(5, () -> stored().getSendStatus() == 1 && errorIcon(bubbles).getVisibility() == View.GONE);
        assertEquals(1, stored().getSendStatus());
        assertEquals(View.GONE, errorIcon(bubbles).getVisibility());
    }

    private MessageBean stored() {
        // Page 0 of this peer's history; this test stores only one message, so index 0 is that
        // text.
        return ChatDBUtil.getPagerMessage(peer.id + "", 0).get(0);
    }

    /** The resend icon of the bubble with the text. */
    private static View errorIcon(RecyclerView bubbles) {
        // Scans only attached children and requires both the icon and the text in the same bubble.
        // If none matches, it fails with the texts it saw.
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            View icon = bubbles.getChildAt(i).findViewById(R.id.img_send_error);
            if (icon != null && texts(bubbles.getChildAt(i)).contains("are you free tonight?")) {
                return icon;
            }
        }
        throw new AssertionError("no bubble: " + texts(bubbles));
    }
}
