/*
 * Runs a one-to-one call screen. It reads the call mode, a background image and an optional
 * looping background video from its arguments, then builds a camera pipeline: CameraRenderer draws
 * into a GLSurfaceView, FURenderer processes each frame, and the processed NV21 bytes are pushed
 * to the RTC engine through a custom TextureSource that onResume installs as the engine's video
 * source. When the engine reports the first decoded remote frame, the remote view is bound and the
 * two views swap so that the remote picture fills the screen. EventBus messages drive camera
 * switching, muting, speaker routing and leaving the channel.
 */
package com.zennolio.usee.module_agora.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.faceunity.FURenderer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennolio.usee.module_agora.R;
import com.zennolio.usee.module_agora.RtcEngineEventHandler;
import com.zennolio.usee.module_agora.activities.RTCBaseActivity;
import com.zennolio.usee.module_agora.renderer.CameraRenderer;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.event.OTOVideoEvent;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.mediaio.TextureSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一對一，私聊時使用
 */
@Deprecated
@SuppressLint("ValidFragment")
public class OTOVideoFragment extends BaseFragment implements View.OnClickListener, RtcEngineEventHandler {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_BGURL = "KEY_BGURL";
    public static final String KEY_ISVOICE = "KEY_ISVOICE";
    public static final String KEY_VIDEOURL = "KEY_VIDEOURL";

    private final String TAG = "OTOFragment";

    /**
     * Host activity captured in onAttach; every engine, worker and event-handler call in this
     * class goes through it.
     */
    private RTCBaseActivity mActivity;

    /**
     * 當前是音訊還是視頻
     */
    private boolean isVoice = false;

    /**
     * 背景
     */
    private String bgUrl = "";



    /**
     * 視頻
     */
    private String videoUrl = "";

    private SimpleDraweeView simpleDraweeView;


    /**
     * Face-processing renderer created in initUIAndEvent and driven from CameraRenderer's GL
     * callbacks, so its surface and draw calls run on the GL thread.
     */
    private FURenderer mFURenderer;
    /**
     * Size of the small floating window, one third of the screen in each dimension; for example, a
     * 1080x1920 display gives 360 wide by 640 high.
     */
    private int mSmallHeight;
    private int mSmallWidth;

    /**
     * 本地view
     */
    private FrameLayout mLocalViewContainer;
    /**
     * 遠端view
     */
    private AgoraTextureView mRemoteView;

    /**
     * 本地SurfaceView
     */
    private GLSurfaceView mGLSurfaceViewLocal;

    private CameraRenderer mGLRenderer;

    /**
     * Created in onResume by setRtcVideos; setupRemoteVideo casts it to TextureSource to reuse its
     * EGL context, so the remote view can only be bound after onResume has run.
     */
    private IVideoSource mSource;
    /**
     * Consumer handed over by the engine in onCapturerOpened; onDrawFrame on the GL thread pushes
     * frames into it.
     */
    private IVideoFrameConsumer mIVideoFrameConsumer;
    /**
     * True only between onCapturerStarted and onCapturerStopped or onCapturerClosed; onDrawFrame
     * drops frames while it is false.
     */
    private boolean mVideoFrameConsumerReady;
    /**
     * Last orientation reported by CameraRenderer, sent with every frame so the engine can rotate
     * it.
     */
    private int mCameraOrientation;
    /**
     * -1 means no remote user; setupRemoteVideo sets it and onRemoteUserLeft resets it.
     */
    private int mRemoteUid = -1;

    /**
     * 本地畫面是否為大圖
     */
    private boolean mLocalViewIsBig = true;

