/*
 * Gives each page a gift-animation overlay and handles app-wide EventBus messages: gift send and
 * receive, robot and system notification popups, outgoing and incoming video calls, and forced
 * re-login. onCreate registers the instance, each setContentView variant then inflates the
 * gift_receive layout into the window's content frame and keeps its GiftControlLayout, and
 * onDestroy unregisters and dismisses any open popups. The gift handlers use giftControlLayout, so
 * a subclass must call setContentView before such events can reach it. The static
 * ACTIVITYISSHOWING is shared by all instances, while isInFront belongs to one instance and gates
 * the popups.
 */
package com.zennolio.usee.module_work.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.event.NeedLoginEvent;
import com.zennolio.usee.module_work.Event.CallCloseEvent;
import com.zennolio.usee.module_work.Event.FinishVideoCover;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.Event.ShowRobotMessageEvent;
import com.zennolio.usee.module_work.Event.ShowSystemMessageEvent;
import com.zennolio.usee.module_work.Event.VideoAccceptEvent;
import com.zennolio.usee.module_work.Event.WhereVideoDialResp;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.chat.SystemMessageListActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.picker.options.ToolBarOptions;
import com.zennolio.usee.module_work.chat.picker.util.ReflectionUtil;
import com.zennolio.usee.module_work.dialog.GiftShowPopWindow;
import com.zennolio.usee.module_work.dialog.RobotMessagePopWindow;
import com.zennolio.usee.module_work.dialog.SystemMessagePopWindow;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.OTOBean;
import com.zennolio.usee.module_work.fragment.TFragment;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.socket.SocketCode;
import com.zennolio.usee.module_work.utils.TimeCheckUtil;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.view.GiftControlLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BranchBaseActivity extends BaseActivity {

    private static final String TAG = "BranchBaseActivity";
    public GiftControlLayout giftControlLayout;
    public GiftManager giftManager;
    private GiftShowPopWindow luaguagePopWindow;
    private Toolbar toolbar;

    /**
     * Shared by every instance, so it reflects whichever activity ran onResume or onPause last; on
     * a normal switch from page A to page B, A's onPause runs before B's onResume, leaving it
     * true.
     */
    public static boolean ACTIVITYISSHOWING = false;
    private RobotMessagePopWindow robotMessagePopWindow;
    /**
     * Per-instance foreground flag, set in onResume and cleared in onPause, that the robot and
     * system popup handlers read.
     */
    private boolean isInFront = false;

    SystemMessagePopWindow systemMessagePopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every live instance on the back stack receives the subscriptions below, not only the
        // foreground one. Only the popup handlers check whether this instance is in front.
        EventBus.getDefault().register(this);
        giftManager = GiftManager.getGiftManager(this);
    }

    private void initContentView(int resId) {
        // The overlay is inflated with attachToRoot true into the content frame, so it becomes a
        // later child than the page's own layout and draws above it.
        ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
        LayoutInflater.from(this).inflate(resId, contentView, true);
        //初始化弹出礼物动画和布局
        giftControlLayout = (GiftControlLayout) findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        //插入礼物动画dialog
        super.setContentView(layoutResID);
        initContentView(R.layout.gift_receive);

    }

    @Override
    public void setContentView(View view) {

        super.setContentView(view);
        initContentView(R.layout.gift_receive);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initContentView(R.layout.gift_receive);
    }


    /*
         普遍的他地需要重新登录的
     */
    @Subscribe
    public void onEvent(NeedLoginEvent login) {
        // No threadMode is given, so this runs on whatever thread posted the event. Order: close
        // every activity except LoginActivity, close MainActivity, open login, then release the
        // socket and XMPP links; the null checks skip the release steps when no application
        // instance exists.
        DebugLog.d("TAG", "收到了重新登錄的消息");
        BaseActivityManager.getInstance().finishAllActivityWithOutThis(LoginActivity.class);
        BaseActivityManager.getInstance().finishActivity(MainActivity.class);
        LoginActivity.startThisActivity(this);
        if (ChatApplication.getInstance() != null)
            ChatApplication.getInstance().socketRelese();
        if (ChatApplication.getInstance() != null)
            ChatApplication.getInstance().xmppRelese();
    }

    //接受消息服务发过来的弹出消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftMsg sendGiftMsg) {
        showGifts(sendGiftMsg);
    }


    private void showGifts(OTOMsgProto.SendGiftMsg sendGiftMsg) {
        //如果发送礼物的用户id不等于自己的id，就是收到的礼物方
        DebugLog.e("收到礼物消息");
        // Only gifts sent by another user are animated here; gifts the current user sends are
        // shown from SendGiftResp instead. Example: source id 5 and own id 7 differ, so the gift
        // is shown and virtualSrcId becomes the destination user's id.
        if (sendGiftMsg.getSrcUser().getId() != AppStatus.ownUserInfo.getUserId()) {
            AppStatus.virtualSrcId = sendGiftMsg.getDestUser().getId();
            DebugLog.e("收到礼物消息：" + AppStatus.virtualSrcId);
            Gift gift = giftManager.getGiftWithId(sendGiftMsg.getGiftId());
            gift.setFormUser(sendGiftMsg.getSrcUser());
            gift.setToUser(sendGiftMsg.getDestUser());
            gift.setCount(sendGiftMsg.getQuantity());
            // Both count and end number take the sent quantity, so a send of 3 yields count 3 and
            // end number 3.
            gift.setEndNum(sendGiftMsg.getQuantity());
            giftControlLayout.addGift(gift);
        }
    }

    //接受消息服务发过来的弹出消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp sendGiftMsg) {
        // An error code of 0 means the send succeeded; any other code shows the server's message
        // as a toast and animates nothing.
        if (sendGiftMsg.getErr().getCode() == 0) {
            DebugLog.e("接收到发送礼物");
            //如果发送礼物的用户id不等于自己的id，就是收到的礼物方
            if (sendGiftMsg.getSrcUser().getId() != AppStatus.ownUserInfo.getUserId()) {
                return;
            } else {
                Gift gift = giftManager.getGiftWithId(sendGiftMsg.getGiftId());
                gift.setFormUser(sendGiftMsg.getSrcUser());
                gift.setToUser(sendGiftMsg.getDestUser());
                gift.setCount(sendGiftMsg.getQuantity());
                giftControlLayout.addGift(gift);
                // Beyond the animated copy, a second gift object from the manager takes the sent
                // quantity, and the step is skipped when the manager returns null for that id.
                Gift changeGift = giftManager.getGiftWithIdToChange(sendGiftMsg.getGiftId());
                if (changeGift != null) {
                    changeGift.setQuantity(sendGiftMsg.getQuantity());
                }
            }
        } else {
            ToastUtil.showToast(sendGiftMsg.getErr().getMsg());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ACTIVITYISSHOWING = true;
        isInFront = true;
        // Subclasses that return false from needOpearateService skip the socket and XMPP reconnect
        // checks on every resume.
        if (needOpearateService()) {
            Log.d(TAG, "onResume: =========开始重新激活聊天的服务");
            ChatApplication.getInstance().checkSocketConn();
            ChatApplication.getInstance().checkXmppConn();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio from AudioHelper is stopped when the page leaves the foreground so playback does
        // not go on behind another page.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        ACTIVITYISSHOWING = false;
        isInFront = false;

    }

    //接受消息服务发过来的小机器人弹出的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowRobotMessageEvent event) {
        // Every live instance receives this event, so background instances return here and only
        // the foreground page shows the popup.
        if (!isInFront) {
            return;
        }
        // Only ALERTISOPEN values 0 and 1 show the popup; any other value suppresses it, together
        // with the sound and vibration.
        if (AppStatus.ALERTISOPEN == 0 || AppStatus.ALERTISOPEN == 1) {
            // A new popup is created for each event and the field is overwritten. The click
            // handler dismisses the popup that was clicked.
            final RobotMessagePopWindow<ContactBean> popWindow = new RobotMessagePopWindow<ContactBean>(this, event);
            robotMessagePopWindow = popWindow;
            RelativeLayout notificationLayout = (RelativeLayout) findViewById(R.id.rl_robot_notifation);
            startAlarm();
            robotMessagePopWindow.showAsDropDown(notificationLayout);
            robotMessagePopWindow.setRobotListener(new RobotMessagePopWindow.RobotClickListener() {
                @Override
                public void onClickListener(ContactBean bean) {
                    ChatActivity.startThisActivity(BranchBaseActivity.this, bean);
                    // The local popWindow is captured rather than the field, so the click closes
                    // the very popup it came from even if a later event has replaced the field.
                    popWindow.dismiss();
                }
            });
        }
    }

    //接受消息服务发过来的系统消息消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowSystemMessageEvent event) {
        if (!isInFront) {
            return;
        }
        if (AppStatus.ALERTISOPEN == 0 || AppStatus.ALERTISOPEN == 1) {
            // Unlike the robot popup, no sound or vibration is started here.
            systemMessagePopWindow = new SystemMessagePopWindow<OTOMsgProto.SysMsgInfoResp>(this, event.getMessage());
            RelativeLayout notificationLayout = (RelativeLayout) findViewById(R.id.rl_robot_notifation);
            systemMessagePopWindow.showAsDropDown(notificationLayout);
            systemMessagePopWindow.setRobotListener(new SystemMessagePopWindow.RobotClickListener() {
                @Override
                public void onClickListener() {
                    SystemMessageListActivity.startThisActivity(BranchBaseActivity.this);
                    // The listener reads the field at click time, so it dismisses whichever system
                    // popup was created most recently.
                    if (systemMessagePopWindow != null) {
                        systemMessagePopWindow.dismiss();
                    }
                }


            });
        }
    }

    //铃声和震动
    private void startAlarm() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audio.getRingerMode();
        // Vibrate mode vibrates for 1000 ms, silent mode does nothing, and normal mode plays the
        // default notification sound and then vibrates; sound and vibration are each allowed only
        // when their AppStatus flag is 0 or 1.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_VIBRATE:
                if ((AppStatus.VIBRATEISOPEN == 0 || AppStatus.VIBRATEISOPEN == 1)) {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                }
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (AppStatus.SOUNDISOPEN == 0 || AppStatus.SOUNDISOPEN == 1) {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (notification == null) {
                        // Returning here also skips the vibration step below, so a device with no
                        // default notification sound does not vibrate either.
                        return;
                    }
                    Ringtone r = RingtoneManager.getRingtone(this, notification);
                    r.play();
                }
                if ((AppStatus.VIBRATEISOPEN == 0 || AppStatus.VIBRATEISOPEN == 1)) {
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);
                }
                break;
        }
    }

    /**
     * Replaces without a back stack entry, so Back does not bring the previous fragment back.
     */
    public TFragment switchContent(TFragment targetfragment) {
        return switchContent(targetfragment, false);
    }

    protected TFragment switchContent(TFragment targetfragment, boolean bRemoveLast) {
        FragmentManager f = getSupportFragmentManager();
        FragmentTransaction t = f.beginTransaction();
        t.replace(targetfragment.getContainerId(), targetfragment);
        // Despite the parameter name, true adds the transaction to the back stack so Back restores
        // the replaced fragment; false leaves no way back.
        if (bRemoveLast) {
            t.addToBackStack(null);
        }

        try {
            // Allowing state loss lets the replace commit even after the activity state is saved;
            // any exception is swallowed and the fragment is returned whether or not the commit
            // went through.
            t.commitAllowingStateLoss();
        } catch (Exception ignore) {
        }
        return targetfragment;
    }

    public void setToolBar(int toolBarId, ToolBarOptions toolBarOptions) {
        toolbar = (Toolbar) findViewById(toolBarId);
        if (toolBarOptions.titleId != 0) {
            toolbar.setTitle(toolBarOptions.titleId);
        }
        // A non-empty titleString is applied after titleId, so it wins when both are set.
        if (!TextUtils.isEmpty(toolBarOptions.titleString)) {
            toolbar.setTitle(toolBarOptions.titleString);
        }
        if (toolBarOptions.logoId != 0) {
            toolbar.setLogo(toolBarOptions.logoId);
        }
        // The toolbar becomes the action bar only after its title and logo are set on it.
        setSupportActionBar(toolbar);
        if (toolBarOptions.isNeedNavigate) {
            // navigateId is used as given, without a zero check; zeroing the inset removes the gap
            // between the icon and the title.
            toolbar.setNavigationIcon(toolBarOptions.navigateId);
            toolbar.setContentInsetStartWithNavigation(0);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onNavigateUpClicked();
                }
            });
        }
    }

    /**
     * Back handling goes through the overridable onBackPressed.
     */
    public void onNavigateUpClicked() {
        onBackPressed();
    }

    protected <T extends View> T findView(int viewId) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
        // assignment, and a missing id returns null.
        return (T) findViewById(viewId);
    }

    /**
     * 返回前通过反射重置 FragmentManager 的状态保存标记
     */
    @Override
    public void onBackPressed() {
        // Clearing the flag first lets super.onBackPressed pop the fragment back stack after
        // onSaveInstanceState, where FragmentManager would otherwise throw an
        // IllegalStateException.
        invokeFragmentManagerNoteStateNotSaved();
        super.onBackPressed();
    }

    private void invokeFragmentManagerNoteStateNotSaved() {
        ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }

    @Override
    protected void onDestroy() {
        // The registration check lets onDestroy run cleanly even if the instance is no longer
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        ChatApplication.giftShow = false;
        // Open popups are dismissed before the window goes away so none outlives its activity.
        if (robotMessagePopWindow != null) {
            robotMessagePopWindow.dismiss();
        }
        if (systemMessagePopWindow != null) {
            systemMessagePopWindow.dismiss();
        }
        super.onDestroy();
    }

    //接收到服务器返回的视频通话申请结果,这个是自己主动发起的视频请求
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoResp(WhereVideoDialResp event) {
        // When checkTime returns true for this key the response is dropped; the robot invite
        // handler below passes the same key, so the two share one check.
        if (TimeCheckUtil.checkTime("onEventVideoResp")) {
            return;
        }
        DebugLog.d("TAG", "=================================自己发起视频连接请求");
        OTOMsgProto.VideoDialResp resp = event.getVideoDialResp();

        OTOMsgProto.PlainMsg err = event.getVideoDialResp().getErr();
        DebugLog.d("TAG", "=================================自己发起视频连接请求:" + err.getMsg());
        // Code 0 or a null error opens the call screen as the caller and closes the cover page;
        // 3104 sends a hangup to curChatUser; MESSAGE_TYPE_VIDEO_NOT_ENOUGH posts a recharge
        // dialog event with the request's origin; any other code shows the server's message.
        if (err == null || err.getCode() == 0) {
            //显示视频编织
            DebugLog.d("TAG", "=============自己發起電話請求====================开启了视频页面======isShow" + ChatApplication.isShow);
            OTOBean otoBean = new OTOBean(resp.getSrcUser(), resp.getDestUser(), resp.getIsPayer(), resp.getPrice(), true, resp.getIsVoice()
                    , false, false);
            otoBean.videoUrl = resp.getVideoCoverUrl();
            OTOActivity.startActivity(this, otoBean);
            EventBus.getDefault().post(new FinishVideoCover());//关闭掉显示好友封面的页面
        } else if (err != null && err.getCode() == 3104) {
            //用户正在通话中 ，给别人发送挂电话 ,非选举用户
            ChatApplication.getInstance().sendVideoHangup(ChatApplication.curChatUser);
        } else if (err != null && err.getCode() == SocketCode.MESSAGE_TYPE_VIDEO_NOT_ENOUGH) {
            //充值钻石
            EventBus.getDefault().post(new GoToRechargeDialogEvent(event.getFromWhere()));
        } else {
            ToastUtil.showToast(err.getMsg());
        }

    }

    //机器人给自己打电话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoResp(OTOMsgProto.RobotVideoInviteMsg resp) {
        //TODO 去掉开启视频页面
        if (TimeCheckUtil.checkTime("onEventVideoResp")) {
            return;
        }
        //显示视频编织
        DebugLog.d("TAG", "=============RobotVideoInviteMsg====================开启了视频页面======isShow" + ChatApplication.isShow);
        // Robot invite: the call screen opens with isforAnchor false, the expiry and robot key
        // from the message, and the cover URL.
        OTOBean otoBean = new OTOBean(resp.getSrcUser(), resp.getDestUser(), resp.getIsPayer(), resp.getPrice(), false, resp.getIsVoice(), true, resp.getIsFollowing());
        otoBean.expiry = resp.getExpiry();
        otoBean.robotKey = resp.getKey();
        otoBean.isforAnchor = false;
        otoBean.videoUrl = resp.getVideoCoverUrl();
        OTOActivity.startActivity(this, otoBean);
    }

    //机器人给自己打视频电话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoRespforAnchor(OTOMsgProto.RobotVideoDialMsg resp) {
        //TODO 去掉开启视频页面
        if (TimeCheckUtil.checkTime("onEventVideoRespforAnchor")) {
            return;
        }
        //显示视频编织
        DebugLog.d("TAG", "=============RobotVideoInviteMsg====================开启了视频页面======isShow" + ChatApplication.isShow);
        // Robot dial differs from the invite above by setting isforAnchor true and passing no
        // cover URL.
        OTOBean otoBean = new OTOBean(resp.getSrcUser(), resp.getDestUser(), resp.getIsPayer(), resp.getPrice(), false, resp.getIsVoice(), true, resp.getIsFollowing());
        otoBean.isforAnchor = true;
        otoBean.expiry = resp.getExpiry();
        otoBean.robotKey = resp.getKey();
        OTOActivity.startActivity(this, otoBean);
    }

    //有人打电话过来（用户和用户，主播和主播）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oneventVideoMsg(OTOMsgProto.VideoDialMsg videoMsg) {
        if (TimeCheckUtil.checkTime("oneventVideoMsg")) {
            return;
        }
        DebugLog.d("BranchBaseActivity", "============================用户有视屏请求过来");
        int status = videoMsg.getStatus();
        // virtualSrcId takes the destination user's id only while AppStatus.isRequestVideo is
        // false; otherwise the earlier value stays.
        if (!AppStatus.isRequestVideo)
            AppStatus.virtualSrcId = videoMsg.getDestUser().getId();
        DebugLog.d("BranchBaseActivity", "============================用户有视屏请求过来：" + AppStatus.virtualSrcId);
        // Statuses not listed are ignored. A dial opens the call screen as the callee, a timeout
        // also posts CallCloseEvent, and busy, not around and offline each show their own toast.
        switch (status) {
            case SocketCode.MESSAGE_TYPE_VIDEO_DIAL:
                DebugLog.d("TAG", "=============接聽電話====================开启了视频页面======isShow" + ChatApplication.isShow);
                OTOBean otoBean = new OTOBean(videoMsg.getSrcUser(), videoMsg.getDestUser(), videoMsg.getIsPayer(), videoMsg.getPrice(), false, videoMsg.getIsVoice(), false, videoMsg.getIsFollowing());
                otoBean.videoUrl = videoMsg.getVideoCoverUrl();
                OTOActivity.startActivity(this, otoBean);
                break;
            case SocketCode.MESSAGE_TYPE_VIDEO_ACCEPT:
                // Posted sticky so a subscriber that registers after this point, such as a call
                // screen still starting up, still receives the acceptance.
                EventBus.getDefault().postSticky(new VideoAccceptEvent(videoMsg));
                break;
            case SocketCode.MESSAGE_TYPE_VIDEO_USER_BUSY:
                ToastUtil.showToast(R.string.tips_video_call_is_busy);
                break;
            case SocketCode.MESSAGE_TYPE_VIDEO_USER_NOTAROUND:
                ToastUtil.showToast(R.string.tips_video_call_not_around);
                break;
            case SocketCode.MESSAGE_TYPE_VIDEO_USER_OFF:
                ToastUtil.showToast(R.string.tips_video_call_is_offline);
                break;
            case SocketCode.MESSAGE_TYPE_VIDEO_TIMEOUT:
                ToastUtil.showToast(R.string.tips_video_call_time_out);
                EventBus.getDefault().post(new CallCloseEvent());
                break;
        }


    }

    /**
     * Hook read in onResume; the default true makes every resume check both chat connections.
     */
    public boolean needOpearateService() {
        return true;
    }


}
