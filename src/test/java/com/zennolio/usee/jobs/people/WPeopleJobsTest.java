/*
 * Tests search, another user's homepage, following, the follow and fans lists, paid WeChat
 * unlocking and the visitor list on the main face. setUp adds anchors Lily and Rose and logs in;
 * for tests whose names start with "unlockWechat" it first makes the logged-in user a VIP holding
 * 50 coins. Other users act on the server through api() and upload() with their own tokens, and
 * follows() reads a fans list from the server to confirm what the UI did. The helpers build on
 * each other: openHomepageOf searches a name and opens the first hit, and askForWechatOf goes from
 * there through chat to the unlock dialogs.
 */
package com.zennolio.usee.jobs.people;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.SearchActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.profile.FansActivity;
import com.zennolio.usee.module_work.activity.profile.FollowListActivity;
import com.zennolio.usee.module_work.activity.secret.PersonalSecretListFragment;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.fragment.PersonalDataFragment;
import com.zennolio.usee.module_work.fragment.PersonalDynamicFragment;
import com.zennolio.usee.module_work.fragment.PhotoFragment;
import com.zennolio.usee.module_work.fragment.VideoFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

import java.util.Arrays;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Main face: search, a user's homepage with its tabs, follow / unfollow,
 * unlocking a WeChat ID, follow and fans lists, who viewed me.
 */
public class WPeopleJobsTest extends PeopleJobBase {
    /**
     * New users for each test, because setUp runs before every test method.
     */
    private Store.User lily;
    private Store.User rose;

    /**
     * JUnit fills this in with the running method's name, so setUp can branch on which test is
     * about to run.
     */
    @Rule
    public TestName name = new TestName();

    @Before
    public void setUp() throws Exception {
        backend(false);
        lily = anchor("Lily");
        rose = anchor("Rose");
        // Only a test whose name has this prefix gets the VIP setup; the others log in as an
        // ordinary user.
        if (name.getMethodName().startsWith("unlockWechat")) {
            // A VIP with 50 coins, as the login answer tells it.
            me.vipExpiration = System.currentTimeMillis() + 86400000L;
            // With 50 coins and a 30-coin price, the first unlock leaves 20, which falls short for
            // the second: this drives the recharge-prompt branch.
            me.coin = 50;
            me.freeCoin = 0;
        }
        assertEquals(MainActivity.class, startLoggedIn().getClass());
    }

    /**
     * Asks as b for page 1 of b's fans, 50 per page, and looks in the raw JSON for a's id as a
     * fansId.
     */
    private boolean follows(Store.User a, Store.User b) throws Exception {
        return api(b, "GET", "/api/myFansAttention/fans", "pageNum", "1", "pageSize", "50").toString()
                .contains("\"fansId\":" + a.id);
    }

    private void openSearch() throws Exception {
        view(R.id.iv_search).performClick();
        host.run(1);
        assertEquals(SearchActivity.class, host.current().getClass());
    }

    /**
     * Sends only an Enter key-down to submit, then runs the host for 1.5 s so the request and its
     * rows complete.
     */
    private void search(String word) throws Exception {
        EditText edit = view(R.id.search_edit);
        edit.setText(word);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.run(1.5);
    }

    /**
     * layout() binds the result list's rows, so getChildAt(0) is the first hit's view before it is
     * clicked.
     */
    private void openHomepageOf(String name) throws Exception {
        openSearch();
        search(name);
        layout();
        ((RecyclerView) view(R.id.search_anchor_list)).getChildAt(0).performClick();
        host.run(2);
        assertEquals(UserPersonalInfoActivity.class, host.current().getClass());
    }

    @Test
    public void searchByKeywordKeepsHistoryAndEmptyShowsRecommendations() throws Exception {
        openSearch();
        // An empty query must show the input-prompt toast instead of searching.
        search("");
        assertEquals(host.current().getString(R.string.place_input_search_info), lastToast());
        search("Lily");
        assertEquals(Arrays.asList("Lily"), texts((RecyclerView) view(R.id.search_anchor_list), R.id.tv_name));
        assertTrue(allText(view(R.id.search_history_list)).contains("Lily"));
        search("nobody");
        // An unknown name shows the no-data view with recommendations; 2 matches the two anchors
        // made in setUp.
        assertEquals(View.VISIBLE, view(R.id.nodata_search).getVisibility());
        assertEquals(2, ((RecyclerView) view(R.id.rv_recommend)).getAdapter().getItemCount());
    }

