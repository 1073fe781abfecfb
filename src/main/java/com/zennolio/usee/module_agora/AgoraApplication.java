package com.zennolio.usee.module_agora;

import android.content.Context;

import com.zennolio.usee.module_agora.model.EngineConfig;
import com.zennolio.usee.module_agora.model.EngineEventDispatcher;
import com.zennolio.usee.module_agora.model.RtcWorker;

import io.agora.rtc.RtcEngine;

/**
 * The process's call engine: AppApplication calls init at start; the call screens reach the
 * engine, its worker and its events through RTCBaseActivity.
 */
public class AgoraApplication {

    /**
     * The same app id the call recording is asked for with (OTOFactoryFragment.recordVideoUrl).
     */
    private static final String APP_ID = "YOUR_APP_ID";

    private static AgoraApplication instance;

    private final EngineEventDispatcher mEventHandler = new EngineEventDispatcher();
    private RtcWorker mWorker;

    public static synchronized AgoraApplication getInstance() {
        if (instance == null) {
            instance = new AgoraApplication();
        }
        return instance;
    }

    /**
     * Makes the worker and its engine; a second call keeps them.
     */
    public synchronized void init(Context context) {
        if (mWorker != null) {
            return;
        }
        mWorker = new RtcWorker(context.getApplicationContext(), APP_ID, mEventHandler);
        mWorker.getRtcEngine();
    }

    public RtcWorker getWorker() {
        return mWorker;
    }

    public RtcEngine getRtcEngine() {
        return mWorker.getRtcEngine();
    }

    public EngineConfig getConfig() {
        return mWorker.getEngineConfig();
    }

    public EngineEventDispatcher getEventHandler() {
        return mEventHandler;
    }
}
