/*
 * Exercises the main face's login screen and the registration screen a new user reaches. The tests
 * cover the guest button, the ID and password panel, each third-party button, and the SMS code
 * under a picked country prefix. openLogin serves in main-face mode and launches until
 * LoginActivity. Tests that need a second launch call stopBackend and then openLogin again within
 * the same test. pickers walks a view tree to find the birthday dialog's NumberPicker columns.
 */
package com.zennolio.usee.jobs.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.activity.profile.AlterCountryForLoginActivity;
import com.zennolio.usee.module_work.activity.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main face's login screen, the country prefix and the new user's registration. */
@RunWith(RobolectricTestRunner.class)
public class MainLoginTest extends AccountJobTest {

    private Activity openLogin() throws Exception {
        serve(false);
        Activity login = launchUntil(LoginActivity.class, 6);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    @Test
    public void guestLoginNewUserRegistersKnownUserGoesHome() throws Exception {
        openLogin();
        click(R.id.tv_login_by_phone);
        // A first-time guest is still new on the backend, so the app routes to RegisterActivity
        // rather than home.
        assertEquals(RegisterActivity.class, runUntil(RegisterActivity.class, 5).getClass());
        Store.User first = backend.store().user(AppStatus.ownUserInfo.getUserId());
        assertTrue(first.guest);
        // Stopped so that openLogin can serve and launch again within this test.
        stopBackend();

        // a guest the server knows from this device, registered already
        openLogin();
        // The known user is created after launch but before the tap, with this device's unique id,
        // the guest flag and newer false, so the guest login should go straight to MainActivity as
        // that user.
        Store.User known = backend.store().newUser();
        known.guest = true;
        known.newer = false;
        known.device = DeviceUtil.getUniqueId(RuntimeEnvironment.getApplication());
        click(R.id.tv_login_by_phone);
        assertEquals(MainActivity.class, runUntil(MainActivity.class, 5).getClass());
        assertEquals(known.id, AppStatus.ownUserInfo.getUserId());
    }

    @Test
    public void registerSavesBirthdayAndSex() throws Exception {
        openLogin();
        click(R.id.tv_login_by_phone);
        assertEquals(RegisterActivity.class, runUntil(RegisterActivity.class, 5).getClass());
        click(R.id.iv_woman);
        click(R.id.tv_birthday);
        host.run(0.3);
        // The first NumberPicker found depth first in the window's view tree is taken as the year
        // column.
        NumberPicker year = pickers(host.current().getWindow().getDecorView()).get(0);
        year.setValue(1995);
        click(R.id.tv_finish);
        // The field shows year-month-day, while the backend's stored value checked below is
        // day-month-year.
        assertEquals("1995-01-01", ((TextView) view(R.id.tv_birthday)).getText().toString());
        click(R.id.tv_register);
        assertEquals(MainActivity.class, runUntil(MainActivity.class, 5).getClass());
        Store.User u = backend.store().user(AppStatus.ownUserInfo.getUserId());
        assertEquals("01-01-1995", u.birthday);
        // Tapping the woman icon is recorded on the backend as sex 0.
        assertEquals(0, u.sex);
        // Finishing registration clears the user's newer flag on the backend.
        assertFalse(u.newer);
    }

    @Test
    public void idAndPasswordLogin() throws Exception {
        openLogin();
        Store.User u = backend.store().newUser();
        u.newer = false;
        click(R.id.iv_other);
        // The other-login icon reveals the username and password panel.
        assertEquals(View.VISIBLE, view(R.id.ll_loginbyuser).getVisibility());
        type(R.id.et_username, String.valueOf(u.id));
        click(R.id.tv_login);
        // With no password typed, the tap must leave LoginActivity on top after half a second.
        host.run(0.5);
        assertEquals(LoginActivity.class, host.current().getClass());
        type(R.id.et_pwd, "wrong" + u.password);
        click(R.id.tv_login);
        assertEquals("wrong ID or password", runUntilToast("wrong ID or password", 3));
        type(R.id.et_pwd, u.password);
        click(R.id.tv_login);
        assertEquals(MainActivity.class, runUntil(MainActivity.class, 5).getClass());
        assertEquals(u.id, AppStatus.ownUserInfo.getUserId());
    }

    @Test
    public void thirdPartyLoginsReachTheBackend() throws Exception {
        int[] buttons = {R.id.iv_facebook, R.id.iv_google, R.id.iv_line, R.id.iv_instagram, R.id.rl_login_by_wechat};
        // Each prefix matches the button at the same index; the backend's one third-party id for
        // the new user must start with it.
        String[] platforms = {"facebook:", "google:", "line:", "instagram:", "weChat:"};
        for (int i = 0; i < buttons.length; i++) {
            openLogin();
            click(buttons[i]);
            assertEquals(RegisterActivity.class, runUntil(RegisterActivity.class, 5).getClass());
            Store.User u = backend.store().user(AppStatus.ownUserInfo.getUserId());
            assertEquals(1, u.thirdIds.size());
            assertTrue(u.thirdIds.toString(), u.thirdIds.iterator().next().startsWith(platforms[i]));
            // Stopped at the end of each pass so the next openLogin starts from a new launch.
            stopBackend();
        }
    }

    @Test
    public void smsCodeForThePickedCountryPrefix() throws Exception {
        Activity login = openLogin();
        TextView send = view(R.id.send_code);
        type(R.id.phone_number, "90123");
        click(R.id.send_code);
        // Five digits under the default prefix are refused with a toast.
        assertEquals(login.getString(R.string.please_write_correct_phone_number), toast());

        pickCountry("Japan", "日本");
        assertEquals("81", ((TextView) view(R.id.tv_phone_prefix)).getText().toString());

        type(R.id.phone_number, "09012345678");
        click(R.id.send_code);
        runUntil(() -> send.getText().toString().endsWith("s") && !send.isEnabled(), 3);
        assertFalse(send.isEnabled());
        // The countdown text starts in the fifties, with or without a space before "s", for
        // example "59s" or "59 s".
        assertTrue(send.getText().toString(), send.getText().toString().matches("5\\d s|5\\ds"));
        assertNotNull(backend.store().smsCode("81", "09012345678"));
        // The code is stored under the picked prefix 81 only, not under 86.
        assertNull(backend.store().smsCode("86", "09012345678"));
    }

    /**
     * Collects every NumberPicker under v, depth first in child order. A view that is neither a
     * picker nor a group adds nothing, so an empty list means no picker is in the tree.
     */
    private static List<NumberPicker> pickers(View v) {
        List<NumberPicker> found = new ArrayList<>();
        if (v instanceof NumberPicker) {
            found.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(pickers(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }
}
