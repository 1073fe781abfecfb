package com.zennolio.usee.jobs.moments;

import android.support.v7.widget.RecyclerView;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.EDynamicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Delete own moment from the feed (the E face only drops it from the list), and the own moments list. */
@RunWith(RobolectricTestRunner.class)
public class EDeleteAndOwnMomentsTest extends MomentsJobBase {

    @Test
    public void deletedMomentLeavesTheFeedAndOwnListShowsMine() throws Exception {
        backend(true);
        String ann = otherUser("Ann");
        publish(ann, "ann's moment", "");
        publish(myToken, "my first", "");
        publish(myToken, "my second", "");
        startSignedIn();

        RecyclerView feed = eMomentsPage(0).findViewById(R.id.recyclerview);
        assertEquals(3, feed.getAdapter().getItemCount());
        int at = -1;
        for (int i = 0; i < 3; i++) {
            if (texts(row(feed, i)).contains("my first")) {
                at = i;
            }
        }
        click(row(feed, at).findViewById(R.id.tv_dynamic_del));
        assertEquals(2, feed.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(!texts(row(feed, i)).contains("my first"));
        }

        click(screen().findViewById(R.id.rb_my));
        click(screen().findViewById(R.id.e_mine_secret));
        assertEquals(EDynamicListActivity.class, screen().getClass());
        RecyclerView mine = screen().findViewById(R.id.recyclerview);
        assertEquals(2, mine.getAdapter().getItemCount());
        assertTrue(texts(row(mine, 0)).contains("my second"));
        assertTrue(texts(row(mine, 1)).contains("my first"));
    }
}
