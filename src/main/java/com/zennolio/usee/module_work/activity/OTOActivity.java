/*
 * Runs the one-to-one video or voice call screen. onCreate reads an OTOBean from the launching
 * intent, blurs the peer's large image as the background, may play a looping muted preview video,
 * and adds OTOFactoryFragment into factory_frame, where the call itself runs. EventBus subscribers
 * on the main thread handle hang-up, cancel, gift and notification messages, and gifts animate in
 * a GiftControlLayout overlay that setContentView stacks on every layout. Public static flags
 * isShow, onLine, ACTIVITYISSHOWING and isDialogShow decide whether the page may launch again,
 * finish or show pop-ups. onDestroy resets those flags, sends a hang-up to the peer and closes the
 * call.
 */
package com.zennolio.usee.module_work.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennolio.usee.module_agora.activities.BaseOtoActivity;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.CallCloseEvent;
import com.zennolio.usee.module_work.Event.CallCloseEvent2;
import com.zennolio.usee.module_work.Event.ShowRobotMessageEvent;
import com.zennolio.usee.module_work.Event.ShowSystemMessageEvent;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.chat.SystemMessageListActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GiftShowPopWindow;
import com.zennolio.usee.module_work.dialog.RobotMessagePopWindow;
import com.zennolio.usee.module_work.dialog.SystemMessagePopWindow;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.OTOBean;
import com.zennolio.usee.module_work.fragment.OTOFactoryFragment;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.view.GiftControlLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频聊天页面
 */
public class OTOActivity extends BaseOtoActivity {

    /**
     * Full class name, used both for log output and as the video player's play tag.
     */
    private static final String TAG = OTOActivity.class.getName();
    /**
     * Extra key that startActivity writes the Serializable OTOBean under and getIntentData reads
     * it back from.
     */
    public static final String KEY_OTOBEAN = "KEY_OTOBEAN";
    private OTOFactoryFragment factoryFragment;

    /**
     * Only ever set to false in this class; finishRunnable and the CallCloseEvent2 handler test
     * it, so while it stays false a robot call times out and CallCloseEvent2 is ignored.
     */
    public static boolean onLine = false;

    SimpleDraweeView imgHeadBg;
    String bgUrl = "";

    ViewStub videoStub;

    /**
     * Set in getIntentData and dereferenced by almost every later step, so it must be read before
     * initUIAndEvent, hangup or onDestroy run.
     */
    public OTOBean otoBean;

    //显示当前activity
    public static boolean ACTIVITYISSHOWING = false;

    /**
     * 视频播放相关
     */
    View videoPlayView;
    StandardGSYVideoPlayer videoPlayer;
    GSYVideoOptionBuilder gsyVideoOptionBuilder;//播放视频相关
    public GiftControlLayout giftControlLayout;
    public GiftManager giftManager;

    /**
     * 通知相关
     */
    private RobotMessagePopWindow robotMessagePopWindow;
    SystemMessagePopWindow systemMessagePopWindow;

    private GiftShowPopWindow luaguagePopWindow;
    /**
     * While true, the delayed task posted by hangup skips finish and leaves the page open.
     */
    public static boolean isDialogShow;

    /**
     * Created with the field; onDestroy may set it to null, which is why onCreate checks it again
     * before posting.
     */
    Handler handler = new Handler();

    /**
     * Does nothing while isShow is true, which is set in onCreate and cleared in onDestroy, so
     * this path never stacks a second call page; otoBean must be non-null because the log line
     * reads its fields.
     */
    public static void startActivity(Context context, OTOBean otoBean) {
        DebugLog.d("============startActivity============isshow:" + isShow + "isRobot:" + otoBean.isRobot + "isRequest:" + otoBean.isRequest);
        if (isShow) {
            return;
        }
        Intent otoIntent = new Intent(context, OTOActivity.class);
        otoIntent.putExtra(KEY_OTOBEAN, otoBean);
        context.startActivity(otoIntent);
    }

    //是否存在activity
    private static boolean isShow = false;


