/*
 * Full-screen profile cover for one listed user, built from the entry passed in the Intent. It
 * loops that user's video, fills in name, signature, tags and online status, and offers follow,
 * chat, gift, voice-call and video-call actions. Call taps set isVideo and pass through checkVip,
 * then a network check that asks for confirmation when not on Wi-Fi, and end in startCall. Gifts
 * are picked in a lazily inflated panel and sent through ChatApplication; the outcome comes back
 * as a SendGiftResp event that plays the gift animation. A coin-paid contact-reveal flow chains
 * balance, permission and payment requests into dialogs, and a wake lock is held from onResume
 * until onPause.
 */
package com.zennolio.usee.module_work.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.ixderen.module.lib.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.AttentionEvent;
import com.zennolio.usee.module_work.Event.AttionEvent;
import com.zennolio.usee.module_work.Event.FinishVideoCover;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.dialog.ShowWechatDialog;
import com.zennolio.usee.module_work.entity.CheckWechatEntity;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.entity.WatchWechatEntity;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as GiftChannelLayout.OnCurrentListener for the received-gift container, but every
 * callback of that interface is left empty at the end of the class.
 */
public class NearVideoCoverActivity extends BranchBaseActivity implements GiftChannelLayout.OnCurrentListener {


    /**
     * Holds this activity so anonymous listeners and Handler runnables can pass it as a Context.
     * It is assigned in onCreate before setCloseButtonParams, which needs it to convert dp to
     * pixels.
     */
    private NearVideoCoverActivity mContext;

    private String TAG = NearVideoCoverActivity.class.getSimpleName();

