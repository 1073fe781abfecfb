/*
 * Records a voice introduction on AudioIntroductionActivity, uploads it, plays it and deletes it,
 * checking the server user record at each step. The recording file gets 6000 zero bytes, and 5.2 s
 * of running sets its length. Confirm must leave the same /files/ address at the server and in the
 * activity. Close must empty the server's voiceUrl.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.AudioIntroductionActivity;
import com.zennolio.usee.module_work.widget.AudioRecordView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Voice introduction: recorded (the microphone's file), uploaded and stored, played, deleted. */
public class VoiceIntroductionTest extends MoneyJobBase {

    @Test
    public void aRecordedIntroductionIsStoredPlayedAndDeleted() throws Exception {
        openMe();
        click(R.id.rl_audio_introduction, 1.5);
        Activity intro = screen();
        assertEquals(AudioIntroductionActivity.class, intro.getClass());
        AudioRecordView recorder = (AudioRecordView) view(R.id.audioRecord);

        recorder.getImgStatus().performClick(); // start recording
        run(0.5);
        // The recorder's file path, read by reflection after recording has started so that it is
        // set.
        String path = field(recorder, "audioPath");
        // what the microphone writes while the person speaks
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(new byte[6000]);
        }
        // This run time sets the recorded length; the check below accepts 5 to 7 seconds.
        run(5.2);
        recorder.getImgStatus().performClick(); // stop
        run(0.3);
        recorder.getImgConfirm().performClick();
        // Waits until the server holds a /files/ address and the activity's audio_url is that same
        // address.
        runUntil(10, () -> me.voiceUrl.contains("/files/") && me.voiceUrl.equals(field(intro, "audio_url")));
        assertTrue(me.voiceUrl, me.voiceUrl.contains("/files/"));
        assertTrue(String.valueOf(me.voiceLength), me.voiceLength >= 5 && me.voiceLength <= 7); // seconds recorded

        recorder.getImgAudioPlay().performClick();
        run(0.5);
        // Playback is checked through the activity's isPlaying field.
        assertTrue((Boolean) field(intro, "isPlaying"));

        recorder.getImgClose().performClick();
        // Deleting empties voiceUrl at the server.
        runUntil(10, () -> me.voiceUrl.isEmpty());
        assertEquals("", me.voiceUrl);
    }
}
