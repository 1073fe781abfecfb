/*
 * Drives the home tab of the logged-in main screen against the local backend. setUp seeds 22
 * anchors, each with earnings, a voice-chat flag, a tag and an uploaded cover video, then logs in
 * and requires MainActivity. The helpers reach a page by walking from the activity's fragment
 * manager to HomeFragment, then through its child fragment manager to the page, and then to the
 * page's list. Each test clicks real views and waits on the host's scheduler until the list or
 * screen reflects the server's answer. The tests cover paging and grid switching, the match grid's
 * tag filter and switching, the rankings URL, and the cover-video player.
 */
package com.zennolio.usee.jobs.people;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.secret.ChoseChatFragment;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoPlayActivity;
import com.zennolio.usee.module_work.fragment.HomeCategoryFragment;
import com.zennolio.usee.module_work.fragment.HomeFragment;
import com.zennolio.usee.module_work.fragment.HomeRecommendationFragment;
import com.zennolio.usee.module_work.fragment.HomeStarFragment;
import com.zennolio.usee.module_work.fragment.HomeVoiceChatFragment;
import com.zennolio.usee.module_work.tabview.TabLayout;
import com.zennolio.usee.module_work.view.ManageWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main face, home tab: the home lists, curated call match, rankings, swiping
 * anchors' cover videos.
 */
