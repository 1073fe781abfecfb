// Stand-in for Agora RTC 3.4.0 (the served full-sdk loads native code built only for Android devices): a remote video renderer; with no media, nothing is rendered into it.
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
