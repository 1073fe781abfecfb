/*
 * Checks chat on the E face, whose backend is started with eFace true. The peer's two XMPP texts
 * must reach the conversation list with an unread badge and open in EChatActivity in send order. A
 * typed reply must reach the peer's Smack queue, and going back must clear both the badge and the
 * stored unread count. A second test opens the system notices from the list's header row.
 * openConversations logs in and shows the message tab. badge reads the unread marker of the row at
 * position 1, the first row below the header.
 */
package com.zennolio.usee.jobs.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.EChatActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.ESystemMessageListActivity;
import com.zennolio.usee.fragment.EMessageFragment;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.db.ChatDBUtil;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On the E face: the conversation list, text chat over XMPP both ways, the system notices. */
public class EChatTest extends ChatJobBase {

    private RecyclerView openConversations() throws Exception {
        logIn(true, EMainActivity.class);
        click(R.id.rb_message, 1);
        return (RecyclerView) fragment(EMessageFragment.class).getView().findViewById(R.id.recyclerview);
    }

    private static int badge(RecyclerView list) {
        // Returns the count view's visibility rather than its number, so callers compare it with
        // View.VISIBLE or View.INVISIBLE.
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_message_count).getVisibility();
    }

    @Test
    public void textBothWaysThroughTheConversationList() throws Exception {
        RecyclerView list = openConversations();
        peerOnline();
        // The peer sends only once the app's XMPP service reports running, so its texts are not
        // sent before the app can receive them.
        runUntil(8, () -> ChatApplication.isXmppRunning);
        peerSends("hello from Pete", 0, 0);
        peerSends("second line", 0, 0);
        // Two messages stored in the local database for the peer mean both texts arrived; the
        // short run after it lets the list redraw.
        runUntil(8, () -> ChatDBUtil.getPagerMessage(peer.id + "", 0).size() == 2);
        run(0.3);
        assertTrue(texts(list).toString(), texts(list).contains("Pete"));
        assertEquals(View.VISIBLE, badge(list));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        run(1.5);
        assertEquals(EChatActivity.class, screen().getClass());
        RecyclerView bubbles = (RecyclerView) view(R.id.recyclerview);
        assertTrue(texts(bubbles).toString(), texts(bubbles).contains("hello from Pete"));
        // the two lines came within one second and show in the order they were sent
        assertTrue(texts(bubbles).toString(), shownAbove(bubbles, "hello from Pete", "second line"));

        click(R.id.tv_to_comment, 0.5); // an empty field sends nothing
        ((EditText) view(R.id.et_comment)).setText("hi Pete");
        // The second tap, now with text, sends; the peer's queue must then hold exactly that one
        // message, which also shows the empty tap sent nothing.
        click(R.id.tv_to_comment, 0.2);
        runUntil(8, () -> !peerGot.isEmpty());
        Message got = peerGot.poll();
        assertEquals("hi Pete", got.getBody());
        assertTrue(peerGot.isEmpty());
        run(0.5);
        assertTrue(texts(bubbles).contains("hi Pete"));
        // Sending must also clear the input field.
        assertEquals("", ((EditText) view(R.id.et_comment)).getText().toString());

        back(1);
        // After back, the badge is INVISIBLE (not GONE), and the contact's unread count in the
        // database is zero.
        assertEquals(View.INVISIBLE, badge(list));
        assertEquals(0, ChatDBUtil.getContactById(peer.id + "").getUnReadMessageCount());
    }

    @Test
    public void systemNoticesOpenFromTheListHeader() throws Exception {
        RecyclerView list = openConversations();
        // The header is the first child of the row at position 0; a positive height shows it was
        // laid out before it is tapped.
        View header = ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertTrue(header.getHeight() > 0);
        header.performClick();
        run(1);
        assertEquals(ESystemMessageListActivity.class, screen().getClass());
        RecyclerView notices = (RecyclerView) view(R.id.recyclerView);
        // This test posts no notices, so the two items come from what the backend already holds.
        assertEquals(2, notices.getAdapter().getItemCount());
    }
}
