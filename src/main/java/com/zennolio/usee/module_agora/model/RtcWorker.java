package com.zennolio.usee.module_agora.model;

import android.content.Context;
import android.util.Log;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * Runs the engine for the call screens: makes it once, joins and leaves the call's channel and
 * hands it the local video source, keeping the channel it is in in the EngineConfig.
 */
public class RtcWorker {

    private static final String TAG = "RtcWorker";

    private final Context mContext;
    private final String mAppId;
    private final EngineEventDispatcher mEventHandler;
    private final EngineConfig mConfig = new EngineConfig();
    private RtcEngine mRtcEngine;

    public RtcWorker(Context context, String appId, EngineEventDispatcher eventHandler) {
        mContext = context;
        mAppId = appId;
        mEventHandler = eventHandler;
    }

    /**
     * The engine, made on first use with the dispatcher as its event handler.
     */
    public synchronized RtcEngine getRtcEngine() {
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(mContext, mAppId, mEventHandler);
            } catch (Exception e) {
                Log.e(TAG, "RtcEngine.create failed", e);
                throw new RuntimeException(e);
            }
        }
        return mRtcEngine;
    }

    public EngineConfig getEngineConfig() {
        return mConfig;
    }

    /**
     * Joins with no token; the engine tells the dispatcher once it is in.
     *
     * @param uid the own user id, so the peer sees the same id as the socket's call messages
     */
    public void joinChannel(String channel, int uid) {
        Log.d(TAG, "joinChannel: " + channel + " uid " + uid);
        getRtcEngine().joinChannel(null, channel, "", uid);
        mConfig.mChannel = channel;
        mConfig.mUid = uid;
    }

    /**
     * Leaves the channel the engine is in; nothing happens while in none.
     */
    public void leaveChannel(String channel) {
        Log.d(TAG, "leaveChannel: " + channel);
        if (mConfig.mChannel == null) {
            return;
        }
        getRtcEngine().leaveChannel();
        mConfig.mChannel = null;
        mConfig.mUid = 0;
    }

    /**
     * The engine takes its local video from this source from the next join on; null gives it
     * back its own.
     */
    public void setVideoSource(IVideoSource source) {
        getRtcEngine().setVideoSource(source);
    }
}
