/*
 * Opens the help center H5 page and checks its URL, its link handling, and each bridge call the
 * page can make: location, open a user, share, new page, and close. Each bridge call is made by
 * reflection on the object the app registered as "bridge", as the page's script would make it. The
 * test ends by checking the luck draw page's URL, which comes from the server URL.
 */
package com.zennolio.usee.jobs.money;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An H5 page opens with its URL, and the page's bridge calls (location, open a user, share, new page, close) reach
 * the app.
 */
public class H5PagesTest extends MoneyJobBase {

    @Test
    public void helpCenterPageAndItsBridgeCalls() throws Exception {
        // A second user marked as an anchor, whose id is later passed to openUserHomePage.
        Store.User anchor = backend.store().newUser();
        anchor.anchor = true;
        openMe();
        click(R.id.rl_help_center, 1.5);
        Activity help = screen();
        assertEquals(WebViewActivity.class, help.getClass());
        String url = shadowOf(webView()).getLastLoadedUrl();
        // The page URL is built from config entry 4's data followed by the token, the device and
        // `anchorId` set to this user's id.
        assertTrue(url, url.startsWith(AppStatus.configMap.get(4).getData() + "?key=" + AppStatus.token
                + "&device=Android&anchorId=" + me.id));
        // a link that asks for the browser leaves the app: the page's own client handles its links
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), url + "&openType=1"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());

        // the page asks for the location before it is allowed: the prompt is answered "allow", the page gets the fix
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are denied before the call, so the bridge has to ask for them
        // first.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        callBridge("getLocation", null);
        // The answer reaches the page as a `javascript:getLocationHandler(` URL load, so the test
        // waits for up to 3 seconds for that load.
        runUntil(3, () -> shadowOf(webView()).getLastLoadedUrl().startsWith("javascript:getLocationHandler("));
        String located = shadowOf(webView()).getLastLoadedUrl();
        // The JSON carries the fix under "latitude" and "longtitude", spelled as the app spells
        // them.
        assertTrue(located, located.contains("\"latitude\":31.2304") && located.contains("\"longtitude\":121.4737"));

        callBridge("openUserHomePage", String.valueOf(anchor.id));
        run(1.5);
        assertEquals(UserPersonalInfoActivity.class, screen().getClass());
        // The user screen gets the anchor's id as the "anchorId" extra; -1 would mean the extra is
        // missing.
        assertEquals(anchor.id, screen().getIntent().getLongExtra("anchorId", -1));
        screen().finish();
        run(0.3);

        callBridge("share", "{\"title\":\"Join me\",\"url\":\"http://invite.example/abc\"}");
        run(0.3);
        // `OnekeyShare` keeps its last share, and its title and url are read by reflection.
        Object shared = OnekeyShare.lastShareForTesting();
        assertEquals("Join me", field(shared, "title"));
        assertEquals("http://invite.example/abc", field(shared, "url"));

        String rules = AppStatus.configMap.get(23).getData();
        // newPage is handed config entry 23's data as the URL and opens a second `WebViewActivity`
        // on top of the help page.
        callBridge("newPage", rules);
        run(1.5);
        Activity second = screen();
        assertNotSame(help, second);
        assertEquals(WebViewActivity.class, second.getClass());
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith(rules));

        callBridge("close", null);
        run(0.3);
        // close finishes only the second page, and the help page is back on top.
        assertTrue(second.isFinishing());
        assertEquals(help, screen());

        // Me > luck draw: config 20 is the draw's page
        help.finish();
        run(0.3);
        click(R.id.rl_activity, 1.5);
        assertEquals(WebViewActivity.class, screen().getClass());
        url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(serverUrl() + "/h5/luck-draw?key=" + AppStatus.token));
    }
}
