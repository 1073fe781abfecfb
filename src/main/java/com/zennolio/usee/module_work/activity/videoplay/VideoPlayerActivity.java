/*
 * Shows one profile video as a cover image with a play button, follow toggle, call button and gift
 * panel, and plays it through a caching proxy. onCreate binds views, creates a full wake lock,
 * reads a play-time config value and sets up the gift animation layer. It then reads the video,
 * profile and uid extras and chooses the owner layout, the viewer layout or an immediate pay
 * dialog. The play button resolves the URL (plain or decrypted), checks the network type and hands
 * the proxied URL to playFlv, whose info listener starts or pauses playback by comparing cache
 * progress with buffer percent. HTTP callbacks, presenter callbacks and EventBus handlers update
 * shared fields such as costVideo, attention and giftPanelView.
 */
package com.zennolio.usee.module_work.activity.videoplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.danikula.videocache.CacheListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.tiange.rtmpplay.manger.PlayerManager;
import com.tiange.rtmpplay.media.IjkVideoView;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.AttentionEvent;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.Event.PersonInfoRefresh;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseMVPActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.CallTypeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.PayForPhotoDialog;
import com.zennolio.usee.module_work.dialog.PayForVideoDialog;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements the presenter's View contract so follow and unfollow results come back through
 * attentionOnSuccess and attentionOffSuccess. It also implements the gift channel listener, whose
 * callbacks here have empty bodies.
 */