    /**
     * The layout is set before super.onCreate, and the overridden setContentView also inflates the
     * gift overlay, so giftControlLayout exists before any gift event arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.d("============startActivity============onCreate:");
        setContentView(R.layout.activity_oto);
        super.onCreate(savedInstanceState);
        isShow = true;
        onLine = false;
        //添加跟视频相关的fragment
        getIntentData();

        //机器人视频到期后自动关闭
        if (otoBean.isRobot && otoBean.expiry > 0 && handler != null) {
            // expiry is in seconds, e.g. expiry 30 posts finishRunnable after 30000 ms; it
            // finishes the page only if onLine is still false by then.
            handler.postDelayed(finishRunnable, otoBean.expiry * 1000L);
        }
        //获取礼物管理
        giftManager = GiftManager.getGiftManager(this);

        // isVideoCall comes from BaseOtoActivity and is the inverse of otoBean.isVoice.
        isVideoCall = !otoBean.isVoice;
        initUIAndEvent();
        if (handler == null) {
            handler = new Handler();
        }
        // Audio, camera and storage permissions are requested 500 ms after the UI is built, not
        // during onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPermission();
            }
        }, 500);

    }

    private void requestPermission() {
        // A denial is only logged and a grant does nothing here; the call proceeds either way.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                Log.i(TAG, deniedPermissions.toString());
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDisplaybringToFront() {
        super.onDisplaybringToFront();
        // After the base class work, raises the fragment container above the other views so the
        // call controls stay on top.
        View factoryFrame = findViewById(R.id.factory_frame);
        factoryFrame.bringToFront();

    }

    /**
     * 获取其他页面传递的数据
     */
    private void getIntentData() {
        // A missing extra gives null and the next line throws; the caller side (isRequest) shows
        // the callee's big image and the callee side shows the caller's.
        otoBean = (OTOBean) getIntent().getSerializableExtra(KEY_OTOBEAN);

        //给页面设置背景样式
        if (otoBean.isRequest) {
            //请求方
            bgUrl = otoBean.destUser.getBigImage();
        } else {
            bgUrl = otoBean.srcUser.getBigImage();
        }

        SimpleDraweeView bgSimpleView = (SimpleDraweeView) findViewById(R.id.bg_simple_view);
        // Blur is applied only when the chosen user has a big image URL.
        if (null != bgUrl) {
            FrescoUtil.showUrlBlur(bgSimpleView, bgUrl, 5, 10);
        }

        videoStub = (ViewStub) findViewById(R.id.video_stub);
        // A preview video plays only for a non-empty URL; a URL not starting with "http" is
        // treated as encrypted and replaced in otoBean by the AESUtil result.
        if ((null != otoBean.videoUrl) && (!"".equals(otoBean.videoUrl))) {
            //将视频地址解码
            if (!otoBean.videoUrl.startsWith("http")) {
                otoBean.videoUrl = AESUtil.decryptString(otoBean.videoUrl, "xinxinkjonevideo");
                Log.i(TAG, otoBean.videoUrl);
            }
            playVideo(bgUrl, otoBean.videoUrl);
        }
        // Runs after the URL rewrite, so the fragment gets the same bean with the decrypted URL.
        initFactoryFragment();

    }

    /**
     * 监听home键位参数
     */

