/*
 * Adds a paid video from the My videos screen and follows it through upload, playback, cover
 * setting and deletion, checking the stored record each time. The picker and price screens are
 * answered by hand, and their results are delivered to the videos screen under request codes 300
 * and 200. `stored` is the store's live video map and `video` is its single record, so every
 * polling wait reads the server's current state.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.MyVideoActivity;
import com.zennolio.usee.module_work.activity.profile.SetSecretVideoPriceActivity;
import com.zennolio.usee.module_work.activity.videoplay.MyVideoPlayActivity;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.videopick.VideoItem;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My videos: picked, priced, uploaded, shown, played, set as cover, deleted. */
public class MyVideosTest extends MoneyJobBase {

    @Test
    public void aPricedVideoIsUploadedPlayedCoveredAndDeleted() throws Exception {
        openMe();
        click(R.id.rl_my_video, 1.5);
        Activity videos = screen();
        assertEquals(MyVideoActivity.class, videos.getClass());
        RecyclerView grid = (RecyclerView) view(R.id.video_recy);
        // The grid's first child is the upload tile, and it opens a dialog whose upload_text
        // starts the picker.
        grid.getChildAt(0).performClick(); // the upload tile
        run(0.3);
        dialog().findViewById(R.id.upload_text).performClick();
        run(1.5);

        Activity picker = screen();
        assertEquals(VideoGridActivity.class, picker.getClass());
        // the picker hands back the video the person chose on the device
        File clip = new File(videos.getExternalCacheDir(), "beach.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // An 8192-byte file of zeros is enough to act as the chosen clip; only its path, name
            // and length go into the result.
            out.write(new byte[8192]);
        }
        VideoItem item = new VideoItem();
        item.path = clip.getAbsolutePath();
        item.name = "beach.mp4";
        // The length is given in milliseconds: 12000 ms is stored as a `timeLength` of 12.
        item.timeLong = 12000;
        // The picker's answer is a `VideoItem` under "extra_result_items", delivered under request
        // code 300, which opens the price screen.
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_result_items", item));
        picker.finish();
        deliverResult(picker, videos, 300);
        run(1);

        Activity price = screen();
        assertEquals(SetSecretVideoPriceActivity.class, price.getClass());
        // free_no marks the video as paid, so the typed price of 50 is stored with `free` false.
        price.findViewById(R.id.free_no).performClick();
        ((EditText) price.findViewById(R.id.secret_price_edit)).setText("50");
        price.findViewById(R.id.upload_button).performClick();
        run(0.3);
        assertTrue(price.isFinishing());
        deliverResult(price, videos, 200);
        // The upload is asynchronous, so the test waits for up to 10 seconds until the grid holds
        // two items, the upload tile and the new video.
        runUntil(10, () -> grid.getAdapter().getItemCount() == 2);

        Map<Long, ?> stored = field(backend.store(), "videos");
        assertEquals(1, stored.size());
        Object video = stored.values().iterator().next();
        assertEquals(50, (int) (Integer) field(video, "price"));
        assertFalse((Boolean) field(video, "free"));
        assertEquals(12, (int) (Integer) field(video, "timeLength"));
        assertEquals(2, grid.getAdapter().getItemCount()); // the upload tile and the video

        grid.getChildAt(1).performClick();
        run(1);
        assertEquals(MyVideoPlayActivity.class, screen().getClass());
        screen().finish();
        run(1);

        // title_right_btn switches the grid into edit mode; the video's selector then opens the
        // dialog for that video.
        videos.findViewById(R.id.title_right_btn).performClick(); // edit
        run(0.3);
        grid.getChildAt(1).findViewById(R.id.selector_video_llt).performClick();
        run(0.3);
        dialog().findViewById(R.id.tv_set_video_cover).performClick();
        // Setting the cover is sent to the server, so the test polls the record's `isCover` flag
        // until it turns true.
        runUntil(10, () -> (Boolean) field(video, "isCover"));
        assertTrue((Boolean) field(video, "isCover"));

        videos.findViewById(R.id.title_right_btn).performClick();
        run(0.3);
        grid.getChildAt(1).findViewById(R.id.selector_video_llt).performClick();
        run(0.3);
        dialog().findViewById(R.id.upload_text).performClick(); // delete
        // Deleting empties the stored map, which the test polls for up to 10 seconds.
        runUntil(10, stored::isEmpty);
        assertTrue(stored.isEmpty());
    }
}
