/*
 * Checks interaction notices. The app's user posts a moment through the backend API with its own
 * token, and the peer likes and comments on it with a token issued for the peer, so both count as
 * another user's actions. The app learns of them only through the message list's header, whose
 * interaction count must read 2. The notice screen must then list both, and going back must hide
 * the count again.
 */
package com.zennolio.usee.jobs.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.InteractiveNotificationActivity;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.fragment.MessageListFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A like and a comment on the user's moment come in over the socket and are listed as interaction notices. */
public class InteractionNoticesTest extends ChatJobBase {

    @Test
    public void aLikeAndACommentAreListedAndThenRead() throws Exception {
        logIn(false, MainActivity.class);
        // Waits until the app's user is present on the backend before any action, so there is a
        // connection to push the notices to.
        runUntil(8, () -> backend.store().presenceOf(me.id) != 0);
        click(R.id.rb_message, 1);
        View head = ((RecyclerView) fragment(MessageListFragment.class).getView().findViewById(R.id.recyclerview))
                .findViewHolderForAdapterPosition(0).itemView;
        TextView count = head.findViewById(R.id.tv_interactive_message_count);
        // Before any notice the count view is GONE, not merely empty.
        assertEquals(View.GONE, count.getVisibility());

        // The reply's data holds the new moment's id, which the like and the comment both refer
        // to.
        long moment = call("POST", "/api/community/issueMoment", token, "{\"content\":\"sunset at the pier\"}")
                .getAsJsonObject().get("id").getAsLong();
        String peerToken = backend.store().issueToken(peer);
        call("PUT", "/api/community/likeMoment?momentId=" + moment, peerToken, null);
        call("POST", "/api/community/issueComment", peerToken,
                "{\"momentId\":\"" + moment + "\",\"content\":\"lovely colours\"}");
        // Waits on the count's text, since "2" appears only after both actions have arrived.
        runUntil(8, () -> "2".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());

        head.findViewById(R.id.rl_interactive_notification).performClick();
        run(1.5);
        assertEquals(InteractiveNotificationActivity.class, screen().getClass());
        RecyclerView notices = (RecyclerView) view(R.id.rv_interactive_notification);
        List<String> shown = texts(notices);
        // Exactly two notices are listed, one for each action the peer made.
        assertEquals(2, notices.getAdapter().getItemCount());
        assertTrue(shown.toString(), shown.contains("Pete") && shown.contains("lovely colours"));

        back(1);
        // Leaving the notice screen must mark them read, so the header count is GONE again.
        assertEquals(View.GONE, count.getVisibility());
    }
}
