/*
 * Fills in the anchor application from the Me screen and checks that it is refused until every
 * required part is present. The personal fields are entered first, then a video is handed back
 * from the picker and uploaded. Photos are then added one at a time through addPhoto, which goes
 * through the album dialog, the gallery answer and the crop. Once two photos are in place, the
 * submit moves the screen to its status panel, and the backend's user record shows the anchor flag
 * and auth status 3.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.AnchorApplyActivity;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.videopick.VideoItem;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anchor application: name, phone, mail, two photos, a video uploaded; sent, and the status panel shows. */
public class AnchorApplyTest extends MoneyJobBase {

    /**
     * Adds one photo through the UI and waits until the grid has grown by one tile, so the next
     * step sees the new photo count.
     */
    private void addPhoto(Activity apply, String name) throws Exception {
        RecyclerView grid = (RecyclerView) apply.findViewById(R.id.anchor_apply_photo_recy);
        // The tile count is taken before the click, so the wait below can tell when the photo has
        // arrived.
        int tiles = grid.getAdapter().getItemCount();
        // The last visible tile is the one clicked to add a photo.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_image).performClick();
        run(0.3);
        dialog().findViewById(R.id.albums).performClick();
        run(0.3);
        galleryAnswers(apply, 5, picture(name, 0xff5577aa));
        run(1);
        // The gallery answer leads to the crop screen, and the photo only reaches the grid after
        // cropDone.
        cropDone(apply);
        runUntil(10, () -> grid.getAdapter().getItemCount() > tiles);
    }

    @Test
    public void anApplicationIsSentAndItsStatusShows() throws Exception {
        openMe();
        click(R.id.rl_verification, 1.5);
        Activity apply = screen();
        assertEquals(AnchorApplyActivity.class, apply.getClass());
        assertEquals(View.VISIBLE, view(R.id.anchor_apply_fill_in_info).getVisibility());

        ((EditText) view(R.id.real_name_edit)).setText("Mia Rossi");
        ((EditText) view(R.id.phone_number_edit)).setText("13800000000");
        ((EditText) view(R.id.e_mail_edit)).setText("mia@mail.example");
        // The text fields are filled in, but with no video chosen the submit is refused with the
        // please_info toast.
        click(R.id.enter_submit, 0.3); // no video yet
        assertEquals(apply.getString(R.string.please_info), toast());

        click(R.id.cover_video, 1.5);
        Activity picker = screen();
        assertEquals(VideoGridActivity.class, picker.getClass());
        // the picker hands back the video the person chose on the device
        File clip = new File(apply.getExternalCacheDir(), "intro.mp4");
        // Writes 4096 zero bytes as the clip, so the upload has a real file to send.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        VideoItem item = new VideoItem();
        item.path = clip.getAbsolutePath();
        item.name = "intro.mp4";
        item.timeLong = 8000;
        // The picker's result carries the VideoItem under "extra_result_items" with RESULT_OK,
        // which delivers the chosen video without going through the grid.
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_result_items", item));
        picker.finish();
        deliverResult(picker, apply, 300);
        // videoUrl is only set once the upload has answered, and the url must point under /files/
        // on the server.
        runUntil(10, () -> field(apply, "videoUrl") != null);
        String videoUrl = field(apply, "videoUrl");
        assertTrue(String.valueOf(videoUrl), videoUrl != null && videoUrl.contains("/files/"));
        runUntil(3, () -> apply.getString(R.string.success).equals(toast()));
        assertEquals(apply.getString(R.string.success), toast()); // the upload's answer reaches the screen

        addPhoto(apply, "face.jpg");
        // With one photo, the submit is refused with the please_upload_photo toast, so two photos
        // are needed.
        click(R.id.enter_submit, 0.3); // one photo only
        assertEquals(apply.getString(R.string.please_upload_photo), toast());
        addPhoto(apply, "side.jpg");

        click(R.id.enter_submit, 0.2);
        // The status panel only shows after the server has accepted the application, so the test
        // waits for it, bounded by 10.
        runUntil(10, () -> view(R.id.been_received_info_rel).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.been_received_info_rel).getVisibility());
        assertEquals(View.GONE, view(R.id.anchor_apply_fill_in_info).getVisibility());
        // The backend's record of the user is marked as an anchor with authStatus 3 after the
        // application is sent.
        assertTrue(me.anchor);
        assertEquals(3, me.authStatus);
    }
}
