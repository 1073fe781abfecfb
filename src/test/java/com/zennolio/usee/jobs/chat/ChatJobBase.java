package com.zennolio.usee.jobs.chat;

import android.app.Activity;
import android.app.Instrumentation;
import android.provider.Settings;
import android.view.View;

import com.zennolio.usee.jobs.JobBase;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.chat.xmpp.XmppService;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import standin.backend.Store;

/**
 * Shared setup of the conversation and chat jobs: the backend stand-in up (the XMPP server is prosody on
 * 127.0.0.1:5222), the app's user and a second user the backend made, the app's user's token stored where the app
 * keeps it, the app launched from the launcher (ESplash logs in by key). The services the app starts (socket, XMPP)
 * are run as Android would run them. The second user is a Smack client of the same XMPP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ChatJobBase extends JobBase {
    protected Store.User peer;
    /** The app's user's token. */
    protected String token;
    protected XMPPTCPConnection peerXmpp;
    /** While set, the XMPP server does not answer the app (the peer's connection stays). */
    protected volatile boolean xmppDown;
    private final List<XMPPTCPConnection> opened = new ArrayList<>();
    private static int closedPort;

    static {
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
    protected final LinkedBlockingQueue<Message> peerGot = new LinkedBlockingQueue<>();

    /** Starts the backend (update = true: the E face) and logs the app's user in; answers the first screen. */
    protected Activity logIn(boolean eFace, Class<? extends Activity> home) throws Exception {
        serve(eFace);
        return launch(home);
    }

    /** The backend stand-in up, the app's user (token stored where the app keeps it) and the second user. */
    protected void serve(boolean eFace) throws Exception {
        // the device's notification sound, which the new-message pop-ups play
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
        // a fresh start of the app's process: no screen of an earlier test still listens on the event bus
        resetEventBus();
        resetImFlags();
        // users of their own on the one XMPP server, apart from other tests running at the same time
        System.setProperty("usee.user.base", String.valueOf(20000000L + new java.util.Random().nextInt(1000000000)));
        try {
            startBackend(eFace);
        } finally {
            System.clearProperty("usee.user.base");
        }
        final ProxySelector app = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (xmppDown && "socket".equals(uri.getScheme()) && uri.getPort() == 5222) {
                    // nothing answers there: the XMPP server is down
                    return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", closedPort)));
                }
                return app.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        me = backend.store().newUser();
        me.newer = false;
        me.nickName = "Mia";
        peer = backend.store().newUser();
        peer.newer = false;
        peer.nickName = "Pete";
        token = backend.store().issueToken(me);
        storeToken(token);
    }

    /** Launches the app from the launcher and runs until the given home screen shows. */
    protected Activity launch(Class<? extends Activity> home) throws Exception {
        launchApp();
        for (int i = 0; i < 40 && !home.isInstance(host.current()); i++) {
            run(0.2);
        }
        if (!home.isInstance(host.current())) {
            throw new AssertionError("not logged in: " + host.current());
        }
        return host.current();
    }

    /** Whether the app's XMPP connection is logged in. */
    protected boolean appXmppOnline() throws Exception {
        XmppService s = host.service(XmppService.class);
        if (s != null) {
            Field f = XmppService.class.getDeclaredField("connection");
            f.setAccessible(true);
            XMPPTCPConnection c = (XMPPTCPConnection) f.get(s);
            return c != null && c.isAuthenticated();
        }
        return false;
    }

    @After
    public void stopAll() throws Exception {
        xmppDown = false;
        for (XMPPTCPConnection c : opened) {
            c.disconnect();
        }
        stopBackend();
    }

    /** Runs the looper, starting the services the app asks for as Android would. */
    @Override
    protected void run(double seconds) throws Exception {
        host.runWithServices(seconds, 0.1);
    }

    /**
     * Runs in steps of a tenth of a second of the main looper's time until the condition holds, at most the given
     * seconds: for what shows only briefly (a pop-up that closes itself).
     */
    protected void watchFor(double seconds, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.call() && System.currentTimeMillis() < end) {
            host.run(0.01);
        }
    }

    /** The second user logs in to the XMPP server as the app does (user id, its password) and listens. */
    protected void peerOnline() throws Exception {
        peerXmpp = xmppOnline(peer, peerGot);
    }

    /** A user of the backend logs in to the XMPP server as the app does; what it gets goes into the queue. */
    protected XMPPTCPConnection xmppOnline(Store.User u, LinkedBlockingQueue<Message> got) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost("127.0.0.1")
                .setPort(5222).setServiceName("127.0.0.1").setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
        c.connect();
        AccountManager accounts = AccountManager.getInstance(c);
        accounts.sensitiveOperationOverInsecureConnection(true);
        try {
            accounts.createAccount(u.id + "", u.password);
        } catch (XMPPException.XMPPErrorException exists) {
            // registered by an earlier run
        }
        c.login(u.id + "", u.password);
        ChatManager.getInstanceFor(c).addChatListener((chat, local) ->
                chat.addMessageListener((ch, message) -> got.add(message)));
        opened.add(c);
        return c;
    }

    /** The connection sends the app's user a message of the given type and custom kind. */
    protected void sends(XMPPTCPConnection from, String body, int msgType, int customMsg) throws Exception {
        Message message = new Message();
        message.setBody(body);
        message.addExtension(new CustomElement(msgType + "", "1", customMsg));
        ChatManager.getInstanceFor(from).createChat(me.id + "@127.0.0.1").sendMessage(message);
    }

    /** The second user sends the app's user a message of the given type and custom kind. */
    protected void peerSends(String body, int msgType, int customMsg) throws Exception {
        sends(peerXmpp, body, msgType, customMsg);
    }

    /** A call to the backend as a client of the user with the token; answers the reply's data. */
    protected JsonElement call(String method, String pathAndQuery, String key, String json) throws IOException {
        return apiJson(method, pathAndQuery, key, "application/json; charset=utf-8",
                json == null ? null : json.getBytes(StandardCharsets.UTF_8)).get("data");
    }

    /**
     * The back key on the top screen: it is paused, stopped and destroyed, and the screen below comes back to the front
     * (paused while it was covered, resumed now), as Android does.
     */
    protected void back(double seconds) throws Exception {
        Activity top = screen();
        top.onBackPressed();
        run(0.2);
        Instrumentation lifecycle = new Instrumentation();
        lifecycle.callActivityOnPause(top);
        lifecycle.callActivityOnStop(top);
        lifecycle.callActivityOnDestroy(top);
        lifecycle.callActivityOnPause(screen());
        lifecycle.callActivityOnResume(screen());
        run(seconds);
    }

    /** Whether the text upper is drawn above the text lower under root (a reversed list draws its children bottom up). */
    protected static boolean shownAbove(View root, String upper, String lower) {
        int[] a = new int[2];
        int[] b = new int[2];
        viewWithText(root, upper).getLocationOnScreen(a);
        viewWithText(root, lower).getLocationOnScreen(b);
        return a[1] < b[1];
    }

    protected View view(int id) {
        return requireView(id);
    }

    /** With the peer online, starts the main face and, once XMPP is up, opens the chat from the peer's homepage. */
    protected Activity openChatWithPeer() throws Exception {
        peerOnline();
        launch(MainActivity.class);
        runUntil(8, this::appXmppOnline);
        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        run(1.5);
        click(R.id.iv_send_message, 1.5);
        Activity chat = screen();
        assertEquals(ChatActivity.class, chat.getClass());
        return chat;
    }
}