    @Override
    protected void onStart() {
        super.onStart();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when home, recents, lock and similar system
        // actions close system dialogs; the receiver turns those into a move to background.
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    //按 Home 键，应用进入后台，但还在后台运行
    private void homeBackApp() {
        // With false, moveTaskToBack only takes effect when this activity is the root of its task.
        moveTaskToBack(false);
    }

    /**
     * 初始化oto的业务逻辑fragment
     */
    private void initFactoryFragment() {
        //添加fragment
        factoryFragment = OTOFactoryFragment.newInstance(otoBean);
        // addFragment comes from the base activity and places the fragment into factory_frame.
        addFragment(factoryFragment, R.id.factory_frame);
    }


    @Override
    protected void onDestroy() {
        // Resetting isShow lets startActivity open a new call page after this one is gone.
        super.onDestroy();

        isShow = false;
        onLine = false;
        AppStatus.isRequestVideo = false;

        if (robotMessagePopWindow != null) {
            robotMessagePopWindow.dismiss();
            robotMessagePopWindow = null;
        }
        if (systemMessagePopWindow != null) {
            systemMessagePopWindow.dismiss();
        }

        // Cancels the pending robot timeout so it cannot call finish on a destroyed page.
        if (handler != null && finishRunnable != null) {
            handler.removeCallbacks(finishRunnable);
            handler = null;
            finishRunnable = null;
        }

        //当activity销毁时 发送挂断消息
        if (otoBean.isRequest) {
            ChatApplication.getInstance().sendVideoHangup(otoBean.destUser.getId());
        } else {
            ChatApplication.getInstance().sendVideoHangup(otoBean.srcUser.getId());
        }
        // Clears the current call id kept in AppStatus.
        AppStatus.curVideoId = 0;

        DebugLog.d("=====================onDestroy：isShow" + isShow);
        unregisterReceiver(mHomeKeyEventReceiver);

        // closeCall runs last, after the hang-up message and cleanup.
        ChatApplication.getInstance().closeCall();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //监控/拦截/屏蔽返回键，按下返回键退出后台
        // Back moves the whole task to background (true works even when this is not the root
        // activity) and returns true, so the page is not finished and the call keeps running;
        // other keys get default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                moveTaskToBack(true);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the fragment first and then default activity handling, whose result is
        // returned.
        if (null != factoryFragment) {
            factoryFragment.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    //关闭消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CallCloseEvent closeEvent) {
        // CallCloseEvent hangs up unconditionally; CallCloseEvent2 below does so only when onLine
        // is true.
        hangup();
    }

    //关闭消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final CallCloseEvent2 closeEvent2) {
        if (!onLine) {
            return;
        }
        hangup();
    }

    //服务器 取消视频消息或者机器人的邀请消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OTOMsgProto.RobotVideoCancellMsg cancellMsg) {
        DebugLog.e("收到了服务器 发送给主播的视频邀请 被取消的通知  关闭当前页面");
        // Either a matching robotKey or the same source user id as this call's srcUser is enough
        // to finish the page.
        if (cancellMsg.getKey().equals(otoBean.robotKey)) {
            finish();
        }
        if (cancellMsg.getSrcUser().getId() == otoBean.srcUser.getId()) {
            finish();
        }
    }