    @BindView(R.id.item_short_video_player)
    EmptyControlVideo itemShortVideoPlayer;
    @BindView(R.id.item_short_video_preview)
    SimpleDraweeView itemShortVideoPreview;
    @BindView(R.id.iv_head_image)
    SimpleDraweeView ivHeadImage;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.iv_follow_or_not)
    ImageView ivFollowOrNot;
    @BindView(R.id.rl_voice_call)
    RelativeLayout rlVoiceCall;
    @BindView(R.id.tv_assessment_left)
    TextView tvAssessmentLeft;
    @BindView(R.id.tv_assessment_right)
    TextView tvAssessmentRight;
    @BindView(R.id.iv_send_gift)
    ImageView ivSendGift;
    @BindView(R.id.iv_send_message)
    ImageView ivSendMessage;
    @BindView(R.id.rl_person_info_bottom)
    LinearLayout rlPersonInfoBottom;
    @BindView(R.id.ll_video_call)
    LinearLayout llVideoCall;
    @BindView(R.id.tv_is_online_or_not)
    TextView tvIsOnlineOrNot;
    @BindView(R.id.item_short_video_player_layout)
    FrameLayout itemShortVideoPlayerLayout;
    @BindView(R.id.iv_is_online_or_not)
    ImageView ivIsOnlineOrNot;
    @BindView(R.id.ll_shape_is_online_or_not)
    LinearLayout llShapeIsOnlineOrNot;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.img_look_info)
    ImageView imgLookInfo;
    @BindView(R.id.img_look_info_close)
    ImageView imgLookInfoClose;
    @BindView(R.id.ll_profile)
    LinearLayout llProfile;
    @BindView(R.id.short_video_close)
    ImageView shortVideoClose;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;


    /**
     * Profile entry read from the Intent extra "item"; nearly every view and request here reads
     * from it. Follow changes are written back into it with setFollow so later reads agree.
     */
    RoomHotRankEntity.DataBean.PageBean.ResultBean item;
    private List<RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean> anchorTags;
    /**
     * Copied from item in initData and read by setFollow and followOrNotClicked; a follow request
     * is only sent while this is false.
     */
    private boolean follow;//是否关注

    /**
     * Shared by every request in the class; each request method overwrites it before enqueueing,
     * so it only ever describes the most recent request.
     */
    private RequestParam requestParam;
    /**
     * Read by startCall: true sends a video request and false a voice request. Each call entry
     * point sets it before calling checkVip.
     */
    private boolean isVideo;//判断是视频还是语音，默认语音
    private boolean voiceChatOpen;
    private int voiceChatPrice;
    private int chatPrice;
    /**
     * Id of the displayed user, copied from item in onCreate. Several methods compare it with
     * AppStatus.ownUserInfo to hide or skip actions when the viewer is looking at their own
     * profile.
     */
    private int userId;

    /**
     * Replaced with a new instance each time a recharge dialog is shown. The other dialog fields
     * below are created on first use and then reused.
     */
    private GoToChargeDialog goToChargeDialog;
    private GoToChargeDialog wechatChargeDialog;
    private ShowWechatDialog showWechatDialog;
    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;
    private GoToChargeOrSendGiftsDialog wechatVipDialog;

    /**
     * Set only when item carries a non-empty video URL and stays null otherwise, which is why
     * resumeVideo checks it for null.
     */
    StandardGSYVideoPlayer videoPlayer;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private String videoUrl;

    /**
     * Stays null until the first gift tap inflates it from a ViewStub; the background touch
     * listener checks for null before using it.
     */
    private GiftPanelView giftPanelView;
    private PowerManager mPowerManager;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
     * the screen is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Passes the entry as a Serializable extra under the key "item". onCreate reads it back under
     * the same key and uses it at once, so callers must pass a non-null entry.
     */
    public static void starActivity(Context context, RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        Intent intent = new Intent(context, NearVideoCoverActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_video_cover);
        ButterKnife.bind(this);
        // Without the extra, item would be null and the next line would throw.
        item = (RoomHotRankEntity.DataBean.PageBean.ResultBean) getIntent().getSerializableExtra("item");
        userId = item.getUserId();
        mContext = this;
        setTranslucentStatusBar();
        setCloseButtonParams();
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        initGift();
        playVideo();
        initData();

    }

    /**
     * Makes taps on the background close the gift panel, and prepares the container that animates
     * gifts confirmed by SendGiftResp.
     */
    private void initGift() {

        llBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only an ACTION_DOWN while the panel is showing is consumed. Returning true means
                // that tap only hides the panel; every other touch returns false and is handled
                // normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (giftPanelView != null) {
                        if (giftPanelView.isShowing()) {
                            giftPanelView.hide();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // addGift on this layout is called from the SendGiftResp handler. Registering this
        // activity as listener sends its callbacks to the empty overrides at the end.
        giftControlLayout = (GiftControlLayout) findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
        giftControlLayout.setOnCurrentListener(this);
    }

    /**
     * Timeline: tvCall is hidden at 0 ms while imgLookInfo fades in over 2000 ms. Both runnables
     * fire at 2000 ms: one shows tvCall with the scalebig animation, the other fades imgLookInfo
     * out over the next 2000 ms. The fill-after flags keep the end states.
     */
    private void setAnimation() {
        tvCall.setVisibility(View.GONE);
        AlphaAnimation showLocation = new AlphaAnimation(0, 1);
        showLocation.setDuration(2000);
        showLocation.setFillAfter(true);
        imgLookInfo.startAnimation(showLocation);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Animation scaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.scalebig);
                scaleAnim.setFillAfter(true);
                // The runnable can run after the activity has finished, so tvCall is checked
                // before use.
                if (null != tvCall) {
                    tvCall.setVisibility(View.VISIBLE);
                    tvCall.startAnimation(scaleAnim);
                }
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation scaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.scalesmall);
                scaleAnim.setFillAfter(true);
                AlphaAnimation hideGone = new AlphaAnimation(1, 0);
                hideGone.setDuration(2000);
                hideGone.setFillAfter(true);
                imgLookInfo.startAnimation(hideGone);

            }
        }, 2000);
    }


    /**
     * Loads the cover image into the preview view, then detaches that view from its parent, so
     * only the player stays in the layout. When the entry has no video URL, no player is
     * configured and videoPlayer stays null.
     */
    private void playVideo() {
        //预览图
        FrescoUtil.loadUrl(item.getBigImage(), itemShortVideoPreview);
        if (null != itemShortVideoPreview.getParent()) {
            ((ViewGroup) itemShortVideoPreview.getParent()).removeView(itemShortVideoPreview);
        }
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            // Any URL starting with "http" (including "https") is played as given. Anything else
            // is treated as an encrypted address and decrypted with AESUtil before use.
            if (item.getVideoUrl().startsWith("http")) {
                videoUrl = item.getVideoUrl();
            } else {
                // 非 http 地址为加密后的视频地址
                videoUrl = AESUtil.decryptString(item.getVideoUrl(), "VIDEO_AES_KEY_PLACEHOLDER");
                Log.i(TAG, videoUrl);
            }
            // Player options: touch gestures off, caching during playback, no automatic rotation,
            // and looping so the cover keeps replaying.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            videoPlayer = itemShortVideoPlayer;

            gsyVideoOptionBuilder.setIsTouchWiget(false)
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
                            // The display type is set through a static call on GSYVideoType, not
                            // on this player. It is applied once the source has been prepared.
                            GSYVideoType.setShowType(4); //设置显示比例
                        }
                    }).build(videoPlayer);

            // Starts playback right away. onResume calls startPlayLogic again through resumeVideo.
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Fills the profile views from item. Each field is copied before the helper that reads it
     * (follow before setFollow, voiceChatOpen before setVoiceAndVideo, anchorTags before
     * setAnchorTags), and the call-button animation starts last.
     */
    private void initData() {
        FrescoUtil.loadUrl(item.getSmallImage(), ivHeadImage);
        tvNickName.setText(item.getNickName());
        // Selecting the TextView lets a marquee ellipsize scroll the signature, if the layout uses
        // one.
        tvSign.setSelected(true);
        tvSign.setText(item.getAutograph());
        follow = item.isFollow();
        setFollow();
        voiceChatOpen = item.isVoiceChatOpen();
        chatPrice = item.getChatPrice();
        voiceChatPrice = item.getVoiceChatPrice();

        setVoiceAndVideo();
        anchorTags = item.getAnchorTags();
        setAnchorTags();
        // Status 0 shows offline, 1 online and 2 chatting. Any other value leaves the text and dot
        // as the layout defines them.
        int userStatus = item.getUserStatus();
        if (userStatus == 0) {
            tvIsOnlineOrNot.setText(ApplicationUtils.getString(R.string.is_off_line));
            ivIsOnlineOrNot.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (userStatus == 1) {
            tvIsOnlineOrNot.setText(ApplicationUtils.getString(R.string.is_on_line));
            ivIsOnlineOrNot.setBackgroundResource(R.drawable.circle_shape_green);
        } else if (userStatus == 2) {
            tvIsOnlineOrNot.setText(ApplicationUtils.getString(R.string.is_chatting));
            ivIsOnlineOrNot.setBackgroundResource(R.drawable.circle_shape_chatting);
        }
        setAnimation();
    }


    /**
     * Shows at most the first two tags. A null or empty list hides the row, one tag fills only the
     * left label, and two tags fill both. Three or more match neither branch, so the row is left
     * as laid out.
     */
    private void setAnchorTags() {

        if (anchorTags == null || anchorTags.size() == 0) {
            llProfile.setVisibility(View.GONE);
        } else {
            if (anchorTags.size() == 1) {
                llProfile.setVisibility(View.VISIBLE);
                RoomHotRankEntity.DataBean.PageBean.ResultBean.AnchorTagsBean anchorTagsBean = anchorTags.get(0);

                // Color.parseColor accepts #RRGGBB, #AARRGGBB or a named color and throws
                // IllegalArgumentException for anything else, so the tag color must come in one of
                // those forms.
                int color = Color.parseColor(anchorTagsBean.getColor());
                GradientDrawable drawable = new GradientDrawable();
                // GradientDrawable takes the corner radius in pixels, not dp.
                drawable.setCornerRadius(39);
                drawable.setColor(color);
                tvAssessmentLeft.setText(anchorTagsBean.getEnName());
                tvAssessmentLeft.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                tvAssessmentLeft.setBackgroundDrawable(drawable);

            } else if (anchorTags.size() == 2) {
                llProfile.setVisibility(View.VISIBLE);
                tvAssessmentLeft.setText(anchorTags.get(0).getEnName());
                tvAssessmentRight.setText(anchorTags.get(1).getEnName());

                String leftColor = anchorTags.get(0).getColor();
                String rightColor = anchorTags.get(1).getColor();
                int colorL = Color.parseColor(leftColor);
                int colorR = Color.parseColor(rightColor);
                GradientDrawable drawableLeft = new GradientDrawable();
                drawableLeft.setCornerRadius(39);
                drawableLeft.setColor(colorL);

                GradientDrawable drawableRight = new GradientDrawable();
                drawableRight.setCornerRadius(39);
                drawableRight.setColor(colorR);

                tvAssessmentLeft.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                tvAssessmentLeft.setBackgroundDrawable(drawableLeft);
                tvAssessmentRight.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                tvAssessmentRight.setBackgroundDrawable(drawableRight);
            }
        }
    }


    /**
     * On the viewer's own profile the whole bottom action bar is hidden. Otherwise only the
     * voice-call button depends on voiceChatOpen; the prices copied in initData are not read here.
     */
    private void setVoiceAndVideo() {
        if (userId == AppStatus.ownUserInfo.getUserId()) {
            rlPersonInfoBottom.setVisibility(View.GONE);
        } else {
            if (voiceChatOpen) {
                rlVoiceCall.setVisibility(View.VISIBLE);
            } else {
                rlVoiceCall.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden on the viewer's own profile or when the user is already followed. Otherwise only the
     * add-follow image is set and visibility is left as the layout defines it.
     */
    private void setFollow() {
        if (userId == AppStatus.ownUserInfo.getUserId()) {
            ivFollowOrNot.setVisibility(View.GONE);
        } else {
            if (follow) {
                ivFollowOrNot.setVisibility(View.GONE);
            } else {
                ivFollowOrNot.setBackgroundResource(R.drawable.video_cover_add_follow);
            }
        }
    }

    /**
     * Makes the close button 25 dp square, 15 dp from the right edge, with a top margin equal to
     * the status-bar height so it sits below the translucent status bar.
     * RelativeLayout.LayoutParams only take effect if the button's parent is a RelativeLayout.
     */
    private void setCloseButtonParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 25f), Utils
                .dip2px(mContext, 25f));
        params.topMargin = Utils.getStatusHeight(mContext);
        params.rightMargin = Utils.dip2px(mContext, 15);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shortVideoClose.setLayoutParams(params);
    }

    // 点击头像跳转到个人主页
    @OnClick(R.id.iv_head_image)
    public void headImageClicked() {
        // Opens the personal page of the displayed user.
        UserPersonalInfoActivity.startActivity(mContext, userId);
    }

    @OnClick(R.id.iv_follow_or_not)
    public void followOrNotClicked() {
        // Once the flag is true, tapping does nothing; there is no unfollow path here.
        if (follow == false) {
            addFollow(userId);
        }

    }

    /**
     * Sends the follow request. On Code.OK it broadcasts an AttentionEvent for the displayed user,
     * marks item as followed and hides the button. A non-OK code or a failure shows the server
     * message or cause as a toast.
     */
    private void addFollow(int userId) {
        requestParam = new RequestParam(HttpAPI.attentionOn());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity response) {
                if (response.getCode() == Code.OK) {
                    // The qualified name picks the field rather than the parameter; both hold the
                    // same id because followOrNotClicked passes the field.
                    EventBus.getDefault().post(new AttentionEvent(true, NearVideoCoverActivity.this.userId));
                    item.setFollow(true);
                    ivFollowOrNot.setBackgroundResource(R.drawable.video_cover_has_follow);
                    ivFollowOrNot.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(String cause) {
                super.onFailure(cause);
                ToastUtil.showToast(cause);
            }
        });
    }

    //点击语音聊天
    @OnClick(R.id.rl_voice_call)
    public void voiceCallClicked() {
        // voiceChatOpen is re-read from item before the call flow starts.
        voiceChatOpen = item.isVoiceChatOpen();
        isVideo = false;
        // Call flow: checkVip either shows the VIP prompt or continues to netWorkUnavilable, which
        // may show a dialog and otherwise ends in startCall with the isVideo set here.
        checkVip();
    }

    //点击视频聊天
    @OnClick(R.id.ll_video_call)
    public void videoCallClicked() {
        isVideo = true;
        checkVip();
    }

    //点击呼叫按钮，发起视频聊天
    @OnClick(R.id.tv_call)
    public void tvCallClicked() {
        isVideo = true;
        checkVip();
    }

    //点击发送消息
    @OnClick(R.id.iv_send_message)
    public void sendMessageClicked() {
        goToChatActivity();
    }

    //点击发送礼物
    @OnClick(R.id.iv_send_gift)
    public void sendGiftClicked() {
        // Hidden on the viewer's own profile. The balance shown is userCash plus sysCoin,
        // recomputed each time: for example, 120 and 30 show 150.
        if (userId != AppStatus.ownUserInfo.getUserId()) {
            if (giftPanelView == null) {
                initGiftPaneView();
            }
            giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
            giftPanelView.show();
        }
    }


    /**
     * A ViewStub can be inflated only once, because inflating replaces it in the view tree. That
     * is why sendGiftClicked calls this only while giftPanelView is still null.
     */
    private void initGiftPaneView() {
        ViewStub stub = (ViewStub) findViewById(R.id.vs_gift_panel);
        GiftPanelView giftPanelView = (GiftPanelView) stub.inflate();
        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.nickname = item.getNickName();
        // The user info combines the recipient's nickname with the viewer's own cash.
        userInfo.userCash = AppStatus.ownUserInfo.userCash;
        giftPanelView.updateSendUser(userInfo);
        giftPanelView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(NearVideoCoverActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo toUser) {
                // Cost is price times count: a price of 20 with count 3 gives 60. A gift that is
                // not a user gift and whose cost makes isUserShowRechargeDialog true opens the
                // recharge dialog instead of being sent. User gifts are always sent, with the last
                // flag true.
                int money = gift.getPrice() * gift.getCount();
                if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(money)) {
                    showGoToRechargeDialog();
                } else {
                    if (GotoWebViewUtil.isUserGift(gift.getType())) {
                        // Sending only starts the request; the outcome arrives later as a
                        // SendGiftResp event.
                        ChatApplication.getInstance().sendGiftMessage(item.getUserId(), gift.getId(), gift.getCount(), true);
                    } else {
                        ChatApplication.getInstance().sendGiftMessage(item.getUserId(), gift.getId(), gift.getCount(), false);
                    }
                }
            }

            @Override
            public void onGiftPanelViewHide(Gift data) {
            }
        });
        this.giftPanelView = giftPanelView;
    }

    @OnClick(R.id.short_video_close)
    public void onClick() {
        // Closes the screen.
        finish();
    }

    //检查VIP
    private void checkVip() {
        // When a call needs VIP, only the VIP dialog is shown and no call is made. Otherwise the
        // flow continues to the network check.
        boolean callNeedVip = GotoWebViewUtil.isCallNeedVip();
        if (!callNeedVip) {
            netWorkUnavilable();
        } else {
            goToVipDialog(this, R.string.chose_chat_no_vip);
        }
    }

    //进行网络状态检查
    private void netWorkUnavilable() {
        //埋点
        AppStatus.pointId = PointIdStatus.COINVIDEOCOVERVIDEOANDVOICE;
        NetWorkUtil netWorkUtil = NetWorkUtil.getIns();
        NetWorkUtil.NetWorkDetail details = netWorkUtil.getNetWorkDetail(mContext);
        Log.i(TAG, "网络类型__" + details);

        String tvNetworkUnavailable = getString(R.string.video_network_unavailable);
        boolean mobile = details.isMobile();
        boolean wifi = details.isWifi();
        // With neither mobile data nor Wi-Fi, only an information dialog appears. Mobile data
        // without Wi-Fi asks for confirmation first, and Wi-Fi calls straight away, including when
        // mobile data is also reported.
        if (!mobile && !wifi) {
            new SimpleConfirmDialog.Builder(mContext)
                    .setTileVisible(View.GONE)
                    .setContent(tvNetworkUnavailable)
                    .show();
        } else {
            if (!wifi) {
                showNotWifiConfirm();
            } else {
                startCall();
            }
        }
    }

    /**
     * startCall runs only from the confirm button's listener.
     */
    private void showNotWifiConfirm() {
        new ConfirmCancelDialog.Builder(mContext)
                .setTileVisible(View.GONE)
                .setContent(getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCall();
                    }
                })
                .show();
    }


    //点击请求视频
    private void startCall() {
        // Both branches make the same request and differ only in the last argument: false for
        // video and true for voice. Neither sends anything on the viewer's own profile.
        if (isVideo == true) {
            if (null != item && userId != AppStatus.ownUserInfo.getUserId()) {
                ChatApplication.getInstance().sendVideoRequest2(userId, 5, false);
            }
        } else {
            if (null != item && userId != AppStatus.ownUserInfo.getUserId()) {
                ChatApplication.getInstance().sendVideoRequest2(userId, 5, true);
            }
        }
    }

    /**
     * Does nothing on the viewer's own profile. Otherwise the contact is built from the displayed
     * user's id, name and avatar, with the viewer's own id as friendId, and the chat screen opens.
     */
    private void goToChatActivity() {
        if (null != item && userId != AppStatus.ownUserInfo.getUserId()) {
            ContactBean mContactBean = new ContactBean(String.valueOf(userId),
                    item.getNickName(), item.getSmallImage(), true);
            mContactBean.setIsOpenVoice(item.isVoiceChatOpen());
            mContactBean.setFriendId(String.valueOf(AppStatus.ownUserInfo.getUserId()));
            ChatActivity.startThisActivity(mContext, mContactBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttionEvent event) {
        event.getPosition();
        boolean attention = event.isAttention();
        if (attention) {
            ivFollowOrNot.setVisibility(View.GONE);
        } else {
            ivFollowOrNot.setVisibility(View.VISIBLE);
            ivFollowOrNot.setBackgroundResource(R.drawable.video_cover_add_follow);
        }
        item.setFollow(attention);
    }


    //余额不足前往充值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToRechargeDialogEvent event) {
        // Only events with fromWhere 5 open the recharge dialog here; every other value is
        // ignored.
        int fromWhere = event.getFromWhere();
        if (fromWhere == 5) {
            showGoToRechargeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishVideoCover event) {
        finish();
    }

    private void showGoToRechargeDialog() {
        // The listener captures the local final dialog, so it dismisses the dialog it was attached
        // to even if the field is later replaced.
        final GoToChargeDialog dialog = new GoToChargeDialog(mContext);
        goToChargeDialog = dialog;
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(mContext);
                dialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(OTOMsgProto.SendGiftResp response) {
        // Error code 0 means the gift went through. The gift definition is looked up by id, filled
        // with sender, recipient and quantity from the response, and handed to giftControlLayout
        // to animate; any other code shows the server message as a toast.
        if (response.getErr().getCode() == 0) {
            Gift gift = giftManager.getGiftWithId(response.getGiftId());
            gift.setFormUser(response.getSrcUser());
            gift.setToUser(response.getDestUser());
            gift.setCount(response.getQuantity());
            giftControlLayout.addGift(gift);
        } else {
            //失败弹出提示
            ToastUtil.showToast(response.getErr().getMsg());
        }
    }

    /**
     * Shows a paid-reveal confirmation with the coin cost formatted into the text. On confirm it
     * fetches the balance and pays only when the balance is strictly greater than needCoin: with
     * needCoin 50, a balance of 51 pays and a balance of exactly 50 opens the recharge dialog. A
     * non-OK balance response does nothing and leaves the dialog open.
     */
    public void goToWatchWechatDialog(final Context context, final int needCoin, final long userId) {

        if (wechatChargeDialog == null) {
            wechatChargeDialog = new GoToChargeDialog(context);
        }
        wechatChargeDialog.setContext(String.format(ApplicationUtils.getString(R.string.go_to_watch_wechat), "" + needCoin));
        wechatChargeDialog.setLeft(ApplicationUtils.getString(R.string.no_money));
        wechatChargeDialog.setRight(ApplicationUtils.getString(R.string.want_to_watch));
        // The context must be an Activity for this cast; the dialog is shown only while that
        // activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            wechatChargeDialog.show();
        }
        // The listener is replaced on every call, so it always uses the latest needCoin and
        // userId.
        wechatChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity response) {
                        if (response.getCode() == Code.OK) {
                            //查看余额
                            int coinCurrent = response.getData().getCoin();
                            if (coinCurrent > needCoin) {
                                //余额充足 花费金币
                                wechatChargeDialog.dismiss();
                                costCoin(context, userId, needCoin);
                            } else {
                                //余额不足 前往充值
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
     * getCoin runs first on every response to refresh the stored balance. Code.OK and 333 both
     * show the returned data in the reveal dialog; any other code shows the message as a toast.
     */
    private void costCoin(final Context context, long userId, final int needCoin) {

        requestParam = new RequestParam(HttpAPI.watchWechat(userId));
        HttpSender.enqueueGet(requestParam, new JsonCallback<WatchWechatEntity>() {
            @Override
            public void onSuccess(WatchWechatEntity response) {
                getCoin();
                if (response.getCode() == Code.OK) {
                    //返回微信号
                    String data = response.getData();
                    showWechatNumber(context, data);
                } else if (response.getCode() == 333) {
                    //返回微信号
                    String data = response.getData();
                    showWechatNumber(context, data);
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Overwrites the global userCash with the fetched coin count. The gift panel later adds
     * sysCoin to this value to show the balance.
     */
    private void getCoin() {

        requestParam = new RequestParam(HttpAPI.getcoinResidue());
        HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
            @Override
            public void onSuccess(CoinResidueEntity response) {
                if (response.getCode() == Code.OK) {
                    //返回金币
                    int coin = response.getData().getCoin();
                    AppStatus.ownUserInfo.setUserCash(coin);
                }
            }
        });
    }

    /**
     * Created on the first call and reused afterwards. It is shown only while the calling activity
     * is not finishing.
     */
    private void showWechatNumber(Context context, String data) {
        if (showWechatDialog == null) {
            showWechatDialog = new ShowWechatDialog(context, data);
        }
        // 哪里调用dialog，context就转成哪里的
        if (!((Activity) context).isFinishing()) {
            showWechatDialog.show();
        }
    }

    //充值弹框
    private void showGoToRechargeDialog(final Context context) {
        goToChargeDialog = new GoToChargeDialog(context);
        goToChargeDialog.setContext(ApplicationUtils.getString(R.string.go_to_charge));
        if (!((Activity) context).isFinishing()) {
            goToChargeDialog.show();
        }
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(context);
                goToChargeDialog.dismiss();
            }
        });
    }

    /**
     * Reads the reveal price from the SHOWWECHATCOIN entry in AppStatus.configMap, for example
     * "30" gives 30 coins. With Code.OK and data true it pays directly. With data false, a VIP
     * user gets the confirmation dialog and anyone else a VIP prompt. Code 335 also shows the VIP
     * prompt; other codes show a toast.
     */
    public void checkWechat(final Context context, final Long userId) {
        final LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.SHOWWECHATCOIN);
        requestParam = new RequestParam(HttpAPI.showWechat(userId));
        HttpSender.enqueueGet(requestParam, new JsonCallback<CheckWechatEntity>() {
            @Override
            public void onSuccess(CheckWechatEntity response) {
                if (response.getCode() == Code.OK) {
                    //查看微信号权限
                    if (response.isData()) {
                        //再花费
                        if (null != dataBean) {
                            // A missing config entry skips payment without any message.
                            // Integer.valueOf throws NumberFormatException if the configured value
                            // is not a whole number.
                            costCoin(context, userId, Integer.valueOf(dataBean.getData()));
                        }
                    } else {
                        //直接需要vip付费 或者 付费看
                        if (GotoWebViewUtil.isVip()) {
                            if (null != dataBean) {
                                goToWatchWechatDialog(context, Integer.valueOf(dataBean.getData()), userId);
                            }
                        } else {
                            //提示先成为VIP
                            String tip = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);
                            goToVipForWechatDialog(context, tip);
                        }
                    }
                } else if (response.getCode() == 335) {
                    String tip = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);
                    goToVipForWechatDialog(context, tip);
                } else {
                    ToastUtil.showToast(response.getMsg());
                }
            }
        });
    }


    /**
     * The dialog is created once and reused, with its message taken from the string resource id.
     * Its VIP button opens the VIP page through GotoWebViewUtil.
     */
    public void goToVipDialog(final Context context, int id) {

        if (goToChargeOrSendGiftsDialog == null) {
            goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        }
        goToChargeOrSendGiftsDialog.setContext(context.getResources().getString(id));
        if (!((Activity) context).isFinishing()) {
            goToChargeOrSendGiftsDialog.show();
        }
        goToChargeOrSendGiftsDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

    /**
     * Same reuse pattern as goToVipDialog, but with a separate dialog instance and plain message
     * text.
     */
    public void goToVipForWechatDialog(final Context context, String tip) {
        if (wechatVipDialog == null) {
            wechatVipDialog = new GoToChargeOrSendGiftsDialog(context);
        }
        wechatVipDialog.setContext(tip);
        if (!((Activity) context).isFinishing()) {
            wechatVipDialog.show();
        }
        wechatVipDialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                GotoWebViewUtil.goToVip(context);
            }
        });
    }

    @Override
    protected void onResume() {
        // Acquired here and released in onPause, so each foreground period takes the lock exactly
        // once.
        mWakeLock.acquire();   //设置保持唤醒
        resumeVideo();
        super.onResume();
    }


    /**
     * Does nothing when no video was configured. Otherwise it calls startPlayLogic again, the same
     * entry point playVideo uses for the first playback.
     */
    public void resumeVideo() {
        Rect vairy = new Rect();
        if (videoPlayer != null) {
            videoPlayer.getLocalVisibleRect(vairy);
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    protected void onPause() {
        mWakeLock.release(); //关闭唤醒
        pauseVideo();
        super.onPause();
    }

    private void pauseVideo() {
        // Pauses through the static GSYVideoManager rather than through this activity's player
        // instance.
        GSYVideoManager.onPause();
    }

    /**
     * The four GiftChannelLayout.OnCurrentListener callbacks take no action on this screen.
     */
    @Override
    public void onFollowGiftListener(Gift data) {

    }

    @Override
    public void showUserDetail(Gift data) {

    }

    @Override
    public void onInterceptGiftListener(Gift data) {

    }

    @Override
    public void addSb(GiftChannelLayout giftChannelLayout) {

    }
}
