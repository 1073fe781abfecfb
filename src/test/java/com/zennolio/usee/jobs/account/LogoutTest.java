/*
 * Checks each way a signed-in user leaves the session: log out from either face's settings, a
 * second login of the same user over a raw socket, and a posted NeedLoginEvent. token() reads the
 * login token the app keeps in SPUtils, so a test saves it before logging out and afterwards
 * checks that the app cleared it and the backend no longer resolves it. onlineAtHome waits until
 * the backend counts the user present before a test relies on that.
 */
package com.zennolio.usee.jobs.account;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELoginActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.event.NeedLoginEvent;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.activity.profile.PersonSetttingActivity;
import com.zennolio.usee.module_work.socket.Pack;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.Socket;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Log out from the settings, and the forced logouts (signed in elsewhere, NeedLoginEvent). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountJobTest {

    private String token() {
        // An empty string means no token is stored.
        return (String) SPUtils.getInstance().get("SP_LOGIN_PALT_URL_KEY", "");
    }

    private Store.User onlineAtHome() throws Exception {
        Store.User u = signedInAtHome(false);
        // Waits up to 5 for presence 1, so a test starts from a connected user and can later see
        // the count drop to 0.
        runUntil(() -> backend.store().presenceOf(u.id) == 1, 5);
        assertEquals(1, backend.store().presenceOf(u.id));
        return u;
    }

    @Test
    public void mainFaceLogOutFromSettings() throws Exception {
        Store.User u = onlineAtHome();
        String token = token();
        click(R.id.rb_my);
        host.run(0.5);
        click(R.id.rl_setting);
        assertEquals(PersonSetttingActivity.class, runUntil(PersonSetttingActivity.class, 3).getClass());
        click(R.id.log_out);
        assertEquals(LoginActivity.class, runUntil(LoginActivity.class, 4).getClass());
        assertEquals("", token());
        // The token saved before logout must no longer map to any user on the backend, so logout
        // has to end it on the server, not only in local storage.
        assertNull(backend.store().userByToken(token));
        runUntil(() -> backend.store().presenceOf(u.id) == 0, 3);
        assertEquals(0, backend.store().presenceOf(u.id));
    }

    @Test
    public void eFaceLogOutFromSettings() throws Exception {
        serve(true);
        storedSignIn();
        assertEquals(EMainActivity.class, launchUntil(EMainActivity.class, 6).getClass());
        String token = token();
        click(R.id.rb_my);
        host.run(0.5);
        click(R.id.e_mine_exit);
        assertEquals(ELoginActivity.class, runUntil(ELoginActivity.class, 4).getClass());
        assertEquals("", token());
        assertNull(backend.store().userByToken(token));
    }

    @Test
    public void signInOnAnotherDeviceLogsOut() throws Exception {
        Store.User u = onlineAtHome();
        // Sends a login request for the same user with a freshly issued token over a second
        // socket, sealed as message type 10001; the app is expected to fall back to LoginActivity.
        try (Socket other = new Socket("127.0.0.1", backend.socketPort())) {
            OutputStream out = other.getOutputStream();
            out.write(Pack.sealPack(10001, OTOMsgProto.UserLoginReq.newBuilder()
                    .setToken(backend.store().issueToken(u)).setPlatform("android").build().toByteArray()));
            out.flush();
            // The wait sits inside the try so the second socket stays open while the app reacts.
            assertEquals(LoginActivity.class, runUntil(LoginActivity.class, 5).getClass());
        }
        assertEquals(host.current().getString(R.string.tips_video_call_retry_login), toast());
        assertEquals("", token());
    }

    @Test
    public void needLoginEventOpensTheLogin() throws Exception {
        signedInAtHome(false);
        MainActivity home = (MainActivity) host.current();
        EventBus.getDefault().post(new NeedLoginEvent());
        assertEquals(LoginActivity.class, runUntil(LoginActivity.class, 3).getClass());
        // Besides opening the login, the event must finish the home screen captured before
        // posting.
        assertEquals(true, home.isFinishing());
    }
}
