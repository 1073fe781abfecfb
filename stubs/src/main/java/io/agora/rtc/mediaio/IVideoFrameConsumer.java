// Stand-in for Agora RTC 3.4.0 (the served full-sdk loads native code built only for Android devices): what a custom video source pushes its frames into.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
