// Stand-in for Agora RTC 3.4.0 (the served full-sdk loads native code built only for Android devices): a custom video source, which the engine initializes and starts when the channel is
// joined, and stops and disposes when it is left.
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
