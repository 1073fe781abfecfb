package com.zennolio.usee.module_agora.activities;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.faceunity.FURenderer;
import com.zennolio.usee.module_agora.R;
import com.zennolio.usee.module_agora.RtcEngineEventHandler;
import com.zennolio.usee.module_agora.renderer.CameraRenderer;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.event.OTOVideoEvent;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The one-to-one call screen's engine side. The subclass sets its layout and isVideoCall, then
 * calls initUIAndEvent; its fragments call joinChannel with the channel the socket's call messages
 * name, and post OTOVideoEvent for the in-call switches. A video call shows the local camera
 * (through the beauty filter, also the engine's video source) full screen and, once the peer's
 * first frame arrives, the peer full screen and the local camera in a small window. The channel is
 * left on OTOVideoEvent 7 and when the screen is destroyed.
 */
public abstract class BaseOtoActivity extends RTCBaseActivity implements RtcEngineEventHandler {

    private static final String TAG = "BaseOtoActivity";

    /**
     * Posted on a tap on the full-screen video: the call controls show or hide.
     */
    public static final String EVENT_HANDFULLSCREEN = "EVENT_HANDFULLSCREEN";

    /**
     * Set by the subclass before initUIAndEvent: false makes a voice call, with no video views.
     */
    protected boolean isVideoCall = true;

    private FURenderer mFURenderer;
    private GLSurfaceView mGLSurfaceViewLocal;
    private CameraRenderer mGLRenderer;
    private CallVideoSource mSource;
    private volatile IVideoFrameConsumer mIVideoFrameConsumer;
    private volatile boolean mVideoFrameConsumerReady;
    private volatile int mCameraOrientation;
    private volatile boolean mBeautyOn = true;

    private RelativeLayout mVideoLayout;
    private FrameLayout mLocalViewContainer;
    private AgoraTextureView mRemoteView;
    private int mSmallWidth;
    private int mSmallHeight;
    private int mRemoteUid = -1;

    /**
     * Whether the local camera fills the screen (else it is the small window).
     */
    private boolean mLocalViewIsBig = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Sets the engine up for this call and, for a video call, adds the video views on top of the
     * layout's views (onDisplaybringToFront then lets the subclass raise its controls).
     */
    protected void initUIAndEvent() {
        getEventHandler().addEventHandler(this);
        RtcEngine rtcEngine = getRtcEngine();
        if (isVideoCall) {
            rtcEngine.enableVideo();
        } else {
            rtcEngine.disableVideo();
        }
        // The call starts hands-free, as the call controls show it.
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        rtcEngine.setEnableSpeakerphone(true);
        if (isVideoCall) {
            initVideoViews();
            mSource = new CallVideoSource(null, 640, 480);
            getWorker().setVideoSource(mSource);
        }
    }

    private void initVideoViews() {
        // The small window is a third of the screen each way, at the top right.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mSmallWidth = outMetrics.widthPixels / 3;
        mSmallHeight = outMetrics.heightPixels / 3;

        mFURenderer = new FURenderer.Builder(this)
                .maxFaces(4)
                .createEGLContext(false)
                .needReadBackImage(true)
                .setOnFUDebugListener(new FURenderer.OnFUDebugListener() {
                    @Override
                    public void onFpsChange(double fps, double renderTime) {
                    }
                })
                .setOnTrackingStatusChangedListener(new FURenderer.OnTrackingStatusChangedListener() {
                    @Override
                    public void onTrackingStatusChanged(int status) {
                        if (status <= 0) {
                            Log.d(TAG, "onTrackingStatusChanged: no face");
                        }
                    }
                })
                .inputTextureType(1)
                .build();

        mGLSurfaceViewLocal = new GLSurfaceView(this);
        mGLSurfaceViewLocal.setEGLContextClientVersion(2);
        mGLRenderer = new CameraRenderer(this, mGLSurfaceViewLocal, new CameraRenderer.OnRendererStatusListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                mFURenderer.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
            }

            @Override
            public int onDrawFrame(byte[] img, int textureId, int width, int height, float[] mtx, long timeStamp) {
                byte[] data = new byte[img.length];
                int newTextureId;
                if (mBeautyOn) {
                    newTextureId = mFURenderer.onDrawFrame(img, textureId, width, height, data, width, height);
                } else {
                    System.arraycopy(img, 0, data, 0, img.length);
                    newTextureId = textureId;
                }
                // Frames go to the engine only while it runs the source (in a channel).
                IVideoFrameConsumer consumer = mIVideoFrameConsumer;
                if (mVideoFrameConsumerReady && consumer != null) {
                    consumer.consumeByteArrayFrame(data, MediaIO.PixelFormat.NV21.intValue(), width, height,
                            mCameraOrientation, System.currentTimeMillis());
                }
                return newTextureId;
            }

            @Override
            public void onSurfaceDestroy() {
                mFURenderer.onSurfaceDestroyed();
            }

            @Override
            public void onCameraChange(int currentCameraType, int cameraOrientation) {
                mFURenderer.onCameraChange(currentCameraType, cameraOrientation);
                mCameraOrientation = cameraOrientation;
            }
        });
        mGLSurfaceViewLocal.setRenderer(mGLRenderer);
        mGLSurfaceViewLocal.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        mVideoLayout = new RelativeLayout(this);
        mLocalViewContainer = new FrameLayout(this);
        mLocalViewContainer.setId(R.id.local_video_view_container);
        mLocalViewContainer.addView(mGLSurfaceViewLocal,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRemoteView = new AgoraTextureView(this);
        mRemoteView.setId(R.id.remote_video_view);
        // No peer video until its first frame arrives.
        mRemoteView.setVisibility(View.INVISIBLE);
        mVideoLayout.addView(mRemoteView, bigParams());
        mVideoLayout.addView(mLocalViewContainer, bigParams());

        mLocalViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoViewClick(mLocalViewIsBig);
            }
        });
        mRemoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoViewClick(!mLocalViewIsBig);
            }
        });

        // On top of the layout's background, under the gift layer the content view holds after
        // the layout.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) content.getChildAt(0);
        page.addView(mVideoLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoLayout.bringToFront();
        onDisplaybringToFront();
    }

    /**
     * Called once the video views have been brought in front of the layout's views.
     */
    protected void onDisplaybringToFront() {
    }

    /**
     * A tap on the full-screen video shows or hides the controls; a tap on the small window
     * swaps the two.
     */
    private void onVideoViewClick(boolean tappedViewIsBig) {
        if (tappedViewIsBig) {
            EventBus.getDefault().post(EVENT_HANDFULLSCREEN);
        } else {
            swapLocalRemoteDisplay();
        }
    }

    private RelativeLayout.LayoutParams bigParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    private RelativeLayout.LayoutParams smallParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSmallWidth, mSmallHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.rightMargin = convert(16);
        params.topMargin = convert(70);
        return params;
    }

    private int convert(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Swaps which of the local and the peer video fills the screen; the small one is drawn on top.
     */
    private void swapLocalRemoteDisplay() {
        if (mLocalViewIsBig) {
            mLocalViewContainer.setLayoutParams(smallParams());
            mRemoteView.setLayoutParams(bigParams());
            mLocalViewContainer.bringToFront();
        } else {
            mRemoteView.setLayoutParams(smallParams());
            mLocalViewContainer.setLayoutParams(bigParams());
            mRemoteView.bringToFront();
        }
        mLocalViewIsBig = !mLocalViewIsBig;
        mVideoLayout.requestLayout();
    }

    /**
     * Joins the channel the call's socket message names, with the own user id.
     */
    public void joinChannel(String channel) {
        Log.d(TAG, "joinChannel: " + channel);
        RtcEngine rtcEngine = getRtcEngine();
        rtcEngine.setClientRole(1);
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                400,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        getWorker().joinChannel(channel, AppStatus.ownUserInfo.getUserId());
    }

    private void leaveChannel() {
        getWorker().leaveChannel(getConfig().mChannel);
    }

    /**
     * Beauty filter on or off (the wait screen's beauty button).
     */
    public void toggleBeauty() {
        mBeautyOn = !mBeautyOn;
    }

    /**
     * A tap on the wait screen's blank area. The beauty button switches the filter at once and
     * opens no panel here, so there is nothing to hide.
     */
    public void hideBeauty() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLRenderer != null) {
            mGLRenderer.onCreate();
            mGLRenderer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGLRenderer != null) {
            mGLRenderer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        getEventHandler().removeEventHandler(this);
        if (mRemoteView != null && mRemoteUid != -1) {
            // Hands the peer's view back to the engine, which stops and disposes its renderer.
            getRtcEngine().setRemoteVideoRenderer(mRemoteUid, null);
        }
        leaveChannel();
        if (mGLRenderer != null) {
            mGLRenderer.onDestroy();
        }
        if (mSource != null) {
            getWorker().setVideoSource(null);
            mSource.release();
        }
        super.onDestroy();
    }

    /**
     * The call fragments' switches: 1 local video big (true) or small, 2 mute the microphone,
     * 5 speakerphone, 7 the call ends, 8 beauty filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOVideoEvent event) {
        switch (event.getMsgType()) {
            case 1:
                boolean localBig = (boolean) event.getMsgContent();
                if (mVideoLayout != null && localBig != mLocalViewIsBig) {
                    swapLocalRemoteDisplay();
                }
                break;
            case 2:
                getRtcEngine().muteLocalAudioStream((boolean) event.getMsgContent());
                break;
            case 5:
                getRtcEngine().setEnableSpeakerphone((boolean) event.getMsgContent());
                break;
            case 7:
                leaveChannel();
                if (mGLRenderer != null) {
                    mGLRenderer.onDestroy();
                }
                break;
            case 8:
                mBeautyOn = (boolean) event.getMsgContent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(TAG, "onJoinChannelSuccess: " + channel + " uid " + uid);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        Log.d(TAG, "onUserJoined: " + uid);
    }

    /**
     * The peer's video comes: it is shown, full screen, the local camera going to the small
     * window.
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRemoteView == null) {
                    return;
                }
                mRemoteUid = uid;
                // The peer's frames come as I420 byte arrays in the local source's EGL context.
                mRemoteView.init(mSource.getEglContext());
                mRemoteView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
                mRemoteView.setPixelFormat(MediaIO.PixelFormat.I420);
                getRtcEngine().setRemoteVideoRenderer(uid, mRemoteView);
                mRemoteView.setVisibility(View.VISIBLE);
                if (mLocalViewIsBig) {
                    swapLocalRemoteDisplay();
                }
            }
        });
    }

    /**
     * The peer left: its view goes and the local camera fills the screen again.
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRemoteView == null || uid != mRemoteUid) {
                    return;
                }
                mRemoteUid = -1;
                mRemoteView.setVisibility(View.INVISIBLE);
                if (!mLocalViewIsBig) {
                    swapLocalRemoteDisplay();
                }
            }
        });
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    /**
     * The engine's local video: the camera frames onDrawFrame hands on, as NV21 byte arrays, while
     * the engine runs the source.
     */
    private class CallVideoSource extends TextureSource {

        CallVideoSource(EglBase.Context context, int width, int height) {
            super(context, width, height);
            mPixelFormat = MediaIO.PixelFormat.NV21.intValue();
        }

        @Override
        protected boolean onCapturerOpened() {
            mIVideoFrameConsumer = mConsumer.get();
            return true;
        }

        @Override
        protected boolean onCapturerStarted() {
            mVideoFrameConsumerReady = true;
            return true;
        }

        @Override
        protected void onCapturerStopped() {
            mVideoFrameConsumerReady = false;
        }

        @Override
        protected void onCapturerClosed() {
            mVideoFrameConsumerReady = false;
            mIVideoFrameConsumer = null;
        }

        @Override
        public int getBufferType() {
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }
    }
}
