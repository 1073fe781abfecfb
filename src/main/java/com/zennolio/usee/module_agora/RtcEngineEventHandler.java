package com.zennolio.usee.module_agora;

/**
 * What a call screen hears from the engine. The screen adds itself to
 * RTCBaseActivity.getEventHandler() and removes itself when it stops listening; the engine may call
 * these off the main thread, so a screen moves to it before touching views.
 */
public interface RtcEngineEventHandler {

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onUserJoined(int uid, int elapsed);
}
