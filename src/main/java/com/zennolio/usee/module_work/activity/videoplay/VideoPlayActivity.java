/*
 * Plays one creator's short videos in a vertical, one-page-per-item list, and adds a pay gate,
 * follow toggle, gift panel, replay of earlier gifts and a call button. startActivity packs the
 * start position, video list and profile into the intent. initView unpacks them, copies the
 * profile's follow, name and status into every entry, and builds the pager. Page callbacks and
 * item taps then choose between playing and showing the pay dialog. resultBean, uid and follow are
 * shared by the pay, follow and call paths. For the owner or a VIP, a Handler replays the selected
 * video's gift records one per second, tracked by giftSendRecordList and giftIndex.
 */
package com.zennolio.usee.module_work.activity.videoplay;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tiange.rtmpplay.media.IjkVideoView;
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
import com.zennolio.usee.module_work.Event.DynamicDeleteEvent;
import com.zennolio.usee.module_work.Event.FinishVideoCover;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.GiftSendRecordEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoBaseActivity;
import com.zennolio.usee.module_work.adapter.VideoPlayAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.CallTypeDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;
import com.zennolio.usee.module_work.view.layout_manager.OnViewPagerListener;
import com.zennolio.usee.module_work.view.layout_manager.ViewPagerLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's child-click listener, the pager's page listener and the gift layout's
 * listener, so taps, page changes and gift callbacks all arrive here.
 */
