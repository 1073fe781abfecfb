/*
 * Publishes two kinds of media dynamic from the editor and checks both the server record and the
 * Hot feed. The first test publishes a video taken from a prepared media store; the second records
 * a voice clip through the shadowed MediaRecorder. Both tests share the same tail: wait for
 * MainActivity, read the user's single moment with myOnlyMoment, then download its urls with fetch
 * and compare the bytes. The static fields of Microphone carry the recorded file and its length
 * from stop() to the assertions, so a voice assertion is only meaningful after the stop click.
 */
package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zennolio.usee.R;
import com.zennolio.usee.jobs.DeviceMediaStore;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.dynamic.AddDynamicActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicListActivity;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Publish a dynamic with a video or a voice clip, a price (and a topic); it reaches the server and the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishMediaDynamicTest.Microphone.class)
public class PublishMediaDynamicTest extends MomentsJobBase {

    /**
     * The video path checks price validation too: a zero price is refused with a toast before a
     * non-zero price is accepted.
     */
    @Test
    public void videoWithPriceReachesTheServerAndTheFeed() throws Exception {
        backend(false);
        me.anchor = true;
        startSignedIn();
        // deviceVideo must run before the picker opens, because the picker lists what the
        // registered media store provider returns.
        File video = deviceVideo();
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff884422);
        // Registers one frame at time 0 for the video's path, so that a cover image can be taken
        // from the file; the test later only requires the cover download to be non-empty.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, frame);
        dynamicsPage(1);
        click(screen().findViewById(R.id.rl_add));
        Activity add = screen();

        click(add.findViewById(R.id.img_video));
        Activity picker = screen();
        assertEquals(VideoGridActivity.class, picker.getClass());
        // The picker's RecyclerView is found by type under the content view, and its first row,
        // the only listed video, is clicked.
        row((RecyclerView) findFirst(picker.findViewById(android.R.id.content), RecyclerView.class), 0).performClick();
        handBack(picker, add);
        // Gives the editor time to take in the handed-back video before the text and price are
        // filled in.
        run(0.5);
        ((EditText) add.findViewById(R.id.tv_content)).setText("sunset at the pier");
        ((EditText) add.findViewById(R.id.et_price)).setText("0");
        click(add.findViewById(R.id.title_right_btn));
        // A video dynamic with price 0 must be refused with the video_price_not_0 toast, and the
        // editor stays in place for the corrected price.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_price_not_0), lastToast());
        ((EditText) add.findViewById(R.id.et_price)).setText("25");
        click(add.findViewById(R.id.title_right_btn));
        runUntil(15, () -> screen() instanceof MainActivity);
        assertEquals(MainActivity.class, screen().getClass());