    /**
     * 挂断通话
     */
    public void hangup() {
        // Same peer rule as the background: requester hangs up on destUser, receiver on srcUser.
        long userId;
        if (otoBean.isRequest) {
            userId = otoBean.destUser.getId();
        } else {
            userId = otoBean.srcUser.getId();
        }
        DebugLog.d("================关闭当前oto页面+id:" + userId);
        ChatApplication.getInstance().sendVideoHangup(userId);
        // finish waits 500 ms after the hang-up is sent and is skipped entirely if isDialogShow is
        // true at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDialogShow) {
                    finish();
                }
            }
        }, 500);
    }

    /**
     * Hides the player and its thumbnail and releases every GSY player, not only this one.
     */
    public void destoryVideo() {
        Log.d("TAG", "destoryVideo: ========================");
        if (null != videoPlayer) {
            videoPlayer.setVisibility(View.GONE);
        }
        if (null != imgHeadBg) {
            imgHeadBg.setVisibility(View.GONE);
        }
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 播放视频
     */
    private void playVideo(String bgUrl, String videoUrl) {
        // The stub can be inflated only once, so later calls reuse the view it produced.
        if (null == videoPlayView) {
            videoPlayView = videoStub.inflate();
        }
        // The head image is loaded and then detached from its layout parent, because a view that
        // still has a parent cannot be placed into the player as its thumbnail.
        imgHeadBg = (SimpleDraweeView) videoPlayView.findViewById(R.id.img_head_bg);
        FrescoUtil.loadUrl(bgUrl, imgHeadBg);
        if (null != imgHeadBg.getParent()) {
            ((ViewGroup) imgHeadBg.getParent()).removeView(imgHeadBg);
        }
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // 播放器
        videoPlayer = (StandardGSYVideoPlayer) videoPlayView.findViewById(com.zennolio.usee.module_agora.R.id.videoPlay);

        // Touch gestures are off, the video loops and is cached while playing, and rotation is
        // fixed, so the preview acts as a background.
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)
                .setThumbImageView(imgHeadBg)
                .setUrl(videoUrl)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setLooping(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                        // Once prepared, the display type is set to 4 and the shared
                        // GSYVideoManager instance is muted, so the preview plays silently.
                        GSYVideoType.setShowType(4);
                        GSYVideoManager.instance().setNeedMute(true);
                    }
                }).build(videoPlayer);

        videoPlayer.startPlayLogic();
    }


    /**
     * 初始化礼物展示面板
     *
     * @param layoutId
     */

    private void initContentView(int layoutId) {
        // Inflating with attachToRoot true into android.R.id.content stacks gift_receive above the
        // activity layout; rl_gift_container is then found in that overlay.
        ViewGroup contentViewGroup = (ViewGroup) findViewById(android.R.id.content);
        LayoutInflater.from(this).inflate(layoutId, contentViewGroup, true);
        giftControlLayout = (GiftControlLayout) findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView call adds the gift overlay after the requested layout.
        super.setContentView(layoutResID);
        initContentView(R.layout.gift_receive);
    }

    //发送礼物相关
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OTOMsgProto.SendGiftMsg sendGiftMsg) {
        showGifts(sendGiftMsg);
    }

    //获取送礼消息
    private void showGifts(final OTOMsgProto.SendGiftMsg sendGiftMsg) {
        DebugLog.e("收到礼物消息");
        // Only gifts from other users animate here; the user's own sends show through
        // SendGiftResp, so no gift is shown twice.
        long userId = sendGiftMsg.getSrcUser().getId();
        int giftId = sendGiftMsg.getGiftId();
        int giftNum = sendGiftMsg.getQuantity();

        long currentId = AppStatus.ownUserInfo.getUserId();

        if (userId != currentId) {
            // The Gift from GiftManager is modified in place with sender, receiver and count
            // before it is queued for animation.
            Gift gift = giftManager.getGiftWithId(giftId);
            gift.setFormUser(sendGiftMsg.getSrcUser());
            gift.setToUser(sendGiftMsg.getDestUser());
            gift.setCount(giftNum);
            gift.setEndNum(sendGiftMsg.getQuantity());
            giftControlLayout.addGift(gift);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OTOMsgProto.SendGiftResp sendGiftResp) {
        // Error code 0 means success; any other code only shows the server's message as a toast.
        int result = sendGiftResp.getErr().getCode();
        if (result == 0) {
            DebugLog.e("接收到发送礼物");
            long userId = sendGiftResp.getSrcUser().getId();
            int giftId = sendGiftResp.getGiftId();
            int giftNum = sendGiftResp.getQuantity();
            long currentId = AppStatus.ownUserInfo.getUserId();

            // Responses for gifts sent by someone else are ignored.
            if (userId != currentId) {
                return;
            }

            Gift gift = giftManager.getGiftWithId(giftId);
            gift.setFormUser(sendGiftResp.getSrcUser());
            gift.setToUser(sendGiftResp.getDestUser());
            gift.setCount(giftNum);
            giftControlLayout.addGift(gift);
            // e.g. sending 3 of gift 7 animates a count of 3 and sets the quantity of the gift
            // returned by getGiftWithIdToChange(7) to 3, when one exists.
            Gift changedGift = giftManager.getGiftWithIdToChange(giftId);
            if (changedGift != null) {
                changedGift.setQuantity(giftNum);
            }
        } else {
            ToastUtil.showToast(sendGiftResp.getErr().getMsg());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.d("============startActivity============onResume:");
        // While true, the robot and system message handlers may show pop-ups.
        ACTIVITYISSHOWING = true;


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any AudioHelper playback stops when the page leaves the foreground, and pop-ups are
        // suppressed until onResume.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        ACTIVITYISSHOWING = false;
    }

    /**
     * 接收全局广播的 响铃和震动
     *
     * @param showRobotMessageEvent 机器人消息
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowRobotMessageEvent showRobotMessageEvent) {

        //判断当前页面是否在前台显示 如果非前台显示 则return
        if (!ACTIVITYISSHOWING) {
            return;
        }

        // Only ALERTISOPEN values 0 and 1 allow a pop-up; any other value drops the event.
        if (AppStatus.ALERTISOPEN == 0 || AppStatus.ALERTISOPEN == 1) {

            // Dismissing the previous window first keeps only one robot pop-up on screen.
            if (robotMessagePopWindow != null) {
                robotMessagePopWindow.dismiss();
            }
            robotMessagePopWindow = new RobotMessagePopWindow<>(this, showRobotMessageEvent);
            RelativeLayout rlRobotView = (RelativeLayout) findViewById(R.id.rl_robot_notifation);

            //开启响铃服务
            startAlarm();
            // The pop-up drops down below rl_robot_notifation; a click opens chat with the chosen
            // contact and dismisses it.
            robotMessagePopWindow.showAsDropDown(rlRobotView);
            robotMessagePopWindow.setRobotListener(new RobotMessagePopWindow.RobotClickListener() {
                @Override
                public void onClickListener(ContactBean contactBean) {
                    ChatActivity.startThisActivity(OTOActivity.this, contactBean);
                    if (robotMessagePopWindow != null) {
                        robotMessagePopWindow.dismiss();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowSystemMessageEvent showSystemMessageEvent) {

        //判断当前页面是否在前台显示 如果非前台显示 则return
        if (!ACTIVITYISSHOWING) {
            return;
        }

        if (AppStatus.ALERTISOPEN == 0 || AppStatus.ALERTISOPEN == 1) {

            // Anchored to the same rl_robot_notifation view as the robot pop-up; a click opens the
            // system message list.
            systemMessagePopWindow = new SystemMessagePopWindow<>(this, showSystemMessageEvent.getMessage());
            RelativeLayout rlRobotView = (RelativeLayout) findViewById(R.id.rl_robot_notifation);

            systemMessagePopWindow.showAsDropDown(rlRobotView);
            systemMessagePopWindow.setRobotListener(new SystemMessagePopWindow.RobotClickListener() {
                @Override
                public void onClickListener() {
                    SystemMessageListActivity.startThisActivity(OTOActivity.this);
                    if (systemMessagePopWindow != null) {
                        systemMessagePopWindow.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 开启震动服务
     */
    private void startAlarm() {
        //当前铃声的限制
        //开启系统响铃

        AudioManager tAudio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode only vibrates, normal mode plays the default notification sound and
        // vibrates, each behind its own flag (0 or 1 allows it), and silent or other modes do
        // nothing.
        switch (tAudio.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                if (AppStatus.VIBRATEISOPEN == 0 || AppStatus.VIBRATEISOPEN == 1) {
                    //手机震动
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // One vibration lasting 1000 ms.
                    vibrator.vibrate(1000);//只震动一秒，一次
                }

                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (AppStatus.SOUNDISOPEN == 0 || AppStatus.SOUNDISOPEN == 1) {
                    //系统响铃
                    Uri mediaUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (mediaUri == null) {
                        // With no default notification sound, the method returns here and the
                        // vibration below is skipped too.
                        return;
                    }
                    Ringtone ringtone = RingtoneManager.getRingtone(this, mediaUri);
                    ringtone.play();
                }

                if (AppStatus.VIBRATEISOPEN == 0 || AppStatus.VIBRATEISOPEN == 1) {
                    //手机震动
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);//只震动一秒，一次
                }
                break;
            default:
                break;
        }
    }

    /**
     * Finishes the page only if the call has not gone online; posted from onCreate for robot calls
     * with a positive expiry.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!onLine) {
                finish();
            }
        }
    };

    //定义一个BroadcastReceiver 监听广播
    BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String LOG_TAG = "HomeReceiver";
        // Extra key of ACTION_CLOSE_SYSTEM_DIALOGS holding why the system closed its dialogs; the
        // constants below are the values compared against it.
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
        private static final String SYSTEM_DIALOG_FULL_SCREEN_HOME = "fs_gesture";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the close-dialogs action is registered, but the action is still checked before
            // reading the reason.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                DebugLog.i(LOG_TAG, "reason: " + reason);
                // Any of these five reasons sends the task to background; other reasons, or a
                // missing reason, are ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason) || SYSTEM_DIALOG_REASON_LOCK.equals(reason)
                        || SYSTEM_DIALOG_REASON_ASSIST.equals(reason) || SYSTEM_DIALOG_FULL_SCREEN_HOME.equals(reason)) {
                    homeBackApp();
                }
            }
        }
    };

}
