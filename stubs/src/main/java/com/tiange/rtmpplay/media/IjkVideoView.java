// Stand-in for tiange's rtmpplay IjkVideoView (private library over native ijkplayer, not served): a view that
// takes a video path and, with no media to decode, reports rendering start to its info listener once per path
// after start(). pause/resume/stop only move its state; it never reports an error or a completion.
package com.tiange.rtmpplay.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean bLive;
    private IMediaPlayer mediaPlayer;
    private boolean renderingReported;
    private int state = STATE_IDLE;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        this.path = path;
        mediaPlayer = new IjkMediaPlayer();
        renderingReported = false;
        state = STATE_IDLE;
    }

    public void setBLive(boolean bLive) {
        this.bLive = bLive;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        state = STATE_PLAYING;
        if (renderingReported) {
            return;
        }
        renderingReported = true;
        final IMediaPlayer player = mediaPlayer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player == mediaPlayer && onInfoListener != null) {
                    onInfoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
    }

    public void stopPlayback() {
        mediaPlayer = null;
        state = STATE_IDLE;
    }

    public void release(boolean clearTargetState) {
        mediaPlayer = null;
        state = STATE_IDLE;
        if (clearTargetState) {
            path = null;
        }
    }
}
