// Stand-in for Agora RTC 3.4.0 (the served full-sdk loads native code built only for Android devices): the texture-based custom video source. It keeps the consumer the engine gives it and
// passes each engine step to its capturer hooks; its EGL context is the shared one it was made with (no EGL
// here).
package io.agora.rtc.mediaio;

import io.agora.rtc.gl.EglBase;

import java.lang.ref.WeakReference;

public abstract class TextureSource implements IVideoSource {
    protected WeakReference<IVideoFrameConsumer> mConsumer;
    protected int mWidth;
    protected int mHeight;
    protected int mPixelFormat;
    private final EglBase.Context mEglContext;

    public TextureSource(EglBase.Context sharedContext, int width, int height) {
        mEglContext = sharedContext;
        mWidth = width;
        mHeight = height;
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public void onStop() {
        onCapturerStopped();
    }

    @Override
    public void onDispose() {
        mConsumer = null;
        onCapturerClosed();
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
    }

    public EglBase.Context getEglContext() {
        return mEglContext;
    }

    /** The real one disposes its SurfaceTextureHelper (thread and EGL context); this stand-in holds none. */
    public void release() {
    }
}