public class WHomeJobsTest extends PeopleJobBase {
    /**
     * Kept in creation order, so anchors.get(0) is "Anchor1", the top earner; tests index into it
     * to retag anchors or to read one's fans.
     */
    private final List<Store.User> anchors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // false starts the main face rather than the E face, which is why setUp expects
        // MainActivity and not EMainActivity.
        backend(false);
        // 22 anchors, the first earning most; every third one open for voice chat, every other
        // one tagged "Gentle" (impress tag 1); each with a cover video.
        for (int i = 1; i <= 22; i++) {
            Store.User a = anchor("Anchor" + i);
            // Gives 999 for Anchor1 down to 978 for Anchor22, so an earnings ranking keeps
            // creation order.
            a.revenueTotal = 1000 - i;
            // True for i = 3, 6, ..., 21, which is seven anchors; the voice page waits for exactly
            // 7 rows.
            a.voiceChatOpen = i % 3 == 0;
            // Odd i gets tag "1", which is 11 of the 22; the category page waits for 11 rows.
            a.anchorTag = i % 2 == 1 ? "1" : "2";
            // Posted as the anchor herself, since api() issues her a token. Video and image URLs
            // point at the backend's own HTTP port; cover 2 is /files/a2.mp4, the URL the swipe
            // test expects the player to load.
            api(a, "POST", "/api/userVideo", "name", "cover" + i,
                    "videoUrl", "http://127.0.0.1:" + backend.httpPort() + "/files/a" + i + ".mp4",
                    "videoPhotoUrl", "http://127.0.0.1:" + backend.httpPort() + "/files/a" + i + ".png",
                    "free", "true");
            anchors.add(a);
        }
        // Logging in only after seeding means the first home requests already see all 22 anchors
        // and their videos.
        assertEquals(MainActivity.class, startLoggedIn().getClass());
    }

    /**
     * Throws AssertionError instead of returning null, so a missing home tab fails at the lookup
     * rather than in a later cast.
     */
    private HomeFragment home() {
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /**
     * Home pages are children of HomeFragment, so the lookup goes through its child fragment
     * manager. Only pages the pager has already created are found, which is why the tests switch
     * the pager to a page before asking for it.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(Class<T> cls) {
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    /**
     * Each home page uses the same R.id.recyclerview id; getView() is null until the page's view
     * exists.
     */
    private RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void homeListsTabsRefreshLoadMoreAndBigScreen() throws Exception {
        // The strip must have six tabs, and its text must include the match and recommendation
        // titles plus the "Voice" and "Gentle" titles.
        TabLayout tabs = view(R.id.tb_main_video);
        assertEquals(6, tabs.getTabCount());
        String strip = allText(tabs);
        assertTrue(strip, strip.contains(host.current().getString(R.string.secret_chose_chat))
                && strip.contains(host.current().getString(R.string.recommendation)) && strip.contains("Voice") && strip.contains("Gentle"));
        HomeRecommendationFragment recommend = page(HomeRecommendationFragment.class);
        RecyclerView hot = list(recommend);
        // Header views such as the banner count as adapter items, so every row count below
        // subtracts them.
        int header = ((com.chad.library.adapter.base.BaseQuickAdapter) hot.getAdapter()).getHeaderLayoutCount();
        // The first page holds 20 of the 22 anchors; autoLoadMore must fetch the remaining 2,
        // giving 20 + 2 = 22.
        assertEquals(20, hot.getAdapter().getItemCount() - header);
        // The banner heads the list with the server's two banners (one indicator dot each).
        assertEquals(2, ((ViewGroup) recommend.getView().findViewById(R.id.indicator)).getChildCount());
        ((SmartRefreshLayout) recommend.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> hot.getAdapter().getItemCount() - header == 22, 10);
        assertEquals(22, hot.getAdapter().getItemCount() - header);
        // The span count is read before the big-screen button is clicked, because the check is
        // only that the click changes it.
        int spans = ((GridLayoutManager) hot.getLayoutManager()).getSpanCount();
        ((View) ReflectionHelpers.getField(home(), "ivBigscreen")).performClick();
        host.run(1.5);
        assertNotEquals(spans, ((GridLayoutManager) list(recommend).getLayoutManager()).getSpanCount());
        // The voice tab lists only anchors open for voice chat, the category tab only its tag.
        android.support.v4.view.ViewPager pager = ReflectionHelpers.getField(home(), "myviewpager");
        // Index 3 is the voice page; this list has no header, so the whole item count is compared.
        pager.setCurrentItem(3);
        host.run(0.5);
        waitFor(() -> list(page(HomeVoiceChatFragment.class)).getAdapter().getItemCount() == 7, 10);
        assertEquals(7, list(page(HomeVoiceChatFragment.class)).getAdapter().getItemCount());
        // The stars tab's rows carry their star row.
        pager.setCurrentItem(4);
        host.run(0.5);
        RecyclerView stars = list(page(HomeStarFragment.class));
        int starsHeader = ((com.chad.library.adapter.base.BaseQuickAdapter) stars.getAdapter()).getHeaderLayoutCount();
        waitFor(() -> stars.getAdapter().getItemCount() > starsHeader, 10);
        layout();
        // Position starsHeader is the first data row; layout() has to run first so that row has a
        // bound view holder, and its nested star list must have an adapter.
        assertNotNull(((RecyclerView) stars.findViewHolderForAdapterPosition(starsHeader).itemView
                .findViewById(R.id.rv_star)).getAdapter());
        // Index 5 is the "Gentle" category page.
        pager.setCurrentItem(5);
        host.run(0.5);
        RecyclerView gentle = list(page(HomeCategoryFragment.class));
        int gentleHeader = ((com.chad.library.adapter.base.BaseQuickAdapter) gentle.getAdapter()).getHeaderLayoutCount();
        waitFor(() -> gentle.getAdapter().getItemCount() - gentleHeader == 11, 10);
        assertEquals(11, gentle.getAdapter().getItemCount() - gentleHeader);
    }

    /**
     * Reads the adapter's data rather than bound views, so it works without layout(); each item
     * must be an AnchorsBean, or the cast throws.
     */
    private List<Long> shown(RecyclerView grid) {
        List<Long> ids = new ArrayList<>();
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter) grid.getAdapter()).getData()) {
            ids.add((long) ((com.zennolio.usee.module_work.GsonEntity.ChoseChatEntity.DataBean.AnchorsBean) o).getId());
        }
        return ids;
    }

    @Test
    public void curatedCallMatchTagFilterSwitchOneAndBatch() throws Exception {
        ChoseChatFragment match = page(ChoseChatFragment.class);
        RecyclerView grid = (RecyclerView) match.getView().findViewById(R.id.fragment_chose_chat_list);
        List<Long> first = shown(grid);
        // The match grid shows three anchors at a time.
        assertEquals(3, first.size());
        // After the "all" tag, "Gentle" (tag 1), carried by the odd-numbered anchors only.
        ViewGroup tags = (ViewGroup) match.getView().findViewById(R.id.item_chose_chat_flow_layout);
        // Six tag views; the "all" tag sits at index 0, so index 1 is tag "1".
        assertEquals(6, tags.getChildCount());
        tags.getChildAt(1).performClick();
        // The wait ends on any change from the first three, and the loop then checks every shown
        // id against the store's tag.
        waitFor(() -> !shown(grid).equals(first), 10);
        List<Long> gentle = shown(grid);
        for (long id : gentle) {
            assertEquals("1", backend.store().user(id).anchorTag);
        }
        layout();
        // The per-card switch on position 0 must replace only that anchor: the new first id is not
        // in the old set, while positions 1 and 2 keep their ids.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_chose_chat_notify).performClick();
        waitFor(() -> !shown(grid).equals(gentle), 10);
        List<Long> one = shown(grid);
        assertTrue(one.toString(), !gentle.contains(one.get(0)) && one.subList(1, 3).equals(gentle.subList(1, 3)));
        // The batch switch must replace all three with anchors not shown before, still carrying
        // tag "1".
        match.getView().findViewById(R.id.item_chose_chat_tag_notify).performClick();
        waitFor(() -> !shown(grid).equals(one), 10);
        List<Long> batch = shown(grid);
        for (long id : batch) {
            assertTrue(batch.toString(), !one.contains(id) && "1".equals(backend.store().user(id).anchorTag));
        }
        // "Good listener" (tag 3) has just three anchors, all shown: switching one finds no spare.
        for (int i = 1; i <= 5; i += 2) {
            anchors.get(i).anchorTag = "3";
        }
        tags.getChildAt(3).performClick();
        waitFor(() -> shown(grid).size() == 3 && shown(grid).contains(anchors.get(1).id), 10);
        List<Long> listeners = shown(grid);
        layout();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_chose_chat_notify).performClick();
        host.run(2);
        // After 2 seconds the grid is unchanged, since there is no fourth anchor to swap in.
        assertEquals(listeners, shown(grid));
    }

    @Test
    public void rankingsOpensWithItsUrl() throws Exception {
        // The home bar's button (list rows carry views of the same id).
        ((View) ReflectionHelpers.getField(home(), "ivRank")).performClick();
        host.run(1);
        assertEquals(WebViewActivity.class, host.current().getClass());
        // Finds the ManageWebView on the new screen and reads, through Robolectric's shadow, the
        // last URL its inner WebView loaded.
        String url = shadowOf(find(ManageWebView.class).webView).getLastLoadedUrl();
        // The key must be the token the app kept in AppStatus after auto-login, and anchorId must
        // be the logged-in user's id.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.httpPort() + "/h5/ranking?key="
                + com.zennolio.usee.module_common.application.AppStatus.token)
                && url.contains("anchorId=" + me.id));
    }

    @Test
    public void swipeCoverVideosAndFollowFromThere() throws Exception {
        RecyclerView hot = list(page(HomeRecommendationFragment.class));
        int header = ((com.chad.library.adapter.base.BaseQuickAdapter) hot.getAdapter()).getHeaderLayoutCount();
        // Clicking the first data row, Anchor1's, opens her cover video in the player.
        hot.findViewHolderForAdapterPosition(header).itemView.performClick();
        host.run(1.5);
        assertEquals(ShortVideoPlayActivity.class, host.current().getClass());
        RecyclerView play = view(R.id.rvPlay);
        ViewGroup first = (ViewGroup) play.getChildAt(0);
        // Following from the player hides the follow button; the test then reads Anchor1's fans
        // list through the API to see the logged-in user's id.
        first.findViewById(R.id.iv_follow_or_not).performClick();
        waitFor(() -> first.findViewById(R.id.iv_follow_or_not).getVisibility() == View.GONE, 10);
        assertTrue(api(anchors.get(0), "GET", "/api/myFansAttention/fans", "pageNum", "1", "pageSize", "20")
                .toString().contains("\"fansId\":" + me.id));
        assertEquals(View.GONE, first.findViewById(R.id.iv_follow_or_not).getVisibility());
        // Swipe up to the next anchor: her cover video plays.
        play.smoothScrollToPosition(1);
        host.run(2);
        // The player's URL and state are private fields, so they are read by reflection.
        Object player = ReflectionHelpers.getField(host.current(), "videoView");
        assertEquals("http://127.0.0.1:" + backend.httpPort() + "/files/a2.mp4",
                ReflectionHelpers.getField(player, "mUrl"));
        assertEquals(2, (int) (Integer) ReflectionHelpers.getField(player, "mCurrentState"));
        // Releasing the second-to-last page fetches the next page: the 22 anchors, each once.
        int before = play.getAdapter().getItemCount();
        // Calls the activity's private onPageRelease as the pager would when leaving page before -
        // 2. The adapter must grow past its earlier count and end at exactly 22, the number of
        // seeded anchors.
        ReflectionHelpers.callInstanceMethod(host.current(), "onPageRelease",
                ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(int.class, before - 2));
        waitFor(() -> play.getAdapter().getItemCount() > before, 10);
        assertEquals(22, play.getAdapter().getItemCount());
    }
}