public class VideoPlayActivity extends ShortVideoBaseActivity implements BaseQuickAdapter.OnItemChildClickListener, OnViewPagerListener, GiftChannelLayout.OnCurrentListener {
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_add_follow)
    TextView tvAddFollow;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.rl_video_cover)
    RelativeLayout rlVideoCover;
    @BindView(R.id.short_video_loading_image)
    SimpleDraweeView short_video_loading_image;
    @BindView(R.id.short_video_loading)
    LinearLayout short_video_loading;
    /**
     * Profile of the video owner, read from the intent; when absent, uid stays 0 and follow and
     * voiceChatOpen stay false.
     */
    AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo;

    /**
     * Player found in the first attached child by playVideo or resumeVideo.
     */
    private EmptyControlVideo videoView;
    private static final String TAG = "ShortVideoPlayActivity";
    private RequestParam requestParam;
    private PowerManager mPowerManager = null;
    /**
     * Created in initView, acquired in onResume and released in onPause, so each resume is paired
     * with one pause.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private boolean isResume;
    private int uid;
    private String data;
    List<AnchorInformationEntity.DataBean.UserVideosBean> mList = new ArrayList<>();
    private ViewPagerLayoutManager mLayoutManager;
    private CountDownTimer mCountDownTimer;
    private int mVideoPercents;
    private VideoPlayAdapter mAdapter;
    private TextView mCoinsTextView;
    private View iv_video_show_picture;
    private ImageView iv_play;
    /**
     * Start index from the intent; setRecycleViewAdapter clamps it to the last index.
     */
    private int position;
    /**
     * Local follow state; it changes only after the server confirms a follow or unfollow.
     */
    private boolean follow;
    /**
     * When true, startCall lets the viewer choose voice or video; otherwise a video request is
     * sent directly.
     */
    private boolean voiceChatOpen;
    private GotoVipOrWatchDialog gotoVipOrWatchDialog;
    /**
     * The entry the pay gate, pay dialog and call checks act on. After initView it holds the entry
     * at position; it is reassigned when a page is selected or an item child is clicked.
     */
    private AnchorInformationEntity.DataBean.UserVideosBean resultBean;
    private GoToChargeDialog goToChargeDialog;
    /**
     * Gift record the next showGiftAnimation call turns into an on-screen gift.
     */
    private GiftSendRecordEntity.DataBean dataBean;
    private GiftControlLayout giftControlLayout;
    private GiftManager giftManager;
    private GiftPanelView giftPanelView;
    List<AnchorInformationEntity.DataBean.UserVideosBean> userVideos = new ArrayList<>();
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Replaced by each gift record response and read by the Handler by index.
     */
    private List<GiftSendRecordEntity.DataBean> giftSendRecordList = new ArrayList<>();
    /**
     * Counts page selections at or past the second-to-last page; above 2, onPageSelected stops
     * early.
     */
    private int state = 1;
    private static final int SHOW_GIFT = 1;
    /**
     * Count of gift records taken so far; the record shown is giftIndex - 1, so the value stays
     * one ahead of the list index.
     */
    int giftIndex = 0;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each SHOW_GIFT message takes one record and shows it, and showGiftAnimation queues
            // the next. With 3 records, messages one to three show indexes 0 to 2, and the fourth
            // finds giftIndex 4 > 3 and clears the queue, ending the replay.
            if (msg.what == SHOW_GIFT) {
                giftIndex++;
                if (giftIndex <= giftSendRecordList.size()) {
                    dataBean = giftSendRecordList.get(giftIndex - 1);
                    DebugLog.e("礼物展示", "" + giftIndex);
                    showGiftAnimation();
                } else {
                    removeMessage();
                }
            }
        }
    };

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    /**
     * The list is cast to Serializable for the extra, so the caller must pass a serializable List
     * implementation, or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, int position, List<AnchorInformationEntity.DataBean.UserVideosBean> userVideos,
                                     AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo) {
        Intent intent = new Intent();
        intent.setClass(context, VideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("userVideos", (Serializable) userVideos);
        intent.putExtra("userPersonalInfo", userPersonalInfo);
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity__video_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        // The extras are read here, and uid, voiceChatOpen and follow are set, before
        // setListAttion, because that method stamps uid and the profile's fields into every entry.
        mList = (List<AnchorInformationEntity.DataBean.UserVideosBean>) getIntent().getSerializableExtra("userVideos");
        userPersonalInfo = (AnchorInformationEntity.DataBean.UserPersonalInfoBean) getIntent().getSerializableExtra("userPersonalInfo");
        // getInt returns 0 when no position extra was put.
        position = getIntent().getExtras().getInt("position");
        if (userPersonalInfo != null) {
            uid = userPersonalInfo.getId();
            voiceChatOpen = userPersonalInfo.getVoiceChatOpen();
            follow = userPersonalInfo.isAttention();
        }
        // Owners cannot follow themselves, so the follow button is hidden on their own videos.
        if (uid == AppStatus.ownUserInfo.getUserId()) {
            tvAddFollow.setVisibility(View.GONE);
        }
        // The steps run in order: configuration, list stamping, which also sets resultBean, the
        // pager, the follow button's look, then the gift layout.
        initVideoPlayminTime();
        setListAttion();
        FrescoUtil.loadUrl("res:///" + R.drawable.room_load, short_video_loading_image);
        setData();
        setIsFollowing();
        initGift();
        mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        mWakeLock = this.mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // Pull-to-refresh only makes sense with more than one video; a refresh just rebinds the
        // adapter and stops the spinner at once.
        if (mList != null && mList.size() > 1) {
            srlRefresh.setProgressViewOffset(false, 100, 200);

            srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    stopRefreshLoading();
                }
            });
        } else {
            //下拉刷新设置为不可用
            srlRefresh.setEnabled(false);
        }
    }

    private void stopRefreshLoading() {
        if (srlRefresh != null) srlRefresh.setRefreshing(false);
    }

    private void initGift() {
        // The gift layout gets this activity as its listener, so its callbacks are the empty
        // overrides further down.
        giftManager = GiftManager.getGiftManager(this);

        giftControlLayout = (GiftControlLayout) findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
        giftControlLayout.setOnCurrentListener(this);
    }

    //设置mlist里面的是否关注
    private void setListAttion() {
        // Reuses resultBean as the loop variable, then leaves it on the entry at the start
        // position, which the first onResume pay gate reads. userid is written for every entry,
        // even when no profile was passed.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                resultBean = mList.get(i);
                if (userPersonalInfo != null) {
                    resultBean.setAttion(userPersonalInfo.isAttention());
                    resultBean.setName(userPersonalInfo.getNickName());
                    resultBean.setUserStatus(userPersonalInfo.getUserStatus());
                }
                resultBean.setUserid(uid);
                mList.set(i, resultBean);
            }
            resultBean = mList.get(position);
        }
    }

    private void initVideoPlayminTime() {
        // Reads the minimum play time entry from the shared configuration map, if present.
        LiveConfig.DataBean videoPlayMinTime = AppStatus.configMap.get(LiveConfigStatus.VIDEOPLAYMINTIME);
        if (videoPlayMinTime != null) {
            data = videoPlayMinTime.getData();
        }
    }

    private void setData() {
        setRecycleViewAdapter();
    }

    /**
     * 上滑，下滑
     */
    private void setRecycleViewAdapter() {
        // Clamps the start index; with 5 videos and position 7 the pager opens on index 4.
        if (position > (mList.size() - 1)) {
            position = mList.size() - 1;
        }
        mLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new VideoPlayAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mLayoutManager.setOnViewPagerListener(this);
        // Scrolls the start page to the top edge, so it becomes the first attached child that
        // playVideo and resumeVideo use.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mLayoutManager.setStackFromEnd(true);

    }

    @Override
    protected void initDate() {
        tvAddFollow.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    //点击不同页时自动播放第一个视频
    private void playVideo(int position) {
        // The position argument is not used; the page played is the first attached child of the
        // RecyclerView. Returns quietly if nothing is attached yet.
        if (this.mRecyclerView == null) {
            return;
        }

        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }

        View itemView = mRecyclerView.getChildAt(0);
        if (itemView == null) {
            return;
        }

        videoView = (EmptyControlVideo) itemView
                .findViewById(R.id.item_short_video_player);
        iv_video_show_picture = itemView
                .findViewById(R.id.item_short_video_preview);
        iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        // Hides the play button and shows the preview picture before playback starts;
        // onPageRelease later reads the preview view kept in iv_video_show_picture.
        if (iv_play != null){
            iv_play.setVisibility(View.GONE);
        }
        if ( iv_video_show_picture != null){
            iv_video_show_picture.setVisibility(View.VISIBLE);
        }
        videoView.startPlayLogic();

    }

    @Override
    protected void onResume() {
        // The wake lock is taken before the pay gate, so the screen stays on even while the pay
        // dialog is shown.
        mWakeLock.acquire();
        // Pay gate: a viewer who is neither the owner nor a VIP plays only free or already paid
        // videos; anything else opens the pay dialog. Owners and VIPs always resume.
        if (uid != AppStatus.ownUserInfo.getUserId() && !AppStatus.ownUserInfo.isVip()) {
            if (resultBean.isFree()) {
                resumeVideo();
            } else if (resultBean.isCostVideo()) {
                resumeVideo();
            } else {
                showPayForVideoDialog();
            }
        } else {
            resumeVideo();
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Releases the lock taken in onResume and pauses through the library's shared video
        // manager, not a specific view.
        mWakeLock.release();
        pauseVideo();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops queued gift replay messages so the Handler does not run after the activity is
        // gone.
        removeMessage();
        super.onDestroy();
    }

    private void removeMessage() {
        if (handler != null) {
            // A null token removes every pending message and callback on this Handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void stopVideo(int position) {
        // An index of -1 picks child 1 when two children are attached and child 0 otherwise; other
        // values are used directly as child indexes, not adapter positions.
        View itemView = mRecyclerView.getChildAt(position == -1 ? this.mRecyclerView.getChildCount() == 2 ? 1 : 0 : position);
        if (itemView == null) {
            return;
        }
        IjkVideoView player = itemView.findViewById(R.id.item_short_video_player);
        player.stopPlayback();
        player.release(true);
    }

    public void resumeVideo() {
        if (this.mRecyclerView == null) {
            return;
        }

        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }

        // Works like playVideo but leaves the play button and preview as they are.
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView == null) {
            return;
        }

        videoView = (EmptyControlVideo) itemView
                .findViewById(R.id.item_short_video_player);

        Rect r = new Rect();
        videoView.getLocalVisibleRect(r);

        videoView.startPlayLogic();
    }

    //点击暂停视前一个视频
    private void pauseVideo() {
        GSYVideoManager.onPause();
    }

    /***
     * 点击adapter里面的按钮的响应事件
     * 点击打电话，判断判断这个人是否关闭语音聊天，获取网络类型，提示是否用流量
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the tapped entry as the current one and gives it the current follow state, so the
        // pay dialog and call checks act on the item that was tapped.
        resultBean = mList.get(position);
        resultBean.setAttion(follow);
        viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof  BaseViewHolder){
            iv_play = (ImageView) ((BaseViewHolder) viewHolder).getView(R.id.iv_play);
        }
        if (view.getId() == R.id.iv_play) {
            // The same pay gate as onResume, applied to the play button.
            if (uid != AppStatus.ownUserInfo.getUserId() && !AppStatus.ownUserInfo.isVip()) {
                if (resultBean.isFree()) {
                    playVideo(position);
                } else if (resultBean.isCostVideo()) {
                    playVideo(position);
                } else {
                    showPayForVideoDialog();
                }
            } else {
                playVideo(position);
            }

        } else if (view.getId() == R.id.iv_video_play_gift) {
            // Sets the shared point id before the gift panel opens; the panel is inflated on first
            // use and its balance is user cash plus system coins.
            AppStatus.pointId = PointIdStatus.COINSENDGIFT;
            if (giftPanelView == null) {
                initGiftPaneView();
            }
            giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
            giftPanelView.show();
        } else if (view.getId() == R.id.iv_video_play_call) {
            checkVip();
        } else if (view.getId() == R.id.item_short_video_player) {
            hideGiftView();
        } else if (view.getId() ==R.id.item_short_video_preview) {
            hideGiftView();
        }

    }

    private void checkVip() {
        // Calls that need VIP open the VIP dialog instead of checking the network.
        if (!GotoWebViewUtil.isCallNeedVip()) {
            netWorkUnavilable();
        } else {
            GotoWebViewUtil.goToVipDialog(this, R.string.chose_chat_no_vip);
        }
    }

    private void hideGiftView() {
        if (giftPanelView != null && giftPanelView.isShowing()) {
            giftPanelView.hide();
        }
    }

    //付费弹窗
    private void showPayForVideoDialog() {
        // The dialog is built or shown through runOnUiThread, which runs at once when already on
        // the main thread. The dialog instance is reused, and its text and listener are set again
        // on each call, so they always use the current resultBean.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gotoVipOrWatchDialog == null) {
                    gotoVipOrWatchDialog = new GotoVipOrWatchDialog(VideoPlayActivity.this);
                }
                gotoVipOrWatchDialog.setContext(getResources().getString(R.string.cost_you_to_vip) +
                        resultBean.getPrice() + getResources().getString(R.string.coins_video_to_vip));
                gotoVipOrWatchDialog.show();
                gotoVipOrWatchDialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
                    @Override
                    public void onGotoWatchClick() {
                        AppStatus.pointId = PointIdStatus.COINPERSONINFOSECRETVIDEO;
                        requestParam = new RequestParam(HttpAPI.getcoinResidue());
                        HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                            @Override
                            public void onSuccess(CoinResidueEntity result) {
                                if (result.getCode() == Code.OK) {
                                    // The balance must be strictly greater than the price. At
                                    // price 50, a balance of 50 opens the recharge dialog and 51
                                    // starts the coin charge. A non-OK code does nothing, and the
                                    // dialog stays open.
                                    if (result.getData().getCoin() > resultBean.getPrice()) {
                                        costCoin();
                                    } else {
                                        gotoVipOrWatchDialog.dismiss();
                                        showGoToRechargeDialog();
                                    }
                                }

                            }
                        });
                    }

                    @Override
                    public void onBeVipClick() {
                        AppStatus.pointId = PointIdStatus.PERSONALINFOSECRECTVIDEO;
                        gotoVipOrWatchDialog.dismiss();
                        GotoWebViewUtil.goToVip(VideoPlayActivity.this);
                    }
                });
            }
        });
    }

    private void costCoin() {
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        // Charges the video's price to the viewer for this video id; userPersonalInfo must be
        // non-null here.
        requestParam.put("anchorId", userPersonalInfo.getId());
        requestParam.put("coin", resultBean.getPrice());
        requestParam.put("consumeType", "WATCH_VIDEO");
        requestParam.put("sourceId", resultBean.getId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {
            @Override
            public void onSuccess(CostCoinEntity result) {
                // Skips the UI updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (result.getCode() == Code.OK) {
                    setCostSuccess();
                } else if (result.getCode() == 316) {
                    setCostSuccess();
                    DebugLog.e(TAG, "316:" + result.getMsg());
                } else {
                    gotoVipOrWatchDialog.dismiss();
                    ToastUtil.showToast(result.getMsg());
                }
            }
        });
    }

    //付费成功
    private void setCostSuccess() {
        gotoVipOrWatchDialog.dismiss();
        // Marks the entry paid in the shared list, so every later pay gate check in this activity
        // lets it play; playback itself starts on the next play tap, page selection or resume.
        resultBean.setCostVideo(true);
    }

    private void initGiftPaneView() {
        // A ViewStub inflates only once and is removed from the layout, so the caller only calls
        // this while giftPanelView is still null.
        ViewStub gift = findViewById(R.id.vs_gift_panel);
        GiftPanelView giftPanelView1 = (GiftPanelView) gift.inflate();
        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.nickname = userPersonalInfo.getNickName();// 对方用户名
        userInfo.userCash = AppStatus.ownUserInfo.getUserCash();
        giftPanelView1.updateSendUser(userInfo);
        giftPanelView1.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void onGiftPanelViewHide(Gift gift) {

            }

            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(VideoPlayActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo userInfo) {
                // Total cost is unit price times count, for example 10 × 3 = 30 coins. Only gifts
                // whose type is not a user gift are checked against the recharge threshold.
                int coin = gift.getPrice() * gift.getCount();
                if (!GotoWebViewUtil.isUserGift(gift.getType())) {
                    if (GotoWebViewUtil.isUserShowRechargeDialog(coin)) {
                        showGoToRechargeDialog();
                        return;
                    }
                }
                // The final flag tells the sender whether the gift is a user gift.
                if (GotoWebViewUtil.isUserGift(gift.getType())) {
                    ChatApplication.getInstance().sendGiftMessage(userPersonalInfo.getId(), gift.getId(),
                            gift.getCount(), true);
                } else {
                    ChatApplication.getInstance().sendGiftMessage(userPersonalInfo.getId(), gift.getId(),
                            gift.getCount(), false);
                }
            }
        });
        giftPanelView = giftPanelView1;

    }

    /***
     * 判断是否有网络，是否是WiFi,是否使用流量
     */

    private void netWorkUnavilable() {
        NetWorkUtil.NetWorkDetail type = NetWorkUtil.getIns().getNetWorkDetail(this);
        Log.i(TAG, "网络类型__" + type);
        String disconnected = getString(R.string.video_network_unavailable);
        boolean isMobile = type.isMobile();//是否使用流量
        boolean isWIFI = type.isWifi();//是否是WiFi

        // With neither mobile data nor Wi-Fi, only an information dialog is shown. Mobile without
        // Wi-Fi asks for confirmation first, and Wi-Fi, even alongside mobile data, calls at once.
        if (!isMobile && !isWIFI) {
            new SimpleConfirmDialog.Builder(this).setTileVisible(View.GONE)
                    .setContent(disconnected).show();
        } else {
            if (!isWIFI) {
                //仅使用流量时
                showNotWifiConfirm();
            } else {
                startCall();
            }
        }
    }

    /***
     * 只有使用流量是提示是否使用流量
     */
    private void showNotWifiConfirm() {
        new ConfirmCancelDialog.Builder(this).setTileVisible(View.GONE).setContent(getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCall();
                    }
                }).show();
    }

    /***
     * 打电话
     */
    private void startCall() {
        // The third argument is true for a voice call, because it is the inverse of the dialog's
        // isVideo choice. The uid check keeps owners from calling themselves.
        if (voiceChatOpen) {
            CallTypeDialog dialog = new CallTypeDialog(VideoPlayActivity.this);
            dialog.setCallTypeListener(new CallTypeDialog.CallTypeListener() {
                @Override
                public void onClickType(boolean isVideo) {
                    if (resultBean != null && uid != AppStatus.ownUserInfo.getUserId()) {
                        ChatApplication.getInstance().sendVideoRequest(uid, 2, !isVideo);
                    }
                }
            });
            dialog.show();
        } else {
            if (resultBean != null && uid != AppStatus.ownUserInfo.getUserId()) {
                ChatApplication.getInstance().sendVideoRequest(uid, 2, false);
            }
        }
    }

    /***
     * 取消关注UID
     *
     * @param anchorId
     */
    private void cancleFollow(final int anchorId) {
        requestParam = new RequestParam(HttpAPI.attentionOff());
        requestParam.put("userId", anchorId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity result) {
                // Ignores responses that arrive after the activity has started finishing.
                if (isFinishing()) {
                    return;
                }
                if (result.getCode() == Code.OK) {
                    // The button changes only after the server confirms. The unfollowed user's id
                    // is posted on the event bus for other screens to act on.
                    follow = false;
                    setIsFollowing();
                    EventBus.getDefault().post(new DynamicDeleteEvent(anchorId));
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                ToastUtil.showToast(message);
            }
        });
    }

    /***
     * 关注UID
     * @param userId
     */
    private void addFollow(int userId) {
        requestParam = new RequestParam(HttpAPI.attentionOn());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity result) {
                // The same finishing guard and confirm-then-update order as cancleFollow, but no
                // event is posted.
                if (isFinishing()) {
                    return;
                }
                if (result.getCode() == Code.OK) {
                    follow = true;
                    setIsFollowing();
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                ToastUtil.showToast(message);
            }
        });
    }

    /***
     * 根据关注状态显示不同的关注
     */
    private void setIsFollowing() {
        // Switches background and label between the following and add-follow looks.
        if (follow) {
            tvAddFollow.setBackgroundResource(R.drawable.shape_following);
            tvAddFollow.setText(getResources().getString(R.string.following));
        } else {
            tvAddFollow.setBackgroundResource(R.drawable.shape_add_follow);
            tvAddFollow.setText(getResources().getString(R.string.addfollow));
        }
    }

    @Override
    public void onInitComplete(int yearPosition) {
        Log.e(TAG, "onInitComplete" + yearPosition);

    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
        // Shows the preview of the view last found by playVideo and pauses the shared player when
        // a page leaves the screen.
        if (iv_video_show_picture != null) {
            iv_video_show_picture.setVisibility(View.VISIBLE);
        }
        pauseVideo();
    }

    @Override
    public void onPageSelected(int position, boolean isNext, boolean isBottom) {
        // Ends and clears any running countdown before the new page is handled.
        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
            mCountDownTimer = null;
        }
        Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom
                + "下一页:" + isNext);
        // With 5 videos, pages 0 to 3 reset state to 1. Page 4 raises it to 2 on its first
        // selection and to 3 on a repeat, and the repeat returns here without replaying or gating.
        if (position <= mList.size() - 2) {
            state = 1;
        }
        if (position > mList.size() - 2) {
            state++;
        }
        if (state > 2) {
            return;
        }
        resultBean = mList.get(position);
        // For owners and VIPs, any replay still queued for the previous page is cancelled, and
        // this video's gift records are fetched.
        if (uid == AppStatus.ownUserInfo.getUserId() || AppStatus.ownUserInfo.isVip()) {
            removeMessage();
            getGiftSendRecord(resultBean);
        }
        // The same pay gate as onResume, now for the newly selected page.
        if (uid == AppStatus.ownUserInfo.getUserId() || AppStatus.ownUserInfo.isVip()) {
            playVideo(position);

        } else {
            if (resultBean.isFree()) {
                playVideo(position);

            } else if (resultBean.isCostVideo()) {
                playVideo(position);

            } else {
                showPayForVideoDialog();
            }
        }
    }

    private void getGiftSendRecord(AnchorInformationEntity.DataBean.UserVideosBean userVideosBean) {
        // Fetches the gift records of this video id, filtered to the VIDEO type.
        requestParam = new RequestParam(HttpAPI.getGiftSendRecord(userVideosBean.getId()));
        requestParam.put("typeEnum", "VIDEO");
        HttpSender.enqueueGet(requestParam, new JsonCallback<GiftSendRecordEntity>() {
            @Override
            public void onSuccess(GiftSendRecordEntity result) {
                if (giftSendRecordList != null) {
                    // The old list is cleared and then replaced with the response list; the index
                    // is reset, and the first record appears one second later.
                    giftSendRecordList.clear();
                }
                giftSendRecordList = result.getData();
                // a new record list is shown from its first entry
                giftIndex = 0;
                showGiftSendRecordList();
            }
        });
    }

    /**
     * Shows the record in dataBean and then schedules the next one. An exception skips that
     * record, and the next message is still scheduled.
     */
    private void showGiftAnimation() {
        try {
            // getGiftWithId must return a gift for this id; a null result throws, and the catch
            // below skips that record. Both users are built from the record, and the big image
            // fields fill the small image slots.
            int giftId = dataBean.getGiftId();
            Gift gift = giftManager.getGiftWithId(giftId);
            OTOMsgProto.User formUser = OTOMsgProto.User.newBuilder().setNickName(dataBean.getFormNickName())
                    .setSmallImage(dataBean.getFormBigImage()).setId(dataBean.getSenderId()).build();
            OTOMsgProto.User toUser = OTOMsgProto.User.newBuilder().setNickName(dataBean.getToNickName())
                    .setSmallImage(dataBean.getToBigImage()).setId(dataBean.getReceiverId()).build();

            gift.setFormUser(formUser);// 送礼人
            gift.setToUser(toUser);// 接收人
            // Count and end number both come from the record's quantity.
            gift.setCount(dataBean.getQuantity());
            gift.setEndNum(dataBean.getQuantity());
            giftControlLayout.addGift(gift);
            showGiftSendRecordList();
        } catch (Exception e) {
            e.printStackTrace();
            showGiftSendRecordList();
        }

    }

    private void showGiftSendRecordList() {

        // Queues one SHOW_GIFT message after 1000 ms when records exist; the Handler decides when
        // the replay stops.
        if (giftSendRecordList != null && giftSendRecordList.size() > 0) {
            handler.sendEmptyMessageDelayed(SHOW_GIFT, 1000);
        }
    }

    @Override
    public void addSb(GiftChannelLayout giftHandler) {

    }

    /**
     * Builds, but does not start, a one-second animator. Both scales dip to 0.9 over the first 20
     * percent and hold 1.1 from 30 to 90 percent before returning to 1. Rotation swings between -3
     * and +3 times shakeFactor degrees, so a factor of 2 gives ±6 degrees, and ends at 0.
     */
    public ObjectAnimator tada(View view, float shakeFactor) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation).setDuration(1000);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        } else if (view.getId() == R.id.tv_add_follow) {
            // Toggles against the local follow state; the state and button change only when the
            // request succeeds.
            if (follow) {
                cancleFollow(uid);
            } else {
                addFollow(uid);
            }
        }
    }

    /**
     * Opens the recharge dialog only for events whose getFromWhere() returns 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToRechargeDialogEvent event) {
        if (event.getFromWhere() == 2) {
            showGoToRechargeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishVideoCover event) {
        finish();
    }

    private void showGoToRechargeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog and its text are created once and reused; the listener is set again
                // on each show.
                if (goToChargeDialog == null) {
                    goToChargeDialog = new GoToChargeDialog(VideoPlayActivity.this);
                    goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
                }
                goToChargeDialog.show();
                goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
                    @Override
                    public void onLookClick() {
                        RechargeActivity.startActivity(VideoPlayActivity.this);
                        goToChargeDialog.dismiss();
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(OTOMsgProto.SendGiftResp msg) {
        // An error code of 0 means the gift was sent; its sender, receiver and quantity then come
        // from the response. Any other code shows the server's message.
        if (msg.getErr().getCode() == 0) {
            int id = msg.getGiftId();
            Gift gift = giftManager.getGiftWithId(id);
            gift.setFormUser(msg.getSrcUser());
            gift.setToUser(msg.getDestUser());
            gift.setCount(msg.getQuantity());
            gift.setEndNum(msg.getQuantity());
            giftControlLayout.addGift(gift);
        } else {
            ToastUtil.showToast(msg.getErr().getMsg());
        }
        // The panel's balance is refreshed from the response either way, as response coins plus
        // system coins.
        if (giftPanelView != null) {
            giftPanelView.updateCash(msg.getCoin() + AppStatus.ownUserInfo.sysCoin);
        }
    }

    @Override
    public void onFollowGiftListener(Gift gift) {

    }

    @Override
    public void onInterceptGiftListener(Gift gift) {

    }

    @Override
    public void showUserDetail(Gift gift) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press not consumed by any child view closes the gift panel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideGiftView();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields only after super.onCreate has returned.
        ButterKnife.bind(this);
    }
}
