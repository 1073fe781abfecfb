package com.zennolio.usee.jobs.account;

import android.app.Activity;
import android.widget.TextView;

import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.activity.BindingPhoneNumberOrWhchatActivity;
import com.zennolio.usee.module_work.activity.login.LoginByPhoneActivity;
import com.zennolio.usee.module_work.activity.profile.PersonSetttingActivity;
import com.zennolio.usee.module_work.dialog.GotoBindingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A guest binds a phone or WeChat (Me > Settings > binding); a user certifies the phone (Me, tag 2). */
@RunWith(RobolectricTestRunner.class)
public class BindingTest extends AccountJobTest {

    private void openBinding() throws Exception {
        // rb_my is the Me tab; the half-second run lets its page come up before its rows are
        // tapped.
        click(R.id.rb_my);
        host.run(0.5);
        click(R.id.rl_setting);
        // runUntil returns the top screen even on a timeout, so the assertion names the screen
        // that came instead.
        assertEquals(PersonSetttingActivity.class, runUntil(PersonSetttingActivity.class, 3).getClass());
        click(R.id.rl_binding_phone_number_or_wechat);
        assertEquals(BindingPhoneNumberOrWhchatActivity.class,
                runUntil(BindingPhoneNumberOrWhchatActivity.class, 3).getClass());
    }

    /** On LoginByPhoneActivity: prefix, number, code sent and typed. */
    private Activity enterPhone(String prefix, String country, String phone) throws Exception {
        Activity screen = host.current();
        assertEquals(LoginByPhoneActivity.class, screen.getClass());
        pickCountry(country);
        // The prefix field shows the result that pickCountry handed back from the country list.
        assertEquals(prefix, ((TextView) view(R.id.tv_phone_prefix)).getText().toString());
        type(R.id.phone_number, phone);
        click(R.id.tv_login_by_phone);
        // Tapping sign-in before any code is typed must only toast please_write_code, which shows
        // that the screen checks the code field first.
        assertEquals(screen.getString(R.string.please_write_code), toast());
        click(R.id.send_code);
        // The code exists only in the backend's store once the app has asked for it, so the test
        // waits for it there and then types it.
        runUntil(() -> backend.store().smsCode(prefix, phone) != null, 3);
        type(R.id.confirm_code, backend.store().smsCode(prefix, phone));
        return screen;
    }

    @Test
    public void guestBindsPhone() throws Exception {
        Store.User u = signedInAtHome(true);
        openBinding();
        Activity binding = host.current();
        click(R.id.tv_bind_phone_number);
        runUntil(LoginByPhoneActivity.class, 3);
        Activity phone = enterPhone("49", "Germany", "015112345678");
        click(R.id.tv_login_by_phone);
        // For a guest, the tap opens a dialog, and tv_be_vip confirms the binding.
        clickInDialog(R.id.tv_be_vip);
        String done = phone.getString(R.string.bind_phone_number_success);
        assertEquals(done, runUntilToast(done, 3));
        // The backend's user record now holds the number and prefix that were sent and carries the
        // guest-bind flag.
        assertEquals("015112345678", u.mobile);
        assertEquals("49", u.mobilePrefix);
        assertTrue(u.guestBind);
        assertTrue(phone.isFinishing());
        // A successful binding closes both the phone screen and the binding screen beneath it.
        assertTrue(binding.isFinishing());
    }

    @Test
    public void guestBindsWeChat() throws Exception {
        Store.User u = signedInAtHome(true);
        openBinding();
        Activity binding = host.current();
        click(R.id.tv_bind_wechat);
        // Other dialogs, such as the daily check-in, can be shown too, so the wait lasts until the
        // latest dialog is a showing GotoBindingDialog.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof GotoBindingDialog
                && ShadowDialog.getLatestDialog().isShowing(), 3);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof GotoBindingDialog);
        clickInDialog(R.id.tv_be_vip);
        runUntil(binding::isFinishing, 3);
        assertTrue(binding.isFinishing());
        assertTrue(u.guestBind);
        assertEquals(1, u.thirdIds.size());
        // There is exactly one third-party id, tagged with the "weChat:" prefix.
        assertTrue(u.thirdIds.iterator().next().startsWith("weChat:"));
        // The app refreshes its own user info after the binding, so the test waits up to 2 seconds
        // for the bound flag to arrive.
        runUntil(() -> AppStatus.ownUserInfo.getUserId() == u.id && AppStatus.ownUserInfo.isGuestBind(), 2);
        assertEquals(u.id, AppStatus.ownUserInfo.getUserId());
        assertTrue(AppStatus.ownUserInfo.isGuestBind());
    }

    @Test
    public void certifyPhone() throws Exception {
        Store.User u = signedInAtHome(false);
        click(R.id.rb_my);
        host.run(0.5);
        // For a user who is not a guest, account certification on the Me page opens the same
        // binding screen.
        click(R.id.rl_account_certification);
        assertEquals(BindingPhoneNumberOrWhchatActivity.class,
                runUntil(BindingPhoneNumberOrWhchatActivity.class, 3).getClass());
        click(R.id.tv_bind_phone_number);
        runUntil(LoginByPhoneActivity.class, 3);
        Activity phone = enterPhone("852", "Hong Kong", "91234567");
        click(R.id.tv_login_by_phone);
        // Unlike a guest's binding, no dialog comes up, and the phone screen closes by itself.
        runUntil(phone::isFinishing, 3);
        assertTrue(phone.isFinishing());
        assertEquals("91234567", u.mobile);
        assertTrue(u.mobileBind);
        assertTrue(AppStatus.ownUserInfo.isMobileBind());
        // Certifying sets the phone-bound flag both in the store and in the app, and leaves the
        // guest-bind flag clear.
        assertFalse(u.guestBind);
    }
}
