/*
 * Covers the video path: picking a device video, then uploading it with its cover, sending it over
 * XMPP and opening the player. It also covers two refusals. pickVideo does the shared setup: a
 * one-file media store, a decoder shadow primed for that file, camera and audio permissions, and
 * the picker round trip into the chat screen. Its flags choose which decoder data exists. The
 * static video field links deviceVideo, which creates the file, to the exception registration
 * keyed on its path.
 */
package com.zennolio.usee.jobs.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolio.usee.jobs.DeviceMediaStore;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.activity.ChatVideoPlayActivity;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;
import com.zennolio.usee.module_work.entity.MessageBean;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video: a video picked on the device is uploaded with its cover, sent over XMPP, shown and opens the player. */
public class VideoTest extends ChatJobBase {
    /**
     * Set by deviceVideo. pickVideo reads it afterwards to register the decode failure for the
     * same path.
     */
    static File video;

    @Test
    public void pickedVideoIsUploadedSentAndPlays() throws Exception {
        Activity chat = pickVideo(true, false);

        runUntil(10, () -> !peerGot.isEmpty());
        Message got = peerGot.poll(1, TimeUnit.SECONDS);
        assertNotNull("the peer got no video", got);
        DefaultExtensionElement custom = got.getExtension(CustomElement.ELEMENT_NAME, CustomElement.NAME_SPACE);
        // Videos carry message type "3"; pictures carry "1" and voice "2".
        assertEquals("3", custom.getValue(CustomElement.ELEMENT_NAME_MSGTYPE));
        JsonObject body = new JsonParser().parse(got.getBody()).getAsJsonObject();
        String url = body.get("url").getAsString();
        String cover = body.get("coverUrl").getAsString();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.httpPort()));
        // The file's first written byte is 0, so reading 0 back shows the stored bytes are the
        // ones uploaded.
        assertEquals(0, new URL(url).openStream().read()); // the video is served back
        assertTrue(new URL(cover).openStream().read() >= 0); // and its cover
        // 64 is the width given both to the frame and to the size metadata in deviceVideo.
        assertEquals(64, body.get("imgWidth").getAsInt());

        // the video bubble opens the player on the uploaded video
        run(0.5);
        RecyclerView bubbles = (RecyclerView) chat.findViewById(R.id.recyclerview);
        // With a single message, the video bubble is child 0.
        bubbles.getChildAt(0).findViewById(R.id.chat_item_image_view).performClick();
        run(1);
        assertEquals(ChatVideoPlayActivity.class, screen().getClass());
        @SuppressWarnings("unchecked")
        List<MessageBean> played = (List<MessageBean>) screen().getIntent().getSerializableExtra("messageBeanList");
        // The player receives the message list as a serializable extra, and its first entry must
        // use the uploaded URL.
        assertEquals(url, played.get(0).getUrl());
    }

    @Test
    public void videoWithoutSizeIsRefused() throws Exception {
        // No width or height metadata is registered, though the store row still lists 64 and 48.
        pickVideo(false, false);
        run(1);
        assertEquals("该文件没有视频信息！", toastText());
        assertTrue(peerGot.isEmpty());
    }

    @Test
    public void unreadableVideoIsRefused() throws Exception {
        // The decoder throws for this path, and the same refusal toast must appear with nothing
        // sent.
        pickVideo(false, true);
        run(1);
        assertEquals("该文件没有视频信息！", toastText());
        assertTrue(peerGot.isEmpty());
    }

    /** Opens the chat with the peer and sends it the device's video from the picker; an unreadable one the decoder refuses. */
    private Activity pickVideo(boolean sized, boolean unreadable) throws Exception {
        serve(false);
        deviceVideo(sized);
        if (unreadable) {
            // Must follow deviceVideo, because the data source is built from the path that method
            // sets.
            ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.getAbsolutePath()),
                    new IllegalArgumentException("unreadable"));
        }
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Activity chat = openChatWithPeer();

        ViewGroup bar = (ViewGroup) find(view(R.id.input_panel_container), EditText.class).getParent();
        bar.getChildAt(4).performClick(); // "+"
        // The second entry of the action grid opens the video picker.
        ViewGroup actions = (ViewGroup) ((ViewGroup) bar.getParent()).getChildAt(2);
        actions.getChildAt(1).performClick(); // video
        run(1);
        Activity picker = screen();
        RecyclerView grid = find(picker.findViewById(android.R.id.content), RecyclerView.class);
        // Forced layout so the single row's holder exists before it is clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Exactly one item, the one file deviceVideo registered.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        return chat;
    }

    /** A video on the device: a file the media store lists, whose first frame (and size, when sized) the decoder gives. */
    private void deviceVideo(boolean sized) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        dir.mkdirs();
        video = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // A short twelve-byte header; only its first byte, 0, is checked after upload.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff884422);
        // Frame at time 0, 64 by 48; the width check in the first test depends on it.
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, frame);
        if (sized) {
            ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
            ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        }
        // One store row holding the file and three values, registered before the picker queries
        // the provider.
        DeviceMediaStore.videos = Collections.singletonList(new Object[]{video, 4200L, 64, 48});
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }
}
