/*
 * Runs the app's main screen: a bottom bar of five tab buttons that swap fragments inside one
 * container, plus a batch of startup jobs. onCreate re-finds fragments the system restored, asks
 * for location and storage permission, and wires the tab buttons. It then starts the socket and
 * XMPP services and shows the sign-in, invite and reward dialogs, driven by server config held in
 * AppStatus.configMap, before picking the first tab. EventBus subscribers handle big-gift popups,
 * unread-count bumps, dropped connections and forced logouts. Shared state lives in static
 * AppStatus fields and the SPUtils store. onDestroy tears down the handler, dialogs, location
 * client, socket and notifications.
 */
package com.zennolio.usee.module_work.activity;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.network.http.RequestParam;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.application.ForegroundCallbacks;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.Event.ImEvent;
import com.zennolio.usee.module_work.Event.MessageEvent;
import com.zennolio.usee.module_work.Event.OpenLccationEvent;
import com.zennolio.usee.module_work.Event.ShowSystemMessageEvent;
import com.zennolio.usee.module_work.GsonEntity.HomeChristmasRechargeConfigEntity;
import com.zennolio.usee.module_work.GsonEntity.PostInviteCodeEntity;
import com.zennolio.usee.module_work.GsonEntity.SignQueryEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.secret.SecretFragment;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.xmpp.XmppService;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.InviteCodeDialog;
import com.zennolio.usee.module_work.dialog.LuckDrawDialog;
import com.zennolio.usee.module_work.dialog.NewCheckRewardDialog;
import com.zennolio.usee.module_work.dialog.SayHelloDialog;
import com.zennolio.usee.module_work.dialog.SystemMsgDialog;
import com.zennolio.usee.module_work.entity.BaseBooleanResult;
import com.zennolio.usee.module_work.fragment.DynamicFragment;
import com.zennolio.usee.module_work.fragment.HomeFragment;
import com.zennolio.usee.module_work.fragment.MessageListFragment;
import com.zennolio.usee.module_work.fragment.PersonalInfoFragment;
import com.zennolio.usee.module_work.fragment.RankingFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.manager.LogManagerUtil;
import com.zennolio.usee.module_work.service.UploadDynamicService;
import com.zennolio.usee.module_work.socket.SocketService;
import com.zennolio.usee.module_work.utils.LocationUtilGaoDe;
import com.zennolio.usee.module_work.view.BigGifPopView;
import com.zennolio.usee.module_work.widget.DragLayout;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The activity is the click listener for every tab button (setOnClickListener(this) in initView);
 * onClick and onEvent(ShowSystemMessageEvent) override members of its base class.
 */
public class MainActivity extends BranchBaseActivity {

    private static final String TAG = "MainActivity";
    /**
     * These view fields are bound by ButterKnife in onCreate; initView assigns several of them
     * again with findViewById on the same ids, so both lookups resolve to the same views.
     */
    @BindView(R.id.video_icon)
    SimpleDraweeView videoIcon;
    @BindView(R.id.message_icon)
    SimpleDraweeView messageIcon;
    @BindView(R.id.my_icon)
    SimpleDraweeView myIcon;
    @BindView(R.id.tabLayout)
    LinearLayout tabLayout;
    @BindView(R.id.content)
    LinearLayout content;

