/*
 * Checks the main face's Dynamic tab across its three pages. Follow lists only followed authors,
 * Hot shows a topics header above the moments of one topic, and Near leaves out a moment published
 * without coordinates. Moments are seeded through the backend's HTTP paths as Ann and Bob, then
 * each page is reached with dynamicsPage, which taps rb_rank and switches the pager. One test pays
 * for a picture that costs coins and checks the balance the backend keeps. Another checks that
 * tapping the tab again scrolls the shown list back to the top.
 */
package com.zennolio.usee.jobs.moments;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.dynamic.DynamicDetailActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicDynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main face's dynamics feed: Follow, Hot (topics header, a paid picture's prompt) and Near. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsFeedTest extends MomentsJobBase {

    @Test
    public void followHotAndNearPagesAndPaidPicturePrompt() throws Exception {
        backend(false);
        String ann = otherUser("Ann");
        String bob = otherUser("Bob");
        String server = "http://127.0.0.1:" + backend.httpPort();
        // The picture URL points at the backend's own HTTP port so the image can load. With type 1
        // and cost 20, the prompt later shows 20 and paying takes 20 from the balance.
        long paid = publishWith(ann, "content", "paid lake", "urls", server + "/static/topic-daily.png?w=40&h=30",
                "type", "1", "cost", "20", "topicId", "9");
        publishWith(ann, "content", "ann nearby", "topicId", "11", "latitude", "31.2", "longitude", "121.5");
        publishWith(bob, "content", "bob daily", "topicId", "9");
        publishWith(bob, "content", "bob far", "topicId", "10", "latitude", "40.0", "longitude", "116.4");
        // Following Bob is what puts both of his moments on the Follow page, whatever their topic.
        follow(myToken, idOf(bob));
        // A coin count of 100 is enough to cover the cost of 20.
        me.coin = 100;
        startSignedIn();
        assertEquals(MainActivity.class, screen().getClass());

        RecyclerView follow = dynamicsPage(0).findViewById(R.id.recyclerview);
        // Follow holds only Bob's two moments, and bob far, published after bob daily, comes
        // first.
        assertEquals(2, follow.getAdapter().getItemCount());
        assertTrue(texts(row(follow, 0)).contains("bob far"));
        assertTrue(texts(row(follow, 1)).contains("bob daily"));

        // Topic 9 holds paid lake and bob daily, so Hot has the header plus two rows; ann nearby
        // (topic 11) and bob far (topic 10) are left out.
        RecyclerView hot = dynamicsPage(1).findViewById(R.id.recyclerview);
        // the topics header, then the moments of the home topic
        assertEquals(3, hot.getAdapter().getItemCount());
        assertTrue(texts(row(hot, 0)).toString(), texts(row(hot, 0)).containsAll(
                java.util.Arrays.asList("#Daily life#", "#Selfie#", "#Travel#")));
        assertTrue(texts(row(hot, 1)).contains("paid lake") || texts(row(hot, 2)).contains("paid lake"));
        // The two topic-9 moments may come in either order, so the paid one's row is found by its
        // text.
        int paidAt = texts(row(hot, 1)).contains("paid lake") ? 1 : 2;
        click(row(hot, paidAt).findViewById(R.id.img_single));
        // Tapping the paid picture shows a prompt dialog instead of the picture, and its text must
        // mention the cost of 20.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(texts(prompt.getWindow().getDecorView()).toString(),
                texts(prompt.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("20")));
        // The balance is read before paying so that a drop of exactly 20 can be checked; a balance
        // of 100 before would leave 80.
        long before = backend.store().balance(me);
        click(prompt.findViewById(R.id.tv_go_to_watch));
        // As the backend reports the moment to me, payFlag turns true once tv_go_to_watch is
        // tapped.
        assertTrue(stored(myToken, paid).get("payFlag").getAsBoolean());
        assertEquals(before - 20, backend.store().balance(me));

        RecyclerView near = dynamicsPage(2).findViewById(R.id.recyclerview);
        assertEquals(2, near.getAdapter().getItemCount());
        // Only the two moments with coordinates fill Near, and bob daily, which has none, is not
        // among them.
        assertFalse(texts(near).contains("bob daily"));

        // Row 1 of the header's nested topic list opens TopicDynamicActivity. Of the seeded
        // moments, only bob far was published in topic 10, and it shows on that screen.
        click(row((RecyclerView) row(hot, 0).findViewById(R.id.head_dynamic), 1));
        assertEquals(TopicDynamicActivity.class, screen().getClass());
        assertTrue(texts(screen().getWindow().getDecorView()).contains("bob far"));
    }

    @Test
    public void paidPictureOpensInTheDetailOncePaid() throws Exception {
        backend(false);
        String ann = otherUser("Ann");
        long paid = publishWith(ann, "content", "paid lake", "urls", "http://127.0.0.1:" + backend.httpPort()
                + "/static/topic-daily.png?w=40&h=30", "type", "1", "cost", "20", "topicId", "9");
        me.coin = 100;
        startSignedIn();

        RecyclerView hot = dynamicsPage(1).findViewById(R.id.recyclerview);
        // On Hot, row 1 is the only moment. Its comment icon opens DynamicDetailActivity, whose
        // row 0 shows the moment itself with its picture.
        click(row(hot, 1).findViewById(R.id.tv_comment));
        assertEquals(DynamicDetailActivity.class, screen().getClass());
        RecyclerView detail = screen().findViewById(R.id.recyclerview);
        click(row(detail, 0).findViewById(R.id.img_single));
        // Paying from the detail sets payFlag and leaves the user on the detail screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_to_watch));
        assertTrue(stored(myToken, paid).get("payFlag").getAsBoolean());
        assertEquals(DynamicDetailActivity.class, screen().getClass());
    }

    @Test
    public void tappingTheDynamicTabAgainScrollsTheShownListToTheTop() throws Exception {
        backend(false);
        String bob = otherUser("Bob");
        // Twelve moments by a followed author give the Follow list enough rows to scroll.
        for (int i = 0; i < 12; i++) {
            publishWith(bob, "content", "bob " + i, "topicId", "9");
        }
        follow(myToken, idOf(bob));
        startSignedIn();

        RecyclerView follow = dynamicsPage(0).findViewById(R.id.recyclerview);
        // row scrolls the list to position 11 and lays it out, which moves the first visible
        // position past 0.
        row(follow, 11);
        LinearLayoutManager rows = (LinearLayoutManager) follow.getLayoutManager();
        assertTrue(rows.findFirstVisibleItemPosition() > 0);
        // Tapping rb_rank again while the Dynamic tab is showing is expected to scroll the shown
        // page to the top. run(2) and a fresh layout let the scroll settle before the position is
        // read.
        click(screen().findViewById(R.id.rb_rank));
        run(2);
        layOut(follow, 1080, 1920);
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }
}
