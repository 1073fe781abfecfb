/*
 * Checks one-to-one text on the main face. Two texts from the peer's Smack connection must reach
 * the conversation list with the count 2 and open in ChatActivity in send order, with the gift
 * layer empty. A reply typed in the input panel must reach the peer and be stored with send status
 * 1. One free text must be used up on the server and in AppStatus. Going back must drop the count
 * from the list. sendButton locates the send button by its place in the layout: the last child of
 * the input field's parent.
 */
package com.zennolio.usee.jobs.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.fragment.MessageListFragment;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * On the main face: the conversation list and one-to-one text chat over XMPP, both ways, with the unread
 * count cleared when read and one free text used up.
 */
public class MainChatTest extends ChatJobBase {

    @Test
    public void textBothWaysThroughTheConversationList() throws Exception {
        logIn(false, MainActivity.class);
        peerOnline();
        // Waits until the app's XMPP flag is set, so the peer's texts are not sent before the app
        // can take them.
        runUntil(8, () -> ChatApplication.isXmppRunning);
        click(R.id.rb_message, 1);
        peerSends("hi Mia", 0, 0);
        peerSends("are you there?", 0, 0);
        RecyclerView list = (RecyclerView) fragment(MessageListFragment.class).getView().findViewById(R.id.recyclerview);
        // Waiting for the later text means both have arrived; the row then shows the peer's name
        // and the count "2".
        runUntil(8, () -> texts(list).contains("are you there?"));
        List<String> row = texts(list);
        assertTrue(row.toString(), row.contains("Pete") && row.contains("2"));

        // Position 1 is the peer's conversation; position 0 is the list's header row.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        run(1.5);
        assertEquals(ChatActivity.class, screen().getClass());
        RecyclerView bubbles = (RecyclerView) view(R.id.recyclerview);
        runUntil(4, () -> texts(bubbles).contains("hi Mia"));
        // The failure message adds the list's child count, height and item count, to tell a list
        // not yet laid out from missing data.
        assertTrue(texts(bubbles) + " " + bubbles.getChildCount() + " " + bubbles.getHeight() + " "
                + bubbles.getAdapter().getItemCount(), texts(bubbles).contains("hi Mia"));
        // the two lines came within one second and show in the order they were sent
        assertTrue(texts(bubbles).toString(), shownAbove(bubbles, "hi Mia", "are you there?"));
        // the gift layer over the list draws nothing of its own while no gift plays
        View gifts = view(R.id.rl_gift_container);
        assertTrue(gifts.getBackground() == null && ((android.view.ViewGroup) gifts).getChildCount() == 0);

        // The input field is found by its type inside the panel container.
        EditText input = find(view(R.id.input_panel_container), EditText.class);
        input.setText("hello Pete");
        run(0.3);
        View send = sendButton();
        send.performClick();
        runUntil(8, () -> !peerGot.isEmpty());
        // Polling with a timeout returns null instead of blocking if the queue is empty, and
        // assertNotNull then reports it.
        Message got = peerGot.poll(1, TimeUnit.SECONDS);
        assertNotNull("the peer got nothing", got);
        assertEquals("hello Pete", got.getBody());
        run(1);
        assertTrue(texts(bubbles).contains("hello Pete"));
        // Sending must not add a system tip bubble to the chat.
        assertFalse(texts(bubbles).toString(), texts(bubbles).contains(screen().getString(R.string.system_tips)));
        List<MessageBean> stored = ChatDBUtil.getPagerMessage(peer.id + "", 0);
        MessageBean mine = null;
        // Keeps the last stored message with this text; the test then requires its send status to
        // be 1.
        for (MessageBean m : stored) {
            if ("hello Pete".equals(m.getContent())) {
                mine = m;
            }
        }
        assertNotNull(mine);
        assertEquals(1, mine.getSendStatus());
        // one of the free texts is used up, on the server and in the app
        runUntil(3, () -> me.freeTextCount == 4);
        assertEquals(4, me.freeTextCount);
        assertEquals(4, AppStatus.freeTextMessageCount);

        back(1);
        // No "2" may remain among the list's texts once the chat has been read.
        assertTrue(texts(list).toString(), !texts(list).contains("2"));
    }

    private View sendButton() {
        // Relies on the send button being the last child of the EditText's parent; if the layout
        // changed, this would click some other view.
        android.view.ViewGroup bar = (android.view.ViewGroup) find(view(R.id.input_panel_container), EditText.class).getParent();
        return bar.getChildAt(bar.getChildCount() - 1);
    }
}
