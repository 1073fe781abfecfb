/*
 * Drives the E face's login screen against the local backend. openELogin serves in E mode and
 * launches until ELoginActivity is on top. Each test then types and taps, first with a wrong
 * secret and then the right one, and checks the toast, the screen on top and the backend's record
 * of the signed-in user.
 */
package com.zennolio.usee.jobs.account;

import android.widget.TextView;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELoginActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The E face's login screen. */
@RunWith(RobolectricTestRunner.class)
public class ELoginTest extends AccountJobTest {

    private void openELogin() throws Exception {
        serve(true);
        // The launch gets a bounded wait of 6, and any other screen on top fails the assert
        // instead of hanging.
        assertEquals(ELoginActivity.class, launchUntil(ELoginActivity.class, 6).getClass());
    }

    @Test
    public void phoneAndSmsCodeLogin() throws Exception {
        openELogin();
        TextView send = view(R.id.send_code);
        type(R.id.phone_number, "13800");
        // Five digits are too short for a phone number, so the send button stays disabled; the
        // full number typed next enables it.
        assertFalse(send.isEnabled());
        type(R.id.phone_number, "13800138000");
        click(R.id.send_code);
        // Waits for both the backend to hold a code for this number and the button to show its
        // countdown ending "(s)", since either can happen before the other.
        runUntil(10, () -> backend.store().smsCode("+86", "13800138000") != null
                && send.getText().toString().endsWith("(s)"));
        String code = backend.store().smsCode("+86", "13800138000");
        assertTrue(code != null);
        assertTrue(send.getText().toString().endsWith("(s)"));
        assertFalse(send.isEnabled());

        // Picks a code that cannot match the issued one: if the issued code happens to be all
        // zeros, ones are typed instead.
        type(R.id.confirm_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.tv_login_by_phone);
        assertEquals("wrong verification code", runUntilToast("wrong verification code", 3));
        assertEquals(ELoginActivity.class, host.current().getClass());

        type(R.id.confirm_code, code);
        click(R.id.tv_login_by_phone);
        assertEquals(EMainActivity.class, runUntil(EMainActivity.class, 4).getClass());
        // A successful login leaves a non-empty token under the login key in SPUtils.
        assertNotEquals("", SPUtils.getInstance().get("SP_LOGIN_PALT_URL_KEY", ""));
        assertEquals("13800138000", backend.store().user(AppStatus.ownUserInfo.getUserId()).mobile);
    }

    @Test
    public void idAndPasswordLogin() throws Exception {
        openELogin();
        Store.User u = backend.store().newUser();
        click(R.id.ll_id_login);
        type(R.id.phone_number, String.valueOf(u.id));
        type(R.id.confirm_code, u.password + "9");
        // An ID is shorter than a phone number (5 digits here); the login button still takes it.
        assertTrue(view(R.id.tv_login_by_phone).isEnabled());
        click(R.id.tv_login_by_phone);
        assertEquals("wrong ID or password", runUntilToast("wrong ID or password", 3));
        assertEquals(ELoginActivity.class, host.current().getClass());

        type(R.id.confirm_code, u.password);
        click(R.id.tv_login_by_phone);
        assertEquals(EMainActivity.class, runUntil(EMainActivity.class, 4).getClass());
        assertEquals(u.id, AppStatus.ownUserInfo.getUserId());
    }
}
