/*
 * Tests the E face people screens against a server filled in setUp: my position and 12 users
 * placed north of me at growing distances. The user at 0.01 degrees becomes Lily and posts two
 * moments. openNearby opens HomeNearActivity and waits for the first page of 10, and
 * openLilysProfile taps its nearest row. The tests cover nearest-first order with paging, her
 * profile and moments, and following and unfollowing as seen from the button and from her fan list
 * at the server. The last test covers the paged follow list and an empty fans list from the mine
 * tab.
 */
package com.zennolio.usee.jobs.people;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EFollowAndFansActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.EUserPersonalInfoActivity;
import com.zennolio.usee.activity.HomeNearActivity;
import com.zennolio.usee.adapter.EFollowAndFansAdapter;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** E face: nearby people, a user's profile, follow / unfollow, follow and fans lists, paged. */
public class EPeopleJobsTest extends PeopleJobBase {
    /**
     * The Near1 user, nearest to me; setUp renames her Lily and gives her two moments.
     */
    private Store.User lily;

    @Before
    public void setUp() throws Exception {
        backend(true);
        // My last known place, and 12 people around it, made in no order of distance.
        me.located = true;
        me.latitude = 30.0;
        me.longitude = 120.0;
        // Users are created out of order so the list order can only come from distance: user k
        // sits k*0.01 degrees north of me, so Near1 is nearest and Near12 farthest.
        for (int k : new int[]{7, 2, 11, 5, 1, 9, 3, 12, 4, 10, 6, 8}) {
            Store.User u = user("Near" + k, 0);
            u.located = true;
            u.latitude = 30.0 + k * 0.01;
            u.longitude = 120.0;
            if (k == 1) {
                lily = u;
            }
        }
        // Renamed after the loop; she keeps her place as the nearest user.
        lily.nickName = "Lily";
        api(lily, "POST", "/api/community/moment", "title", "first walk", "url", "");
        api(lily, "POST", "/api/community/moment", "title", "second walk", "url", "");
        assertEquals(EMainActivity.class, startLoggedIn().getClass());
    }

    private void openNearby() throws Exception {
        view(R.id.tv_near).performClick();
        host.run(0.5);
        assertEquals(HomeNearActivity.class, host.current().getClass());
        // 10 of the 12 people make the first page.
        waitFor(() -> ((RecyclerView) view(R.id.recyclerview)).getAdapter().getItemCount() == 10, 4);
    }

    private void openLilysProfile() throws Exception {
        openNearby();
        // Lays the list out so row 0, the nearest user Lily, exists to be tapped.
        layout();
        ((RecyclerView) view(R.id.recyclerview)).getChildAt(0).performClick();
        host.run(0.5);
        assertEquals(EUserPersonalInfoActivity.class, host.current().getClass());
        // Waits until the moments list has an adapter, which means the profile data has arrived.
        waitFor(() -> ((RecyclerView) view(R.id.rl_dynamic)).getAdapter() != null, 4);
    }

    private boolean meAmongFansOfLily() throws Exception {
        // Acting as Lily, asks the server for her first 20 fans and looks for my id as fansId in
        // the raw JSON.
        return api(lily, "GET", "/api/myFansAttention/fans", "pageNum", "1", "pageSize", "20").toString()
                .contains("\"fansId\":" + me.id);
    }

    @Test
    public void nearbyPeopleNearestFirstWithPaging() throws Exception {
        openNearby();
        RecyclerView list = view(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> names = texts(list, R.id.tv_name);
        // Nearest first: Lily (Near1), then Near2 and Near3.
        assertEquals(Arrays.asList("Lily", "Near2", "Near3"), names.subList(0, 3));
        ((SmartRefreshLayout) view(R.id.refresh_layout)).autoLoadMore();
        // Load more adds the remaining 2: 10 + 2 = 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12, 4);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void profileShowsTheUserAndHerMoments() throws Exception {
        openLilysProfile();
        assertEquals("Lily", ((TextView) view(R.id.tv_name)).getText().toString());
        assertEquals(String.valueOf(lily.age()), ((TextView) view(R.id.tv_age)).getText().toString());
        List<String> moments = texts((RecyclerView) view(R.id.rl_dynamic), R.id.tv_content);
        assertEquals(2, moments.size());
        assertTrue(moments.toString(), moments.toString().contains("first walk"));
    }

    @Test
    public void followAndUnfollowTurnTheButtonAndHerFans() throws Exception {
        openLilysProfile();
        TextView concern = view(R.id.tv_concern);
        // The unfollowed label; after the tap the test waits for the followed label, and then a
        // second tap must bring this one back.
        assertEquals("关注", concern.getText().toString());
        concern.performClick();
        waitFor(() -> "已关注".equals(concern.getText().toString()), 4);
        assertEquals("已关注", concern.getText().toString());
        // The button alone is not trusted; the server's fan list must change as well.
        assertTrue(meAmongFansOfLily());
        concern.performClick();
        waitFor(() -> "关注".equals(concern.getText().toString()), 4);
        assertEquals("关注", concern.getText().toString());
        assertFalse(meAmongFansOfLily());
    }

    @Test
    public void followListFromMineAndAnEmptyFansList() throws Exception {
        // All follows are made through the API before the UI opens: Lily plus 22 new users, 23 in
        // all.
        api(me, "POST", "/api/attention/on", "userId", String.valueOf(lily.id));
        for (int i = 1; i <= 22; i++) {
            api(me, "POST", "/api/attention/on", "userId", String.valueOf(user("Pal" + i, 0).id));
        }
        view(R.id.rb_my).performClick();
        host.run(1);
        view(R.id.e_mine_follow_layout).performClick();
        host.run(1.5);
        assertEquals(EFollowAndFansActivity.class, host.current().getClass());
        // 23 follows: a page of 20, and load more brings the other 3
        EFollowAndFansAdapter follows = (EFollowAndFansAdapter) ((RecyclerView) view(R.id.fans_recy)).getAdapter();
        waitFor(() -> follows.getItemCount() == 20, 10);
        assertEquals(20, follows.getItemCount());
        ((SmartRefreshLayout) view(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> follows.getItemCount() == 23, 10);
        // 23 distinct nicknames show that the second page added the 3 new people rather than
        // repeating rows from the first.
        assertEquals(23, follows.getData().stream().map(f -> f.getNickName()).distinct().count());
        assertTrue(follows.getData().stream().anyMatch(f -> "Lily".equals(f.getNickName())));
        // Closing the follow list returns to the mine tab so the fans entry can be opened.
        host.current().finish();
        host.run(0.5);
        view(R.id.e_mine_fans_layout).performClick();
        host.run(1.5);
        // Nobody follows me, so the list's whole text must equal the e_fans_empty string.
        waitFor(() -> host.current().getString(R.string.e_fans_empty).equals(allText(view(R.id.fans_recy)).trim()), 10);
        layout();
        // The empty notice is not a user row: no user_name views are found.
        assertEquals(0, texts((RecyclerView) view(R.id.fans_recy), R.id.user_name).size());
        assertEquals(host.current().getString(R.string.e_fans_empty), allText(view(R.id.fans_recy)).trim());
    }
}
