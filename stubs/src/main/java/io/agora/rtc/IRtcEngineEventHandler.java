// Stand-in for Agora RTC 3.4.0 (the served full-sdk loads native code built only for Android devices): the engine's event handler. The stand-in engine tells it when the local user has
// joined and left a channel; remote users' events never come, as there is no one else in a channel here.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public static class RtcStats {
        public int totalDuration;
    }
}
