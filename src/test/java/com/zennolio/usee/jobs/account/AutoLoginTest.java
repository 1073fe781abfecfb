package com.zennolio.usee.jobs.account;

import com.zennolio.usee.activity.ELoginActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;

/** A stored token signs in by key at the start; one the server no longer knows leads to the login. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends AccountJobTest {

    @Test
    public void mainFaceStoredTokenOpensMainActivity() throws Exception {
        serve(false);
        Store.User u = storedSignIn();
        // launchUntil returns whatever screen is on top when the 6 seconds run out, so a failed
        // sign-in shows up here as the wrong class.
        assertEquals(MainActivity.class, launchUntil(MainActivity.class, 6).getClass());
        // The matching id shows that the app took its user from the backend's reply to this token.
        assertEquals(u.id, AppStatus.ownUserInfo.getUserId());
    }

    @Test
    public void eFaceStoredTokenOpensEMainActivity() throws Exception {
        // serve(true) makes the update answer pick the E face, so both the main screen and the
        // login screen are the E ones.
        serve(true);
        Store.User u = storedSignIn();
        assertEquals(EMainActivity.class, launchUntil(EMainActivity.class, 6).getClass());
        assertEquals(u.id, AppStatus.ownUserInfo.getUserId());
    }

    @Test
    public void mainFaceUnknownTokenLeadsToTheLogin() throws Exception {
        serve(false);
        // Stores a value that the store never issued, so the start-up sign-in is refused.
        SPUtils.getInstance().put("SP_LOGIN_PALT_URL_KEY", "a-token-from-an-old-server");
        assertEquals(LoginActivity.class, launchUntil(LoginActivity.class, 6).getClass());
    }

    @Test
    public void eFaceUnknownTokenLeadsToTheLogin() throws Exception {
        serve(true);
        SPUtils.getInstance().put("SP_LOGIN_PALT_URL_KEY", "a-token-from-an-old-server");
        assertEquals(ELoginActivity.class, launchUntil(ELoginActivity.class, 6).getClass());
    }
}
