package com.zennolio.usee.jobs.account;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.activity.profile.AlterCountryForLoginActivity;

import com.zennolio.usee.host.UseeHost;
import com.zennolio.usee.jobs.JobBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** Base of the start / sign-in / account job tests: the backend stand-in, the host and a few small steps. */
public abstract class AccountJobTest extends JobBase {

    /** Starts the backend (update = true gives the E face) and points the app at it. */
    protected void serve(boolean eFace) throws Exception {
        // a new process: the login screen's "already open" flag starts cleared
        LoginActivity.isOpen = false;
        startBackend(eFace);
        host = new UseeHost();
    }

    /** A token the server knows, stored where the app keeps it, as after an earlier sign-in. */
    protected Store.User storedSignIn() {
        Store.User u = backend.store().newUser();
        storeToken(backend.store().issueToken(u));
        return u;
    }

    /** Launches ESplash and runs until the screen on top is of the given class (or the time is up). */
    protected Activity launchUntil(Class<?> screen, double seconds) throws Exception {
        host.launch();
        return runUntil(screen, seconds);
    }

    protected Activity runUntil(final Class<?> screen, double seconds) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.current() != null && host.current().getClass() == screen;
            }
        }, seconds);
        return host.current();
    }

    /** Runs the looper until the condition holds or the time is up. */
    protected void runUntil(Callable<Boolean> done, double seconds) throws Exception {
        runUntil(seconds, done);
    }

    /** Runs until the app toasts the given text; answers the latest toast. */
    protected String runUntilToast(final String text, double seconds) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        }, seconds);
        return toast();
    }

    protected <T extends View> T view(int id) {
        return host.current().findViewById(id);
    }

    /** Taps a view, then lets the frame pass (ButterKnife takes one tap per frame). */
    protected void click(int id) {
        View v = view(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The text of the app's latest toast (ToastUtil shows its text in its own view). */
    protected static String toast() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (int i = shown.size() - 1; i >= 0; i--) {
            String text = toastUtilText(shown.get(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** A signed-in user of the main face at its home screen. */
    protected Store.User signedInAtHome(boolean guest) throws Exception {
        serve(false);
        Store.User u = storedSignIn();
        u.guest = guest;
        if (guest) {
            u.device = DeviceUtil.getUniqueId(RuntimeEnvironment.getApplication());
        }
        u.newer = false;
        Activity home = launchUntil(MainActivity.class, 6);
        if (home.getClass() != MainActivity.class) {
            throw new AssertionError("no MainActivity but " + home);
        }
        return u;
    }

    /** Taps a view of the latest dialog. */
    protected void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On the current screen, taps ll_choose_contact, picks the country showing one of the names in
     * AlterCountryForLoginActivity and hands its result back, as Android does.
     */
    protected void pickCountry(String... names) throws Exception {
        Activity requester = host.current();
        click(R.id.ll_choose_contact);
        Activity countries = runUntil(AlterCountryForLoginActivity.class, 3);
        if (countries.getClass() != AlterCountryForLoginActivity.class) {
            throw new AssertionError("no country list but " + countries);
        }
        final ListView list = countries.findViewById(R.id.alter_country_recy);
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 5;
            }
        }, 4);
        pickRow(list, names);
        if (!countries.isFinishing()) {
            throw new AssertionError("the country list stays open");
        }
        Intent request = shadowOf(requester).getNextStartedActivityForResult().intent;
        shadowOf(requester).receiveResult(request, shadowOf(countries).getResultCode(),
                shadowOf(countries).getResultIntent());
        host.run(0.3);
    }

    /** Taps the row of the country whose name shows one of the given texts. */
    private static void pickRow(ListView list, String... names) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (!shows(row, names)) {
                continue;
            }
            View tap = row.findViewById(R.id.ll_country_item);
            if (tap != null && tap.hasOnClickListeners()) {
                tap.performClick();
            } else {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
            return;
        }
        throw new AssertionError("no row for " + names[0]);
    }

    protected static boolean shows(View v, String... texts) {
        if (v instanceof TextView) {
            for (String t : texts) {
                if (((TextView) v).getText().toString().contains(t)) {
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), texts)) {
                    return true;
                }
            }
        }
        return false;
    }
}
