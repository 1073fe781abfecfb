/*
 * Gives subclasses short access to the process-wide call engine, its worker, the channel config
 * and the event dispatcher, fetched from the AgoraApplication singleton on every call rather than
 * kept here.
 */
package com.zennolio.usee.module_agora.activities;

import com.ixderen.module.lib.base.BaseActivity;
import com.zennolio.usee.module_agora.AgoraApplication;
import com.zennolio.usee.module_agora.model.EngineConfig;
import com.zennolio.usee.module_agora.model.EngineEventDispatcher;
import com.zennolio.usee.module_agora.model.RtcWorker;

import io.agora.rtc.RtcEngine;

/**
 * Base of the screens (and the fragments they host) that use the call engine held by
 * AgoraApplication.
 */
public abstract class RTCBaseActivity extends BaseActivity {

    /**
     * AgoraApplication.init must have run first; until then its worker is null.
     */
    public RtcEngine getRtcEngine() {
        return AgoraApplication.getInstance().getRtcEngine();
    }

    public RtcWorker getWorker() {
        return AgoraApplication.getInstance().getWorker();
    }

    public EngineConfig getConfig() {
        return AgoraApplication.getInstance().getConfig();
    }

    /**
     * Works even before init, since the dispatcher is made with the singleton.
     */
    public EngineEventDispatcher getEventHandler() {
        return AgoraApplication.getInstance().getEventHandler();
    }
}
