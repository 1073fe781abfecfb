/*
 * Shows another user's profile page. The target id comes from the launching intent, and the
 * presenter reloads the profile on every resume; getUserInfSuccess then fills the header, banner,
 * star row and a tabbed pager whose fragments are built only once and afterwards refreshed through
 * a VideoRefreshEvent. Follow, message, call, gift and voice-intro taps all go through onClick:
 * calls pass a VIP check and a network-type check before startCall, while gifts share one
 * GiftPanelView that is set up again whenever giftPanelForDynamic says it was last prepared for
 * the other target. Main-thread EventBus handlers keep follow state, gift animations and recharge
 * prompts in step, a recording block uploads and submits spoken answers for the secret list tab,
 * and a chain of requests handles checkWechat, balance checks and coin charging.
 */
package com.zennolio.usee.module_work.activity.userhomepage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.ixderen.module.lib.view.PullScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.ChatStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.AttentionEvent;
import com.zennolio.usee.module_work.Event.AttionEvent;
import com.zennolio.usee.module_work.Event.DynamicDeleteEvent;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.Event.RefreshEvent;
import com.zennolio.usee.module_work.Event.ShowSendGiftViewEvent;
import com.zennolio.usee.module_work.Event.VideoRefreshEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseMVPActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.privateEavesdropping.AskSheTheSecretActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.secret.PersonalSecretListFragment;
import com.zennolio.usee.module_work.activity.videoplay.VideoPlayActivity;
import com.zennolio.usee.module_work.adapter.MyFragmentLayoutPagerAdapter;
import com.zennolio.usee.module_work.adapter.SercerPhotoListAdapter;
import com.zennolio.usee.module_work.adapter.StartAdapter;
import com.zennolio.usee.module_work.adapter.VideoListAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.audio.IAudioRecordCallback;
import com.zennolio.usee.module_work.chat.audio.RecordType;
import com.zennolio.usee.module_work.db.ChatDBUtil;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.dialog.ShowWechatDialog;
import com.zennolio.usee.module_work.entity.BannerPersonalInfoModule;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.CheckWechatEntity;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.DynamicBean;
import com.zennolio.usee.module_work.entity.ListenSecretResult;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.entity.WatchWechatEntity;
import com.zennolio.usee.module_work.fragment.EvaluationFragment;
import com.zennolio.usee.module_work.fragment.PersonalDataFragment;
import com.zennolio.usee.module_work.fragment.PersonalDynamicFragment;
import com.zennolio.usee.module_work.fragment.PhotoFragment;
import com.zennolio.usee.module_work.fragment.VideoFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.tabview.TabLayout;
import com.zennolio.usee.module_work.utils.GoldUtil;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.LevelSetUtil;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.utils.audio.AudioRecorder;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;
import com.zennolio.usee.module_work.view.MyScrollViewpager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户个人信息页
 */