    /**
     * Value passed to muteLocalAudioStream by SwitchLocalAudioMute; event type 2 must set it
     * before that call.
     */
    private boolean LocalAudioMute = false;//静音状态
    /**
     * Last boolean payload read from an OTOVideoEvent; only case 2 and case 5 act on it.
     */
    private boolean msgContent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is an RTCBaseActivity.
        mActivity = (RTCBaseActivity) context;


    }

    /**
     * @param isVoice        是否語音通話
     * @param bgUrl          背景
     * @param backgroundpath 視頻路徑
     */
    public static OTOVideoFragment newInstance(boolean isVoice, String bgUrl, String backgroundpath) {

        // Values travel in the arguments Bundle, so onCreate can read them back after the fragment
        // is recreated.
        Bundle args = new Bundle();
        args.putBoolean(KEY_ISVOICE, isVoice);
        args.putString(KEY_BGURL, bgUrl);
        args.putString(KEY_VIDEOURL, backgroundpath);
        OTOVideoFragment fragment = new OTOVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only through newInstance; a fragment built with the bare constructor
        // fails here.
        isVoice = getArguments().getBoolean(KEY_ISVOICE);
        bgUrl = getArguments().getString(KEY_BGURL);
        videoUrl = getArguments().getString(KEY_VIDEOURL);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because initUIAndEvent looks up the video views through it.
        rootView = inflater.inflate(R.layout.oto_video_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister call in onDestroy.
        super.onViewCreated(view, savedInstanceState);
        //註冊EventBus
        EventBus.getDefault().register(this);

        simpleDraweeView = view.findViewById(R.id.bg_simple_view);
        // Stub for the video player; playVideo inflates it on demand, so it must be looked up
        // before the playback check below.
        videoStub = view.findViewById(R.id.video_stub);



        //播放視頻
        if(videoUrl != null && !"".equals(videoUrl)){
            //視頻path不為http開頭 說明是url加密後發送過來的 需要解密下
            if(!videoUrl.startsWith("http")){
                // A value that does not start with http is treated as encrypted and is decrypted
                // with AESUtil before use; a value such as "http..." passes through unchanged.
                videoUrl = AESUtil.decryptString(videoUrl,"AES_KEY_PLACEHOLDER");
                Log.i(TAG,videoUrl);}
            // Runs only for a non-null, non-empty path, so without a video the stub is never
            // inflated.
            playVideo(bgUrl, videoUrl);
        }

        //是否是播放背景圖
        if(bgUrl != null){
            // Only null is skipped; an empty string still reaches FrescoUtil, which shows it
            // blurred.
            FrescoUtil.showUrlBlur(simpleDraweeView, bgUrl, 5, 10);
        }

        //初始化
        initUIAndEvent();

        //开启视讯或关闭讯
        if (isVoice) {
            DebugLog.d("==================配置語音通話");
            // Voice mode disables video in the engine, but initUIAndEvent has already built the
            // local GL pipeline either way.
            mActivity.getRtcEngine().disableVideo();
        } else {
            DebugLog.d("==================配置視頻通話");
            mActivity.getRtcEngine().enableVideo();
        }

        //关闭扬声器
        mActivity.getRtcEngine().setDefaultAudioRoutetoSpeakerphone(false);
        // Both calls turn the speakerphone off, so audio stays on the earpiece until an event of
        // type 5 calls setSpeakerPhone.
        mActivity.getRtcEngine().setEnableSpeakerphone(false);

    }




    /**
     * Sizes the small window, builds FURenderer and the local GL preview, places the remote view
     * small at the top right, and registers for engine callbacks; it needs rootView and mActivity
     * to be set.
     */
    protected void initUIAndEvent() {

        /**
         * 小窗的宽高,位置
         */
        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        Log.d(TAG, "width: " + width + ", height: " + height);
        // Integer division, so a 1081-pixel width gives 360, not 360.33.
        mSmallHeight = height / 3;
        mSmallWidth = width / 3;

        // Tracks up to four faces, shares the renderer's GL context instead of making its own, and
        // reads back the processed image, which onDrawFrame needs to fill its byte output.
        mFURenderer = new FURenderer.Builder(mActivity)
                .maxFaces(4)  //设置检测几张脸
                .createEGLContext(false)
                .needReadBackImage(true)
                .setOnFUDebugListener(new FURenderer.OnFUDebugListener() {
                    @Override
                    public void onFpsChange(double v, double v1) {
                    }
                })
                .setOnTrackingStatusChangedListener(new FURenderer.OnTrackingStatusChangedListener() {

                    @Override
                    public void onTrackingStatusChanged(final int status) {
                        // The tracking callback is posted to the UI thread; it only logs when no
                        // face is detected (status of zero or less).
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (status <= 0) {
                                    Log.d(TAG, "run: 未检测到人脸");
                                }
                            }
                        });
                    }
                })
                .inputTextureType(1)
                .build();  //构建

        //加载Surface
        mGLSurfaceViewLocal = new GLSurfaceView(mActivity);
        // GLSurfaceView requires the client version to be set before setRenderer, which comes
        // below.
        mGLSurfaceViewLocal.setEGLContextClientVersion(2);
        mGLRenderer = new CameraRenderer(mActivity, mGLSurfaceViewLocal, new CameraRenderer.OnRendererStatusListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                Log.i(TAG, "onSurfaceCreated: " + gl + " " + config);

                // FURenderer sets up its GL resources on the renderer's GL thread, within the
                // surface's context.
                mFURenderer.onSurfaceCreated();


            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                Log.i(TAG, "onSurfaceChanged: " + gl + " " + width + " " + height);

            }


            @Override
            public int onDrawFrame(byte[] img, int textureId, int width, int height, float[] mtx, long timeStamp) {
                //美颜处理后的NV21数据交给声网外部视频源
                byte[] data = new byte[img.length];
                // Processes the camera frame, writes the resulting NV21 bytes into data (same
                // length as img), and returns the texture used for the local preview.
                int newTextureId = mFURenderer.onDrawFrame(img, textureId, width, height, data, width, height);

                // Frames reach the engine only while the source is started; the local preview
                // still draws when they are dropped.
                if (mVideoFrameConsumerReady && mIVideoFrameConsumer != null) {
                    // Uses the wall-clock time rather than the camera timestamp passed in as
                    // timeStamp.
                    mIVideoFrameConsumer.consumeByteArrayFrame(data, MediaIO.PixelFormat.NV21.intValue(), width, height, mCameraOrientation, System.currentTimeMillis());

                }
                return newTextureId;
            }


            @Override
            public void onSurfaceDestroy() {
                Log.i(TAG, "onSurfaceDestroy");
                // Frees FURenderer's GL resources while the surface's context is still current.
                mFURenderer.onSurfaceDestroyed();

            }

            @Override
            public void onCameraChange(int currentCameraType, int cameraOrientation) {
                mFURenderer.onCameraChange(currentCameraType, cameraOrientation);
                // Stored so that later frames carry the new camera's rotation.
                mCameraOrientation = cameraOrientation;
            }
        });
        mGLSurfaceViewLocal.setRenderer(mGLRenderer);
        // Frames are drawn only when a render is requested, not continuously.
        mGLSurfaceViewLocal.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // local view
        mLocalViewContainer = (FrameLayout) rootView.findViewById(R.id.local_video_view_container);
        // Removes any surface view already in the container, so running this twice does not stack
        // two previews.
        if (mLocalViewContainer.getChildCount() > 0) {
            mLocalViewContainer.removeAllViews();
        }
        mLocalViewContainer.addView(mGLSurfaceViewLocal,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        //remote view
        mRemoteView = rootView.findViewById(R.id.remote_video_view);

        //將遠端頭像作為小图
        RelativeLayout.LayoutParams remoteParams = (RelativeLayout.LayoutParams) mRemoteView.getLayoutParams();
        // The remote view starts small, which matches mLocalViewIsBig starting as true.
        remoteParams.height = mSmallHeight;
        remoteParams.width = mSmallWidth;
        //临时显示右上角
        remoteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        remoteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Margins are given in dp and turned into pixels by convert.
        remoteParams.rightMargin = convert(16);
        remoteParams.topMargin = convert(70);

        mRemoteView.setLayoutParams(remoteParams);
        mRemoteView.setOnClickListener(this);
        mLocalViewContainer.setOnClickListener(this);
        // Adds this fragment to the activity's engine callbacks; deInitUIAndEvent removes it.
        mActivity.getEventHandler().addEventHandler(this);//图像切换回调
    }


    /**
     * Converts dp to pixels with the screen density; for example, 16 dp at density 3.0 gives 48
     * px.
     */
    private int convert(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera renderer is torn down first, then the channel is left, and the engine is
        // destroyed last, because leaveChannel still needs the engine.
        if (mGLRenderer != null) {
            mGLRenderer.onDestroy();
        }
        EventBus.getDefault().unregister(this);


        //退出声网
        leaveChannel();
        //摧毀通話引擎
        RtcEngine.destroy();

    }

    /**
     * 开始通话
     *
     * @param channel
     */
    public void joinChannel(String channel) {
        Log.d(TAG, "joinChannel: ==================" + channel);
        // Does nothing while detached or when the activity has no engine.
        if (mActivity != null && mActivity.getRtcEngine() != null) {
            // Role 1 is broadcaster, so the local stream is published.
            mActivity.getRtcEngine().setClientRole(1);//主播模式
            // 640x480 at 15 fps, 400 kbps, fixed portrait, which matches the 640x480 size of
            // MyTextureSource.
            mActivity.getRtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x480,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    400,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

            //加入Room
            mActivity.getWorker().joinChannel(channel, AppStatus.ownUserInfo.getUserId());
        }
    }

    /**
     * 声网离开频道
     */
    private void leaveChannel() {
        if (mActivity != null && mActivity.getRtcEngine() != null) {
            // Leaves the channel named in the activity's config, not a channel stored here.
            mActivity.getWorker().leaveChannel(mActivity.getConfig().mChannel);
        }

    }

    /**
     * 当第一帧的远程视频显示在视图上时被调用。app可以使用此回调来管理远程视图
     *
     * @param uid     用户ID
     * @param width   视频宽度
     * @param height  视频高度
     * @param elapsed 时间延迟
     */
    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {

        Log.d(TAG, "onFirstRemoteVideoDecoded: =============================");

        // Engine callbacks can arrive off the UI thread, so view changes are posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onFirstRemoteVideoDecoded: ==================设置远程画面===========" + uid);
                setupRemoteVideo(uid);
                // Because the local view starts big, the first call makes the remote view
                // full-screen; each later call toggles the layout again.
                swapLocalRemoteDisplay(); //切换显示
            }
        });

    }


    /**
     * 设置远程视频显示属性
     *
     * @param uid 远程用户uid
     */
    private void setupRemoteVideo(int uid) {
        mRemoteUid = uid;
        // Renders in the EGL context of mSource, so this fails if setRtcVideos has not run yet.
        mRemoteView.init(((TextureSource) mSource).getEglContext());
        mRemoteView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
        // Remote frames are drawn from I420 byte arrays, while local frames are sent to the engine
        // as NV21.
        mRemoteView.setPixelFormat(MediaIO.PixelFormat.I420);
        mActivity.getRtcEngine().setRemoteVideoRenderer(uid, mRemoteView);
    }

    /**
     * 房间成功回调
     *
     * @param channel
     * @param uid
     * @param elapsed
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d(TAG, "onJoinChannelSuccess: =============================" + channel);

    }


    /**
     * 远程用户下线
     *
     * @param uid    下线用户ID
     * @param reason 原因
     */
    @Override
    public void onUserOffline(final int uid, int reason) {

        Log.d(TAG, "onUserOffline: =============================" + uid);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread; it only resets mRemoteUid and leaves both view layouts as
                // they are.
                onRemoteUserLeft();
            }
        });

    }

    /**
     * 远程视频状态变化，此处不做处理
     *
     * @param uid     用户ID
     * @param state   状态
     * @param reason  原因
     * @param elapsed 时间
     */
    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

    }

    /**
     * 远程用户离开
     */
    private void onRemoteUserLeft() {
        // -1 is the same "no remote user" value the field starts with.
        mRemoteUid = -1; //设置初始id
    }

    /**
     * 远程用户加入频道时回调
     *
     * @param uid     用户ID
     * @param elapsed 时间
     */
    @Override
    public void onUserJoined(final int uid, int elapsed) {
        Log.d(TAG, "onUserJoined: " + uid);


    }

    /**
     * 相机切换
     */
    protected void onCameraChangeRequested() {
        // CameraRenderer switches cameras and then reports the new camera through onCameraChange,
        // which updates mCameraOrientation.
        mGLRenderer.changeCamera();
    }

    /**
     * 切换视频显示窗口
     */
    protected void onViewSwitchRequested() {
        swapLocalRemoteDisplay();
    }


    //******************** 切换图像面板**************
    /**
     * 对调本地与远程画面的大小图
     */
    private void swapLocalRemoteDisplay() {
        //对调两个SurfaceView的大小和位置
        if (mLocalViewIsBig) {
            //将本地作为小图
            RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) mLocalViewContainer.getLayoutParams();

            // The local container becomes the small window at the top right, using the same size
            // and margins the remote view had.
            targetParams.height = mSmallHeight;
            targetParams.width = mSmallWidth;
            //临时显示右上角
            targetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            targetParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            targetParams.rightMargin = convert(16);
            targetParams.topMargin = convert(70);


            mLocalViewContainer.setLayoutParams(targetParams);
            // bringToFront keeps the small window drawn above the full-screen one.
            mLocalViewContainer.bringToFront();


            //远程为正常大图
            RelativeLayout.LayoutParams originParams = (RelativeLayout.LayoutParams) mRemoteView.getLayoutParams();
            // The alignment rules must be removed, or the full-size view would stay pinned to the
            // top right.
            originParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            originParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            originParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            originParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            originParams.rightMargin = 0;
            originParams.topMargin = 0;
            mRemoteView.setLayoutParams(originParams);
            // Clears any translation so the full-screen view sits at the parent's origin.
            mRemoteView.setTranslationX(0f);
            mRemoteView.setTranslationY(0f);
            // Asks the parent RelativeLayout to measure again, so it picks up the changed rules.
            mRemoteView.getParent().requestLayout();

        } else {
            //本地为正常大图
            RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) mLocalViewContainer.getLayoutParams();
            // Mirror of the first branch: local goes back to full screen and remote becomes the
            // small top-right window.
            targetParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            targetParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            targetParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            targetParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            targetParams.rightMargin = 0;
            targetParams.topMargin = 0;
            mLocalViewContainer.setLayoutParams(targetParams);
            mLocalViewContainer.setTranslationX(0f);
            mLocalViewContainer.setTranslationY(0f);
            mLocalViewContainer.getParent().requestLayout();


            //远程为小图
            RelativeLayout.LayoutParams originParams = (RelativeLayout.LayoutParams) mRemoteView.getLayoutParams();

            originParams.height = mSmallHeight;
            originParams.width = mSmallWidth;
            originParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            originParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            originParams.rightMargin = convert(16);
            originParams.topMargin = convert(70);
            mRemoteView.setLayoutParams(originParams);
            mRemoteView.bringToFront();
        }
        // The flag flips after every swap; onClick and the next swap rely on it matching the
        // layout.
        mLocalViewIsBig = !mLocalViewIsBig;
    }

    /**
     * 按LocalAudioMute设置本地静音
     */


    public void SwitchLocalAudioMute() {

        if (mActivity != null && mActivity.getRtcEngine() != null) {
            // True stops sending local audio and false resumes it; this does nothing when there is
            // no engine.
            mActivity.getRtcEngine().muteLocalAudioStream(LocalAudioMute);
        }


    }

    public void setSpeakerPhone(boolean enable) {

        if (mActivity != null && mActivity.getRtcEngine() != null) {
            // true sends audio to the speaker and false to the earpiece, overriding the default
            // set in onViewCreated.
            mActivity.getRtcEngine().setEnableSpeakerphone(enable);
        }


    }

    //***********************EVENTBUS****************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOVideoEvent event) {
        // Type 1 switches the camera, 2 mutes or unmutes, 5 sets the speaker, 7 leaves the channel
        // and destroys the renderer, and 8 only stores its payload; each cast needs a non-null
        // Boolean payload.
        switch (event.getMsgType()) {
            case 1:
                msgContent = (boolean) event.getMsgContent();

                onCameraChangeRequested();

                break;
            case 2:

                msgContent = (boolean) event.getMsgContent();

                LocalAudioMute = msgContent;
                SwitchLocalAudioMute();

                break;
            case 5:

                msgContent = (boolean) event.getMsgContent();

                setSpeakerPhone(msgContent);

                break;
            case 7:

                // Type 7 leaves the channel and stops the camera renderer but keeps the EventBus
                // registration and the engine, which onDestroy handles.
                leaveChannel();
                if (mGLRenderer != null) {
                    mGLRenderer.onDestroy();
                }
                break;
            case 8:

                msgContent = (boolean) event.getMsgContent();
                break;

            default:
                break;
        }
    }


    /**
     * String event posted when the full-screen local view is tapped.
     */
    public static final String EVENT_HANDFULLSCREEN = "EVENT_HANDFULLSCREEN";

    @Override
    public void onClick(View view) {
        // Tapping the remote view while it is the small window swaps the two views.
        if (view.getId() == R.id.remote_video_view) {
            if (mLocalViewIsBig) {
                if (mLocalViewIsBig) {
                    swapLocalRemoteDisplay();
                } else {
                    //显示礼物页面
                    EventBus.getDefault().post(EVENT_HANDFULLSCREEN);
                }
            }

        }

        // Tapping the local view posts EVENT_HANDFULLSCREEN while it is full screen, and swaps the
        // views back while it is small.
        if (view.getId() == R.id.local_video_view_container) {
            if (mLocalViewIsBig) {
                //显示礼物页面
                EventBus.getDefault().post(EVENT_HANDFULLSCREEN);


            } else {
                swapLocalRemoteDisplay();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The video manager is paused only if playVideo created a player.
        if (videoPlayer != null) {
            GSYVideoManager.onPause();
        }

        if (mGLRenderer != null) {
            mGLRenderer.onPause();
        }
    }


    /**
     * ***********配置外部视频输入传入引擎视频***************
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            GSYVideoManager.onResume();
        }

        //set video source
        setRtcVideos();

        // mGLRenderer is non-null here because onViewCreated runs before onResume.
        mGLRenderer.onCreate();
        mGLRenderer.onResume();

    }


    private void setRtcVideos() {
        // A null EGL context and a 640x480 size, matching the encoder settings chosen in
        // joinChannel.
        mSource = new MyTextureSource(null, 640, 480);
        ((MyTextureSource) mSource).setPixelFormat(MediaIO.PixelFormat.NV21);
        // The worker installs this source on the engine, which then calls back through the
        // capturer lifecycle methods below.
        mActivity.getWorker().setVideoSource(mSource);
    }

    /**
     * Bridges the engine's capture lifecycle to the consumer and ready fields that onDrawFrame
     * reads on the GL thread.
     */
    private class MyTextureSource extends TextureSource {
        public MyTextureSource(EglBase.Context context, int width, int height) {
            super(context, width, height);
        }

        @Override
        protected boolean onCapturerOpened() {
            // Takes the consumer the engine supplied to the source; frames can only be pushed once
            // this has run.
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
        }

        public void setWidth(int width) {
            this.mWidth = width;
        }

        public void setHeight(int height) {
            this.mHeight = height;
        }

        @Override
        public int getBufferType() {
            // Byte arrays, matching the consumeByteArrayFrame calls in onDrawFrame.
            return MediaIO.BufferType.BYTE_ARRAY.intValue();
        }

        public void setPixelFormat(MediaIO.PixelFormat format) {
            mPixelFormat = format.intValue();
        }
    }


    private ViewStub videoStub;
    //********视频播放********
    StandardGSYVideoPlayer videoPlayer;
    /**
     * Builder holding the player settings; playVideo creates a new one on each call.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;
    SimpleDraweeView imgHeadBg;

    /**
     * 销毁视频
     */
    public void destoryVideo() {

        // releaseAllVideos releases every player that GSYVideoManager tracks, not only this
        // fragment's player.
        if (videoPlayer != null) {
            videoPlayer.setVisibility(View.GONE);
            GSYVideoManager.releaseAllVideos();
        }
        if (imgHeadBg != null) {
            imgHeadBg.setVisibility(View.GONE);
        }

    }


    View rootView;
    /**
     * The view inflated from videoStub, kept so the stub is inflated only once.
     */
    View videoPlayView;

    /**
     * @param bgUrl     图片url
     * @param videoPath 视频文件
     */
    private void playVideo(String bgUrl, String videoPath) {
        if (videoPlayView == null) {
            // A ViewStub can be inflated only once, so the inflated view is reused on later calls.
            videoPlayView = videoStub.inflate();
        }
        imgHeadBg = videoPlayView.findViewById(R.id.img_head_bg);
        // The image is shown in the inflated view until the video starts.
        FrescoUtil.loadUrl(bgUrl, imgHeadBg);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        videoPlayer = videoPlayView.findViewById(R.id.videoPlay);
        // The video loops, is cached while it plays, ignores touch and does not rotate the screen
        // by itself.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(videoPath)//视频路径
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)//不自动旋转屏幕
                .setLockLand(true)//一全屏就锁屏横屏
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setLooping(true)//循环播放
                .setVideoAllCallBack(new GSYSampleCallBack() {//视频播放回调监听
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // The show type and mute are set on shared player state, so they apply to
                        // every GSY player, not just this one.
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);//全屏显示
                        GSYVideoManager.instance().setNeedMute(true);//静音
                    }
                })
                .build(videoPlayer);
        // Starts loading and playing with the settings just built.
        videoPlayer.startPlayLogic();
    }

    /**
     * Undoes the handler registration from initUIAndEvent and leaves the channel.
     */
    public void deInitUIAndEvent() {
        mActivity.getEventHandler().removeEventHandler(this);
        leaveChannel();
    }
}
