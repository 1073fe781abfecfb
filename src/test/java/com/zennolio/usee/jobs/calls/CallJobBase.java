package com.zennolio.usee.jobs.calls;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.jobs.JobBase;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.base.ChatApplication;


import com.zennolio.usee.module_agora.AgoraApplication;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.fragment.OTONormalFragment;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.backend.Store;

/**
 * Shared setup of the call and gift jobs (main face): the backend stand-in up, the app's user and a second user the
 * backend made (an anchor with call prices), the app's user's token stored where the app keeps it, the app launched
 * from the launcher (ESplash logs in by key) up to the main screen with its socket connected. The second user is a
 * socket client of the same stand-in. Services the app starts run as Android would run them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class CallJobBase extends JobBase {
    protected Store.User peer;
    protected PeerSocket peerSocket;

    /** Logs the app's user in (with the given coins) and connects the second user, an anchor. */
    protected Activity logIn(long coins) throws Exception {
        start(coins, false);
        runUntil(8, () -> host.current() instanceof MainActivity && ChatApplication.isSocketRunning);
        if (!(host.current() instanceof MainActivity)) {
            throw new AssertionError("not logged in: " + host.current());
        }
        peerSocket = new PeerSocket(backend.socketPort(), backend.store().issueToken(peer));
        run(0.5);
        return host.current();
    }

    /** Logs the app's user in on the E face (with the given coins). */
    protected Activity logInE(long coins) throws Exception {
        start(coins, true);
        runUntil(8, () -> host.current() instanceof EMainActivity);
        if (!(host.current() instanceof EMainActivity)) {
            throw new AssertionError("not logged in: " + host.current());
        }
        run(0.5);
        return host.current();
    }

    private void start(long coins, boolean eFace) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        resetImFlags();
        startBackend(eFace);
        resetHttpClients();
        me = backend.store().newUser();
        me.newer = false;
        me.nickName = "Mia";
        me.coin = coins;
        me.freeCoin = 0;
        peer = backend.store().newUser();
        peer.newer = false;
        peer.nickName = "Pete";
        peer.anchor = true;
        peer.chatPrice = 20;
        peer.voiceChatOpen = true;
        peer.voiceChatPrice = 10;
        storeToken(backend.store().issueToken(me));
        launchApp();
    }

    /** The gift cell at that place of a gift panel's first page. */
    protected static View giftCell(View panel, int position) {
        ViewPager tabs = (ViewPager) panel.findViewById(R.id.gift_viewpager);
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewPager)) {
            return null;
        }
        ViewPager pages = (ViewPager) tabs.getChildAt(0);
        if (pages.getChildCount() == 0) {
            return null;
        }
        RecyclerView.ViewHolder h = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    /** The app's user calls the second user from its homepage; the call screen shows, ringing. */
    protected void callPeerFromHomepage() throws Exception {
        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        runUntil(4, () -> screen() instanceof UserPersonalInfoActivity);
        run(1);
        view(R.id.ll_video_call).performClick();
        run(0.5);
        Dialog d = dialog();
        if (d != null && !(d instanceof GoToChargeDialog)) {
            // the mobile-data prompt, confirmed
            d.findViewById(com.zennolio.usee.module_common.R.id.yes).performClick();
            run(0.3);
        }
    }

    /** The second user answers the ringing call (accept) and the app's side shows the in-call controls. */
    protected String peerAccepts() throws Exception {
        byte[] ring = peerSocket.next(30003, 5);
        if (ring == null) {
            throw new AssertionError("the peer was not rung");
        }
        runUntil(4, () -> screen() instanceof OTOActivity);
        peerSocket.send(10004, OTOMsgProto.VideoDialHandleReq.newBuilder().setHandleType(1).setSrcId(me.id).build());
        String channel = OTOMsgProto.VideoDialHandleResp.parseFrom(peerSocket.next(20004, 5)).getChannelName();
        runUntil(4, () -> fragment(OTONormalFragment.class) != null
                && channel.equals(AgoraApplication.getInstance().getConfig().mChannel));
        run(0.3);
        return channel;
    }

    /** What the backend answers to a GET on its API (as the app's user), as text. */
    protected String backendGet(String path) throws Exception {
        return apiText("GET", path, backend.store().issueToken(me), null, null);
    }

    @After
    public void stopAll() throws Exception {
        if (peerSocket != null) {
            peerSocket.close();
        }
        stopBackend();
        // The screens of this test stay subscribed to the one EventBus and the call page's static flags (one page
        // at a time, a rating dialog open, online) stay set; the next test starts from a fresh process state.
        resetEventBus();
        Field shown = OTOActivity.class.getDeclaredField("isShow");
        shown.setAccessible(true);
        shown.set(null, false);
        OTOActivity.isDialogShow = false;
        OTOActivity.onLine = false;
    }

    /** Runs the looper, starting the services the app asks for as Android would. */
    @Override
    protected void run(double seconds) throws Exception {
        host.runWithServices(seconds, 0.1);
    }

    /** The fragment of the class on the screen on top, also among nested ones; null if none. */
    @Override
    protected <T extends Fragment> T fragment(Class<T> cls) {
        return fragmentOf(cls, true);
    }

    protected View view(int id) {
        return requireView(id);
    }

    /** The dialog on top, if one shows. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }


    /** A form POST to the backend's API as the user of the token; answers the reply's text. */
    protected String backendPost(String token, String path, String... form) throws Exception {
        return apiForm("POST", path, token, false, form);
    }

    /** The home list's first anchor (the peer, with a cover video), tapped: her cover video page opens. */
    protected void openPeerCoverVideo() throws Exception {
        backendPost(backend.store().issueToken(peer), "/api/userVideo", "name", "beach",
                "videoUrl", "http://127.0.0.1:" + backend.httpPort() + "/files/pete.mp4",
                "videoPhotoUrl", "http://127.0.0.1:" + backend.httpPort() + "/files/pete.png", "free", "true");
        com.zennolio.usee.module_work.fragment.HomeRecommendationFragment hot = fragment(com.zennolio.usee.module_work.fragment.HomeRecommendationFragment.class);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) hot.getView().findViewById(R.id.refresh_layout)).autoRefresh();
        run(1.5);
        RecyclerView list = (RecyclerView) hot.getView().findViewById(R.id.recyclerview);
        int header = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
        list.findViewHolderForAdapterPosition(header).itemView.performClick();
        runUntil(3, () -> screen() instanceof com.zennolio.usee.module_work.activity.videocover.ShortVideoPlayActivity);
        run(1);
    }
}
