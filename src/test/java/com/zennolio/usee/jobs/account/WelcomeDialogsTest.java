/*
 * Checks the dialogs that follow sign-in. A user not yet signed today gets the daily check-in
 * reward dialog, while one already signed today gets none. A newly registered user gets a reward
 * notice, and the inviter is credited. shown scans every dialog Robolectric recorded as shown, so
 * one that already closed itself still counts. signCredits counts ledger entries by reason prefix
 * and exact amount, to prove a credit happened once or not at all.
 */
package com.zennolio.usee.jobs.account;

import android.app.Dialog;
import android.widget.TextView;

import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.register.RegisterActivity;
import com.zennolio.usee.module_work.dialog.NewCheckRewardDialog;
import com.zennolio.usee.module_work.dialog.SystemMsgDialog;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Daily check-in dialog; a new user's reward notice and invite code. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeDialogsTest extends AccountJobTest {

    private boolean showing(Class<? extends Dialog> type) {
        return shownDialog(type) != null;
    }

    private Dialog shown(Class<? extends Dialog> type) {
        // Returns the first dialog of the type in Robolectric's shown list, or null when none
        // matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Counts ledger rows whose reason starts with "daily sign" and whose delta equals coins
     * exactly; for example, one check-in paying 5 gives 1 for coins 5, and 0 for any other amount.
     */
    private int signCredits(Store.User u, long coins) {
        int n = 0;
        for (Store.Ledger l : backend.store().ledgerOf(u.id)) {
            if (l.reason.startsWith("daily sign") && l.delta == coins) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void dailyCheckInForAUserNotSignedToday() throws Exception {
        Store.User u = signedInAtHome(false);
        // shown, not showing: it closes itself 3 s of looper time later, which one step of a warm run can pass
        runUntil(() -> shown(NewCheckRewardDialog.class) != null, 6);
        Dialog dialog = shown(NewCheckRewardDialog.class);
        assertTrue(dialog != null);
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_total_check_day)).getText().toString());
        assertEquals("5", ((TextView) dialog.findViewById(R.id.tv_only_coin)).getText().toString());
        // The backend stores the sign day in yyyy-MM-dd form, compared here with the local clock's
        // day.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), u.lastSignDay);
        assertEquals(1, signCredits(u, 5));
        runUntil(() -> !dialog.isShowing(), 4);
        assertFalse(dialog.isShowing());
        stopBackend();

        // signed today already (on another device): the server says so and no dialog shows
        SPUtils.getInstance().remove(AppStatus.DIALY_CHECK_SUCCESS_DAY);
        ShadowDialog.reset();
        serve(false);
        Store.User v = storedSignIn();
        v.newer = false;
        // Set after storedSignIn but before launch, so the backend already counts this user as
        // signed today.
        v.lastSignDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(MainActivity.class, launchUntil(MainActivity.class, 6).getClass());
        // Six seconds cover the wait in which the first half's dialog appeared.
        host.run(6);
        assertEquals(null, shown(NewCheckRewardDialog.class));
        assertEquals(0, signCredits(v, 5));
    }

    @Test
    public void newUserRewardNoticeAndInviteCode() throws Exception {
        serve(false);
        Store.User inviter = backend.store().newUser();
        long inviterBefore = backend.store().balance(inviter);
        // the inviter's code as the install data hands it over (OpenInstall)
        AppStatus.invitateCode = inviter.inviteCode;
        assertEquals(com.zennolio.usee.module_work.activity.login.LoginActivity.class,
                launchUntil(com.zennolio.usee.module_work.activity.login.LoginActivity.class, 6).getClass());
        click(R.id.tv_login_by_phone);
        assertEquals(RegisterActivity.class, runUntil(RegisterActivity.class, 5).getClass());
        click(R.id.tv_register);
        assertEquals(MainActivity.class, runUntil(MainActivity.class, 5).getClass());
        runUntil(() -> showing(SystemMsgDialog.class), 2);
        Dialog notice = shown(SystemMsgDialog.class);
        assertTrue(notice != null && notice.isShowing());
        assertEquals("+100", ((TextView) notice.findViewById(R.id.tv_money)).getText().toString());
        Store.User u = backend.store().user(AppStatus.ownUserInfo.getUserId());
        // The invite link is settled apart from the notice, so the test waits for the flag; it
        // then checks the link and that the inviter's balance rose by exactly 50.
        runUntil(() -> u.inviteDone, 3);
        assertEquals(inviter.id, u.invitedBy);
        assertEquals(inviterBefore + 50, backend.store().balance(inviter));
    }
}
