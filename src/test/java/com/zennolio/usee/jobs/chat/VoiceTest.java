/*
 * Exercises voice messages with the record button held through synthetic touch events. A press too
 * short sends nothing. A longer hold writes bytes into the recorder's own output file, found by
 * reflection, before release, and the upload then reaches the peer as type "2". Then the peer
 * answers with a voice message whose URL is registered with the media player shadow. Tapping it
 * must start the app's shared player on that URL.
 */
package com.zennolio.usee.jobs.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice: held record button, the recording uploaded and sent over XMPP, and the peer's voice message played. */
public class VoiceTest extends ChatJobBase {

    @Test
    public void heldRecordingIsSentAndPeersVoicePlays() throws Exception {
        serve(false);
        me.vipExpiration = System.currentTimeMillis() + 86400000L; // voice messages need VIP
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity chat = openChatWithPeer();

        ViewGroup bar = (ViewGroup) find(view(R.id.input_panel_container), EditText.class).getParent();
        // The first bar child switches to voice input; the third becomes the record button.
        bar.getChildAt(0).performClick(); // to voice
        View record = bar.getChildAt(2);
        assertEquals(View.VISIBLE, record.getVisibility());
        // a short press (under the recorder's two seconds) sends nothing
        hold(chat, record, 0.5, null);
        run(0.5);
        assertTrue(peerGot.isEmpty());
        // Held for 2.5, which is past the two-second minimum. The bytes begin with 0, which the
        // upload check reads back.
        hold(chat, record, 2.5, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});

        runUntil(10, () -> !peerGot.isEmpty());
        Message got = peerGot.poll(1, TimeUnit.SECONDS);
        assertNotNull("the peer got no voice message", got);
        DefaultExtensionElement custom = got.getExtension(CustomElement.ELEMENT_NAME, CustomElement.NAME_SPACE);
        assertEquals("2", custom.getValue(CustomElement.ELEMENT_NAME_MSGTYPE));
        JsonObject body = new JsonParser().parse(got.getBody()).getAsJsonObject();
        String url = body.get("url").getAsString();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + backend.httpPort()));
        assertEquals(0, new URL(url).openStream().read()); // the recording is served back
        // A hold of 2.5 must report at least 2000 ms.
        assertTrue(body.get("duration").getAsInt() >= 2000);
        RecyclerView bubbles = (RecyclerView) chat.findViewById(R.id.recyclerview);
        run(0.5);
        assertNotNull("no own voice bubble", bubbles.getChildAt(0).findViewById(R.id.rl_audio));

        // the peer answers with a voice message of its own, which plays when tapped
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Type 2 with a duration of 5000 is the same shape the app sent.
        peerSends("{\"url\":\"" + url + "\",\"duration\":5000}", 2, 0);
        runUntil(6, () -> bubbles.getAdapter().getItemCount() == 2);
        assertEquals(2, bubbles.getAdapter().getItemCount());
        run(0.5);
        // The peer's newer message is at position 0; its "5″" label is 5000 ms shown in seconds.
        View theirs = bubbles.getLayoutManager().findViewByPosition(0).findViewById(R.id.rl_audio);
        assertTrue(texts(bubbles.getLayoutManager().findViewByPosition(0)).toString(),
                texts(bubbles.getLayoutManager().findViewByPosition(0)).contains("5\u2033"));
        theirs.performClick();
        // The player is a private field of the AudioHelper singleton, so it is read reflectively.
        android.media.MediaPlayer player = (android.media.MediaPlayer) field(AudioHelper.getInstance(), AudioHelper.class, "mediaPlayer");
        watchFor(1, () -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
    }

    /** Holds the record button; the device's microphone fills the recorder's file while it is held. */
    private void hold(Activity chat, View button, double seconds, byte[] sound) throws Exception {
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // Coordinates are at the button's centre on screen, and both events use them.
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        run(seconds);
        if (sound != null) {
            // Writes while the button is still held, so the recorder's file has content when the
            // release ends recording.
            try (FileOutputStream out = new FileOutputStream(recorderFile(chat))) {
                out.write(sound);
            }
        }
        long up = android.os.SystemClock.uptimeMillis();
        // The UP event reuses the DOWN time, so both belong to one gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String recorderFile(Activity chat) throws Exception {
        // The path is inputPanel, then audioRecorder, then filePath; each is looked up on the
        // runtime class of its holder.
        Object panel = field(chat, ChatActivity.class, "inputPanel");
        Object recorder = field(panel, panel.getClass(), "audioRecorder");
        return (String) field(recorder, recorder.getClass(), "filePath");
    }

    private static Object field(Object o, Class<?> cls, String name) throws Exception {
        // getDeclaredField sees only fields declared on cls itself, not inherited ones.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
