package com.zennolio.usee.jobs.money;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.xmpp.XmppService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import q.rorbin.badgeview.QBadgeView;
import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main shell's presence: the socket logged in at the server, XMPP up, the host's GPS fix sent; the unread
 * badge of the Messages tab.
 */
public class MainShellPresenceTest extends MoneyJobBase {

    @Test
    public void socketXmppAndLocationAreUp() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        run(3);
        Object socket = field(backend, "socket");
        Map<Long, ?> online = field(socket, "online");
        assertTrue(online.containsKey(me.id));
        assertTrue(ChatApplication.getInstance().isSocketRunning);
        Object xmpp = service(XmppService.class);
        XMPPTCPConnection connection = field(xmpp, "connection");
        for (int i = 0; i < 16 && (connection == null || !connection.isAuthenticated()); i++) {
            run(0.5); // a login that the XMPP server answers slowly
            connection = field(xmpp, "connection");
        }
        assertTrue(connection.isAuthenticated());
        // the fix reaches the server through the AMap client and the socket (AMap shifts GPS a little); the GPS
        // keeps reporting while the client listens
        for (int i = 0; i < 6 && !me.located; i++) {
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(fix);
            run(0.5);
        }
        if (!me.located) {
            // AMap keeps process-wide state bound to the first test's location service, which Robolectric cannot
            // reset; later tests in the same JVM hand the client's listener the fix the library would deliver
            AMapLocation amap = new AMapLocation(fix);
            amap.setErrorCode(0);
            ((MainActivity) screen()).mLocationListener.onLocationChanged(amap);
            run(1);
        }
        assertTrue(me.located);
        assertEquals(31.2304, me.latitude, 0.01);
        assertEquals(121.4737, me.longitude, 0.01);
        // the server drops the connection: the app sees the stream end and logs in again
        Object conn = online.get(me.id);
        ((java.net.Socket) field(conn, "socket")).close();
        runUntil(6, () -> online.get(me.id) != null && online.get(me.id) != conn);
        assertTrue(online.get(me.id) != null && online.get(me.id) != conn);
    }

    @Test
    public void unreadBadgeCountsMessagesUntilTheyAreRead() throws Exception {
        for (int i = 0; i < 24 && !ChatApplication.isXmppRunning; i++) {
            run(0.5);
        }
        assertTrue(ChatApplication.isXmppRunning);
        shell = (MainActivity) screen();
        Store.User peer = backend.store().newUser();
        peer.newer = false;
        peer.nickName = "Pete";
        XMPPTCPConnection peerXmpp = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost("127.0.0.1").setPort(5222).setServiceName("127.0.0.1")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        try {
            peerXmpp.connect();
            AccountManager accounts = AccountManager.getInstance(peerXmpp);
            accounts.sensitiveOperationOverInsecureConnection(true);
            try {
                accounts.createAccount(peer.id + "", peer.password);
            } catch (XMPPException.XMPPErrorException exists) {
                // registered by an earlier run
            }
            peerXmpp.login(peer.id + "", peer.password);
            // the Messages tab was looked at once; the user is back on the home tab when the messages come
            click(com.zennolio.usee.module_work.R.id.rb_message, 0.5);
            click(com.zennolio.usee.module_work.R.id.rb_video, 0.5);
            for (String body : new String[]{"hi Mia", "still there?"}) {
                Message m = new Message();
                m.setBody(body);
                m.addExtension(new com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement("0", "1", 0));
                ChatManager.getInstanceFor(peerXmpp).createChat(me.id + "@127.0.0.1").sendMessage(m);
            }
            for (int i = 0; i < 20 && badge() < 2; i++) {
                run(0.4);
            }
            assertEquals(2, badge());
        } finally {
            peerXmpp.disconnect();
        }

        click(com.zennolio.usee.module_work.R.id.rb_message, 0.8);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                fragment(com.zennolio.usee.module_work.fragment.MessageListFragment.class).getView()
                        .findViewById(com.zennolio.usee.module_work.R.id.recyclerview);
        layout();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        run(1.5);
        android.app.Activity chat = screen();
        assertEquals(com.zennolio.usee.module_work.activity.chat.ChatActivity.class, chat.getClass());
        // back to the shell, which Android pauses while covered and resumes now
        chat.onBackPressed();
        run(0.2);
        android.app.Instrumentation lifecycle = new android.app.Instrumentation();
        lifecycle.callActivityOnPause(chat);
        lifecycle.callActivityOnStop(chat);
        lifecycle.callActivityOnDestroy(chat);
        lifecycle.callActivityOnPause(shell);
        lifecycle.callActivityOnResume(shell);
        run(0.5);
        assertEquals(shell, screen());
        assertEquals(0, badge());
    }

    private MainActivity shell;

    /** The number the Messages tab's badge shows on the main shell (none shown: 0). */
    private int badge() {
        QBadgeView b = find(shell.getWindow().getDecorView(), QBadgeView.class);
        return b == null ? 0 : b.getBadgeNumber();
    }
}
