/*
 * Checks read receipts on the server. Two messages are injected from the peer once the app's user
 * is online, and they must be stored locally yet unread on the server. Opening the chat must show
 * both and flip the server's state to read. Each wait rests on state the previous step produced.
 */
package com.zennolio.usee.jobs.chat;

import android.support.v7.widget.RecyclerView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.db.ChatDBUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Read receipts: the messages the server keeps for the app's user stay unread there until the user opens the chat;
 * opening it reports them read up to the newest one.
 */
public class ReadReceiptTest extends ChatJobBase {

    @Test
    public void openingTheChatReportsItsMessagesRead() throws Exception {
        logIn(false, MainActivity.class);
        // A nonzero presence means the app is connected, so the injected messages are delivered
        // live.
        runUntil(8, () -> backend.store().presenceOf(me.id) != 0);
        backend.store().robotMessage(peer.id, me.id, "first");
        backend.store().robotMessage(peer.id, me.id, "second");
        // Page 0 of the local store must hold both messages before the server's unread state is
        // checked.
        runUntil(6, () -> ChatDBUtil.getPagerMessage(peer.id + "", 0).size() == 2);
        run(1);
        assertFalse(backend.store().allRead(peer.id, me.id));

        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        run(1.5);
        click(R.id.iv_send_message, 1.5);
        assertEquals(ChatActivity.class, screen().getClass());
        RecyclerView bubbles = (RecyclerView) view(R.id.recyclerview);
        // Waits on both the bubbles and the server, since the read report can land after the list
        // is drawn.
        runUntil(4, () -> texts(bubbles).contains("second") && backend.store().allRead(peer.id, me.id));
        assertTrue(texts(bubbles).toString(), texts(bubbles).contains("first") && texts(bubbles).contains("second"));
        assertTrue(backend.store().allRead(peer.id, me.id));
    }
}
