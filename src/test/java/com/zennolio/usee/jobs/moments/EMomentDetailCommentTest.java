/*
 * Walks the E face's moment detail, whose list shows the moment followed by its comments. Sending
 * an empty comment is refused with a toast, and a sent comment appears once the list reloads.
 * Comments come in pages of 20, so load-more brings in the rest, and deleting one's own comment
 * lowers the count the server stores.
 */
package com.zennolio.usee.jobs.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EDynamicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A moment's detail with its comments, a new comment that shows once the list reloads, and its delete. */
@RunWith(RobolectricTestRunner.class)
public class EMomentDetailCommentTest extends MomentsJobBase {

    @Test
    public void detailShowsTheCommentsAndANewCommentAfterReload() throws Exception {
        backend(true);
        String ann = otherUser("Ann");
        String bob = otherUser("Bob");
        long moment = publish(ann, "mountain trip", "");
        comment(bob, moment, "looks cold");
        comment(ann, moment, "it was");
        startSignedIn();

        RecyclerView feed = eMomentsPage(0).findViewById(R.id.recyclerview);
        click(row(feed, 0));
        assertEquals(EDynamicDetailActivity.class, screen().getClass());
        RecyclerView list = screen().findViewById(R.id.recyclerview);
        // Three rows: the moment at row 0, then Bob's and Ann's comments in the order they were
        // posted.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0)).contains("mountain trip"));
        assertTrue(texts(row(list, 1)).contains("looks cold"));
        assertTrue(texts(row(list, 2)).contains("it was"));

        EditText input = screen().findViewById(R.id.et_comment);
        click(screen().findViewById(R.id.tv_to_comment));
        // An empty input is refused with this toast, and the list stays at three rows.
        assertEquals("empty comment", lastToast());
        assertEquals(3, list.getAdapter().getItemCount());

        input.setText("wish I was there");
        click(screen().findViewById(R.id.tv_to_comment));
        // A sent comment clears the input, and the reload adds it as row 3 with a delete label
        // because it is mine. The stored comment count becomes 3.
        assertEquals("", input.getText().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 3)).contains("wish I was there"));
        assertTrue(texts(row(list, 3)).contains(screen().getString(R.string.label_delete)));
        assertEquals(3, stored(ann, moment).get("comments").getAsInt());

        // 21 comments: the reload shows the first 20 (a page), and pulling up brings the 21st.
        for (int i = 1; i <= 17; i++) {
            // Seventeen more comments from Bob raise the server's count from 3 to 20, and the next
            // one from me makes 21. The reload's first page of 20, plus the moment row, then gives
            // 21 rows.
            comment(bob, moment, "more " + i);
        }
        input.setText("the last word");
        click(screen().findViewById(R.id.tv_to_comment));
        assertEquals(21, list.getAdapter().getItemCount());
        // autoLoadMore answers true when it starts loading, and waitFor then polls until the 21st
        // comment arrives as row 22.
        assertTrue(((SmartRefreshLayout) screen().findViewById(R.id.refresh_layout)).autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 22, 5);
        assertEquals(22, list.getAdapter().getItemCount());

        // deleting an own comment removes it on the server too
        click(row(list, 3).findViewById(R.id.tv_dynamic_del));
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(20, stored(ann, moment).get("comments").getAsInt());
    }
}
