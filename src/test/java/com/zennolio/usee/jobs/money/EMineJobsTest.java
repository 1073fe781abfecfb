/*
 * Covers the Mine settings rows of the E face, enabled by overriding eFace. Identity verification
 * is the only row with device-side state: a name and an ID code are needed, and once saved, later
 * visits go straight to the state screen. Feedback, cache clearing and about us are checked
 * through their toasts, the finish of the screen, the version text and the clipboard contents.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.EAboutUsActivity;
import com.zennolio.usee.activity.EAuthActivity;
import com.zennolio.usee.activity.EAuthStateActivity;
import com.zennolio.usee.activity.EFeedbackActivity;
import com.zennolio.usee.module_common.application.AppStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The E face's Mine ▸ settings rows: identity verification, feedback, clear cache, about us. */
public class EMineJobsTest extends MoneyJobBase {

    /**
     * Returning true makes MoneyJobBase launch the E face, whose Mine page holds the rows used
     * here.
     */
    @Override
    protected boolean eFace() {
        return true;
    }

    @Test
    public void identityVerificationIsStoredOnTheDevice() throws Exception {
        openMine();
        click(R.id.e_mine_auth, 1);
        Activity auth = screen();
        assertEquals(EAuthActivity.class, auth.getClass());
        ((EditText) view(R.id.e_auth_name)).setText("Mia Rossi");
        // A name alone is not enough: the missing code produces the e_auth_code_empty toast and
        // the screen stays open.
        click(R.id.e_auth_update, 0.3); // no ID code
        assertEquals(auth.getString(R.string.e_auth_code_empty), toast());
        assertFalse(auth.isFinishing());
        ((EditText) view(R.id.e_auth_code)).setText("X1234567");
        // With both fields filled in, the auth screen finishes and EAuthStateActivity shows the
        // e_auth_state_doing text.
        click(R.id.e_auth_update, 1);
        assertTrue(auth.isFinishing());
        assertEquals(EAuthStateActivity.class, screen().getClass());
        assertEquals(screen().getString(R.string.e_auth_state_doing), text(R.id.e_auth_state));
        screen().finish();
        run(0.5);

        // asked again: the stored id goes straight to "under review"
        click(R.id.e_mine_auth, 1);
        // The second visit opens EAuthStateActivity directly, without showing the form again.
        assertEquals(EAuthStateActivity.class, screen().getClass());
    }

    @Test
    public void feedbackOnTheEFaceIsThankedAndCloses() throws Exception {
        openMine();
        click(R.id.e_mine_feedback, 1);
        Activity feedback = screen();
        assertEquals(EFeedbackActivity.class, feedback.getClass());
        ((EditText) view(R.id.e_feedback_content)).setText("More rooms please");
        click(R.id.e_feedback_submit, 0.3);
        assertEquals(feedback.getString(R.string.e_feedback_submit_success), toast());
        // Feedback is thanked with a toast and the screen finishes in the same step, without any
        // waiting on the server.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void clearingTheImageCacheSaysSo() throws Exception {
        openMine();
        click(R.id.e_mine_clean, 0.3);
        // Clearing only needs the click, and the e_clean_success toast confirms it.
        assertEquals(screen().getString(R.string.e_clean_success), toast());
    }

    @Test
    public void aboutUsShowsTheVersionAndCopiesAContact() throws Exception {
        openMine();
        click(R.id.e_mine_about, 1);
        assertEquals(EAboutUsActivity.class, screen().getClass());
        // The version line ends with "v" followed by AppStatus.versionName.
        assertTrue(text(R.id.tv_version).endsWith("v" + AppStatus.versionName));
        click(R.id.rl_kefu_phone, 0.3);
        ClipboardManager clip = (ClipboardManager) screen().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the phone row puts the number on the clipboard and shows the e_copy_tips toast.
        // Tapping the second row then replaces the clip with its own id.
        assertEquals("12300000000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen().getString(R.string.e_copy_tips), toast());
        click(R.id.rl_kefu_wechat, 0.3);
        assertEquals("kefu_example_id", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
