package com.zennolio.usee.jobs.people;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EFollowAndFansActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.EUserPersonalInfoActivity;
import com.zennolio.usee.activity.HomeNearActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E face: nearby people (E10), a user's profile (E16), follow / unfollow (E17), follow and fans lists (E32). */
public class EPeopleJobsTest extends PeopleJobBase {
    private Store.User lily;

    @Before
    public void setUp() throws Exception {
        backend(true);
        // My last known place, and 12 people around it, made in no order of distance.
        me.located = true;
        me.latitude = 30.0;
        me.longitude = 120.0;
        for (int k : new int[]{7, 2, 11, 5, 1, 9, 3, 12, 4, 10, 6, 8}) {
            Store.User u = user("Near" + k, 0);
            u.located = true;
            u.latitude = 30.0 + k * 0.01;
            u.longitude = 120.0;
            if (k == 1) {
                lily = u;
            }
        }
        lily.nickName = "Lily";
        api(lily, "POST", "/api/community/moment", "title", "first walk", "url", "");
        api(lily, "POST", "/api/community/moment", "title", "second walk", "url", "");
        assertEquals(EMainActivity.class, startLoggedIn().getClass());
    }

    private void openNearby() throws Exception {
        view(R.id.tv_near).performClick();
        host.run(1.5);
        assertEquals(HomeNearActivity.class, host.current().getClass());
    }

    private void openLilysProfile() throws Exception {
        openNearby();
        layout();
        ((RecyclerView) view(R.id.recyclerview)).getChildAt(0).performClick();
        host.run(1.5);
        assertEquals(EUserPersonalInfoActivity.class, host.current().getClass());
    }

    private List<String> fansOfLily() throws Exception {
        JsonObject page = api(lily, "GET", "/api/myFansAttention/fans", "pageNum", "1", "pageSize", "20");
        return Arrays.asList(page.toString().contains("\"Me\"") ? "Me" : "");
    }

    static void dbg(android.view.View v) {
        if (v.getParent() instanceof android.widget.LinearLayout && v.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams) {
            System.out.println("DBG offender " + v + " in " + v.getParent() + " in " + v.getParent().getParent());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dbg(((android.view.ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void e10NearbyPeopleNearestFirstWithPaging() throws Exception {
        openNearby();
        RecyclerView list = view(R.id.recyclerview);
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> names = texts(list, R.id.tv_name);
        assertEquals(Arrays.asList("Lily", "Near2", "Near3"), names.subList(0, 3));
        ((SmartRefreshLayout) view(R.id.refresh_layout)).autoLoadMore();
        host.run(1.5);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void e16ProfileShowsTheUserAndHerMoments() throws Exception {
        openLilysProfile();
        assertEquals("Lily", ((TextView) view(R.id.tv_name)).getText().toString());
        assertEquals(String.valueOf(lily.age()), ((TextView) view(R.id.tv_age)).getText().toString());
        List<String> moments = texts((RecyclerView) view(R.id.rl_dynamic), R.id.tv_content);
        assertEquals(2, moments.size());
        assertTrue(moments.toString(), moments.toString().contains("first walk"));
    }

    @Test
    public void e17FollowAndUnfollowTurnTheButtonAndHerFans() throws Exception {
        openLilysProfile();
        TextView concern = view(R.id.tv_concern);
        assertEquals("关注", concern.getText().toString());
        concern.performClick();
        host.run(1);
        assertEquals("已关注", concern.getText().toString());
        assertEquals("Me", fansOfLily().get(0));
        concern.performClick();
        host.run(1);
        assertEquals("关注", concern.getText().toString());
        assertEquals("", fansOfLily().get(0));
    }

    @Test
    public void e32FollowListFromMineAndAnEmptyFansList() throws Exception {
        api(me, "POST", "/api/attention/on", "userId", String.valueOf(lily.id));
        view(R.id.rb_my).performClick();
        dbg(host.current().getWindow().getDecorView());
        try {
            host.run(1);
        } catch (RuntimeException e) {
            dbg(host.current().getWindow().getDecorView());
            throw e;
        }
        view(R.id.e_mine_follow_layout).performClick();
        host.run(1.5);
        assertEquals(EFollowAndFansActivity.class, host.current().getClass());
        assertEquals(Arrays.asList("Lily"), texts((RecyclerView) view(R.id.fans_recy), R.id.user_name));
        host.current().finish();
        host.run(0.5);
        view(R.id.e_mine_fans_layout).performClick();
        host.run(1.5);
        layout();
        assertTrue(allText(view(R.id.fans_recy)), allText(view(R.id.fans_recy)).length() > 0);
        assertEquals(0, texts((RecyclerView) view(R.id.fans_recy), R.id.user_name).size());
    }
}
