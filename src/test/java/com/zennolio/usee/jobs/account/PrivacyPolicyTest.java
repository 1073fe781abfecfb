/*
 * Opens the privacy policy from the login link and from the settings entry, in both the E face and
 * the main face, and checks that each page loads the policy URL from the local backend.
 * assertPolicyPage waits for the expected web screen, then reads the last URL Robolectric saw
 * loaded into its WebView. Each test checks the login link first, stops the backend, then serves
 * again signed in for the settings entry.
 */
package com.zennolio.usee.jobs.account;

import android.webkit.WebView;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELoginActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.EWebViewActivity;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.activity.profile.PersonSetttingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy policy / user agreement page opens with the live config's URL, from each face's login and settings. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest extends AccountJobTest {

    private void assertPolicyPage(Class<?> screen) throws Exception {
        assertEquals(screen, runUntil(screen, 3).getClass());
        WebView web = view(R.id.manage_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must start with the backend's own host, HTTP port and policy path, so a page
        // loading any other address fails; the URL itself is the failure message.
        assertTrue(url, url != null && url.startsWith("http://127.0.0.1:" + backend.httpPort() + "/h5/privacy-policy"));
    }

    @Test
    public void eFaceLoginLinkAndMineSettings() throws Exception {
        serve(true);
        assertEquals(ELoginActivity.class, launchUntil(ELoginActivity.class, 6).getClass());
        click(R.id.tv_registration_agreement);
        // The E login's link opens the main face's WebViewActivity, while the E settings below
        // open EWebViewActivity.
        assertPolicyPage(WebViewActivity.class);
        stopBackend();

        serve(true);
        storedSignIn();
        assertEquals(EMainActivity.class, launchUntil(EMainActivity.class, 6).getClass());
        click(R.id.rb_my);
        // Half a second lets the Me tab show before its entry is tapped.
        host.run(0.5);
        click(R.id.e_mine_privacy);
        assertPolicyPage(EWebViewActivity.class);
    }

    @Test
    public void mainFaceLoginLinkAndSettings() throws Exception {
        serve(false);
        assertEquals(LoginActivity.class, launchUntil(LoginActivity.class, 6).getClass());
        click(R.id.tv_registration_agreement);
        assertPolicyPage(WebViewActivity.class);
        stopBackend();

        signedInAtHome(false);
        click(R.id.rb_my);
        host.run(0.5);
        click(R.id.rl_setting);
        assertEquals(PersonSetttingActivity.class, runUntil(PersonSetttingActivity.class, 3).getClass());
        click(R.id.rl_user_privacy_statement);
        assertPolicyPage(WebViewActivity.class);
    }
}
