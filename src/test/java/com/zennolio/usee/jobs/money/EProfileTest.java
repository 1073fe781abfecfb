/*
 * Checks the E-face Mine page header and the edit-profile flow. The first test shows the cached
 * login name first, then the name from the profile answer once the fragment resumes again. The
 * second test edits the nickname on a sub-screen, the sex through a dialog and the avatar through
 * gallery and crop, then saves. It checks the backend user record, including that the signature
 * set in beforeLaunch is sent back unchanged.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.EEditUserInfoActivity;
import com.zennolio.usee.activity.EUserInfoActivity;
import com.zennolio.usee.fragment.EMineFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The Mine page from the profile, edit the profile: nickname, sex, avatar from the gallery, cropped, uploaded. */
public class EProfileTest extends MoneyJobBase {

    /**
     * Returning true launches the E face for both tests.
     */
    @Override
    protected boolean eFace() {
        return true;
    }

    /**
     * Runs before the app is launched, so the profile the app loads already carries this
     * signature.
     */
    @Override
    protected void beforeLaunch() {
        me.autograph = "Sea kayaks and jazz";
    }

    @Test
    public void minePageShowsTheProfile() throws Exception {
        // These values are changed after launch setup, so the first screen still shows the earlier
        // cached name "Mia".
        me.coin = 320;
        me.nickName = "Mia R";
        openMine();
        // the cached login profile shows; the profile answer lands in the cache for the next resume
        assertEquals("Mia", text(R.id.e_mine_username));
        fragment(EMineFragment.class).onResume(); // what the next resume of the screen does
        // The name is fetched asynchronously, so the test waits, bounded by 10, until it appears.
        runUntil(10, () -> text(R.id.e_mine_username).equals("Mia R"));
        assertEquals("Mia R", text(R.id.e_mine_username));
        assertEquals("320", text(R.id.e_mine_coin));
    }

    @Test
    public void nicknameSexAndAvatarAreSaved() throws Exception {
        openMine();
        click(R.id.e_mine_edit, 1);
        Activity info = screen();
        assertEquals(EUserInfoActivity.class, info.getClass());

        click(R.id.e_userinfo_username_layout, 1);
        Activity edit = screen();
        assertEquals(EEditUserInfoActivity.class, edit.getClass());
        // Saving with an empty name shows the e_userinfo_username_hint toast and keeps the editor
        // open.
        click(R.id.e_userinfo_save, 0.3); // empty
        assertEquals(edit.getString(R.string.e_userinfo_username_hint), toast());
        assertFalse(edit.isFinishing());
        ((EditText) view(R.id.e_edit_user_info)).setText("Mia Rose");
        click(R.id.e_userinfo_save, 0.5);
        assertTrue(edit.isFinishing());
        // Request code 6 carries the new name back to the info screen, whose name row must then
        // read "Mia Rose".
        deliverResult(edit, info, 6);
        assertEquals("Mia Rose", text(R.id.e_userinfo_username));

        click(R.id.e_userinfo_sex_layout, 0.5);
        Dialog gender = dialog();
        // Choosing female in the dialog updates the sex row at once, but it is only sent with the
        // final save.
        gender.findViewById(R.id.select_female).performClick();
        run(0.3);
        assertEquals(info.getString(R.string.female), text(R.id.e_userinfo_sex));

        // The old avatar is kept so the test can show that the upload changed smallImage on the
        // backend.
        String oldHead = me.smallImage;
        click(R.id.e_userinfo_head_image_layout, 0.5);
        dialog().findViewById(R.id.albums).performClick();
        run(0.5);
        galleryAnswers(info, 5, picture("beach.jpg", 0xff3366cc));
        run(1);
        cropDone(info);
        // The avatar is uploaded by itself right after the crop and is confirmed by the
        // set_success toast, before the final save.
        runUntil(10, () -> info.getString(R.string.set_success).equals(toast()));
        assertNotEquals(oldHead, me.smallImage);
        assertEquals(info.getString(R.string.set_success), toast());

        click(R.id.e_userinfo_save, 0.2);
        runUntil(10, info::isFinishing);
        assertTrue(info.isFinishing());
        assertEquals("Mia Rose", me.nickName);
        // Female is stored as sex 0.
        assertEquals(0, me.sex);
        assertEquals("Sea kayaks and jazz", me.autograph); // the signature is sent as it was
    }
}
