/*
 * Checks the E face's moments tab. Hot pages through every moment 20 at a time, and a card's photo
 * grid opens ViewPicActivity on the tapped photo. Follow, refreshed after a new moment is
 * published, lists only moments by followed authors. Pages are read straight from the ViewPager's
 * children, and each asynchronous load is awaited with runUntil before its count is checked.
 */
package com.zennolio.usee.jobs.moments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The E face's moments tab, Hot and Follow pages, refresh and load more, a card's photo in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class EMomentsFeedTest extends MomentsJobBase {

    @Test
    public void hotPagesThroughAllMomentsAndFollowShowsOnlyFollowedAuthors() throws Exception {
        backend(true);
        String ann = otherUser("Ann");
        String bob = otherUser("Bob");
        // Ann's 21 moments plus Bob's one make 22, which arrive as a first page of 20 and a second
        // page of 2.
        for (int i = 1; i <= 21; i++) {
            publish(ann, "ann moment " + i, "");
        }
        String sea1 = "http://127.0.0.1:" + backend.httpPort() + "/files/sea1.png";
        String sea2 = "http://127.0.0.1:" + backend.httpPort() + "/files/sea2.png";
        publish(bob, "bob at the sea", sea1 + "," + sea2);
        startSignedIn();
        // Bob is followed after sign-in; the Follow page checked further down is refreshed before
        // it is read.
        follow(myToken, idOf(bob));
        assertEquals(EMainActivity.class, screen().getClass());

        click(screen().findViewById(R.id.rb_rank));
        ViewPager pager = screen().findViewById(R.id.dynamic_viewpager);
        View hot = pager.getChildAt(0);
        RecyclerView hotList = hot.findViewById(R.id.recyclerview);
        // The first page holds 20 of the 22 moments.
        assertEquals(20, hotList.getAdapter().getItemCount());
        assertTrue(texts(hotList).toString(), texts(hotList).stream().anyMatch(t -> t.startsWith("ann moment")));

        ((SmartRefreshLayout) hot.findViewById(R.id.refresh_layout)).autoLoadMore();
        // Load-more brings in the last two, so the list reaches 22.
        runUntil(10, () -> hotList.getAdapter().getItemCount() == 22);
        assertEquals(22, hotList.getAdapter().getItemCount());

        // the last card, Bob's, shows his photos: tapping the second opens the viewer on it
        assertTrue(texts(row(hotList, 21)).contains("bob at the sea"));
        RecyclerView photos = row(hotList, 21).findViewById(R.id.rv_image);
        // Tapping the photo at position 1 opens the viewer with that photo's URL under URL_KEY,
        // showing page 1 of 2.
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(1);
        assertEquals(ViewPicActivity.class, screen().getClass());
        assertEquals(sea2, screen().getIntent().getStringExtra(ViewPicActivity.URL_KEY));
        ViewPager viewer = screen().findViewById(R.id.vp);
        assertEquals(2, viewer.getAdapter().getCount());
        assertEquals(1, viewer.getCurrentItem());
        // Finishing the viewer returns to the main screen before the Follow page is used.
        screen().finish();
        host.run(0.3);

        // A moment published at this point shows on Follow only after autoRefresh reloads the
        // page.
        publish(bob, "bob again", "");
        pager.setCurrentItem(1);
        host.run(0.5);
        View followPage = pager.getChildAt(1);
        SmartRefreshLayout followRefresh = followPage.findViewById(R.id.refresh_layout);
        followRefresh.autoRefresh();
        RecyclerView followList = followPage.findViewById(R.id.recyclerview);
        // Follow holds only Bob's two moments and none of Ann's 21, and the author name Bob is
        // among its shown texts.
        runUntil(10, () -> followList.getAdapter().getItemCount() == 2);
        assertEquals(2, followList.getAdapter().getItemCount());
        assertTrue(texts(followList).contains("bob again"));
        assertTrue(texts(followList).contains("Bob"));
        // both of the moment's photos in its grid
        View sea = row(followList, 1);
        // Row 1 holds "bob at the sea", which was published before "bob again".
        assertTrue(texts(sea).contains("bob at the sea"));
        assertEquals(2, ((RecyclerView) sea.findViewById(R.id.rv_image)).getAdapter().getItemCount());
    }
}
