/*
 * Tests the E face home tab against a server filled in setUp with two anchors and 21 free videos,
 * after logging in to EMainActivity. One test checks that the grid shows a first page of 20, grows
 * to 21 on load more and drops back to 20 on refresh. Another taps the second tile into
 * ELiveActivity, checks the player and its video address, and types chat lines. The last taps the
 * banner and expects EWebViewActivity with a fixed page.
 */
package com.zennolio.usee.jobs.people;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELiveActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.EWebViewActivity;
import com.zennolio.usee.module_work.view.ManageWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E face, home tab: the video grid, a live room, the banner. */
public class EHomeJobsTest extends PeopleJobBase {

    @Before
    public void setUp() throws Exception {
        backend(true);
        // 21 videos from two anchors: the fixed video-list URL pages 20 at a time.
        Store.User a = anchor("Lily");
        Store.User b = anchor("Rose");
        // Odd i goes to Rose and even i to Lily, with names and files following i. So clip2,
        // played from v2.mp4, is Lily's.
        for (int i = 1; i <= 21; i++) {
            api(i % 2 == 0 ? a : b, "POST", "/api/userVideo", "name", "clip" + i,
                    "videoUrl", "http://127.0.0.1:" + backend.httpPort() + "/files/v" + i + ".mp4",
                    "videoPhotoUrl", "http://127.0.0.1:" + backend.httpPort() + "/files/c" + i + ".png", "free", "true");
        }
        assertEquals(EMainActivity.class, startLoggedIn().getClass());
    }

    private RecyclerView grid() {
        return view(R.id.recyclerview);
    }

    @Test
    public void homeGridRefreshesAndLoadsMore() throws Exception {
        // 20 is the size of the first page; the 21st video appears only after load more.
        waitFor(() -> grid().getAdapter().getItemCount() == 20, 4);
        assertEquals(20, grid().getAdapter().getItemCount());
        // clip1 comes first, so the grid follows creation order.
        assertEquals("clip1", texts(grid(), R.id.tv_name).get(0));
        SmartRefreshLayout refresh = view(R.id.refresh_layout);
        refresh.autoLoadMore();
        waitFor(() -> grid().getAdapter().getItemCount() == 21, 4);
        assertEquals(21, grid().getAdapter().getItemCount());
        refresh.autoRefresh();
        // Refresh reloads from the first page, so 21 drops back to 20.
        waitFor(() -> grid().getAdapter().getItemCount() == 20, 4);
        assertEquals(20, grid().getAdapter().getItemCount());
    }

    @Test
    public void liveRoomPlaysItsUrlAndKeepsTypedLines() throws Exception {
        waitFor(() -> grid().getAdapter().getItemCount() == 20, 4);
        // Lays the grid out so it has child views to click.
        layout();
        // Child 1 is the second item, clip2, whose address is checked below.
        grid().getChildAt(1).performClick();
        host.run(1);
        Activity room = host.current();
        assertEquals(ELiveActivity.class, room.getClass());
        Object player = room.findViewById(R.id.videoPlay);
        // The room's player view must be the listener GSYVideoManager currently holds.
        assertSame(player, GSYVideoManager.instance().listener());
        assertEquals("http://127.0.0.1:" + backend.httpPort() + "/files/v2.mp4",
                ReflectionHelpers.getField(player, "mUrl"));
        EditText chat = view(R.id.et_chat);
        // 8 is View.GONE.
        assertEquals(8, view(R.id.tv_send).getVisibility()); // nothing typed yet: no send button
        chat.setText("hello");
        view(R.id.tv_send).performClick();
        chat.setText("");
        assertEquals(8, view(R.id.tv_send).getVisibility()); // empty field: no send button
        chat.setText("nice room");
        view(R.id.tv_send).performClick();
        host.run(0.5);
        List<String> lines = texts((RecyclerView) view(R.id.message_recyclerview), R.id.tv_content);
        // Index 0 is a line the test did not type; the two sends follow in order, and the first
        // carries the "Me" label.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1), lines.get(1).contains("Me") && lines.get(1).contains("hello"));
        assertTrue(lines.get(2), lines.get(2).contains("nice room"));
    }

    @Test
    public void bannerOpensItsWebPage() throws Exception {
        view(R.id.img_banner).performClick();
        host.run(1);
        assertEquals(EWebViewActivity.class, host.current().getClass());
        ManageWebView web = find(ManageWebView.class);
        assertTrue(shadowOf(web.webView).getLastLoadedUrl(),
                shadowOf(web.webView).getLastLoadedUrl().startsWith("https://api.example/activity/1v1banner/civilization"));
    }
}
