package com.zennolio.usee.jobs.calls;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.network.http.OkHttpUtil;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.host.UseeHost;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.utils.SPUtils;


import com.zennolio.usee.module_agora.AgoraApplication;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.OTOActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.fragment.OTONormalFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the call and gift jobs (main face): the backend stand-in up, the app's user and a second user the
 * backend made (an anchor with call prices), the app's user's token stored where the app keeps it, the app launched
 * from the launcher (ESplash logs in by key) up to the main screen with its socket connected. The second user is a
 * socket client of the same stand-in. Services the app starts run as Android would run them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class CallJobBase {
    protected BackendServer backend;
    protected Store.User me;
    protected Store.User peer;
    protected PeerSocket peerSocket;
    protected UseeHost host;
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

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
        ChatApplication.isXmppRunning = false;
        ChatApplication.isSocketRunning = false;
        ChatApplication.hasXmppRegister = false;
        backend = BackendServer.start(0, 0, "127.0.0.1", eFace, null);
        String server = "http://127.0.0.1:" + backend.httpPort();
        System.setProperty("usee.storage.host", server);
        UseeHost.pointAt(server);
        // A new process for this start: the shared HTTP clients keep the proxy setting of the test that built them.
        ReflectionHelpers.setStaticField(HttpSender.class, "okHttpClient", null);
        ReflectionHelpers.setStaticField(OkHttpUtil.class, "okHttpClient", null);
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
        SPUtils.getInstance().put(AppStatus.SP_LOGIN_TOKEN_KEY, backend.store().issueToken(me));
        host = new UseeHost();
        host.launch();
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

    protected static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The app's user calls the second user from its homepage (the W29 path); the call screen shows, ringing. */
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
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + backend.httpPort() + "/onevideo" + path).openConnection();
        c.setRequestProperty("key", backend.store().issueToken(me));
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    @After
    public void stopAll() throws Exception {
        if (peerSocket != null) {
            peerSocket.close();
        }
        for (ServiceController<? extends Service> s : services) {
            try {
                s.destroy();
            } catch (RuntimeException ignored) {
                // a service that already stopped itself
            }
        }
        if (backend != null) {
            backend.stop();
        }
        // The screens of this test stay subscribed to the one EventBus and the call page's static flags (one page
        // at a time, a rating dialog open, online) stay set; the next test starts from a fresh process state.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field shown = OTOActivity.class.getDeclaredField("isShow");
        shown.setAccessible(true);
        shown.set(null, false);
        OTOActivity.isDialogShow = false;
        OTOActivity.onLine = false;
    }

    /** Runs the looper, starting the services the app asks for as Android would. */
    @SuppressWarnings("unchecked")
    protected void run(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            host.run(0.1);
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
            while (next != null) {
                if (next.getComponent() != null) {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                    ServiceController<? extends Service> running = null;
                    for (ServiceController<? extends Service> s : services) {
                        if (s.get().getClass() == cls && !shadowOf(s.get()).isStoppedBySelf()) {
                            running = s;
                        }
                    }
                    if (running == null) {
                        running = Robolectric.buildService(cls, next).create();
                        services.add(running);
                    }
                    running.withIntent(next).startCommand(0, 1);
                }
                next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, at most the given seconds. */
    protected void runUntil(double seconds, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.call() && System.currentTimeMillis() < end) {
            run(0.2);
        }
    }

    protected Activity screen() {
        return host.current();
    }

    protected <T extends Fragment> T fragment(Class<T> cls) {
        return fragment(((FragmentActivity) screen()).getSupportFragmentManager().getFragments(), cls);
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = fragment(f.getChildFragmentManager().getFragments(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    protected View view(int id) {
        View v = screen().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + screen().getClass().getSimpleName());
        }
        return v;
    }

    protected void click(int id, double seconds) throws Exception {
        view(id).performClick();
        run(seconds);
    }

    /** The dialog on top, if one shows. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && !(v instanceof EditText)) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
