package com.zennolio.usee.module_work.utils.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.usee.module_work.entity.MessageBean;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one voice clip at a time (a local file or a URL) with MediaPlayer. Whoever starts a clip
 * registers an AudioFinishCallback with addFinishCallback, before or right after the play call:
 * the player is prepared asynchronously, so onStart comes once the clip really starts. onProgress
 * is reported every 200 ms from a timer thread (callers move to the UI thread themselves),
 * onPlayError when the clip can't be played and onFinish(isForce) when it ends: false when it has
 * played to its end, true when stopPlayer or a new clip cut it off. A clip cut off by a new one is
 * told through the callback it started with.
 */
public class AudioHelper {

    private static final String TAG = "AudioHelper";
    private static final long PROGRESS_PERIOD = 200;

    private static AudioHelper instance;

    private MediaPlayer mediaPlayer;
    private AudioFinishCallback finishCallback;
    /**
     * The callback that the loaded clip started with; it hears that clip cut off, even when the
     * next caller has registered its own before its play call.
     */
    private AudioFinishCallback clipCallback;
    private Timer progressTimer;
    /**
     * True from a play call until the clip ends, fails or is stopped (also while paused).
     */
    private boolean playing;

    public interface AudioFinishCallback {
        void onStart();

        void onFinish(boolean isForce);

        void onPlayError(String reason);

        void onProgress(int curPosition, int total);
    }

    public static synchronized AudioHelper getInstance() {
        if (instance == null) {
            instance = new AudioHelper();
        }
        return instance;
    }

    public void addFinishCallback(AudioFinishCallback callback) {
        this.finishCallback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays a clip from the network.
     */
    public void playAudioformNet(Context context, String url, boolean speaker) {
        play(url, speaker);
    }

    /**
     * Plays a local file.
     */
    public void playAudio(String path, boolean speaker) {
        play(path, speaker);
    }

    /**
     * Plays a voice message: its local file when that is still on the device, otherwise its URL.
     * Returns false when the message has neither.
     */
    public boolean playAudioAll(Context context, MessageBean messageBean, boolean speaker) {
        String source = null;
        String localUrl = messageBean.getLocalUrl();
        if (!TextUtils.isEmpty(localUrl) && new File(localUrl).exists()) {
            source = localUrl;
        } else if (!TextUtils.isEmpty(messageBean.getUrl())) {
            source = messageBean.getUrl();
        }
        if (source == null) {
            return false;
        }
        play(source, speaker);
        return true;
    }

    public void pausePlayer() {
        stopProgress();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Resumes a paused clip where it stopped.
     */
    public void restartPlayer() {
        if (mediaPlayer != null && playing && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            startProgress();
        }
    }

    /**
     * Stops and releases the current clip; its callback gets onFinish(true) and is dropped.
     */
    public void stopPlayer() {
        AudioFinishCallback callback = finishCallback;
        finishCallback = null;
        boolean wasPlaying = mediaPlayer != null;
        release();
        if (wasPlaying && callback != null) {
            callback.onFinish(true);
        }
    }

    /**
     * speaker true plays through the loudspeaker (media stream), false through the earpiece
     * (voice-call stream).
     */
    private void play(String source, boolean speaker) {
        if (mediaPlayer != null) {
            AudioFinishCallback callback = clipCallback != null ? clipCallback : finishCallback;
            release();
            if (callback != null) {
                callback.onFinish(true);
            }
        }
        if (TextUtils.isEmpty(source)) {
            AudioFinishCallback callback = finishCallback;
            if (callback != null) {
                callback.onPlayError("audio source is empty");
            }
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        clipCallback = null;
        playing = true;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(speaker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                AudioFinishCallback callback = finishCallback;
                clipCallback = callback;
                if (callback != null) {
                    callback.onStart();
                }
                startProgress();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                AudioFinishCallback callback = finishCallback;
                release();
                if (callback != null) {
                    callback.onFinish(false);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return true;
                }
                Log.e(TAG, "play error " + what + "," + extra);
                AudioFinishCallback callback = finishCallback;
                release();
                if (callback != null) {
                    callback.onPlayError("play error " + what);
                }
                return true;
            }
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "setDataSource " + source + ": " + e.getMessage());
            AudioFinishCallback callback = finishCallback;
            release();
            if (callback != null) {
                callback.onPlayError(e.getMessage());
            }
        }
    }

    private void release() {
        stopProgress();
        playing = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            player.release();
        }
    }

    private void startProgress() {
        stopProgress();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MediaPlayer player = mediaPlayer;
                AudioFinishCallback callback = finishCallback;
                if (player == null || callback == null) {
                    return;
                }
                try {
                    callback.onProgress(player.getCurrentPosition(), player.getDuration());
                } catch (IllegalStateException ignored) {
                    // released in the meantime
                }
            }
        }, 0, PROGRESS_PERIOD);
    }

    private void stopProgress() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
