// Stand-in for Agora RTC 3.4.0 (the served full-sdk loads native code built only for Android devices): the EGL base whose shared context the video views and sources pass around; no EGL here.
package io.agora.rtc.gl;

public abstract class EglBase {

    public static class Context {
    }
}