    @BindView(R.id.rb_video)
    LinearLayout rbVideo;
    @BindView(R.id.rb_message)
    LinearLayout rbMessage;
    @BindView(R.id.rb_my)
    LinearLayout rbMy;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.tv_thrid)
    TextView tvThrid;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.rb_secret)
    LinearLayout mSecretBtn;
    @BindView(R.id.secret_icon)
    SimpleDraweeView mSecretSimpleDraweeView;
    @BindView(R.id.tv_secret)
    TextView mSecretTv;
    /**
     * Tab fragments are created lazily the first time their tab is selected and then kept, so
     * switching tabs hides and shows them instead of recreating them. After process death they are
     * re-fetched by class-name tag in onCreate.
     */
    private DynamicFragment dynamicFragment;
    private HomeFragment homeFragment;
    private MessageListFragment messageFragment;
    private PersonalInfoFragment personalInfoFragment;
    private SecretFragment mSecretFragment;
    private RankingFragment rankingFragment;
    private FragmentManager fragmentManager;
    @BindView(R.id.rb_rank)
    LinearLayout rbRank;
    @BindView(R.id.rank_icon)
    SimpleDraweeView rankIcon;
    private String rankUrl = "";
    /**
     * Badge on the message tab, created lazily in setunReadMessage; its current number is the
     * unread count that onEvent(ShowSystemMessageEvent) increments.
     */
    QBadgeView badgeView;
    /**
     * Created on the first gift that may be drawn over other apps and reused after that, so later
     * gifts are queued into the same popup. The foreground listener flips its background flag.
     */
    private BigGifPopView bigGifPopView = null;
    private Unbinder bind;
    private LuckDrawDialog luckDrawDialog;
    /**
     * Holds the luck-draw delay; it is the handler whose pending callbacks onDestroy removes.
     */
    private Handler handler;
    /**
     * Luck-draw delay in seconds, read from DRAWPRIZETIME. It stays 0 when that config is absent,
     * which posts the dialog with no delay.
     */
    private int data;
    private SayHelloDialog sayHelloDialog;
    private SystemMsgDialog systemMsgDialog;
    private GiftManager giftManager;
    private InviteCodeDialog inviteCodeDialog;
    /**
     * Text captured from the invite dialog through clickSure; the confirm button only acts when it
     * is exactly six characters long.
     */
    private String inviteCode;
    private GoToChargeDialog goToChargeDialog;
    private DragLayout home_layout_ad;
    private SimpleDraweeView home_image_ad;
    /**
     * Gift that arrived while the overlay settings screen was opened; onActivityResult replays it
     * through onEvent.
     */
    private BigGifPopView.BigGifInfoBean message;
    /**
     * Request code that lets onActivityResult tell the overlay-permission screen apart from
     * results meant for personalInfoFragment.
     */
    private static final int REQUEST_OVERLAY = 4444;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The layout must be inflated before binding, and the returned Unbinder is kept so
        // onDestroy can release the bound views.
        bind = ButterKnife.bind(this);
        home_layout_ad = findViewById(R.id.home_layout_ad);
        home_image_ad = findViewById(R.id.home_image_ad);
        // The recharge banner appears only when its config key exists, and isOpen picks VISIBLE or
        // GONE. Tapping the image opens the config's H5 url in WebViewActivity. The close button
        // hides the banner only for this activity instance.
        if (AppStatus.configMap.containsKey(LiveConfigStatus.CHRISTMASRECHARGE)) {
            final HomeChristmasRechargeConfigEntity homeChristmasRechargeConfigEntity = new Gson().fromJson(AppStatus.configMap.get(LiveConfigStatus.CHRISTMASRECHARGE).getData(), HomeChristmasRechargeConfigEntity.class);
            FrescoUtil.loadUrl(homeChristmasRechargeConfigEntity.getImageUrl(), home_image_ad);
            home_layout_ad.setVisibility(homeChristmasRechargeConfigEntity.isOpen() ? View.VISIBLE : View.GONE);
            home_image_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewActivity.startActivity(MainActivity.this, homeChristmasRechargeConfigEntity.getH5Url(), false);
                }
            });
            findViewById(R.id.home_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    home_layout_ad.setVisibility(View.GONE);
                }
            });
        }

        // The FragmentManager recreates saved fragments on its own. Pointing the fields back at
        // them through the class-name tag that setTabSelection uses makes later selections call
        // show instead of adding a second copy. The secret fragment is only looked up for
        // non-anchor users.
        if (savedInstanceState != null) {
            //这里是杀死后系统自动保存为fragment重写初始化
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
            dynamicFragment = (DynamicFragment) getSupportFragmentManager().findFragmentByTag(DynamicFragment.class.getName());
            messageFragment = (MessageListFragment) getSupportFragmentManager().findFragmentByTag(MessageListFragment.class.getName());
            personalInfoFragment = (PersonalInfoFragment) getSupportFragmentManager().findFragmentByTag(PersonalInfoFragment.class.getName());
            if (!AppStatus.ownUserInfo.isAnchor()) {
                mSecretFragment = (SecretFragment) getSupportFragmentManager().findFragmentByTag(SecretFragment.class.getName());
            }

        }
        // initView must run before initData, because initData selects a tab and setBtnBg then
        // touches the bound labels and icons.
        initForegroundCallback();
        getLocationPermession();
        initView();
        initData();
        // Rank tab visibility follows AppStatus.isVerify; onNewIntent repeats the check because
        // the activity can be reused with the flag changed.
        if (AppStatus.isVerify) {
            rbRank.setVisibility(View.VISIBLE);
        } else {
            rbRank.setVisibility(View.GONE);
        }
        // Anchors never see the secret tab, and isFilterRobot hides both the secret and video
        // tabs. initData then opens tab 1 instead of 0, so a hidden tab is not the one shown
        // first.
        if (AppStatus.ownUserInfo.isAnchor()) {
            mSecretBtn.setVisibility(View.GONE);
        }
        //防止关闭美女私照开关
        if (AppStatus.isFilterRobot) {
            mSecretBtn.setVisibility(View.GONE);
        }

        //防止关闭视频开关
        if (AppStatus.isFilterRobot) {
            rbVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Requests fine location together with external storage read and write. On grant it starts
     * location updates; on denial the denied permission names are joined by list2String and shown
     * in showTipsDialog.
     */
    private void getLocationPermession() {
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                DebugLog.d(TAG, "onGranted: 获取了权限");
                getLocation();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                DebugLog.d(TAG, "onGranted: 拒絕了權限");
                showTipsDialog(list2String(deniedList));
            }
        }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BigGifPopView.BigGifInfoBean message) {

        // Big-gift popups need the overlay permission from API 23 on; below 23 the gift is
        // shown directly. Without the permission, the settings screen is opened only once ever, because
        // FIRST_WINDOW is stored as false before launching. The gift is kept in this.message so it
        // can be replayed when the result comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // When the flag is already false and the permission is still missing, the event is
            // ignored and the gift is not shown at all.
            if ((boolean) SPUtils.getInstance().get("FIRST_WINDOW", true)) {
                SPUtils.getInstance().put("FIRST_WINDOW", false);
                ToastUtil.showToast(R.string.big_gift_window_manager_hint);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                this.message = message;
                startActivityForResult(intent, REQUEST_OVERLAY);
            }
        } else {//sdk<23 或已赋权
            if (bigGifPopView == null) {
                bigGifPopView = new BigGifPopView(this);
            }
            bigGifPopView.addBigGifInfo(message);
        }
    }

    /**
     * Shows the greeting dialog only when the user id stored under IS_FIRST_REGISTER equals the
     * current user's id and the user is not an anchor. The default of 0 matches no real id. Any
     * previous dialog is dismissed first, so at most one instance is open.
     */
    private void showSayHelloDialog() {
        DebugLog.i(TAG, "isNewer:" + AppStatus.ownUserInfo.isNewer() + "isAnchor:" + AppStatus.ownUserInfo.isAnchor());

        int userID = (int) SPUtils.getInstance().get(AppStatus.IS_FIRST_REGISTER, 0);
        if (AppStatus.ownUserInfo.getUserId() != userID || AppStatus.ownUserInfo.isAnchor()) {
            return;
        }
        if (sayHelloDialog != null) {
            sayHelloDialog.dismiss();
            sayHelloDialog = null;
        }
        sayHelloDialog = new SayHelloDialog(this);
        sayHelloDialog.show();
    }

    /**
     * The null checks are needed because the popup exists only after the first permitted gift;
     * until then the foreground changes are simply dropped.
     */
    private void initForegroundCallback() {
        ForegroundCallbacks.get(this).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                if (bigGifPopView != null)
                    bigGifPopView.setIsBackground(false);
            }

            @Override
            public void onBecameBackground() {
                if (bigGifPopView != null)
                    bigGifPopView.setIsBackground(true);
            }
        });
    }

    /*调用接口判断是否内部审核*/
    private void channelReview() {
        // On Code.OK the response's boolean is stored in AppStatus.isFilterRobot, which controls
        // tab visibility and the starting tab. On failure the previous value is kept and only
        // logged.
        HttpSender.enqueuePost(new RequestParam(HttpAPI.channelReview()), new JsonCallback<BaseBooleanResult>() {
            @Override
            public void onSuccess(BaseBooleanResult baseBooleanResult) {
                if (baseBooleanResult.getCode() == Code.OK) {
                    AppStatus.isFilterRobot = baseBooleanResult.isData();
                    Log.d(TAG, "onSuccess: ==========" + AppStatus.isFilterRobot);

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Log.d(TAG, "onFailure: ==========" + AppStatus.isFilterRobot);
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * setIntent comes before initData so doFCMNotification reads the new intent's extras. initData
     * also starts both services again and reselects the default tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        if (AppStatus.isVerify) {
            rbRank.setVisibility(View.VISIBLE);
        } else {
            rbRank.setVisibility(View.GONE);
        }
    }

    /**
     * isFilterRobot chooses the starting tab: index 1 (the dynamic fragment) when set, index 0
     * (home) otherwise.
     */
    private void initData() {
        initChat();
        doFCMNotification();
        showSystemMsg();
        if (AppStatus.isFilterRobot) {
            setTabSelection(1);
        } else {
            setTabSelection(0);
        }

    }

    private LocationUtilGaoDe locationUtil;
    private AMapLocationClient mLocationClient;

    /**
     * Any earlier client is destroyed first, because this runs both after the startup permission
     * grant and on every OpenLccationEvent. Without that, two clients would keep reporting. The
     * location options come from LocationUtilGaoDe after autoStart.
     */
    private void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        locationUtil = new LocationUtilGaoDe();
        locationUtil.autoStart();//选择开启
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(locationUtil.getmLocationOption());
        mLocationClient.startLocation();
    }

    /**
     * Each fix is handed to locationUtil first. Only when its onSuccess() returns 0 are city,
     * province, country and coordinates sent through ChatApplication, with the coordinates also
     * cached on the own user info.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            locationUtil.setAmapLocation(amapLocation);
            if (locationUtil.onSuccess() == 0) {
                //位置
                String c = amapLocation.getCity();
                double lat = amapLocation.getLatitude();
                double lon = amapLocation.getLongitude();
                String coun = amapLocation.getCountry();
                String state = amapLocation.getProvince();
                ChatApplication.getInstance().putUserLocationReq(lat, lon, c, state, coun);
                AppStatus.ownUserInfo.setLatitude(lat);
                AppStatus.ownUserInfo.setLongitude(lon);
            }
        }
    };

    /**
     * Time of the last back press that showed the exit toast; 0 guarantees the first press only
     * toasts.
     */
    private long exitTime = 0;

    /**
     * 每日签到弹框，判断是否距上次签到成功已超过一天，SP里面的值 DIALY_CHECK_SUCCESS_DAY
     */
    private void showCheckRewardDialog() {
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.USERSIGN);
        if (dataBean != null) {
            // The config value is parsed as an integer, so a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            int data = Integer.valueOf(dataBean.getData());
            if (data == 1) {//1为开启
                // A stored 0 means no successful sign-in was recorded, so the server is queried
                // right away.
                long lastCheckDay = (long) SPUtils.getInstance().get(AppStatus.DIALY_CHECK_SUCCESS_DAY, 0L);
                if (lastCheckDay != 0) {
                    // Example: last sign-in at 1,000,000 ms gives 1,000,000 + 86,400,000 =
                    // 87,400,000, and the query runs only once the clock passes that. The product
                    // 86,400,000 fits in an int.
                    long time = lastCheckDay + 24 * 60 * 60 * 1000;
                    DebugLog.i(TAG, "time:" + time);
                    DebugLog.i(TAG, "time1:" + System.currentTimeMillis());
                    if (System.currentTimeMillis() > time) {
                        requestIsCheck();
                    }
                } else {
                    requestIsCheck();
                }
            }
        }

    }

    private void requestIsCheck() {
        // On an OK response it waits 5 s, shows the reward dialog with the response data, then
        // dismisses it 3 s later. Both delayed steps return early if the activity is finishing. A
        // null or non-OK response shows nothing.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getSignQuery()), new JsonCallback<SignQueryEntity>() {
            @Override
            public void onSuccess(final SignQueryEntity respone) {
                if (respone != null && respone.getCode() == Code.OK) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            final NewCheckRewardDialog checkRewardDialog = new NewCheckRewardDialog(MainActivity.this, respone.getData());
                            checkRewardDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    checkRewardDialog.dismiss();
                                }
                            }, 3000);
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Any extras at all open the chat screen, whatever their keys. onNewIntent calls setIntent,
     * so getIntent() here returns the most recent intent.
     */
    private void doFCMNotification() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                DebugLog.d(TAG, key + "--" + getIntent().getExtras().get(key));
            }
            // The chat screen is started with a fresh intent, so none of the notification extras
            // are passed on to it.
            Intent chatIntent = new Intent(this, ChatActivity.class);
            startActivity(chatIntent);
        }
    }

    private void showSystemMsg() {
        // Anchors skip the daily sign-in check. New users post the invite code and see the reward
        // dialog when the REWARDGOLDCOINS value parses above 0; for example "50" shows it and "0"
        // does not.
        if (!AppStatus.ownUserInfo.isAnchor()) {
            showCheckRewardDialog();
        }
        //推广赞助
        if (AppStatus.ownUserInfo.isNewer()) {
            doInviteCode();//自动传递邀请码
            LiveConfig.DataBean bean = AppStatus.configMap.get(LiveConfigStatus.REWARDGOLDCOINS);
            String data = bean.getData();
            if (Integer.valueOf(data) > 0) {
                showSystemMsgDialog();
            }
        }
    }

    /*是否开启抽奖以及延迟时间*/
    private void showLuckDrawDialog() {
        LiveConfig.DataBean dataBean1 = AppStatus.configMap.get(LiveConfigStatus.DRAWPRIZETIME);
        if (dataBean1 != null) {
            // Seconds are turned into milliseconds below; for example "30" posts the dialog after
            // 30,000 ms. Each call replaces the handler field, and only the latest one is cleared
            // in onDestroy.
            data = Integer.parseInt(dataBean1.getData());
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLuckDraw();
            }
        }, data * 1000);
    }

    /*抽奖弹框*/
    private void showLuckDraw() {
        // The dialog is built once and shown again on later calls.
        if (luckDrawDialog == null) {
            luckDrawDialog = new LuckDrawDialog(this);
        }
        luckDrawDialog.show();
    }

    /*
     * 输入邀请码弹框
     * */
    private void showInviteCodeDialog() {
        // Anonymous subclass wiring the dialog buttons. clickSure stores the typed text, confirm
        // calls doInviteCode only for six-character input, and cancel closes the dialog and
        // reports the give-up to the server.
        inviteCodeDialog = new InviteCodeDialog(this) {
            @Override
            public void clickSure(CharSequence s) {
                inviteCode = s.toString();
            }

            @Override
            public void onEneterClick() {
                if (!TextUtils.isEmpty(inviteCode) && inviteCode.length() == 6) {
                    //调接口
                    doInviteCode();
                }

            }

            @Override
            public void onCancleClick() {
                if (inviteCodeDialog != null) {
                    inviteCodeDialog.dismiss();

                }
                giveUpdoInviteCode();
            }
        };
        inviteCodeDialog.show();
    }

    /*放弃输入邀请码*/
    private void giveUpdoInviteCode() {
        // A non-OK response shows the server's message as a toast; network failures are passed to
        // the base callback.
        HttpSender.enqueuePost(new RequestParam(HttpAPI.giveUpdoInviteCode()), new JsonCallback<PostInviteCodeEntity>() {
            @Override
            public void onSuccess(PostInviteCodeEntity postInviteCodeBean) {
                if (postInviteCodeBean.getCode() != Code.OK) {
                    ToastUtil.showToast(postInviteCodeBean.getMsg());
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    private void doInviteCode() {
        // Sends the code stored in AppStatus.invitateCode under the parameter name inviteCode.
        RequestParam requestParam = new RequestParam(HttpAPI.postInviteCode());
        requestParam.put("inviteCode", AppStatus.invitateCode);
        HttpSender.enqueuePost(requestParam, new JsonCallback<PostInviteCodeEntity>() {
            @Override
            public void onSuccess(PostInviteCodeEntity postInviteCodeBean) {
                postInviteCodeBean.getCode();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    /*每日赠送金币数为0，不显示*/
    private void showSystemMsgDialog() {
        // The dialog is kept in systemMsgDialog so onDestroy can dismiss it if the activity ends
        // before the 5 s auto-dismiss runs.
        final SystemMsgDialog msgDialog = new SystemMsgDialog(this);
        systemMsgDialog = msgDialog;
        msgDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (msgDialog != null) {
                    msgDialog.dismiss();
                }
            }
        }, 5000);
    }

    /**
     * Resolves the host with InetAddress.getByName, which blocks while the lookup runs, and
     * returns the textual address. On UnknownHostException the stack trace is printed and the
     * initial empty string is returned.
     */
    public static String GetInetAddress(String host) {
        String IPAddress = "";
        InetAddress ReturnStr1 = null;
        try {
            ReturnStr1 = InetAddress.getByName(host);
            IPAddress = ReturnStr1.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return IPAddress;

    }

    private void initView() {
        videoIcon = findViewById(R.id.video_icon);
        messageIcon = findViewById(R.id.message_icon);
        myIcon = findViewById(R.id.my_icon);
        rankIcon = findViewById(R.id.rank_icon);
        rbVideo = findViewById(R.id.rb_video);
        rbRank = findViewById(R.id.rb_rank);
        rbMessage = findViewById(R.id.rb_message);
        rbMy = findViewById(R.id.rb_my);
        tabLayout = findViewById(R.id.tabLayout);
        content = findViewById(R.id.content);
        // The activity itself receives these clicks in onClick, which maps each button id to a tab
        // index.
        rbVideo.setOnClickListener(this);
        rbRank.setOnClickListener(this);
        rbMessage.setOnClickListener(this);
        rbMy.setOnClickListener(this);
        mSecretBtn.setOnClickListener(this);

        //消息总数更新
        setunReadMessage(ChatDBUtil.getAllUnReadMessageCount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.e("zkzszd", "zkzszd onActivityResult requestCode:" + requestCode + "resultCode" + resultCode);
        // When the overlay screen comes back cancelled, the saved gift is replayed. Because
        // FIRST_WINDOW is already false, it is shown only if drawing over other apps is now
        // allowed (or below API 23); otherwise onEvent drops it.
        if (requestCode == REQUEST_OVERLAY && resultCode == RESULT_CANCELED) {
            ToastUtil.showToast(R.string.big_gift_window_manager_error);
            this.onEvent(message);
        }
        // Results are forwarded so screens that the personal tab starts through this activity
        // still get their data.
        if (personalInfoFragment != null) {
            personalInfoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids map to indices: video 0, rank 1, secret 2, message 3, my 4. The rank button opens
        // the dynamic fragment. GotoTopEvent is posted for the video, rank and secret tabs.
        if (id == R.id.rb_video) {
            setTabSelection(0);
            if (homeFragment != null) {
                EventBus.getDefault().post(new GotoTopEvent());
            }


        } else if (id == R.id.rb_rank) {
            setTabSelection(1);
            EventBus.getDefault().post(new GotoTopEvent());

        } else if (id == R.id.rb_secret) {
            setTabSelection(2);
            if (mSecretFragment != null) {
                EventBus.getDefault().post(new GotoTopEvent());
            }
        } else if (id == R.id.rb_message) {
            setTabSelection(3);

        } else if (id == R.id.rb_my) {
            setTabSelection(4);

        }
    }

    /**
     * Every existing fragment is hidden, then the chosen one is shown or added with its class name
     * as tag, the same tag onCreate uses to find restored fragments. An index outside 0 to 4
     * leaves all fragments hidden. commitAllowingStateLoss lets the switch run even after state is
     * saved, for example from onNewIntent, at the cost that such a change may not survive a
     * restore.
     */
    private void setTabSelection(int index) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                setBtnBg(0);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.content, homeFragment, homeFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case 1:
                setBtnBg(1);
                if (dynamicFragment == null) {
                    dynamicFragment = new DynamicFragment();
                    fragmentTransaction.add(R.id.content, dynamicFragment, dynamicFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(dynamicFragment);
                }
                break;
            case 2:
                setBtnBg(2);
                if (mSecretFragment == null) {
                    mSecretFragment = SecretFragment.newInstance("");
                    fragmentTransaction.add(R.id.content, mSecretFragment, mSecretFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(mSecretFragment);
                }
                break;
            case 3:
                setBtnBg(3);
                if (messageFragment == null) {
                    messageFragment = new MessageListFragment();
                    fragmentTransaction.add(R.id.content, messageFragment, messageFragment.getClass().getName());
                } else {
                    fragmentTransaction.show(messageFragment);
                }
                break;
            case 4:
                setBtnBg(4);
                if (personalInfoFragment == null) {
                    personalInfoFragment = new PersonalInfoFragment();
                    fragmentTransaction.add(R.id.content, personalInfoFragment, personalInfoFragment.getClass().getName());

                } else {
                    fragmentTransaction.show(personalInfoFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Only fragments already created are hidden; a fragment added in the same transaction stays
     * visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (dynamicFragment != null) {
            fragmentTransaction.hide(dynamicFragment);
        }
        if (mSecretFragment != null) {
            fragmentTransaction.hide(mSecretFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
        if (personalInfoFragment != null) {
            fragmentTransaction.hide(personalInfoFragment);
        }
    }

    /**
     * Each branch gives one label color_FF6F6F and one icon its selected image, greys the other
     * four, then plays that tab's animated webp from resources once (loop count 1) over the
     * selected icon. Positions other than 0 to 4 change nothing.
     */
    private void setBtnBg(int position) {
        if (position == 0) {
            tvFirst.setTextColor(getResources().getColor(R.color.color_FF6F6F));
            tvSecond.setTextColor(getResources().getColor(R.color.color_66333333));
            mSecretTv.setTextColor(getResources().getColor(R.color.color_66333333));
            tvThrid.setTextColor(getResources().getColor(R.color.color_66333333));
            tvFour.setTextColor(getResources().getColor(R.color.color_66333333));
            videoIcon.setImageResource(R.drawable.video_selected);
            rankIcon.setImageResource(R.drawable.rank_not_selected);
            mSecretSimpleDraweeView.setImageResource(R.drawable.secret_not_selected);
            messageIcon.setImageResource(R.drawable.message_not_selected);
            myIcon.setImageResource(R.drawable.person_info_not_selected);
            FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.video_webp, videoIcon, 1);

        } else if (position == 1) {
            tvFirst.setTextColor(getResources().getColor(R.color.color_66333333));
            tvSecond.setTextColor(getResources().getColor(R.color.color_FF6F6F));
            mSecretTv.setTextColor(getResources().getColor(R.color.color_66333333));
            tvThrid.setTextColor(getResources().getColor(R.color.color_66333333));
            tvFour.setTextColor(getResources().getColor(R.color.color_66333333));
            videoIcon.setImageResource(R.drawable.video_not_selected);
            rankIcon.setImageResource(R.drawable.rank_selected);
            mSecretSimpleDraweeView.setImageResource(R.drawable.secret_not_selected);
            messageIcon.setImageResource(R.drawable.message_not_selected);
            myIcon.setImageResource(R.drawable.person_info_not_selected);
            FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.rank_webp, rankIcon, 1);
        } else if (position == 2) {
            tvFirst.setTextColor(getResources().getColor(R.color.color_66333333));
            tvSecond.setTextColor(getResources().getColor(R.color.color_66333333));
            mSecretTv.setTextColor(getResources().getColor(R.color.color_FF6F6F));
            tvThrid.setTextColor(getResources().getColor(R.color.color_66333333));
            tvFour.setTextColor(getResources().getColor(R.color.color_66333333));
            videoIcon.setImageResource(R.drawable.video_not_selected);
            rankIcon.setImageResource(R.drawable.rank_not_selected);
            mSecretSimpleDraweeView.setImageResource(R.drawable.secret_selected);
            messageIcon.setImageResource(R.drawable.message_not_selected);
            myIcon.setImageResource(R.drawable.person_info_not_selected);
            FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.secret_webp, mSecretSimpleDraweeView, 1);
        } else if (position == 3) {
            tvFirst.setTextColor(getResources().getColor(R.color.color_66333333));
            tvSecond.setTextColor(getResources().getColor(R.color.color_66333333));
            mSecretTv.setTextColor(getResources().getColor(R.color.color_66333333));
            tvThrid.setTextColor(getResources().getColor(R.color.color_FF6F6F));
            tvFour.setTextColor(getResources().getColor(R.color.color_66333333));
            videoIcon.setImageResource(R.drawable.video_not_selected);
            rankIcon.setImageResource(R.drawable.rank_not_selected);
            mSecretSimpleDraweeView.setImageResource(R.drawable.secret_not_selected);
            messageIcon.setImageResource(R.drawable.message_selected);
            myIcon.setImageResource(R.drawable.person_info_not_selected);
            FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.message_webp, messageIcon, 1);
        } else if (position == 4) {
            tvFirst.setTextColor(getResources().getColor(R.color.color_66333333));
            tvSecond.setTextColor(getResources().getColor(R.color.color_66333333));
            mSecretTv.setTextColor(getResources().getColor(R.color.color_66333333));
            tvThrid.setTextColor(getResources().getColor(R.color.color_66333333));
            tvFour.setTextColor(getResources().getColor(R.color.color_FF6F6F));
            videoIcon.setImageResource(R.drawable.video_not_selected);
            rankIcon.setImageResource(R.drawable.rank_not_selected);
            mSecretSimpleDraweeView.setImageResource(R.drawable.secret_not_selected);
            messageIcon.setImageResource(R.drawable.message_not_selected);
            myIcon.setImageResource(R.drawable.person_info_selected);
            FrescoUtil.loadUrlAutoPalyLoopCount("res:///" + R.drawable.my_webp, myIcon, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double press to exit: a press more than 2000 ms after the last toast shows the toast
        // again, and a closer one exits the app. Example: a toast at 10,000 ms, then a press at
        // 11,500 ms (gap 1,500) exits, while a press at 12,500 ms only toasts. Auto-repeat events
        // from a held key are left to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.showToast(R.string.exit_tips);
                    exitTime = System.currentTimeMillis();
                } else {
                    BaseActivityManager.getInstance().exitApp(this);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Releases every player held by the shared GSYVideoManager each time this screen resumes.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the handler callbacks keeps a pending luck-draw runnable from showing a dialog
        // on a destroyed activity. Dialogs are dismissed so their windows are not left attached,
        // then the socket is released and notifications are cleared.
        super.onDestroy();
        bind.unbind();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (luckDrawDialog != null) {
            luckDrawDialog.dismiss();
        }
        if (systemMsgDialog != null) {
            systemMsgDialog.dismiss();
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        ChatApplication.getInstance().socketRelese();
        removeNotification();

    }

    /**
     * On Android O and later the upload channel is registered before cancelling; registering an
     * existing channel id again only updates its name and description. cancelAll then removes
     * every notification this app has posted.
     */
    private void removeNotification() {
        NotificationManager notificationManager = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(UploadDynamicService.CHANNEL_ID,
                    getString(R.string.upload_dynamic_des), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.upload_dynamic_des));
            channel.enableLights(true);
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        } else {
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        }
        notificationManager.cancelAll();
    }

    /**
     * Starting an already running service only delivers another start command. That is why this is
     * also called from onNewIntent and when the socket service reports a break.
     */
    private void initChat() {
        DebugLog.d(TAG, "重启service");

        //socket
        startService(new Intent(this, SocketService.class));
        //xmpp
        startService(new Intent(this, XmppService.class));

    }


    private void onSocketConnect() {
        if (ChatApplication.getInstance() != null)
            ChatApplication.getInstance().getSettingReq();
    }

    private void onXmppConnect() {
    }

    /**
     * Callers may be off the main thread, so the badge change runs through runOnUiThread. A count
     * of 0 hides the badge; any other count binds it to the message tab at the top end with the
     * number shown. Dragging the badge away posts a clean-all-unread event. The drag listener is
     * set again on every call.
     */
    public void setunReadMessage(int count) {
        if (badgeView == null) {
            badgeView = new QBadgeView(this);
        }
        badgeView.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {

            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                if (Badge.OnDragStateChangedListener.STATE_SUCCEED == dragState) {
                    // 拖拽消失
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_CLEAN_ALL_UNREAD_MESSAGE, 0));
                }
            }
        });
        final int msgCount = count;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msgCount == 0) {
                    badgeView.hide(false);
                } else {
                    badgeView.bindTarget(rbMessage)
                            .setBadgeGravity(Gravity.END | Gravity.TOP)
                            .setGravityOffset(10, 0, true)
                            .setBadgeNumber(msgCount);
                }

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(@NonNull ShowSystemMessageEvent event) {
        // Adds one to the number already on the badge; for example 3 becomes 4. Nothing happens
        // before the badge exists.
        super.onEvent(event);
        if (badgeView != null) {
            int unReadMessage = badgeView.getBadgeNumber();
            setunReadMessage(unReadMessage + 1);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ImEvent event) {
        // A socket break restarts both services. An XMPP-online code starts an async login only
        // while ChatApplication reports XMPP as running.
        if (event.getCode() == ImEvent.IM_SOCKET_SERVICE_BREAK) {
            initChat();
        }
        if (event.getCode() == ImEvent.IM_XMPP_CONNECT_ONLINE) {
            if (ChatApplication.getInstance().isXmppRunning)
                ChatApplication.getInstance().loginAsync();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull OTOMsgProto.UserReconnectMsg userReconnectMsg) {
        //关闭聊天连接
        ToastUtil.showToast(R.string.tips_video_call_retry_login);
        LogManagerUtil.getLogOutManager().doLogOut(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoResp(@NonNull OTOMsgProto.UserBannedMsg userBannedMsg) {
        //关闭聊天连接
        ToastUtil.showToast(R.string.fengjin);
        LogManagerUtil.getLogOutManager().doLogOut(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoResp(@NonNull OTOMsgProto.UserForceHungupMsg userForceHungupMsg) {
        //关闭聊天连接
        ToastUtil.showToast(R.string.logout);
        LogManagerUtil.getLogOutManager().doLogOut(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVideoResp(@NonNull OpenLccationEvent openLccationEvent) {
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                getLocation();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                Log.i(TAG, deniedList.toString());
            }
        }, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION});
    }


}
