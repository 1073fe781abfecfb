/*
 * Publishes a moment from the E face's add screen. Submitting with nothing filled in is refused
 * with a toast; then three device pictures are picked through PickImageActivity, text is added,
 * and the submit returns to the main screen. The test reads the backend's own moments list and the
 * stored moment to check the title and the three uploaded URLs. It then refreshes the feed until
 * the new moment heads it.
 */
package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EAddDynamicActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.module_work.chat.picker.activity.PickImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publish a moment with text and three photos; UploadDynamicService uploads them and issues it. */
@RunWith(RobolectricTestRunner.class)
public class EPublishMomentTest extends MomentsJobBase {

    @Test
    public void textAndPhotosAreUploadedAndTheMomentShowsInTheFeed() throws Exception {
        backend(true);
        startSignedIn();
        // deviceImages writes three PNG files and registers DeviceMediaStore as the media store
        // provider, so the picker has three pictures to list.
        deviceImages(3);
        eMomentsPage(0);
        click(screen().findViewById(R.id.rl_add));
        Activity add = screen();
        assertEquals(EAddDynamicActivity.class, add.getClass());

        // Submitting an empty form shows submit_content_empty and keeps the add screen in front.
        click(add.findViewById(R.id.btn_submit));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submit_content_empty), lastToast());
        assertEquals(add, screen());

        click(add.findViewById(R.id.img_image));
        assertEquals(PickImageActivity.class, screen().getClass());
        // pickImages taps grid positions 1 to 3, then the button whose text ends in "(3/9)", and
        // hands the pick back to the add screen.
        pickImages(add, 3);
        ((EditText) add.findViewById(R.id.tv_content)).setText("three photos of the lake");
        click(add.findViewById(R.id.btn_submit));
        // Uploading and issuing run after the submit, so runUntil waits up to 15 for the main
        // screen to return.
        runUntil(15, () -> screen() instanceof EMainActivity);
        assertEquals(EMainActivity.class, screen().getClass());

        JsonObject mine = call(myToken, "GET", "/api/community/my/moment").getAsJsonObject("data");
        assertEquals(1, mine.get("totalCount").getAsInt());
        JsonObject moment = mine.getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("three photos of the lake", moment.get("title").getAsString());
        String urls = stored(myToken, moment.get("id").getAsLong()).get("urls").getAsString();
        // The stored urls hold three comma-separated entries and include /files/, the same path
        // the feed test's photos are served from.
        assertEquals(urls, 3, urls.split(",").length);
        assertTrue(urls, urls.contains("/files/"));

        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = eMomentsPage(0).findViewById(R.id.refresh_layout);
        // The feed was loaded before the moment existed, so it is refreshed before the new card is
        // looked for.
        refresh.autoRefresh();
        RecyclerView feed = eMomentsPage(0).findViewById(R.id.recyclerview);
        runUntil(10, () -> feed.getAdapter().getItemCount() > 0 && texts(row(feed, 0)).contains("three photos of the lake"));
        assertTrue(texts(row(feed, 0)).contains("three photos of the lake"));
    }
}