public class UserPersonalInfoActivity extends BranchBaseMVPActivity<UserPersonalInfoPresenter> implements
        UserPersonalIfoConstract.View, BGABanner.Delegate, GiftChannelLayout.OnCurrentListener {

    /**
     * Log tag used by the network check and the permission callbacks.
     */
    private String TAG = "UserPersonalInfoActivity";

    @BindView(R.id.img_ask)
    TextView imgAsk;//私密话题

    @BindView(R.id.rl_web_main)
    RelativeLayout webMainLayout;//整个根布局

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;//头部信息

    @BindView(R.id.personal_info_viewpager)
    MyScrollViewpager personalInfoViewpager;//tablayout 和 viewpager 外层布局

    @BindView(R.id.ll_background)
    LinearLayout llBackground;//切换viewpager需要改变的地方

    @BindView(R.id.rl_bottom_tianchong)
    RelativeLayout rlBottomTianchong;//底部填充布局 切换viewpager需要改变的地方

    @BindView(R.id.banner_context)
    BGABanner bannerContext;//轮播图

    @BindView(R.id.tab_Layout)
    TabLayout tabLayout;//个人信息导航列表

    @BindView(R.id.ll_level)
    LinearLayout llLevel;//等级显示

    @BindView(R.id.tv_level)
    TextView tvLevel;//等级内容

    @BindView(R.id.iv_vip)
    ImageView ivVip;//VIP图标

    @BindView(R.id.iv_isonlineorNot)
    ImageView ivIsOnlineOrNot;// 是否在线

    @BindView(R.id.tv_isonlineorNot)
    TextView tvIsOnlineOrNot;// 是否在线文字

    @BindView(R.id.tv_audio_call_price)
    TextView audioChatPrice;

    @BindView(R.id.ll_audio_call_introduce)
    LinearLayout llAudioCallIntroduce;

    @BindView(R.id.tv_chat_type)
    TextView tvChatType;

    @BindView(R.id.rv_star)
    RecyclerView rvStar;//显示星星

    @BindView(R.id.rl_signature_and_audio_call)
    RelativeLayout rlSignatureAndAudioCall;//签名和语音

    @BindView(R.id.img_audio)
    SimpleDraweeView imgAudio;//音频图片

    @BindView(R.id.tv_play_audio)
    TextView tvPlayAudio;//多少秒语音

    @BindView(R.id.tv_nickName)
    TextView tvNickName;//姓名

    @BindView(R.id.tv_add_follow)
    TextView tvAddFollow;//关注按钮

    @BindView(R.id.iv_send_message)
    ImageView ivSendMessage;//私信按钮

    @BindView(R.id.tv_call)
    TextView tvCall;//语音搭讪气泡

    @BindView(R.id.ll_video_call)
    LinearLayout llVideoCall;//开启视频布局

    @BindView(R.id.ll_video_and_voice_call_price)
    LinearLayout llVideoAndVoiceCallPrice;//开启视频和语音布局

    @BindView(R.id.iv_send_gift)
    ImageView ivSendGift;//送礼物

    @BindView(R.id.iv_video)
    ImageView ivVideo;//开启视频按钮

    @BindView(R.id.rl_is_onlineOrNot)
    RelativeLayout rlIsOnlineOrNot;//状态

    @BindView(R.id.rl_voice_call)
    RelativeLayout rlVoiceCall;//开启语音电话

    @BindView(R.id.video_and_voice_call_price)
    TextView chatPrice;//视频和语音聊天单价

    @BindView(R.id.rl_audio_call_required)
    RelativeLayout rlAudioCallRequired;//语音聊天请求

    @BindView(R.id.rl_video_call_required)
    RelativeLayout rlVideoCallRequired;//视频聊天请求

    @BindView(R.id.ll_person_info_bottom)
    LinearLayout rlPersonInfoBottom;//底部

    @BindView(R.id.tv_signature)
    TextView tvSignature;//显示签名

    @BindView(R.id.rl_signature)
    RelativeLayout rlSignature;//显示签名布局

    @BindView(R.id.tv_user_signature)
    TextView tvUserSignature;//普通用户签名

    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;//粉丝个数

    @BindView(R.id.tv_fans)
    TextView tvFans;//粉丝文字

    @BindView(R.id.iv_sex)
    ImageView ivSex;//性别布局

    /**
     * Reassigned by every wechat and balance request, so it only ever holds the most recently
     * built request.
     */
    private RequestParam requestParam;

    /**
     * Stays null until a load returns a non-null profile, and is replaced on each later load; most
     * click paths check it before use.
     */
    private AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo;

    private List<AnchorInformationEntity.DataBean.FansDevotesBean> fansDevotes;

    private SercerPhotoListAdapter sercerPhotoListAdapter;//图片布局

    private VideoListAdapter videoListAdapter;

    /**
     * Index of the last tab, recomputed on each page change; with five anchor tabs it is 4, and
     * with three it is 2.
     */
    private int size;

    /**
     * Follow state shown on the button: read from the profile in initHead, flipped by the
     * attention callbacks and by AttionEvent, and used by onClick to choose attentionOff or
     * attentionOn.
     */
    private boolean attention;//是都关注

    /**
     * Local fan count adjusted by one after each follow change, so the label updates without
     * waiting for the next reload.
     */
    private int fansQuantity;//粉丝数量

    /**
     * Whether the viewed profile is an anchor; it picks the tab set, the signature view and the
     * layout branch in initView.
     */
    private boolean isanchor;

    private boolean isShow;

    /**
     * Call type handed to sendVideoRequest2; onClick sets it before checkVip, so it always
     * reflects the button that started the call.
     */
    boolean isVoice;

    /**
     * Created on first use and reused on later shows.
     */
    private ShowWechatDialog showWechatDialog;//查看微信

    private GoToChargeDialog goToChargeDialog;//跳转到充值

    /**
     * Kept apart from goToChargeDialog so the watch confirmation keeps its own text and left/right
     * labels.
     */
    private GoToChargeDialog wechatChargeDialog;

    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;//跳转到vipDiaolog

    /**
     * A separate instance from goToChargeOrSendGiftsDialog, so the wechat VIP text does not
     * overwrite the call VIP text.
     */
    private GoToChargeOrSendGiftsDialog wechatVipDialog;

    @BindView(R.id.iv_close)
    ImageView ivClose;//返回

    @BindView(R.id.rl_close)
    RelativeLayout rlClose;//关闭按钮

    /**
     * True on creation; setAnimation clears it once the bubble animation has run.
     */
    private boolean isShowBubble;//是否显示

    /**
     * Recording overlay shown by playAudioRecordAnim and hidden by stopAudioRecordAnim.
     */
    protected View audioAnimLayout;//说话动画
    private GiftPanelView giftPanelView;
    private boolean giftPanelForDynamic;//礼物面板当前是否为动态送礼
    private GiftControlLayout giftControlLayout;

    private List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean> userSecretPhotoSecret
            = new ArrayList<>();//图片个数

    private VideoFragment videoFragment;

    private EvaluationFragment evaluationFragment;

    private List<AnchorInformationEntity.DataBean.UserVideosBean> userVideos = new ArrayList<>();//视频个数

    private List<AnchorInformationEntity.DataBean.UserPhotoCoversBean> userPhotoCovers;//轮播图个数

    /**
     * Pager pages, kept in the same order as listTitles so each tab title matches its fragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private PhotoFragment photoFragment;
    private PersonalDataFragment personalDataFragment;
    private PersonalDynamicFragment personalDynamicFragment;
    private PersonalSecretListFragment personalSecretListFragment;
    private List<String> titles = new ArrayList<>();
    /**
     * Profile id taken from the "anchorId" extra; it is 0 when the extra is missing.
     */
    private long uid;
    /**
     * True for virtual profiles, which switches the page into voice-chat mode.
     */
    private boolean fictitious;
    /**
     * Passed on to ChatActivity when the message button opens a chat.
     */
    private int mainUserId;
    private BannerPersonalInfoModule bannerPersonalInfoModule;

    private int star;

    private Drawable drawableLeft;

    /**
     * Defaults to 0; it goes out in AttionEvent so the list that opened this page can update the
     * matching row.
     */
    private int position;//列表跳转时需要刷新列表

    /**
     * Recomputed from fictitious on each successful load.
     */
    private int chaType;//直播时点击用户头像的聊天模式

    private Chronometer time;//计时

    private TextView timerTip;

    private LinearLayout timerTipContainer;

    /**
     * Gates the RefreshEvent posted when the scroll view reaches its exact bottom.
     */
    private boolean isRefresh = true;

    /**
     * Tab titles rebuilt by initTitles; the size of this list also sets the pager's offscreen page
     * limit.
     */
    private ArrayList<String> listTitles = new ArrayList<>();

    @BindView(R.id.nsrcoll_view)
    PullScrollView pullScrollview;

    private boolean isCreate;

    /**
     * Voice-intro address and length in seconds from the latest load; a tap on the intro does
     * nothing while voiceUrl is empty.
     */
    private String voiceUrl;

    private int timeLength;

    /**
     * Opens the profile for one id; position is left unset, so it reads back as 0.
     */
    public static void startActivity(Context context, long anchorId) {
        Intent intent = new Intent(context, UserPersonalInfoActivity.class);
        intent.putExtra("anchorId", anchorId);
        context.startActivity(intent);
    }

    /**
     * Adds the index of the row that opened the page, so follow changes can be reported back
     * against that row.
     */
    public static void startActivityFromVideoCover(Context context, long anchorId, int position) {
        Intent intent = new Intent(context, UserPersonalInfoActivity.class);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Carries chat type and main user id extras next to the anchor id.
     */
    public static void startActivityFromVoiceChat(Context context, long anchorId, int chaType, int mianId) {
        Intent intent = new Intent(context, UserPersonalInfoActivity.class);
        intent.putExtra("anchorId", anchorId);
        intent.putExtra("chaType", chaType);
        intent.putExtra("mainUserId", mianId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the listeners below reference them; profile data itself is
        // first requested in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_personal_info);
        ButterKnife.bind(this);

        isShowBubble = true;//第一次进来，显示气泡
        isCreate = true;//第一次进入创建

        // While the gift panel is showing, a touch on the background hides it and consumes the
        // down event, so nothing underneath reacts to that touch.
        llBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (giftPanelView != null && giftPanelView.isShowing()) {
                        giftPanelView.hide();
                        return true;
                    }
                }
                return false;
            }
        });

        // Animation container for sent gifts; this activity receives its channel callbacks.
        giftControlLayout = (GiftControlLayout) findViewById(R.id.rl_gift_container);//礼物动画
        giftControlLayout.setAnim(true);
        giftControlLayout.setOnCurrentListener(this);

        // Must run before onResume, because the first profile request uses uid.
        initGetIntentData();//获取Intent数据

        initListener();

        // Does nothing until a profile has loaded; it opens the ask-secret screen with that
        // profile's image, name, id and sex.
        imgAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userPersonalInfo != null) {
                    AskSheTheSecretActivity.skSheTheSecretaActivity(
                            UserPersonalInfoActivity.this,
                            userPersonalInfo.getSmallImage(),
                            userPersonalInfo.getNickName(),
                            userPersonalInfo.getId(),
                            userPersonalInfo.getSex());
                }
            }
        });

        // Needs setContentView to have run already, because it looks up the recording views by id.
        initAudioWdiget();
    }


    private void initListener() {
        // These clicks all land in onClick below, which tells the buttons apart by view id.
        rlClose.setOnClickListener(this);
        tvAddFollow.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        llVideoCall.setOnClickListener(this);
        ivSendGift.setOnClickListener(this);
        rlVoiceCall.setOnClickListener(this);
        llAudioCallIntroduce.setOnClickListener(this);
        tvCall.setOnClickListener(this);

        pullScrollview.setView(rlHead);

        pullScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                // 当滚动布局滚动到屏幕最底部时
                View childAt = scrollView.getChildAt(0);
                // The bottom is reached only on exact equality: with content 3000 px tall in an
                // 1800 px viewport, the event posts only when scrollY is exactly 1200.
                if (scrollY == (childAt.getMeasuredHeight() - scrollView.getMeasuredHeight())) {
                    if (isRefresh) {
                        EventBus.getDefault().post(new RefreshEvent(isRefresh));
                    }
                }
            }
        });
    }

    /***
     * 获取Intent数据
     */
    private void initGetIntentData() {

        Intent intent = getIntent();

        // Only anchorId and position are read from the intent; missing extras fall back to 0.
        uid = intent.getLongExtra("anchorId", 0L);
        position = intent.getIntExtra("position", 0);
    }

    /**
     * Runs after each load, once isanchor and chaType are set; it decides which header blocks and
     * which bottom bar are visible for the viewer.
     */
    private void initView() {

        rlPersonInfoBottom.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        if (isanchor) {
            rlSignatureAndAudioCall.setVisibility(View.VISIBLE);
            // Virtual profiles (voice mode) hide the video request row.
            if (chaType == ChatStatus.voiceChat) {
                rlVideoCallRequired.setVisibility(View.GONE);
            }
            llVideoAndVoiceCallPrice.setVisibility(View.VISIBLE);
            // Viewing your own profile hides both the follow button and the action bar.
            if (uid == AppStatus.ownUserInfo.getUserId()) {
                tvAddFollow.setVisibility(View.GONE);
                rlPersonInfoBottom.setVisibility(View.GONE);
            } else {
                tvAddFollow.setVisibility(View.VISIBLE);
                setBubble();
            }
        } else {
            llLevel.setVisibility(View.VISIBLE);
            tvUserSignature.setVisibility(View.VISIBLE);
            if (uid == AppStatus.ownUserInfo.getUserId()) {
                tvAddFollow.setVisibility(View.GONE);
                rlPersonInfoBottom.setVisibility(View.GONE);
            } else {
                // When the viewer is not an anchor and the profile is not an anchor, the action
                // bar stays hidden while the follow button still shows.
                if (!AppStatus.ownUserInfo.isAnchor()) {
                    rlPersonInfoBottom.setVisibility(View.GONE);
                } else {
                    setBubble();
                }
                tvAddFollow.setVisibility(View.VISIBLE);
            }

        }
    }

    /***
     * 设置聊天模式
     */
    private void setChatype() {

        if (chaType == ChatStatus.voiceChat) {

        } else {

        }
    }


    /***
     * 显示气泡
     */
    private void setBubble() {
        // The action bar is made visible on every call, but the call bubble appears only while
        // isShowBubble is still true, 2000 ms after the call.
        rlPersonInfoBottom.setVisibility(View.VISIBLE);
        if (isShowBubble) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tvCall.setVisibility(View.VISIBLE);
                    setAnimation();
                }
            }, 2000);
        }
    }

    private void setAnimation() {
        Animation scalebig = AnimationUtils.loadAnimation(this, R.anim.scalebig);
        // Keeps the bubble at its final scale after the animation ends instead of snapping back.
        scalebig.setFillAfter(true);
        tvCall.startAnimation(scalebig);

        isShowBubble = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps follow, status and counts current after returning from
        // other screens; the result arrives in getUserInfSuccess.
        mPresenter.getUserInfo(uid);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new UserPersonalInfoPresenter().attachView(this);
    }

    /**
     * 获取个人信息成功
     */
    @Override
    public void getUserInfSuccess(AnchorInformationEntity mAnchorInformationEntity) {

        // The response can arrive after the page has started finishing; in that case it is
        // dropped.
        if (isFinishing()) {
            return;
        }

        if (mAnchorInformationEntity.getCode() == Code.OK) {

            AnchorInformationEntity.DataBean mData = mAnchorInformationEntity.getData();//解析data

            userPersonalInfo = mData.getUserPersonalInfo();//解析个人信息

            // With no profile in the data, the page keeps whatever the previous load showed.
            if (userPersonalInfo == null)
                return;

            updateContact();

            isanchor = userPersonalInfo.isAnchor();//是否主播

            fictitious = userPersonalInfo.isFictitious();

            mainUserId = userPersonalInfo.getMainUserId();//虚拟主播关联id

            // Example: fictitious true gives voiceChat; false gives otherChat and also resets
            // AppStatus.virtualSrcId to 0.
            chaType = fictitious ? ChatStatus.voiceChat : ChatStatus.otherChat;

            if (chaType == ChatStatus.otherChat) {
                AppStatus.virtualSrcId = 0;
            }

            star = userPersonalInfo.getStar();//显示个数

            // Must follow the isanchor, chaType and star assignments above, because initView
            // branches on them.
            initView();

            fansDevotes = mData.getFansDevotes();//粉丝列表

            boolean voiceChatOpen = userPersonalInfo.getVoiceChatOpen();

            // In voice mode the separate voice button is hidden and the video button is relabelled
            // and re-iconed for voice.
            if (chaType == ChatStatus.voiceChat) {
                rlVoiceCall.setVisibility(View.GONE);
                tvChatType.setText(getResources().getString(R.string.chat_by_voice));
                ivVideo.setBackgroundResource(R.drawable.voice_bottom_personal_info_new);
            }

            // When voice chat is open, only otherChat pages show the separate voice button,
            // because voice mode already hid it; the voice price row shows in both modes.
            if (voiceChatOpen) {

                if (chaType == ChatStatus.otherChat)
                    rlVoiceCall.setVisibility(View.VISIBLE);

                rlAudioCallRequired.setVisibility(View.VISIBLE);
                audioChatPrice.setText(String.valueOf(userPersonalInfo.getVoiceChatPrice()));
            } else {
                rlVoiceCall.setVisibility(View.GONE);
                rlAudioCallRequired.setVisibility(View.GONE);
            }

            AnchorInformationEntity.DataBean.UserVoiceResponseVO userVoiceResponseVO = mData.getUserVoiceResponseVO();

            // The intro appears only for a positive length; for example, a length of 12 renders as
            // 12''.
            if (userVoiceResponseVO != null && userVoiceResponseVO.getTimeLength() > 0) {
                llAudioCallIntroduce.setVisibility(View.VISIBLE);
                voiceUrl = userVoiceResponseVO.getVoiceUrl();
                timeLength = userVoiceResponseVO.getTimeLength();
                tvPlayAudio.setText(userVoiceResponseVO.getTimeLength() + "''");
            } else {
                llAudioCallIntroduce.setVisibility(View.GONE);
            }


            // initHead sets attention and fansQuantity before setIsFollowing reads them, so it has
            // to run before anything that draws the follow button.
            initHead();

            showStar();

            userPhotoCovers = mData.getUserPhotoCovers();//轮播图

            setBanner();

            // The first load builds the tabs; later loads only push the new data to the existing
            // fragments.
            initFrament(mData);

        }
    }


    /**
     * The adapter is rebuilt on each load with the current star count.
     */
    private void showStar() {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvStar.setLayoutManager(layoutManager);
        startAdapter = new StartAdapter(this, star);
        rvStar.setAdapter(startAdapter);
    }

    private StartAdapter startAdapter;

    /**
     * A null personalDataFragment marks the first load. Anchors get five pages and other users
     * three, matching the titles that initTitles builds from the same anchor flag.
     */
    private void initFrament(AnchorInformationEntity.DataBean mData) {
        if (personalDataFragment == null) {
            initTitles();

            if (mFragmentList != null && mFragmentList.size() > 0)
                mFragmentList.clear();

            if (userPersonalInfo.isAnchor()) {
                personalDataFragment = PersonalDataFragment.newInstance(mData);
                personalDynamicFragment = PersonalDynamicFragment.newInstance(mData);
                videoFragment = VideoFragment.newInstance(mData);
                photoFragment = PhotoFragment.newInstance(mData);
                personalSecretListFragment = PersonalSecretListFragment.newInstance(mData);

                mFragmentList.add(personalDataFragment);
                mFragmentList.add(personalDynamicFragment);
                mFragmentList.add(videoFragment);
                mFragmentList.add(photoFragment);
                mFragmentList.add(personalSecretListFragment);
            } else {
                personalDataFragment = PersonalDataFragment.newInstance(mData);
                personalDynamicFragment = PersonalDynamicFragment.newInstance(mData);
                personalSecretListFragment = PersonalSecretListFragment.newInstance(mData);

                mFragmentList.add(personalDataFragment);
                mFragmentList.add(personalDynamicFragment);
                mFragmentList.add(personalSecretListFragment);
            }

            MyFragmentLayoutPagerAdapter adapter = new MyFragmentLayoutPagerAdapter(getSupportFragmentManager(), mFragmentList, listTitles);

            personalInfoViewpager.setAdapter(adapter);

            tabLayout.setTabsFromPagerAdapter(personalInfoViewpager.getAdapter());

            // Keeps every page alive: for example, 5 for anchors, so switching tabs never
            // recreates a fragment.
            personalInfoViewpager.setOffscreenPageLimit(listTitles.size());

            //初始显示第一页
            personalInfoViewpager.setCurrentItem(0);

            tabLayout.setNeedSwitchAnimation(true);

            tabLayout.setSelectedTabIndicatorWidth(25);

            //设置TabLayout和ViewPager联动
            tabLayout.setupWithViewPager(personalInfoViewpager);

            setTablayout();

            listenerTablayout();

            personalInfoViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    personalInfoViewpager.resetHeight(position);

                    // Both branches give the same result, so size is always the index of the last
                    // tab.
                    if (!AppStatus.ownUserInfo.isAnchor() && !isanchor && AppStatus.ownUserInfo.getUserId() != userPersonalInfo.getId()) {
                        size = listTitles.size() - 1;
                    } else {
                        size = listTitles.size() - 1;
                    }

                    // The last tab gets a grey filler; the ask button shows there only when a
                    // non-anchor viewer looks at an anchor profile.
                    if (position == size) {
                        rlBottomTianchong.setBackgroundResource(R.color.backGround_F7F7F7);
                        if (!AppStatus.ownUserInfo.isAnchor() && mData.getUserPersonalInfo().isAnchor()) {
                            imgAsk.setVisibility(View.VISIBLE);
                        } else {
                            imgAsk.setVisibility(View.GONE);
                        }
                    } else {
                        imgAsk.setVisibility(View.GONE);
                    }
                    // The first tab resets the filler to white, while middle tabs keep whichever
                    // color was set last.
                    if (position == 0) {
                        rlBottomTianchong.setBackgroundResource(R.color.color_FFFFFF);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Returns the page to the top once the tabs are built.
            pullScrollview.smoothScrollTo(0, 0);

        } else {
            // The new data goes to the existing fragments through this event instead of rebuilding
            // the pager.
            EventBus.getDefault().post(new VideoRefreshEvent(mData));
        }


    }

    /***
     * TAB监听事件
     */
    private void listenerTablayout() {
        // The selected tab is drawn at size 24 in the dark color and unselected tabs at 18 in the
        // lighter one; only custom views that are themselves TextViews are restyled here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                personalInfoViewpager.resetHeight(tab.getPosition());
                personalInfoViewpager.setCurrentItem(tab.getPosition());

                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(24);
                    textView.setTextColor(getResources().getColor((R.color.text_333333)));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(18);
                    textView.setTextColor(getResources().getColor(R.color.color_CC333333));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 设置tablayout
     */
    private void setTablayout() {
        // The first tab starts selected at size 24 and the others at 18; each title is read from
        // listTitles at the same index, so the tab count must not exceed that list's size.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
                if (i == 0) {
                    tab.getCustomView().findViewById(R.id.tab_item_textview).setSelected(true);
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(24);
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextColor(getResources().getColor(R.color.text_333333));
                } else {
                    ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setTextSize(18);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tab_item_textview)).setText(listTitles.get(i));
            }
        }
    }

    /**
     * @param position
     * @return 自定义tablayout
     */
    private View getTabView(int position) {
        // Inflated without a parent; TabLayout attaches it once it is set as the tab's custom
        // view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
        TextView title_textview = view.findViewById(R.id.tab_item_textview);
        return view;
    }

    /**
     * The order here must match the fragment order in initFrament, because both lists are handed
     * to the same pager adapter.
     */
    private void initTitles() {

        if (listTitles != null) {
            listTitles.clear();
        }

        if (isanchor) {
            listTitles.add(getResources().getString(R.string.profile));
            listTitles.add(getResources().getString(R.string.dynamic));
            listTitles.add(getResources().getString(R.string.video));
            listTitles.add(getResources().getString(R.string.albums));
            listTitles.add(getResources().getString(R.string.little_secrets));
        } else {
            listTitles.add(getResources().getString(R.string.profile));
            listTitles.add(getResources().getString(R.string.dynamic));
            listTitles.add(getResources().getString(R.string.little_secrets));
        }

    }

    /**
     * 根据返回信息更新数据库中好友信息
     */
    private void updateContact() {
        // Only refreshes a contact that already exists in the local database; nothing is inserted
        // when there is none.
        ContactBean contactById = ChatDBUtil.getContactById(String.valueOf(userPersonalInfo.getId()));
        if (contactById != null) {
            contactById.setHeadImg(userPersonalInfo.getSmallImage());
            contactById.setIsOpenVoice(userPersonalInfo.getVoiceChatOpen());
            contactById.setNickName(userPersonalInfo.getNickName());
            contactById.setIsAnchor(userPersonalInfo.isAnchor());
            ChatApplication.getDaoSession().getContactBeanDao().save(contactById);
        }
    }

    /**
     * 获取视频个数
     *
     * @param mData
     */
    private void getPhotosAndVideos(AnchorInformationEntity.DataBean mData) {
        // The old lists are cleared, then the fields are pointed at the lists held by the new
        // data.
        if (userSecretPhotoSecret != null) {
            userSecretPhotoSecret.clear();
        }

        if (userVideos != null)
            userVideos.clear();

        userVideos = mData.getUserVideos();//视频个数
        userSecretPhotoSecret = mData.getUserSecretPhotoSecret();//图片个树

    }


    /**
     * 取消关注成功
     *
     * @param mAttentionEntity
     */
    @Override
    public void attentionOffSuccess(AttentionEntity mAttentionEntity) {
        // Three events tell other screens that the follow ended: one carries the list position,
        // one the profile id and one the id whose moments should be dropped.
        if (mAttentionEntity.getCode() == Code.OK) {
            attention = false;
            EventBus.getDefault().post(new AttionEvent(attention, position));
            EventBus.getDefault().post(new AttentionEvent(attention, (int) uid));
            EventBus.getDefault().post(new DynamicDeleteEvent((int) uid));

            userPersonalInfo.setAttention(attention);
            // Example: 120 fans become 119, and GoldUtil.formatNum formats the new number for the
            // label.
            fansQuantity--;
            tvFansCount.setText(GoldUtil.formatNum(String.valueOf(fansQuantity), false));
            setIsFollowing();
        }
    }

    /**
     * 成功添加关注
     *
     * @param mAttentionEntity
     */
    @Override
    public void attentionOnSuccess(AttentionEntity mAttentionEntity) {

        // Skips the update if the response arrives after the page has started finishing.
        if (isFinishing()) {
            return;
        }

        if (mAttentionEntity.getCode() == Code.OK) {
            attention = true;
            EventBus.getDefault().post(new AttionEvent(attention, position));
            EventBus.getDefault().post(new AttentionEvent(attention, (int) uid));
            userPersonalInfo.setAttention(attention);
            // Example: 119 fans become 120, and the label follows.
            fansQuantity++;
            tvFansCount.setText(GoldUtil.formatNum(String.valueOf(fansQuantity), false));
            setIsFollowing();
        }
    }

    /***
     * 初始化头部布局
     */
    private void initHead() {
        // Fills the price, name, fan count, sex, level and follow button from userPersonalInfo,
        // and refreshes the stored contact's avatar, which is looked up by uid.
        if (userPersonalInfo != null) {
            chatPrice.setText(String.valueOf(userPersonalInfo.getChatPrice()));
            ContactBean contactById = ChatDBUtil.getContactById(String.valueOf(uid));
            if (contactById != null) {
                contactById.setHeadImg(userPersonalInfo.getSmallImage());
                ChatApplication.getDaoSession().getContactBeanDao().save(contactById);
            }

            attention = userPersonalInfo.isAttention();

            setIsOnLineOrNot();

            tvNickName.setText(userPersonalInfo.getNickName());

            fansQuantity = userPersonalInfo.getFansQuantity();
            tvFansCount.setText(GoldUtil.formatNum(String.valueOf(fansQuantity), false));

            setSex();

            setLevel();

            setIsFollowing();
        }
    }


    /***
     * 设置等级
     */
    private void setLevel() {

        // VIP status is judged from the flag together with the expiration time, which is passed as
        // a string; LevelSetUtil then fills the level row and the VIP icon.
        boolean vip = userPersonalInfo.isVip();

        long time = userPersonalInfo.getVipExpirationTime();//vip 失效时间

        boolean vipForUser = GotoWebViewUtil.isVipForUser(vip, String.valueOf(time));

        LevelSetUtil levelSetUtil = new LevelSetUtil(this, llLevel, tvLevel, userPersonalInfo.getLevel(), vipForUser, ivVip);

        levelSetUtil.setLevel();
    }


    /***
     * 设置是否关注
     */
    private void setIsFollowing() {
        // Your own profile never shows the follow button; for others, the button's look and text
        // follow attention.
        if (uid == AppStatus.ownUserInfo.getUserId()) {//自己不显示关注
            tvAddFollow.setVisibility(View.GONE);
        } else {
            tvAddFollow.setVisibility(View.VISIBLE);
            if (attention) {
                tvAddFollow.setBackgroundResource(R.drawable.shape_following);
                tvAddFollow.setText(getResources().getString(R.string.following));
            } else {
                tvAddFollow.setBackgroundResource(R.drawable.shape_add_follow);
                tvAddFollow.setText(getResources().getString(R.string.addfollow));
            }
        }
    }

    /***
     * 设置性别
     */
    private void setSex() {
        // Sex 0 and 1 choose the icon; any other value leaves the icon unchanged.
        int sex = userPersonalInfo.getSex();

        if (sex == 0) {//女
            ivSex.setBackgroundResource(R.drawable.ic_dynamic_nv);
        } else if (sex == 1) {//男
            ivSex.setBackgroundResource(R.drawable.ic_dynamic_nan);
        }

        // Anchors show the signature in the signature block, and other users in the plain
        // signature line.
        if (isanchor) {
            setSignature(sex, tvSignature);
        } else {
            setSignature(sex, tvUserSignature);
        }
    }


    /***
     * 设置签名
     * @param sex
     */
    private void setSignature(int sex, TextView view) {
        //签名显示
        if (TextUtils.isEmpty(userPersonalInfo.getAutograph())) {
            // With no signature: your own page shows the "me" text, and others get text by sex;
            // any other sex value leaves the view's previous text.
            if (uid == AppStatus.ownUserInfo.getUserId()) {
                view.setText(getResources().getString(R.string.no_signatures_me));
            } else {
                if (sex == 0) {//女
                    view.setText(getResources().getString(R.string.no_signatures_woman));
                } else if (sex == 1) {//男
                    view.setText(getResources().getString(R.string.no_signatures_man));
                }
            }
        } else {
            view.setText(userPersonalInfo.getAutograph());
        }
    }


    /***
     * 0 离线
     * 1 在线
     * 2 聊天中
     */
    private void setIsOnLineOrNot() {
        // Status 2 keeps the online text but uses the chatting dot; any other value leaves the
        // previous indicator.
        rlIsOnlineOrNot.setVisibility(View.VISIBLE);
        int userStatus = userPersonalInfo.getUserStatus();
        if (userStatus == 0) {
            tvIsOnlineOrNot.setText(getResources().getString(R.string.is_off_line));
            ivIsOnlineOrNot.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (userStatus == 1) {
            tvIsOnlineOrNot.setText(getResources().getString(R.string.is_on_line));
            ivIsOnlineOrNot.setBackgroundResource(R.drawable.circle_shape_green);
        } else if (userStatus == 2) {
            tvIsOnlineOrNot.setText(getResources().getString(R.string.is_on_line));
            ivIsOnlineOrNot.setBackgroundResource(R.drawable.circle_shape_chatting);
        }
    }

    /**
     * 设置轮播图
     */
    private void setBanner() {

        // With no covers, a default background is shown, but the adapter is still set and the
        // module is still handed the list as it is.
        if (userPhotoCovers == null || userPhotoCovers.size() <= 0) {
            bannerContext.setBackgroundResource(R.drawable.photodefult);
        }

        bannerContext.setAdapter(new BGABanner.Adapter<View, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, String model, int position) {
                SimpleDraweeView view = itemView.findViewById(R.id.iv_personal_info);
                // Each banner model is an image address string loaded into the item's drawee view.
                FrescoUtil.loadUrl(model, view);
            }
        });
        bannerPersonalInfoModule = new BannerPersonalInfoModule(this, R.layout.banner_personal_info_item, bannerContext, this);
        bannerPersonalInfoModule.getBannerInfo(userPhotoCovers);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
    }

    /***
     * 视频点击布局
     */
    private void VideoItemClickRecycleVfiew() {

        // Opens the player at the clicked index with the full userVideos list and the profile.
        videoListAdapter.setLookClickListener(new VideoListAdapter.onLookClickListener() {
            @Override
            public void onLookClick(View v, AnchorInformationEntity.DataBean.UserVideosBean userVideo, int position) {
                VideoPlayActivity.startActivity(UserPersonalInfoActivity.this, position, userVideos, userPersonalInfo);
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_close://关闭
                finish();
                break;
            case R.id.tv_add_follow:
                // The result of either request comes back in attentionOffSuccess or
                // attentionOnSuccess.
                if (attention) {
                    mPresenter.attentionOff(userPersonalInfo.getId());
                } else {
                    mPresenter.attentionOn(userPersonalInfo.getId());
                }
                break;
            case R.id.iv_send_message://私信

                // Messaging is unavailable before the profile loads and on your own page; the
                // contact is built with your own id as friendId.
                if (userPersonalInfo != null && userPersonalInfo.getId() != AppStatus.ownUserInfo.getUserId()) {
                    ContactBean contact = new ContactBean(String.valueOf(userPersonalInfo.getId()), userPersonalInfo.getNickName(), userPersonalInfo.getSmallImage(), isanchor);
                    contact.setIsOpenVoice(userPersonalInfo.getVoiceChatOpen());
                    contact.setFriendId(String.valueOf(AppStatus.ownUserInfo.getUserId()));
                    ChatActivity.startThisActivityWithChaType(this, contact, chaType, mainUserId);
                }

                break;
            case R.id.iv_send_gift://送礼物
                if (userPersonalInfo != null && userPersonalInfo.getId() != AppStatus.ownUserInfo.getUserId()) {
                    // The panel is set up for this button when absent or last set up for a moment,
                    // and reused otherwise.
                    if (giftPanelView == null || giftPanelForDynamic)
                        initGiftPaneView();

                    // The balance shown is userCash plus sysCoin; for example, 100 + 20 shows 120.
                    giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);

                    giftPanelView.show();
                }

                if (userPersonalInfo != null && !AppStatus.ownUserInfo.isAnchor() && userPersonalInfo.isAnchor() && (userPersonalInfo.getId() < AppStatus.ownUserInfo.getUserId())) {
                }

                break;
            case R.id.tv_call:
            case R.id.ll_video_call:
                // The bubble and the video button follow the page mode, while rl_voice_call below
                // always starts a voice call.
                if (chaType == ChatStatus.voiceChat) {
                    isVoice = true;
                } else {
                    isVoice = false;
                }
                checkVip();
                break;
            case R.id.rl_voice_call:
                isVoice = true;
                checkVip();
                break;
            case R.id.ll_audio_call_introduce:

                if (voiceUrl == null || TextUtils.isEmpty(voiceUrl))
                    return;

                // Plays the intro from the network; the callbacks below swap the animated icon in
                // and out and show progress in seconds.
                AudioHelper.getInstance().playAudioformNet(this, voiceUrl, true);

                AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                    @Override
                    public void onStart() {
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_audio_webp_personal_info, imgAudio);
                    }

                    @Override
                    public void onFinish(boolean complete) {
                        FrescoUtil.loadUrl("res:///" + R.drawable.voice_personal_info, imgAudio);
                        // Restores the total length once playback stops.
                        tvPlayAudio.setText(timeLength + "″");
                    }

                    @Override
                    public void onPlayError(String error) {
                        ToastUtil.showToast(error);
                    }

                    @Override
                    public void onProgress(final int curPosition, int duration) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {//更新播放进度
                                // Whole seconds from milliseconds; for example, curPosition 7450
                                // shows 7″.
                                tvPlayAudio.setText(curPosition / 1000 + "″");
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * 判断会员
     */
    private void checkVip() {
        // When calls require VIP, the VIP dialog is shown instead; otherwise the flow goes on to
        // the network check.
        boolean callNeedVip = GotoWebViewUtil.isCallNeedVip();

        if (!callNeedVip) {
            netWorkUnavilable();
        } else {
            goToVipDialog(this, R.string.chose_chat_no_vip);
        }
    }

    /**
     * 网络不可用
     */
    private void netWorkUnavilable() {

        // Records COINPERSONINFOVIDEOANDVOICE in AppStatus.pointId before the call path branches.
        AppStatus.pointId = PointIdStatus.COINPERSONINFOVIDEOANDVOICE;

        NetWorkUtil.NetWorkDetail netDetail = NetWorkUtil.getIns().getNetWorkDetail(this);
        Log.i(TAG, "网络类型__" + netDetail);

        // 网络不可用
        String content = getString(R.string.video_network_unavailable);
        boolean isMobile = netDetail.isMobile();
        boolean isWifi = netDetail.isWifi();

        // Three outcomes: with neither mobile nor wifi, an info dialog; with mobile only, a
        // confirm dialog; with wifi, the call starts at once.
        if (!isMobile && !isWifi) {
            new SimpleConfirmDialog.Builder(this).setTileVisible(View.GONE)
                    .setContent(content)
                    .show();
        } else if (!isWifi) {
            showNotWifiConfirm();
        } else {
            startCall();
        }
    }

    /***
     * 允许使用数据流量弹窗
     */
    private void showNotWifiConfirm() {
        // Only the confirm button starts the call; dismissing the dialog leaves things as they
        // were.
        new ConfirmCancelDialog.Builder(this).setTileVisible(View.GONE)
                .setContent(getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startCall();
                    }
                })
                .show();
    }

    /***
     * 请求开启视频
     */
    private void startCall() {
        // Does nothing before the profile loads or on your own page; the request passes a fixed 1
        // and the voice flag.
        if (userPersonalInfo == null) {
            return;
        }
        if (userPersonalInfo != null && userPersonalInfo.getId() != AppStatus.ownUserInfo.getUserId()) {
            ChatApplication.getInstance().sendVideoRequest2(userPersonalInfo.getId(), 1, isVoice);
        }
    }

    /**
     * Sets up the shared panel for gifts to this profile: it records COINSENDGIFT, clears
     * giftPanelForDynamic and shows the profile's nickname as the recipient.
     */
    private void initGiftPaneView() {
        AppStatus.pointId = PointIdStatus.COINSENDGIFT;
        giftPanelForDynamic = false;
        GiftPanelView giftPanel = (GiftPanelView) findViewById(R.id.gift_panel);
        giftPanel.setVisibility(View.VISIBLE);
        SimpleUserInfo user = new SimpleUserInfo();
        user.nickname = userPersonalInfo.getNickName();
        user.userCash = AppStatus.ownUserInfo.userCash;
        giftPanel.updateSendUser(user);
        giftPanel.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {//充值
                RechargeActivity.startActivity(UserPersonalInfoActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo user) {

                // Example: price 10 with count 3 gives cost 30. Gifts that are not user gifts and
                // for which isUserShowRechargeDialog(30) is true open the recharge dialog;
                // everything else is sent to the profile id, with a last flag telling whether it
                // is a user gift.
                int cost = gift.getPrice() * gift.getCount();

                if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(cost)) {//按小时送礼物不显示充值dialog
                    showGoToRechargeDialog();
                } else {
                    if (GotoWebViewUtil.isUserGift(gift.getType())) {
                        ChatApplication.getInstance().sendGiftMessage(userPersonalInfo.getId(), gift.getId(), gift.getCount(), true);
                    } else {
                        ChatApplication.getInstance().sendGiftMessage(userPersonalInfo.getId(), gift.getId(), gift.getCount(), false);
                    }
                }
            }

            @Override
            public void onGiftPanelViewHide(Gift gift) {

            }
        });
        giftPanelView = giftPanel;
    }

    @Override
    public void showUserDetail(Gift gift) {

    }

    @Override
    public void onFollowGiftListener(Gift gift) {

    }

    @Override
    public void onInterceptGiftListener(Gift gift) {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp resp) {
        // Error code 0 means the gift went through: the gift is looked up by id, given its sender,
        // receiver and quantity, and queued for animation; any other code shows the server
        // message.
        if (resp.getErr().getCode() == 0) {
            Gift gift = giftManager.getGiftWithId(resp.getGiftId());
            gift.setFormUser(resp.getSrcUser());
            gift.setToUser(resp.getDestUser());
            gift.setCount(resp.getQuantity());
            giftControlLayout.addGift(gift);
        } else {
            ToastUtil.showToast(resp.getErr().getMsg());
        }
        if ((giftPanelView != null)) {
            // The panel balance is refreshed from the response's coin plus sysCoin whether or not
            // the gift succeeded.
            giftPanelView.updateCash(resp.getCoin() + AppStatus.ownUserInfo.sysCoin);
        }
    }

    @Override
    public void addSb(GiftChannelLayout sb) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttionEvent attionEvent) {
        // Keeps the follow button in step with follow changes posted anywhere, including this
        // page's own attention callbacks.
        attention = attionEvent.isAttention();
        setIsFollowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowSendGiftViewEvent event) {
        // Gifts for a moment: the recipient is reset on every event to the moment's author, with
        // the moment id attached, so one panel can serve different moments.
        AppStatus.pointId = PointIdStatus.COINSENDGIFT;
        DynamicBean dynamicBean = event.getDynamicBean();
        // The panel is set up for moments when absent or last set up for the profile button, while
        // the target user is refreshed here each time.
        if (giftPanelView == null || !giftPanelForDynamic)
            initGiftPaneViewForDynamic(dynamicBean);

        SimpleUserInfo user = new SimpleUserInfo();
        user.nickname = dynamicBean.getUserName();
        user.uid = dynamicBean.getUserId();
        user.userCash = AppStatus.ownUserInfo.userCash;
        user.momentId = dynamicBean.getId();
        giftPanelView.updateSendUser(user);
        giftPanelView.show();
    }

    private void initGiftPaneViewForDynamic(final DynamicBean dynamicBean) {
        // Only swaps the listener and sets the flag; the caller sets the recipient afterwards.
        giftPanelForDynamic = true;
        GiftPanelView giftPanel = (GiftPanelView) findViewById(R.id.gift_panel);
        giftPanel.setVisibility(View.VISIBLE);
        giftPanel.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {//充值
                RechargeActivity.startActivity(UserPersonalInfoActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo user) {
                sendGiftMessage(gift, user);
            }

            @Override
            public void onGiftPanelViewHide(Gift gift) {

            }
        });
        giftPanelView = giftPanel;
    }

    /***
     * 发送礼物
     * @param gift
     * @param user
     */
    private void sendGiftMessage(Gift gift, SimpleUserInfo user) {
        // The same cost rule as profile gifts, but the gift goes to user.uid and carries
        // user.momentId.
        int cost = gift.getPrice() * gift.getCount();

        if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(cost)) {//按小时送礼物不显示充值dialog
            showGoToRechargeDialog();
        } else {
            if (GotoWebViewUtil.isUserGift(gift.getType())) {
                ChatApplication.getInstance().sendGiftMessage(user.uid, gift.getId(), gift.getCount(), user.momentId, true);
            } else {
                ChatApplication.getInstance().sendGiftMessage(user.uid, gift.getId(), gift.getCount(), user.momentId, false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice-intro playback when the page leaves the foreground.
        if (AudioHelper.getInstance().isPlaying())
            AudioHelper.getInstance().stopPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed and swallowed so that destruction completes.
        giftControlLayout.setAnim(true);
        if (AudioHelper.getInstance().isPlaying())
            AudioHelper.getInstance().stopPlayer();
        try {
            EventBus.getDefault().unregister((this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the panel shows only hides the panel; skipping super here keeps the key from
        // closing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (giftPanelView != null && giftPanelView.isShowing()) {
                giftPanelView.hide();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final GoToRechargeDialogEvent event) {
        // Only requests with fromWhere 1 open the dialog here.
        if (event.getFromWhere() == 1)
            showGoToRechargeDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.CoinLackMsg msg) {
        showGoToRechargeDialog();
    }

    /***
     * 跳到充值界面dialog
     */
    private void showGoToRechargeDialog() {

        // A new dialog is made on every call and replaces the field; its button opens
        // RechargeActivity and dismisses the dialog.
        goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(UserPersonalInfoActivity.this);
                goToChargeDialog.dismiss();
            }
        });
    }

    /******************************** 录音模块 ***********************************/
    AudioRecorder audioMessageHelper;
    /**
     * Set true by onRecordStart and false by onEndAudioRecord; cancelAudioRecord does nothing
     * while it is false.
     */
    private boolean started = false;
    private boolean cancelled = false;
    /**
     * Question id the next finished recording answers; onEndAudioRecord sets it before completing
     * the recording.
     */
    public int curQuestionId;

    /**
     * 上传音频
     *
     * @param path
     * @param recordLen
     */
    public void uploadAudio(String path, final long recordLen) {

        // The id is captured now, so a later change to curQuestionId cannot redirect this upload's
        // answer.
        final int questionId = curQuestionId;
        if (TextUtils.isEmpty(path)) {
            return;
        }

        QiNiuUploadUtil upload = new QiNiuUploadUtil(this, false);

        upload.uploadAudio(path);

        upload.setOnUploadListener(new QiNiuUploadUtil.UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // The uploaded file's address is submitted as the answer together with the
                // captured id and length.
                submitAnswer(questionId, recordLen, url);
            }

            @Override
            public void onUploadFail(String filePath) {
                ToastUtil.showToast(R.string.tips_upload_audio_fail);
            }

            @Override
            public void onProgress(int percent) {
            }
        });
    }


    /**
     * 提交答案
     *
     * @param questionId
     * @param recordLen
     * @param url
     */
    private void submitAnswer(int questionId, long recordLen, String url) {
        RequestParam param = new RequestParam(HttpAPI.submitAnswer());
        param.put("questionId", questionId);
        param.put("questionType", "FROM_USER");
        // Milliseconds to whole seconds by integer division; for example, 12800 becomes 12.
        param.put("voiceDuration", recordLen / 1000);
        param.put("voiceUrl", url);
        HttpSender.enqueuePost(param, new JsonCallback<BaseResult<ListenSecretResult>>() {
            @Override
            public void onSuccess(BaseResult<ListenSecretResult> result) {
                if (result.getCode() == Code.OK) {

                    ToastUtil.showToast(R.string.tips_reply_success);

                    // On success, the secret list reloads so the new answer appears.
                    if (personalSecretListFragment != null) {
                        personalSecretListFragment.refresh();
                    }
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(String result) {
                super.onFailure(result);
            }
        });
    }

    /**
     * 获取音频权限
     */
    public void getAudioPermession() {
        // Asks for microphone and storage access together; a grant starts recording, and a denial
        // shows the denied permissions in a tips dialog.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                DebugLog.d(TAG, "onGranted: 获取了权限");
                onStartAudioRecord();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                DebugLog.d(TAG, "onGranted: 拒絕了權限");
                showTipsDialog(list2String(deniedPermission));
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void onStartAudioRecord() {
        // Keeps the screen on for the length of the recording; the flag is cleared in
        // onEndAudioRecord.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioMessageHelper.startRecord(UserPersonalInfoActivity.this, RecordType.AAC);
        cancelled = false;
    }

    public void cancelAudioRecord(boolean cancel) {
        // Reacts only to real changes after the recording has started; calling with true twice
        // updates the tip once.
        if (!started) {
            return;
        }
        if (cancelled == cancel) {
            return;
        }

        cancelled = cancel;
        updateTimerTip(cancel);
    }

    public void onEndAudioRecord(int questionId, boolean send) {
        curQuestionId = questionId;

        // Marks recording stopped and clears the keep-screen-on flag by setting it to 0 under that
        // mask.
        started = false;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The send flag goes to completeRecord; the outcome comes back through the recorder
        // callbacks below.
        audioMessageHelper.completeRecord(send);
        stopAudioRecordAnim();
    }

    private void updateTimerTip(boolean cancel) {
        // Cancel mode shows the cancel tip on a red background; otherwise it shows the normal tip
        // with no background.
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTipContainer.setBackgroundColor(getResources().getColor(R.color.text_FF0444));
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }
    }

    private void initAudioWdiget() {

        audioAnimLayout = findViewById(R.id.layoutPlayAudio);
        time = (Chronometer) findViewById(R.id.timer);
        timerTip = (TextView) findViewById(R.id.timer_tip);
        timerTipContainer = (LinearLayout) findViewById(R.id.timer_tip_container);

        // The recorder is created once per activity instance and reports through the callbacks
        // below.
        if (audioMessageHelper == null) {
            audioMessageHelper = new AudioRecorder(new IAudioRecordCallback() {
                @Override
                public void onRecordReady() {

                }

                @Override
                public void onRecordStart(String audioPath) {
                    started = true;

                    // The timer animation starts only while the secret list reports a touch in
                    // progress.
                    if (personalSecretListFragment != null) {
                        if (!personalSecretListFragment.isTouched())
                            return;
                        updateTimerTip(false);
                        playAudioRecordAnim();
                    }

                }

                @Override
                public void onRecordSuccess(String audioFile, long audioLength) {
                    // Recordings under 5000 ms are rejected; for example, 4200 ms shows the
                    // too-short toast and nothing is uploaded.
                    if (audioLength < 5000) {
                        ToastUtil.showToast(R.string.tips_secret_audio_len_not_enough);

                        return;
                    }

                    uploadAudio(audioFile, audioLength);
                }

                @Override
                public void onRecordFail(String tips) {
                    if (tips == null) {
                        ToastUtil.showToast(R.string.recording_error);
                    } else {
                        ToastUtil.showToast(tips);
                    }

                }

                @Override
                public void onRecordCancel() {
                    stopAudioRecordAnim();
                }

                @Override
                public void onRecordProgress(long curProgress) {
                    // At 60 s the recording is ended on the UI thread with send false; for
                    // example, 60000 ms gives 60, which triggers it.
                    long progressSecond = curProgress / 1000;
                    if (progressSecond >= 60) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onEndAudioRecord(curQuestionId, false);
                            }
                        });
                    }

                }
            });
        }
    }

    private void playAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.VISIBLE);
        // Resetting the base to now makes the chronometer count from zero.
        time.setBase(SystemClock.elapsedRealtime());
        time.start();
    }

    private void stopAudioRecordAnim() {
        audioAnimLayout.setVisibility(View.GONE);
        time.stop();
        time.setBase(SystemClock.elapsedRealtime());
    }


    /**
     * 查看微信
     *
     * @param context
     */
    public void goToWatchWechatDialog(final Context context, final int needCoin, final long id) {
        // The dialog is made once and reused, with its text reformatted each time for the coin
        // price; context is cast to Activity, so it must be one.
        if (wechatChargeDialog == null) {
            wechatChargeDialog = new GoToChargeDialog(context);
        }

        wechatChargeDialog.setContext(String.format(ApplicationUtils.getString(R.string.go_to_watch_wechat), "" + needCoin));

        wechatChargeDialog.setLeft(ApplicationUtils.getString(R.string.no_money));
        wechatChargeDialog.setRight(ApplicationUtils.getString(R.string.want_to_watch));

        if (!((Activity) context).isFinishing())
            wechatChargeDialog.show();
        wechatChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {


                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity mCoinResidue) {

                        if (mCoinResidue.getCode() == Code.OK) {
                            int coin = mCoinResidue.getData().getCoin();
                            // The balance must be strictly greater: with 50 coins and a price of
                            // 50 the recharge dialog opens, while 51 coins goes on to charge. A
                            // non-OK balance response leaves the dialog open.
                            if (coin > needCoin) {
                                    /*扣费*/
                                wechatChargeDialog.dismiss();
                                costCoin(context, id, needCoin);
                            } else {
                                wechatChargeDialog.dismiss();
                                showGoToRechargeDialog(context);
                            }
                        }
                    }
                });

            }
        });

    }


    /**
     * 扣费
     *
     * @param wechatId
     * @param needCoin
     */
    private void costCoin(final Context context, long wechatId, final int needCoin) {

        requestParam = new RequestParam(HttpAPI.watchWechat(wechatId));
        HttpSender.enqueueGet(requestParam, new JsonCallback<WatchWechatEntity>() {
            @Override
            public void onSuccess(WatchWechatEntity mWatchWechatEntity) {

                // The balance is refreshed after every response, whatever its code.
                getCoin();//获取余额

                // Both OK and 333 carry the number in data and show it; any other code shows the
                // server message.
                if (mWatchWechatEntity.getCode() == Code.OK) {
                    String wechatNumber = mWatchWechatEntity.getData();

                    showWechatNumber(context, wechatNumber);

                } else if (mWatchWechatEntity.getCode() == 333) {

                    String wechatNumber = mWatchWechatEntity.getData();

                    showWechatNumber(context, wechatNumber);

                } else {
                    ToastUtil.showToast(mWatchWechatEntity.getMsg());
                }
            }
        });
    }


    /**
     * 查看余额
     */
    private void getCoin() {

        requestParam = new RequestParam(HttpAPI.getcoinResidue());
        HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
            @Override
            public void onSuccess(CoinResidueEntity mCoinResidueEntity) {

                if (mCoinResidueEntity.getCode() == Code.OK) {
                    int coin = mCoinResidueEntity.getData().getCoin();
                    // The balance returned by the server is stored as the user's cash.
                    AppStatus.ownUserInfo.setUserCash(coin);
                }
            }
        });
    }


    private void showWechatNumber(Context context, String wechatNumber) {

        // Made on first use and reused afterwards; it is shown only if the activity is not
        // finishing.
        if (showWechatDialog == null) {
            showWechatDialog = new ShowWechatDialog(context, wechatNumber);
        }

        if (!((Activity) context).isFinishing())
            showWechatDialog.show();
    }


    private void showGoToRechargeDialog(final Context context) {

        // Same as the other recharge dialog, but it takes its context from the caller and shows
        // only while that activity is not finishing.
        goToChargeDialog = new GoToChargeDialog(context);
        goToChargeDialog.setContext(ApplicationUtils.getString(R.string.go_to_charge));
        if (!((Activity) context).isFinishing())
            goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(context);
                goToChargeDialog.dismiss();
            }
        });
    }


    /**
     * 查询是否开启微信
     */
    public void checkWechat(final Context context, final Long id) {


        // The price comes from the SHOWWECHATCOIN config entry and is parsed with Integer.valueOf,
        // so its data must be a decimal integer string.
        final LiveConfig.DataBean data = AppStatus.configMap.get(LiveConfigStatus.SHOWWECHATCOIN);

        requestParam = new RequestParam(HttpAPI.showWechat(id));
        HttpSender.enqueueGet(requestParam, new JsonCallback<CheckWechatEntity>() {


            @Override
            public void onSuccess(CheckWechatEntity mCheckWechatEntity) {
                if (mCheckWechatEntity.getCode() == Code.OK) {
                    // If already open, it charges at once; if not, VIP users confirm the price and
                    // everyone else is sent to the VIP dialog. Without the config entry, the
                    // charge and confirm branches do nothing.
                    if (mCheckWechatEntity.isData()) {

                        if (data != null)
                            costCoin(context, id, Integer.valueOf(data.getData()));

                    } else { //没开启
                        boolean vip = GotoWebViewUtil.isVip();
                        if (vip) {
                            if (data != null)
                                goToWatchWechatDialog(context, Integer.valueOf(data.getData()), id);
                        } else { //不是vip去vip
                            String content = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);

                            goToVipForWechatDialog(context,content);

                        }
                    }


                } else if (mCheckWechatEntity.getCode() == 335) { //不是vip
                    String content = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);

                    goToVipForWechatDialog(context,content);

                } else {
                    ToastUtil.showToast(mCheckWechatEntity.getMsg());
                }
            }
        });

    }


    /***
     * 跳转VIP提示
     */
    public void goToVipDialog(Context context, int contentInt) {

        // Reused across calls; the text comes from the resource id, and the listener is replaced
        // each time so the button opens the VIP page for the given context.
        if (goToChargeOrSendGiftsDialog == null) {
            goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        }

        goToChargeOrSendGiftsDialog.setContext(context.getResources().getString(contentInt));
        if (!((Activity) context).isFinishing())
            goToChargeOrSendGiftsDialog.show();
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {

                GotoWebViewUtil.goToVip(context);

            }
        });
    }

    /***
     * 跳转VIP提示
     */
    public void goToVipForWechatDialog(Context context, String content) {

        // Same flow as goToVipDialog, but with ready-made text and its own dialog instance.
        if (wechatVipDialog == null) {
            wechatVipDialog = new GoToChargeOrSendGiftsDialog(context);
        }

        wechatVipDialog.setContext(content);

        if (!((Activity) context).isFinishing())
            wechatVipDialog.show();
        wechatVipDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {

                GotoWebViewUtil.goToVip(context);

            }
        });
    }
}