        JsonObject moment = myOnlyMoment();
        assertEquals("sunset at the pier", moment.get("content").getAsString());
        assertEquals(2, moment.get("type").getAsInt());
        assertEquals(25, moment.get("cost").getAsInt());
        // The media store listed the video as 6400 ms, and the server holds a whole-second
        // duration of 6.
        assertEquals(6, moment.get("duration").getAsInt());
        // The uploaded file must come back byte for byte, so the 4096 bytes written by deviceVideo
        // are what the url serves.
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(moment.get("urls").getAsString()));
        assertTrue(fetch(moment.get("cover").getAsString()).length > 0);
        // withText searches the rebuilt Hot feed, so this proves that the new moment is listed
        // there, not just stored on the server.
        assertNotNull(withText(feed(), "sunset at the pier"));
    }

    /**
     * The voice clip is recorded through the Microphone shadow, so its length depends on the
     * wall-clock time between the two img_status clicks.
     */
    @Test
    public void voiceClipWithPriceAndTopicReachesTheServerAndTheFeed() throws Exception {
        backend(false);
        me.anchor = true;
        startSignedIn();
        dynamicsPage(1);
        click(screen().findViewById(R.id.rl_add));
        Activity add = screen();

        click(add.findViewById(R.id.ll_topic_add));
        Activity topics = screen();
        assertEquals(TopicListActivity.class, topics.getClass());
        click(row((RecyclerView) topics.findViewById(R.id.recyclerView), 2));
        handBack(topics, add);

        click(add.findViewById(R.id.img_audio));
        // The first img_status click starts recording and the second stops it. The run(1.2)
        // between them lets real time pass, which Microphone turns into frames.
        click(add.findViewById(R.id.img_status));
        run(1.2);
        click(add.findViewById(R.id.img_status));
        // recorded is only set inside Microphone.stop, so a non-empty file here proves the second
        // click really stopped the recorder.
        assertTrue(Microphone.recorded.length() > 0);
        click(add.findViewById(R.id.img_confirm));
        ((EditText) add.findViewById(R.id.tv_content)).setText("a song for the road");
        ((EditText) add.findViewById(R.id.et_price)).setText("15");
        click(add.findViewById(R.id.title_right_btn));
        runUntil(15, () -> screen() instanceof MainActivity);
        assertEquals(MainActivity.class, screen().getClass());

        JsonObject moment = myOnlyMoment();
        assertEquals("a song for the road", moment.get("content").getAsString());
        assertEquals(3, moment.get("type").getAsInt());
        assertEquals(15, moment.get("cost").getAsInt());
        assertEquals(11, moment.get("topicId").getAsInt());
        int seconds = moment.get("duration").getAsInt();
        // The duration is real elapsed time and so can only be bounded. For example, if millis is
        // 2300, then a stored 2 gives 2000 ms, which is off by 300 and passes, while a stored 3
        // gives 3000 ms, off by 700, and fails.
        assertTrue(seconds >= 2 && Math.abs(seconds * 1000 - Microphone.millis) <= 600);
        assertArrayEquals(Files.readAllBytes(Microphone.recorded.toPath()), fetch(moment.get("urls").getAsString()));
        assertNotNull(withText(feed(), "a song for the road"));
        // The feed row shows the duration as the number of seconds followed by the ″ mark.
        assertNotNull(withText(feed(), seconds + "″"));
    }

    /**
     * Reads the signed-in user's moments with type 4 and fails unless exactly one is listed, so
     * each test must start from an empty backend.
     */
    private JsonObject myOnlyMoment() throws Exception {
        JsonObject page = call(myToken, "GET", "/api/community/momentList", "type", "4")
                .getAsJsonObject("data").getAsJsonObject("page");
        assertEquals(1, page.get("totalCount").getAsInt());
        return page.getAsJsonArray("result").get(0).getAsJsonObject();
    }

    /** The Dynamic tab's Hot page as it shows now. */
    private View feed() throws Exception {
        // Opening the page again with dynamicsPage(1) rebuilds it, so the list reflects the server
        // after publishing. row(list, 0) is called only so that the first row exists before the
        // caller searches the list.
        RecyclerView list = (RecyclerView) findFirst(dynamicsPage(1), RecyclerView.class);
        row(list, 0);
        return list;
    }

    /**
     * An empty url fails the test at once instead of giving a confusing connection error.
     */
    private byte[] fetch(String url) throws IOException {
        assertFalse(url.isEmpty());
        // NO_PROXY makes the request go straight to the url's host, whatever proxy the JVM has
        // configured.
        try (InputStream in = new URL(url).openConnection(java.net.Proxy.NO_PROXY).getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at end of stream. A read of 0 would
            // also end the loop, which InputStream.read with a non-empty buffer does not return.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A video on the device (6.4 s, 320x240) that the media store lists. */
    private File deviceVideo() throws Exception {
        // The external files directory of the Robolectric application is used, and mkdirs makes
        // sure it exists before the write.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        dir.mkdirs();
        File f = new File(dir, "pier.mp4");
        byte[] bytes = new byte[4096];
        Arrays.fill(bytes, (byte) 0x5a);
        Files.write(f.toPath(), bytes);
        // Each entry is the file, its length in milliseconds, its width and its height, in the
        // order DeviceMediaStore reads them.
        DeviceMediaStore.videos = Collections.singletonList(new Object[]{f, 6400L, 320, 240});
        // Registers DeviceMediaStore under the media store authority, so the app's video queries
        // are answered from the list above.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        return f;
    }

    /**
     * The device's microphone: when a recording stops, the recorded sound is in the output file (here silent AAC-LC,
     * 8 kHz mono, in ADTS frames of 128 ms each, as long as the recording ran).
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, because Robolectric creates the shadow instance and the test reads these values
         * through the class once stop has run.
         */
        static File recorded;
        static long millis;
        /**
         * Wall-clock start time of the current recording, set in start and read in stop.
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            // Taken after super.start, so a failing start never records a time.
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // Elapsed real time between start and stop, which the voice test compares with the
            // stored duration.
            millis = System.currentTimeMillis() - started;
            // The file is the output path the app gave MediaRecorder, so the app uploads exactly
            // what is written here.
            recorded = new File(getOutputPath());
            byte[] frame = {(byte) 0xff, (byte) 0xf1, 0x6c, 0x40, 0x01, 0x7f, (byte) 0xfc, 0x00, (byte) 0xc8, 0x00, 0x07};
            try (FileOutputStream out = new FileOutputStream(recorded)) {
                // Writes one frame per started 128 ms. For example, 1200 ms writes frames at t =
                // 0, 128, …, 1152, which is 10 frames, and 0 ms writes none.
                for (long t = 0; t < millis; t += 128) {
                    out.write(frame);
                }
            } catch (IOException e) {
                // A write failure is rethrown unchecked, because stop cannot throw IOException, so
                // the test fails instead of uploading a short file.
                throw new IllegalStateException(e);
            }
        }
    }
}
