/*
 * Deletes own moments on the E face in two ways, from a feed card and from the moment's detail
 * screen. It then checks that the feed, the backend and the own moments list all agree. The at
 * helper finds a row by its text, since the test does not rely on the order of the four seeded
 * moments.
 */
package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.EDynamicDetailActivity;
import com.zennolio.usee.activity.EDynamicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Delete own moment from the feed (the server deletes it, so it is gone from the own moments list too). */
@RunWith(RobolectricTestRunner.class)
public class EDeleteAndOwnMomentsTest extends MomentsJobBase {

    @Test
    public void deletedMomentLeavesTheFeedAndOwnListShowsMine() throws Exception {
        // Passing true makes the backend's update answer pick the E face.
        backend(true);
        String ann = otherUser("Ann");
        publish(ann, "ann's moment", "");
        publish(myToken, "my first", "");
        publish(myToken, "my second", "");
        long third = publish(myToken, "my third", "");
        startSignedIn();

        RecyclerView feed = eMomentsPage(0).findViewById(R.id.recyclerview);
        assertEquals(4, feed.getAdapter().getItemCount());
        // Deleting from the card drops the row at once, with no refresh, and at then answers -1
        // for that text.
        click(row(feed, at(feed, "my first")).findViewById(R.id.tv_dynamic_del));
        assertEquals(3, feed.getAdapter().getItemCount());
        assertEquals(-1, at(feed, "my first"));

        // and from the moment's detail: the screen closes and the feed drops it
        click(row(feed, at(feed, "my third")));
        Activity detail = screen();
        assertEquals(EDynamicDetailActivity.class, detail.getClass());
        // Deleting from the detail finishes that screen and also drops the row from the feed
        // underneath it. The backend then answers 404 for the moment.
        click(row(detail.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_dynamic_del));
        assertTrue(detail.isFinishing());
        assertEquals(2, feed.getAdapter().getItemCount());
        assertEquals(404, call(myToken, "GET", "/api/community/momentDetail", "momentId",
                String.valueOf(third)).get("code").getAsInt());

        // After the two deletes only "my second" is left among my moments, so the list opened from
        // the e_mine_secret entry under rb_my shows it alone.
        click(screen().findViewById(R.id.rb_my));
        click(screen().findViewById(R.id.e_mine_secret));
        assertEquals(EDynamicListActivity.class, screen().getClass());
        RecyclerView mine = screen().findViewById(R.id.recyclerview);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertTrue(texts(row(mine, 0)).contains("my second"));
    }

    /**
     * Walks every adapter position, laying out each row through row, and answers the first
     * position whose shown texts contain the text, or -1 when none does. For example, with four
     * rows and "my first" at position 2, it answers 2.
     */
    private int at(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