public class VideoPlayerActivity extends BranchBaseMVPActivity<VideoPlayerPresenter> implements VideoPlayerConstract.View, GiftChannelLayout.OnCurrentListener {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.iv_video_play_call)
    SimpleDraweeView ivVideoPlayCall;
    @BindView(R.id.iv_video_player_show_picture)
    SimpleDraweeView ivVideoShowPicture;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.progress_bar_loading_privatevideo)
    ProgressBar loading;
    @BindView(R.id.video_view)
    IjkVideoView videoView;
    @BindView(R.id.tv_nickname_item_wdl)
    TextView tvNickName;
    @BindView(R.id.iv_show_is_online)
    ImageView ivIsOnlineOrNot;
    @BindView(R.id.tv_isonline_item_wdl)
    TextView tvIsOnlineOrNot;
    @BindView(R.id.tv_add_follow)
    TextView tvAddFollow;
    @BindView(R.id.iv_video_play_gift)
    ImageView ivVideoPlayGift;

    /**
     * Both beans are filled from the intent in getIntentData, and showView dereferences them right
     * away, so the extras must be present.
     */
    private AnchorInformationEntity.DataBean.UserVideosBean userVideosBean;
    private AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo;
    private RequestParam requestParam;
    private PayForVideoDialog payForVideoDialog;
    private GoToChargeDialog goToChargeDialog;
    private GiftControlLayout giftControlLayout;
    private GiftPanelView giftPanelView;
    private GiftManager giftManager;
    /**
     * Id of the video's owner, compared with the logged-in user's id to choose owner or viewer
     * behaviour. It defaults to 0 when the extra is absent.
     */
    private long uid;
    private PowerManager mPowerManager;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so the screen stays on
     * only while the activity is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock;
    private PlayerManager mPlayerManager;
    /**
     * Set by startPlayVideo. While it is null or empty, playFlv returns without playing anything.
     */
    private String videoUrl;
    /**
     * Records which button started the network check: true for the call button, false for the play
     * button.
     */
    private boolean isVideoCall;
    private static final String TAG = "VideoPlayerActivity";
    /**
     * free skips payment entirely. costVideo means the video is already paid and is set to true by
     * a successful costCoin. attention drives the follow button's look and which presenter call a
     * tap makes.
     */
    private boolean costVideo, free, attention;
    /**
     * Config value read in initVideoPlayminTime. It stays null when the config has no entry and is
     * only read by the buffering log.
     */
    private String data;
    /**
     * Latest buffer percent from the player's buffering listener. The cache listener compares the
     * proxy's cached percent against it.
     */
    private int mVideoPercents;
    /**
     * At most one listener stays registered with the proxy: it is replaced on each render start
     * and unregistered in onDestroy.
     */
    private CacheListener mCacheListener;

    /**
     * Packs the three extras under the keys getIntentData reads back. The beans are read with
     * getSerializableExtra, so they must be Serializable.
     */
    public static void startActivtiy(UserPersonalInfoActivity mainActivity, AnchorInformationEntity.DataBean.UserVideosBean data, AnchorInformationEntity.DataBean.UserPersonalInfoBean info, long uid) {
        Intent intent = new Intent(mainActivity, VideoPlayerActivity.class);
        intent.putExtra("userVideosBean", data);
        intent.putExtra("userPersonalInfo", info);
        intent.putExtra("uid", uid);
        mainActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // FULL_WAKE_LOCK keeps the screen on at full brightness while held.
        mWakeLock = this.mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Lock");

        // The views are bound before this sequence, and getIntentData runs after view setup
        // because showView writes to those views. Click listeners are attached last.
        initHud();
        iniView();
        initVideoPlayminTime();
        initGift();
        getIntentData();
        initLlistener();
    }

    private void initVideoPlayminTime() {
        // If the config map has no entry for this key, data stays null.
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.VIDEOPLAYMINTIME);
        if (dataBean != null) {
            data = dataBean.getData();
        }
    }

    private void initHud() {
        loading.setIndeterminateDrawable(new ProgressDrawable());
    }

    private void iniView() {
        FrescoUtil.loadUrl("res:///" + R.drawable.iv_video_play_call , ivVideoPlayCall);

        // playFlv sets the same flag again before each playback.
        videoView.setBLive(false);
    }

    private void initGift() {
        giftManager = GiftManager.getGiftManager(this);
        // This container animates gifts queued by the two SendGift event handlers, and this
        // activity is registered as its current-listener.
        giftControlLayout = (GiftControlLayout) findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
        giftControlLayout.setOnCurrentListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initPresenter() {
        // The presenter is bound to this view so follow requests report back through the attention
        // callbacks.
        mPresenter = new VideoPlayerPresenter().attachView(this);
    }


    private void getIntentData() {
        Intent intent = getIntent();
        userVideosBean = (AnchorInformationEntity.DataBean.UserVideosBean) intent.getSerializableExtra("userVideosBean");
        userPersonalInfo = (AnchorInformationEntity.DataBean.UserPersonalInfoBean) intent.getSerializableExtra("userPersonalInfo");
        uid = intent.getLongExtra("uid", 0);
        showView();
    }


    /**
     * Decides the first screen state. If the video belongs to the viewer (uid equals the own user
     * id), follow, call and gift are hidden. If it is free or already paid, they are shown.
     * Otherwise the pay dialog opens at once and those buttons keep their layout defaults.
     * Example: uid 5 and own id 5 takes the owner branch whatever the price.
     */
    private void showView() {

        FrescoUtil.loadUrl(userVideosBean.getVideoPhotoUrl(), ivVideoShowPicture);
        costVideo = userVideosBean.isCostVideo();
        free = userVideosBean.isFree();
        attention = userPersonalInfo.isAttention();
        setIsOnLineOrNot();
        tvNickName.setText(userPersonalInfo.getNickName());
        setIsFollowing();

        if (uid == AppStatus.ownUserInfo.getUserId()) {

            showPlayVideo();
        } else if (free) {

            showOtherPlayVideo();
        } else {

            if (costVideo) {
                showOtherPlayVideo();
            } else {
                showPayForVideoDialog();
            }
        }
    }

    private void showOtherPlayVideo() {
        FrescoUtil.loadUrl(userVideosBean.getVideoPhotoUrl(), ivVideoShowPicture);
        tvAddFollow.setVisibility(View.VISIBLE);
        ivVideoPlayCall.setVisibility(View.VISIBLE);
        ivVideoPlayGift.setVisibility(View.VISIBLE);
    }

    /**
     * Status 0 shows the offline text, 1 shows online with the green dot, and 2 shows online with
     * the chatting shape. Any other value leaves the layout defaults unchanged.
     */
    private void setIsOnLineOrNot() {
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
     * Shows the price. Tapping look fetches the coin balance, which must be strictly greater than
     * the price before costCoin runs. Example: balance 50 and price 50 closes this dialog and
     * opens the recharge dialog instead. A non-OK response code does nothing and leaves the dialog
     * open.
     */
    private void showPayForVideoDialog() {
        payForVideoDialog = new PayForVideoDialog(this);
        payForVideoDialog.setContext(getResources().getString(R.string.cost_you) + " " + userVideosBean.getPrice() + " " + getResources().getString(R.string.coins_video));
        payForVideoDialog.show();
        payForVideoDialog.setLookClickListener(new PayForPhotoDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity response) {
                        // Stops the callback from touching dialogs once the activity is finishing.
                        if (isFinishing()) return;
                        if (response.getCode() == Code.OK) {
                            if (response.getData().getCoin() > userVideosBean.getPrice()) {
                                costCoin();
                            } else {
                                payForVideoDialog.dismiss();
                                showGoToRechargeDialog();

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts a WATCH_VIDEO charge for the price, naming the anchor and the video id. Success only
     * sets costVideo and closes the dialog, so playback still waits for the next play tap. Failure
     * closes the dialog and shows the server's message.
     */
    private void costCoin() {
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        requestParam.put("anchorId", userPersonalInfo.getId());
        requestParam.put("coin", userVideosBean.getPrice());
        requestParam.put("consumeType", "WATCH_VIDEO");
        requestParam.put("sourceId", userVideosBean.getId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {
            @Override
            public void onSuccess(CostCoinEntity response) {
                if (isFinishing()) return;
                if (response.getCode() == Code.OK) {
                    payForVideoDialog.dismiss();
                    costVideo = true;
                } else {
                    payForVideoDialog.dismiss();
                    ToastUtil.showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * The click listener dismisses whatever dialog the goToChargeDialog field holds at click time.
     * showGoToVideoRechargeDialog instead dismisses the exact instance it created.
     */
    private void showGoToRechargeDialog() {
        goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(VideoPlayerActivity.this);
                goToChargeDialog.dismiss();

            }
        });
    }

    private void showPlayVideo() {
        FrescoUtil.loadUrl(userVideosBean.getVideoPhotoUrl(), ivVideoShowPicture);
        tvAddFollow.setVisibility(View.GONE);
        ivVideoPlayCall.setVisibility(View.GONE);
        ivVideoPlayGift.setVisibility(View.GONE);
    }

    /**
     * Passes the activity itself, so every one of these taps is handled by onClick.
     */
    private void initLlistener() {
        rlBack.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivVideoPlayCall.setOnClickListener(this);
        ivVideoPlayGift.setOnClickListener(this);
        tvAddFollow.setOnClickListener(this);
    }

    private void setIsFollowing() {
        if (attention) {
            tvAddFollow.setBackgroundResource(R.drawable.shape_following);
            tvAddFollow.setText(getResources().getString(R.string.following));
        } else {
            tvAddFollow.setBackgroundResource(R.drawable.shape_add_follow);
            tvAddFollow.setText(getResources().getString(R.string.addfollow));
        }
    }


    /**
     * Play follows the same owner, free or paid rule as showView. The gift panel is inflated on
     * first use and its balance refreshed as userCash plus sysCoin. Follow calls the presenter
     * with the opposite of the current attention state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_play:
                isVideoCall =false;
                if (uid == AppStatus.ownUserInfo.getUserId()) {
                    startPlayVideo();
                } else if (free) {
                    startPlayVideo();
                } else {
                    if (costVideo) {
                        startPlayVideo();
                    } else {
                        showPayForVideoDialog();
                    }
                }
                break;
            case R.id.iv_video_play_call:
                isVideoCall =true;
                // When a call needs no VIP, the network check runs with isVideoCall true and ends
                // in startCall or the non-wifi confirmation. Otherwise the VIP dialog is shown.
                if (!GotoWebViewUtil.isCallNeedVip()) {
                    netWorkUnavilable(isVideoCall);
                } else {
                    GotoWebViewUtil.goToVipDialog(this, R.string.chose_chat_no_vip);
                }
                break;
            case R.id.iv_video_play_gift:
                if (giftPanelView == null) {
                    initGiftPaneView();
                }
                giftPanelView.updateCash(AppStatus.ownUserInfo.userCash+AppStatus.ownUserInfo.sysCoin);
                giftPanelView.show();
                break;
            case R.id.tv_add_follow:
                if(attention) {
                    mPresenter.attentionOff(userPersonalInfo.getId());
                } else {
                    mPresenter.attentionOn(userPersonalInfo.getId());
                }
                break;
        }
    }

    /**
     * Three outcomes. With neither mobile nor wifi, an info dialog is shown and nothing starts. On
     * mobile only, a call asks for confirmation first while play starts directly. On wifi, both
     * proceed without asking.
     */
    private void netWorkUnavilable(boolean isVideoCall) {
        NetWorkUtil.NetWorkDetail netWorkDetail = NetWorkUtil.getIns().getNetWorkDetail(this);
        Log.i(TAG, "网络类型__" + netWorkDetail);
        String text = getString(R.string.video_network_unavailable);
        boolean isMobileState = netWorkDetail.isMobile();
        boolean isWifiState = netWorkDetail.isWifi();
        if (!isMobileState && !isWifiState) {
            new SimpleConfirmDialog.Builder(this)
                    .setTileVisible(View.GONE)
                    .setContent(text)
                    .show();
        } else if (!isWifiState) {
            //显示网络异常 是否继续弹出框
            if (isVideoCall) {
                showNotWifiConfirm(isVideoCall);
            } else {
                playFlv(videoUrl);
            }

        } else {
            if (isVideoCall) {
                startCall();
            } else {
                playFlv(videoUrl);
            }
        }
    }

    /**
     * The dialog's button listener repeats the choice made in netWorkUnavilable, so confirming
     * either starts the call or plays the stored videoUrl.
     */
    private void showNotWifiConfirm(boolean isVideoCall) {
        new ConfirmCancelDialog.Builder(this)
                .setTileVisible(View.GONE)
                .setContent(getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isVideoCall) {
                            startCall();
                        } else {
                            playFlv(videoUrl);
                        }

                    }
                })
                .show();
    }

    /**
     * The chosen type is sent as the inverted isVideo flag. The request is skipped when the
     * profile is missing or belongs to the current user.
     */
    private void startCall() {

        CallTypeDialog callTypeDialog = new CallTypeDialog(this);

        callTypeDialog.setCallTypeListener(new CallTypeDialog.CallTypeListener() {
            @Override
            public void onClickType(boolean isVideo) {

                if (userPersonalInfo == null) {
                    return;
                }

                if (userPersonalInfo != null && userPersonalInfo.getId() != AppStatus.ownUserInfo.getUserId()) {
                    ChatApplication.getInstance().sendVideoRequest(userPersonalInfo.getId(), 1, !isVideo);
                }
            }
        });

        callTypeDialog.show();
    }

    /**
     * An error code of 0 means success: the gift is looked up by id, filled with sender, receiver
     * and quantity, and queued for animation. Any other code shows the server message. The panel
     * balance then uses the coin count from the response plus sysCoin.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp sendGiftResp) {

        if (sendGiftResp.getErr().getCode() == 0) { // 赠送礼物成功
            Gift gift = giftManager.getGiftWithId(sendGiftResp.getGiftId());
            gift.setFormUser(sendGiftResp.getSrcUser());
            gift.setToUser(sendGiftResp.getDestUser());
            gift.setCount(sendGiftResp.getQuantity());
            gift.setEndNum(sendGiftResp.getQuantity());

            giftControlLayout.addGift(gift);
        }else { // 赠送礼物失败

            ToastUtil.showToast(sendGiftResp.getErr().getMsg());
        }

        if (giftPanelView != null) {
            giftPanelView.updateCash(sendGiftResp.getCoin() + AppStatus.ownUserInfo.sysCoin );
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftMsg sendGiftMsg) {


        // Skips gifts sent by the current user; those are animated from the SendGiftResp handler
        // instead.
        if (sendGiftMsg.getSrcUser().getId() != AppStatus.ownUserInfo.getUserId()) {
            Gift gift = giftManager.getGiftWithId(sendGiftMsg.getGiftId());
            gift.setFormUser(sendGiftMsg.getSrcUser());
            gift.setToUser(sendGiftMsg.getDestUser());
            gift.setCount(sendGiftMsg.getQuantity());
            gift.setEndNum(sendGiftMsg.getQuantity());

            giftControlLayout.addGift(gift);
        }

        if (giftPanelView != null) {
            giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
        }

    }

    /**
     * Only touches not consumed by a child view reach here. A press-down closes an open gift panel
     * and still passes the event to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN && giftPanelView != null && giftPanelView.isShowing()) {
            giftPanelView.hide();
        }

        return super.onTouchEvent(event);
    }


    /**
     * A ViewStub can be inflated only once, so the result is kept in giftPanelView and onClick
     * calls this only while that field is null. The panel's target is labelled with the profile's
     * nickname and seeded with the user's cash.
     */
    private void initGiftPaneView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_gift_panel);
        GiftPanelView giftView = (GiftPanelView) viewStub.inflate();
        SimpleUserInfo user = new SimpleUserInfo();
        user.nickname = userPersonalInfo.getNickName();

        user.userCash = AppStatus.ownUserInfo.getUserCash();
        giftView.updateSendUser(user);

        giftView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {

            @Override
            public void showChargeActivity() {

                RechargeActivity.startActivity(VideoPlayerActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo fromUser) {
                // Total cost is price times count; for example, price 10 with count 3 gives 30. A
                // non-user gift whose total triggers the recharge check opens the recharge dialog.
                // Otherwise the gift is sent with a flag equal to isUserGift.
                int money = gift.getPrice() * gift.getCount();

                if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(money)) {
                    showGoToRechargeDialog();
                } else {
                    if (GotoWebViewUtil.isUserGift(gift.getType())) {

                        ChatApplication.getInstance().sendGiftMessage(userPersonalInfo.getId(), gift.getId(), gift.getCount(), true);
                    }else {
                        ChatApplication.getInstance().sendGiftMessage(userPersonalInfo.getId(), gift.getId(), gift.getCount(),false);
                    }
                }
            }

            @Override
            public void onGiftPanelViewHide(Gift gift) {
            }
        });

        giftPanelView = giftView;
    }

    /**
     * Swaps the cover for the video view. A URL starting with "http" is used as-is; any other
     * value is decrypted with AESUtil. The network check then runs with false, which leads to
     * playFlv when a connection exists.
     */
    private void startPlayVideo() {

        videoView.setVisibility(View.VISIBLE);
        ivVideoShowPicture.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);

        if (userVideosBean.getVideoUrl().startsWith("http")) {
            videoUrl = userVideosBean.getVideoUrl();
        } else {
            videoUrl = AESUtil.decryptString(userVideosBean.getVideoUrl(), "AES_KEY_16_BYTES");
            Log.i(TAG, videoUrl);
        }
        netWorkUnavilable(false);
    }

    /**
     * Code 4 restores the cover and play button, 2 hides the spinner, -1 shows the play-error
     * toast and 1 shows the spinner. Other codes change nothing.
     */
    private void updateStatus(int status) {

        if (status == 4) {
            videoView.setVisibility(View.GONE);
            ivVideoShowPicture.setVisibility(View.VISIBLE);
            ivPlay.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            loading.setVisibility(View.GONE);
        } else if (status == -1) {
            ToastUtil.showToast(getResources().getString(R.string.video_play_err));
        } else if (status == 1) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player gets the proxy's URL, not the source URL, so the proxy can cache the stream and
     * report progress to the cache listener.
     */
    private void playFlv(final String videoUrl) {

        if (TextUtils.isEmpty(videoUrl))
            return;
        videoView.setVideoPath(AppStatus.getProxy().getProxyUrl(videoUrl));
        videoView.setBLive(false);

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled after resuming and showing the error
                // toast.
                videoView.resume();
                ToastUtil.showToast(getResources().getString(R.string.video_play_err));
                return true;
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // On completion the screen returns to the cover-and-play-button state, and
                // playback is stopped so the next play tap starts fresh.
                if (videoView != null) {
                    videoView.setVisibility(View.GONE);
                }
                if (ivVideoShowPicture != null) {
                    ivVideoShowPicture.setVisibility(View.VISIBLE);
                }
                if (ivPlay != null) {
                    ivPlay.setVisibility(View.VISIBLE);

                }
                if (videoView != null) {

                    videoView.stopPlayback();
                }
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(final IMediaPlayer mp, int arg1, int arg2) {
                Log.i(TAG, "onInfo: " + arg1);
                switch (arg1) {
                    // 播放器开始渲染
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // A fully cached video starts immediately. Otherwise any earlier cache
                        // listener is unregistered first, so only one stays attached to the proxy.
                        if (AppStatus.getProxy().isCached(videoUrl)) {
                            videoView.start();
                        } else {
                            if (mCacheListener != null) {
                                AppStatus.getProxy().unregisterCacheListener(mCacheListener);
                            }
                            mCacheListener = new CacheListener() {
                                @Override
                                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                                    // Duration is in milliseconds, and integer division gives the
                                    // step. Example: 20000 ms gives 100 / 20 = 5. A gap between
                                    // cache percent and buffer percent above 15 starts playback, a
                                    // gap below 5 pauses with the spinner, and a full cache with a
                                    // gap of at most 15 starts. Durations under 1000 ms, including
                                    // 0, use 6. Durations over 100 s give 0.
                                    long duration = mp.getDuration();
                                    int loadValue;
                                    if (duration >= 1000) {
                                        loadValue = (int) (100 / (duration / 1000));
                                    } else {
                                        loadValue = 6;
                                    }
                                    if (percentsAvailable - mVideoPercents > loadValue * 3) {
                                        setLoadViewStat(View.GONE);
                                        if (videoView != null) {
                                            videoView.start();
                                        }
                                    } else if (percentsAvailable - mVideoPercents < loadValue) {
                                        setLoadViewStat(View.VISIBLE);
                                        if (videoView != null) {
                                            videoView.pause();
                                        }
                                    } else if (percentsAvailable == 100 && (percentsAvailable - mVideoPercents) <= loadValue * 3) {
                                        setLoadViewStat(View.GONE);
                                        if (videoView != null) {
                                            videoView.start();
                                        }
                                    }
                                }


                            };
                            AppStatus.getProxy().registerCacheListener(mCacheListener, videoUrl);
                        }
                        // Stores each buffer percent for the cache listener's comparison. The
                        // second log converts milliseconds times percent into buffered seconds:
                        // 20000 ms at 50 percent gives 10.
                        mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                            @Override
                            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                                mVideoPercents = percent;

                                Log.e("videoplay", "videoplay:" + percent);
                                Log.e("videoplay", "getDuration100:" + mp.getDuration() * percent / 100000);
                                Log.e("videoplay", "getDuration:" + mp.getDuration());
                                Log.e("videoplay", "data:" + data);
                                Log.e("videoplay", "CurrentPosition:" + mp.getCurrentPosition());

                            }
                        });
                        // With looping off, the player reaches the end and the completion listener
                        // can reset the screen.
                        mp.setLooping(false);

                        break;
                }
                return true;
            }
        });

        // Starts at once; later start and pause calls from the cache listener then throttle
        // playback while the proxy fills.
        videoView.start();
    }

    private void setLoadViewStat(int visibility) {

        if (loading != null) {

            loading.setVisibility(visibility);
        }
    }

    @Override
    protected void onPause() {
        // Pause and onResume mirror each other: the video pauses before the wake lock is released,
        // and the lock is acquired before the video resumes.
        pauseVideo();
        mWakeLock.release();
        super.onPause();
    }

    private void pauseVideo() {

        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        mWakeLock.acquire();
        resumeVideo();
        super.onResume();
    }

    private void resumeVideo() {

        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Does nothing while mPlayerManager is null.
     */
    private void stopPlay() {
        if (mPlayerManager != null) {
            mPlayerManager.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering the cache listener stops the proxy from calling into this destroyed
        // activity. The player is then stopped and released.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (mCacheListener != null) {
            AppStatus.getProxy().unregisterCacheListener(mCacheListener);
            mCacheListener = null;
        }

        stopPlay();

        if (videoView != null) {

            videoView.stopPlayback();
            videoView.release(true);
        }
    }

    @Override
    public void attentionOffSuccess(AttentionEntity attentionEntity) {

        // On OK, flips the state, restyles the button and posts an AttentionEvent so other
        // subscribers can update their follow state.
        if(attentionEntity.getCode() == Code.OK){
            attention = false;
            setIsFollowing();
            EventBus.getDefault().post(new AttentionEvent(attention,0));
        }
    }

    @Override
    public void attentionOnSuccess(AttentionEntity attentionEntity) {
        if (isFinishing()) return;
        if (attentionEntity.getCode() == Code.OK) {
            attention = true;
            setIsFollowing();
            EventBus.getDefault().post(new AttentionEvent(attention,0));
        }
    }

    /**
     * These gift channel callbacks are required by the listener interface and do nothing here.
     */
    @Override
    public void addSb(GiftChannelLayout sb) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back with the gift panel open only closes the panel; returning before super keeps the
        // press from closing the activity. Otherwise a PersonInfoRefresh event is posted before
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(giftPanelView != null && giftPanelView.isShowing()){
                giftPanelView.hide();
                return false;
            }
            EventBus.getDefault().post(new PersonInfoRefresh(true));
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToRechargeDialogEvent event) {
        // Only events whose fromWhere is 2 open the recharge dialog here.
        if (event.getFromWhere() == 2) {
            showGoToVideoRechargeDialog();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.CoinLackMsg coinLackMsg) {

        // Every coin-lack message opens the recharge dialog.
        showGoToRechargeDialog();
    }

    private void showGoToVideoRechargeDialog() {
        // Keeping the instance in a final local makes the click dismiss this exact dialog even if
        // goToChargeDialog is later reassigned.
        final GoToChargeDialog dialog = new GoToChargeDialog(this);
        goToChargeDialog = dialog;
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(VideoPlayerActivity.this);
                dialog.dismiss();

            }
        });
    }
}
