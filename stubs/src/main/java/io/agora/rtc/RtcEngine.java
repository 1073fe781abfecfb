// Stand-in for Agora RTC 3.4.0 (the served full-sdk loads native code built only for Android devices): the engine, one per process. joinChannel and leaveChannel tell the event handler, on
// the main looper, that the channel was joined (uid 0 gets one made here) and left, and start and stop the
// custom video source, whose frames are dropped. Media settings are accepted and answer 0 (success): there is
// no media here.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

/**
 * A single engine is kept in a static field: a later create answers that engine with its first
 * handler, and destroy only drops the reference. Join and leave events reach the handler after the
 * call returns, never during it, and RtcStats carries only the whole seconds since joining.
 */
public class RtcEngine {
    private static RtcEngine mInstance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IVideoSource videoSource;
    private String channel;
    private long joinedAt;

    private final IVideoFrameConsumer dropFrames = new IVideoFrameConsumer() {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (mInstance == null) {
            mInstance = new RtcEngine(handler);
        }
        return mInstance;
    }

    public static synchronized void destroy() {
        mInstance = null;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setRemoteVideoRenderer(int uid, IVideoSink render) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        videoSource = source;
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        if (videoSource != null && videoSource.onInitialize(dropFrames)) {
            videoSource.onStart();
        }
        final int localUid = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinChannelSuccess(channelName, localUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        if (videoSource != null) {
            videoSource.onStop();
            videoSource.onDispose();
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onLeaveChannel(stats);
                }
            }
        });
        return 0;
    }
}