    /**
     * Uses BaseQuickAdapter's data size when it can, so header and footer views are not counted.
     * Otherwise it uses the adapter's item count, and 0 when there is no adapter.
     */
    private int count(Fragment page, int listId) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(listId);
        if (list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size();
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Returns -1 when no fragment of that class exists yet, which keeps it apart from a loaded but
     * empty list (0).
     */
    private int countOf(Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return count(f, R.id.recyclerview);
            }
        }
        return -1;
    }

    @Test
    public void homepageTabsFilledFromTheServer() throws Exception {
        // What Lily and others put on the server: two videos, a moment, a secret photo, a rating
        // with impressions from Rose, and a secret Rose asked her that she answered.
        for (int i = 1; i <= 2; i++) {
            api(lily, "POST", "/api/userVideo", "name", "v" + i, "videoUrl", "http://127.0.0.1/v" + i + ".mp4",
                    "videoPhotoUrl", "http://127.0.0.1/c" + i + ".png", "free", "true");
        }
        api(lily, "POST", "/api/community/issueMoment", "content", "hello from Lily", "urls", "");
        // The upload answer carries the new photo's id under data.id; the PUT then makes that
        // photo secret with a price of 10.
        long photo = upload(lily, "/api/photo/upload", "p.png", new byte[]{1, 2, 3})
                .getAsJsonObject("data").get("id").getAsLong();
        api(lily, "PUT", "/api/photo/secret/" + photo, "free", "false", "secretPhotoPrice", "10");
        api(rose, "POST", "/api/userComment", "anchorId", String.valueOf(lily.id), "tags", "1,2");
        backend.store().freeCredit(rose, 1000, "test");
        api(rose, "POST", "/api/secret/question", "content", "your favourite song?", "toUserId", String.valueOf(lily.id));
        // Takes the first "id": number in Lily's question list as the question to answer; the
        // find() assert stops the test if there is none.
        java.util.regex.Matcher q = java.util.regex.Pattern.compile("\"id\":(\\d+)")
                .matcher(api(lily, "GET", "/api/secret/question/mine", "pageNum", "1", "pageSize", "20").toString());
        assertTrue(q.find());
        api(lily, "POST", "/api/secret/answer", "questionId", q.group(1), "voiceUrl", "http://127.0.0.1/a.aac",
                "voiceDuration", "8");

        openHomepageOf("Lily");
        assertEquals("Lily", ((TextView) view(R.id.tv_nick_name)).getText().toString());
        ViewPager pager = view(R.id.personal_info_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Each tab loads when it is first shown.
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            host.run(1);
        }
        // These two pages are waited on because their lists keep loading after the tab switch; the
        // other pages are checked directly.
        waitFor(() -> countOf(PersonalDynamicFragment.class) == 1 && countOf(PersonalSecretListFragment.class) == 1, 4);
        layout();
        FragmentManager fm = ((FragmentActivity) host.current()).getSupportFragmentManager();
        // Counts only the five homepage page types; any other fragment is skipped by continue, and
        // the total must come to 5.
        int tabs = 0;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof VideoFragment) {
                assertEquals(2, count(f, R.id.rv_video));
            } else if (f instanceof PhotoFragment) {
                assertEquals(1, count(f, R.id.rv_secret_picture));
            } else if (f instanceof PersonalDynamicFragment) {
                assertEquals(1, count(f, R.id.recyclerview));
            } else if (f instanceof PersonalSecretListFragment) {
                assertEquals(1, count(f, R.id.recyclerview));
            } else if (f instanceof PersonalDataFragment) {
                String data = allText(f.getView());
                assertTrue(data, data.contains("Gentle") && data.contains("Funny"));
                // the server's connect rate is a fraction, shown in whole percent
                assertTrue(data, data.contains("100%"));
                // Prefixing "\n" lets the ID line match even when it is the first line of the
                // text.
                assertTrue(data, ("\n" + data).contains("\nID：" + lily.id + "\n"));
                // pulling up for more ratings keeps Rose's (the server has no second page)
                ((SmartRefreshLayout) f.getView().findViewById(R.id.refresh_layout)).autoLoadMore();
                host.run(1);
                assertEquals(1, count(f, R.id.rv_evaluation_list));
            } else {
                continue;
            }
            // the upload button is only for the user's own pages
            View upload = f.getView().findViewById(R.id.save_button);
            assertTrue(upload == null || upload.getVisibility() != View.VISIBLE);
            tabs++;
        }
        assertEquals(5, tabs);
    }

    @Test
    public void followAndUnfollowFromTheHomepage() throws Exception {
        openHomepageOf("Lily");
        TextView follow = view(R.id.tv_add_follow);
        // "+ 关注" is the label before following and "关注" the label after; the test waits for each
        // flip and then checks the server.
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()), 4);
        assertEquals("关注", follow.getText().toString());
        // The fans count shown on the homepage goes from none to 1 once the logged-in user
        // follows.
        assertEquals("1", ((TextView) view(R.id.tv_fans_count)).getText().toString());
        assertTrue(follows(me, lily));
        follow.performClick();
        waitFor(() -> "+ 关注".equals(follow.getText().toString()), 4);
        assertEquals("+ 关注", follow.getText().toString());
        assertFalse(follows(me, lily));
    }

    @Test
    public void followAndFansListsUnfollowFollowBackAndEmptyShowsRecommendations() throws Exception {
        // The logged-in user follows Lily and Tom follows the logged-in user, both on the server,
        // before the My tab is opened.
        api(me, "POST", "/api/attention/on", "userId", String.valueOf(lily.id));
        Store.User tom = user("Tom", 1);
        api(tom, "POST", "/api/attention/on", "userId", String.valueOf(me.id));
        view(R.id.rb_my).performClick();
        host.run(1.5);
        view(R.id.following_llt).performClick();
        host.run(1.5);
        assertEquals(FollowListActivity.class, host.current().getClass());
        RecyclerView list = view(R.id.fans_recy);
        waitFor(() -> texts((RecyclerView) view(R.id.fans_recy), R.id.tv_name).equals(Arrays.asList("Lily")), 10);
        assertEquals(Arrays.asList("Lily"), texts(list, R.id.tv_name));
        // The row's attention_click unfollows; the wait polls the server until Lily no longer
        // lists the user as a fan.
        list.getChildAt(0).findViewById(R.id.attention_click).performClick();
        waitFor(() -> !follows(me, lily), 10);
        assertFalse(follows(me, lily));
        ((SmartRefreshLayout) view(R.id.refresh_layout)).autoRefresh();
        waitFor(() -> view(R.id.nodata_search).getVisibility() == View.VISIBLE
                && ((RecyclerView) view(R.id.rv_recommend)).getAdapter().getItemCount() == 2, 10);
        assertEquals(View.VISIBLE, view(R.id.nodata_search).getVisibility());
        assertEquals(2, ((RecyclerView) view(R.id.rv_recommend)).getAdapter().getItemCount());
        // Closing the follow list returns to the My tab, where fans_llt opens the fans list.
        host.current().finish();
        host.run(0.5);
        view(R.id.fans_llt).performClick();
        host.run(1.5);
        assertEquals(FansActivity.class, host.current().getClass());
        waitFor(() -> texts((RecyclerView) view(R.id.fans_recy), R.id.tv_name).equals(Arrays.asList("Tom")), 10);
        list = view(R.id.fans_recy);
        assertEquals(Arrays.asList("Tom"), texts(list, R.id.tv_name));
        TextView button = list.getChildAt(0).findViewById(R.id.attention);
        assertEquals("+ 关注", button.getText().toString());
        list.getChildAt(0).findViewById(R.id.attention_click).performClick();
        // Each poll lays the screen out again and looks the list up anew, because the row is bound
        // again after the click.
        waitFor(() -> {
            layout();
            return "关注".equals(((TextView) ((RecyclerView) view(R.id.fans_recy)).getChildAt(0)
                    .findViewById(R.id.attention)).getText().toString());
        }, 10);
        assertTrue(follows(me, tom));
        layout();
        assertEquals("关注", ((TextView) list.getChildAt(0).findViewById(R.id.attention)).getText().toString());
    }

    /**
     * Returns "" when there is no dialog or the latest one is not showing, so the waits can poll
     * it safely.
     */
    private String openDialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? allText(d.getWindow().getDecorView()) : "";
    }

    private void askForWechatOf(String name) throws Exception {
        openHomepageOf(name);
        view(R.id.iv_send_message).performClick();
        host.run(1.5);
        assertEquals(ChatActivity.class, host.current().getClass());
        view(R.id.iv_wechat).performClick();
        // The price of 30 must appear in the first dialog before tv_be_vip is clicked to pay.
        waitFor(() -> openDialogText().contains("30"), 10);
        // A VIP is asked first whether to pay the price.
        assertTrue(openDialogText(), openDialogText().contains("30"));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_be_vip).performClick();
        // Waits for a dialog other than the ask dialog that has text: either the revealed WeChat
        // ID or the recharge prompt.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != ask && !openDialogText().isEmpty(), 10);
    }

    @Test
    public void unlockWechatShownWhenPaidRechargePromptWhenCoinsFallShort() throws Exception {
        lily.wechat = "lily_wx";
        rose.wechat = "rose_wx";
        // The balance before any unlock, so both checks can compare against it.
        long coins = backend.store().balance(me);
        askForWechatOf("Lily");
        assertTrue(openDialogText(), openDialogText().contains("lily_wx"));
        assertEquals(coins - 30, backend.store().balance(me));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Three finishes close chat, the homepage and search, returning to the main screen before
        // Rose's search.
        host.current().finish();
        host.run(0.3);
        host.current().finish();
        host.run(0.3);
        host.current().finish();
        host.run(0.5);
        askForWechatOf("Rose");
        assertTrue(openDialogText(), openDialogText().contains(host.current().getString(R.string.go_to_charge)));
        // The balance stays at coins - 30: the second unlock found only 20 coins and charged
        // nothing.
        assertEquals(coins - 30, backend.store().balance(me));
    }

    @Test
    public void whoViewedMe() throws Exception {
        // Lily and Rose each fetch the logged-in user's profile with their own tokens, so the
        // visitor list on the My tab must show 2 rows.
        api(lily, "GET", "/api/user/userInformation/" + me.id);
        api(rose, "GET", "/api/user/userInformation/" + me.id);
        view(R.id.rb_my).performClick();
        host.run(1.5);
        RecyclerView visitors = view(R.id.rv_visitor_record);
        waitFor(() -> visitors.getAdapter().getItemCount() == 2, 10);
        assertEquals(2, visitors.getAdapter().getItemCount());
    }
}
