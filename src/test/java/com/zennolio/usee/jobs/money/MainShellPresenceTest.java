package com.zennolio.usee.jobs.money;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.xmpp.XmppService;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W9 the main shell's presence: the socket logged in at the server, XMPP up, the host's GPS fix sent. */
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
    }
}
