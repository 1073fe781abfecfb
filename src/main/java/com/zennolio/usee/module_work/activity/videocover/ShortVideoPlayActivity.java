/*
 * Plays a vertically paged feed of anchor videos, starting from the list, start position and hot
 * flag passed in by startActivity. ViewPagerLayoutManager reports page selection and release.
 * onPageSelected starts the visible page's SimpleVideoView through the shared SimpleVideoManager
 * and schedules the call-button and info-icon pop-ins. onPageRelease pauses playback and fetches
 * the next hot-rank page as the user nears the end of mList. Item clicks store the tapped entry
 * and holder in resultBean and viewHolder, which the follow, call, chat and gift paths read later.
 * A separate chain of public methods checks, pays for and shows an anchor's contact through server
 * calls and dialogs.
 */
package com.zennolio.usee.module_work.activity.videocover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.ixderen.module.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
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
import com.zennolio.usee.module_work.adapter.ShortVideoPlayAdapter;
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
import com.zennolio.usee.module_work.utils.SimpleVideoManager;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;
import com.zennolio.usee.module_work.view.SimpleVideoView;
import com.zennolio.usee.module_work.view.layout_manager.OnViewPagerListener;
import com.zennolio.usee.module_work.view.layout_manager.ViewPagerLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述 ：视频播放
 */

public class ShortVideoPlayActivity extends ShortVideoBaseActivity
        implements BaseQuickAdapter.OnItemChildClickListener, OnViewPagerListener, GiftChannelLayout.OnCurrentListener {
    private static final String TAG = "ShortVideoPlayActivity";
    @BindView(R.id.short_video_close)
    ImageView short_video_close;

    @BindView(R.id.rl_video_cover)
    RelativeLayout rlVideoCover;

    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;

    @BindView(R.id.rvPlay)
    RecyclerView mRecyclerView;

    @BindView(R.id.llBackground)
    LinearLayout llBackground;

    /**
     * Shared by every request method; each one replaces it, so it only refers to the most recently
     * built request.
     */
    private RequestParam requestParam;
    private ViewPagerLayoutManager mLayoutManager;
    private SimpleVideoManager videoManager;

    private ShortVideoPlayAdapter mAdapter;
    /**
     * Sent as pageSize on each hot-rank request.
     */
    private int currentCount = 20;
    /**
     * Page number starting at 1. onPageRelease increments it, and it is reset to 1 on
     * pull-to-refresh and when a later page comes back empty.
     */
    private int currentPage = 1;
    /**
     * Only a hot feed loads more pages; otherwise getAnchorHotRank just stops the refresh spinner.
     */
    private boolean isHot;
    /**
     * Start index from the intent. setRecycleViewAdapter clamps it to the last entry before
     * scrolling there.
     */
    private int position;
    private TextView tv_call;

    private ImageView img_look_info;

    @BindView(R.id.short_video_loading)
    LinearLayout short_video_loading;

    @BindView(R.id.short_video_loading_image)
    SimpleDraweeView short_video_loading_image;


    private Animation scaleAnimation;
    private Animation lookInfo;
    private float mCurPosX, mCurPosY, mPosY, mPosX;
    /**
     * Backing list handed to the adapter. initView replaces it with the intent's list, and loaded
     * pages are appended to it.
     */
    ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> mList = new ArrayList<>();


    /**
     * Views of the currently selected page, looked up again on every onPageSelected.
     */
    private SimpleVideoView videoView;
    private SimpleDraweeView previewImageView;
    private GoToChargeDialog goToChargeDialog;
    private GoToChargeDialog wechatChargeDialog;
    private GiftPanelView giftPanelView;
    /**
     * Entry from the last item click. The follow, gift, chat and call paths read it when they run,
     * and the AttionEvent handler also overwrites it.
     */
    private RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean;
    /**
     * Raw string value of the VIDEOPLAYMINTIME config entry; it stays null when that entry is
     * absent.
     */
    private String data;
    private Timer timer;
    private boolean isVideo;
    private ShowWechatDialog showWechatDialog;
    private GoToChargeOrSendGiftsDialog goToChargeOrSendGiftsDialog;
    private GoToChargeOrSendGiftsDialog wechatVipDialog;
    private boolean isVoice;
    private AlphaAnimation disappearAnimation;
    private boolean isDoAnimation;
    /**
     * While false, the next onPageSelected skips playback and sets it back to true.
     */
    private boolean isPlayNext = true;
    /**
     * The info-icon pop-in runs until its first animation ends; after that this stays false for
     * the life of the activity.
     */
    private boolean isLookInfo = true;
    private Handler tvcallHandler;
    private Handler lookInfoHandler;
    /**
     * Holder of the last clicked item, or null if it was not laid out. The follow callback and the
     * AttionEvent handler update its follow button.
     */
    private RecyclerView.ViewHolder viewHolder;
    private boolean follow;
    /**
     * Starts at -1 so that the first selected page always starts playback. Selecting the same
     * index again only resumes the manager.
     */
    private int curPosition=-1;
    private CountDownTimer mCountDownTimer;


    /**
     * The list goes in as a Serializable extra, so its entries must be serializable for the intent
     * to be delivered.
     */
    public static void startActivity(Context context, int position, int currentPage, int currentCount, ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean> mList, boolean isHot) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("currentPage", currentPage);
        intent.putExtra("currentCount", currentCount);
        intent.putExtra("listAnchorData", mList);
        intent.putExtra("isHot", isHot);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_short_video_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        setCloseButtonParams();
        mList = (ArrayList<RoomHotRankEntity.DataBean.PageBean.ResultBean>) getIntent().getSerializableExtra("listAnchorData");
        // Assumes the intent was built by startActivity. Without extras, getExtras returns null
        // and this line throws.
        isHot = getIntent().getExtras().getBoolean("isHot");
        initGift();
        // position has to be read before setData, because setRecycleViewAdapter clamps it and
        // scrolls to it.
        position = getIntent().getExtras().getInt("position");
        FrescoUtil.loadUrl("res:///" + R.drawable.room_load, short_video_loading_image);
        setData();

        initVideoPlayminTime();
        // Places the refresh spinner's start and end offsets at 100 and 200 px from the top.
        srlRefresh.setProgressViewOffset(false, 100, 200);
        srlRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh goes back to page 1 and passes true, so the success callback
                        // drops the old entries before appending the new ones.
                        currentPage = 1;
                        getAnchorHotRank(true);
                    }
                });

    }

    private void initGift() {
        // A touch-down on the background while the gift panel is open only closes the panel and
        // consumes the event. Every other touch returns false and passes through.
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
        //礼物控制view
        giftControlLayout = (GiftControlLayout) findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
        // This activity receives the channel callbacks, but its four implementations below are
        // empty.
        giftControlLayout.setOnCurrentListener(this);
    }

    private void initVideoPlayminTime() {
        // Stays null when the config map has no entry for this key, and the field then keeps its
        // null value.
        LiveConfig.DataBean data = AppStatus.configMap.get(LiveConfigStatus.VIDEOPLAYMINTIME);
        if (data != null) {
            this.data = data.getData();
        }
    }

    @Override
    protected void initDate() {

    }

    private void setData() {
        setRecycleViewAdapter();
    }

    /**
     * Builds a GET for the current page and appends the result to mList. It then either creates
     * the adapter or notifies the existing one. Failures and error codes stop the spinner and show
     * the server message.
     */
    private void getAnchorHotRank(boolean isRefresh) {
        Log.e("isRefresh",isRefresh+"");
        if (isHot) {
            requestParam = new RequestParam(HttpAPI.getRoomHotRankHot2());
        } else {
            stopRefreshLoading();
            return;
        }
        requestParam.put("pageNum", currentPage);
        requestParam.put("pageSize", currentCount);

        HttpSender.enqueueGet(requestParam, new JsonCallback<RoomHotRankEntity>() {
            @Override
            public void onSuccess(RoomHotRankEntity entity) {
                // On a refresh, the old entries are dropped as soon as a response arrives, before
                // the code is checked.
                if (isRefresh) {
                    mList.clear();
                }
                if (entity.getCode() == Code.OK) {
                    stopRefreshLoading();
                    RoomHotRankEntity.DataBean.PageBean lookPage = entity.getData().getPage();
                    if (lookPage != null) {
                        List<RoomHotRankEntity.DataBean.PageBean.ResultBean> lookList = lookPage.getResult();
                        if (lookList != null && lookList.size() > 0) {
                            for (int i = 0; i < lookList.size(); i++) {
                                RoomHotRankEntity.DataBean.PageBean.ResultBean anchor = lookList.get(i);
                                // Entries without a video address get a fixed fallback URL, so
                                // every page has something to play.
                                if (TextUtils.isEmpty(anchor.getVideoUrl())) {
                                    anchor.setVideoUrl("http://video.example/v0200ffe0000bgqscqjd82doiko671bg.MP4");
                                }

                            }
                            // The null case builds the adapter and layout manager; otherwise the
                            // new rows are appended and the whole adapter is notified.
                            if (mAdapter == null) {
                                mList.addAll(lookList);
                                setRecycleViewAdapter();
                            } else {
                                mList.addAll(lookList);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or missing result on a later page starts paging over from
                            // page 1 without clearing the list, so the feed repeats from the top
                            // instead of ending.
                            if (currentPage > 1) {
                                currentPage = 1;
                                getAnchorHotRank(false);
                            }

                        }
                    }
                } else {
                    stopRefreshLoading();
                    ToastUtil.showToast(entity.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                stopRefreshLoading();
                ToastUtil.showToast(error);

            }
        });
    }

    private void stopRefreshLoading() {
        if (srlRefresh != null) {
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * Clamps the start index to the list, for example position 7 with 5 entries becomes 4. It then
     * attaches a new paging layout manager and adapter that share videoManager, registers this
     * activity for child clicks and page events, and scrolls to the start page.
     */
    private void setRecycleViewAdapter() {
        if (position > mList.size() - 1) {
            position = mList.size() - 1;
        }

        mLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ShortVideoPlayAdapter(this, mList, videoManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView mRecyclerView, int newState, int y) {
                super.onScrolled(mRecyclerView, newState, y);
            }

            @Override
            public void onScrollStateChanged(RecyclerView mRecyclerView, int x) {
                super.onScrollStateChanged(mRecyclerView, x);
            }
        });
        mAdapter.setOnItemChildClickListener(this);
        mLayoutManager.setOnViewPagerListener(this);
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mLayoutManager.setStackFromEnd(true);
    }

    private void setCloseButtonParams() {
        // Makes the close button a 25 dp square, pinned to the right edge 15 dp in and pushed down
        // by the status bar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dip2px(mContext, 25), Utils.dip2px(mContext, 25));
        layoutParams.topMargin = Utils.getStatusHeight(mContext);
        layoutParams.rightMargin = Utils.dip2px(mContext, 15);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        short_video_close.setLayoutParams(layoutParams);
    }

    /**
     * After 2 s, scales in the current page's call button and keeps the end state via fillAfter.
     * The handler is kept in a field so removeHandle can drop the pending run when the page
     * changes.
     */
    private void setAnimation() {
        tvcallHandler = new Handler();
        tvcallHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scaleAnimation = AnimationUtils.loadAnimation(ShortVideoPlayActivity.this, R.anim.scalebig);
                scaleAnimation.setFillAfter(true);
                if (tv_call != null) {
                    tv_call.startAnimation(scaleAnimation);
                    tv_call.setVisibility(View.VISIBLE);
                    isDoAnimation = false;
                }
            }
        }, 2000);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop releases all videos, so returning to the screen restarts the visible page's
        // player here.
        resumeVideo();

    }

    @Override
    protected void onPause() {
        // Pauses before the superclass call so playback stops as the activity leaves the
        // foreground.
        pauseVideo();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Clears pending handler runnables and animations as well as the players, so delayed
        // pop-ins cannot touch views after destruction.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        videoManager.releaseVideos();
        removeHandle();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoManager.releaseVideos();
    }

    /**
     * Treats the first attached RecyclerView child as the visible page. It rebinds that page's
     * player to the shared manager and starts it, and returns quietly when nothing is laid out
     * yet.
     */
    public void resumeVideo() {
        Log.d(TAG, "resumeVideo: ============================");
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }
        View view = mRecyclerView.getChildAt(0);
        if (view == null) {
            return;
        }
        videoView = (SimpleVideoView) view.findViewById(R.id.item_short_video_player);
        videoView.setVideoManager(videoManager);
        videoView.startPlayLogic();
    }

    private void pauseVideo() {
        videoManager.onPause();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position is the adapter position, so it indexes the same mList the adapter shows.
        resultBean = mList.get(position);
        follow = resultBean.isFollow();
        viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (view.getId() == R.id.iv_head_image) {//头像点击
            UserPersonalInfoActivity.startActivityFromVideoCover(this, resultBean.getAnchorId(), position);
        } else if (view.getId() == R.id.iv_follow_or_not) {//关注
            // Only adds a follow; tapping an already-followed anchor does nothing here.
            if (!follow) {
                addFollow(resultBean.getAnchorId());
            }
        } else if (view.getId() == R.id.rl_voice_call) {//语音
            // The voice and video buttons differ only in isVideo, which startCall reads after the
            // VIP and network checks.
            isVideo = false;
            checkVip();
        } else if (view.getId() == R.id.ll_video_call) {//视频
            isVideo = true;
            checkVip();
        } else if (view.getId() == R.id.tv_call) {
            isVideo = true;
            checkVip();
        } else if (view.getId() == R.id.iv_send_message) {//聊天
            goToChatActivity();
        } else if (view.getId() == R.id.iv_send_gift) {//礼物
            AppStatus.pointId = PointIdStatus.COINSENDGIFT;
            // Sets the point id first, then opens the panel only for an anchor other than the
            // current user.
            if (resultBean != null && resultBean.getAnchorId() != AppStatus.ownUserInfo.getUserId()) {
                // The panel is inflated once on first use and then reused for later anchors.
                if (giftPanelView == null) initGiftPaneView();
                // The balance shown is userCash plus sysCoin.
                giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
                giftPanelView.show();
            }
        }
    }

    private void checkVip() {
        // When calls do not need VIP, the request continues to the network check; otherwise the
        // VIP prompt is shown.
        if (!GotoWebViewUtil.isCallNeedVip()) {
            netWorkUnavilable();
        } else {
            goToVipDialog(this, R.string.chose_chat_no_vip);
        }
    }

    private void initGiftPaneView() {
        // A ViewStub can only be inflated once and then leaves the hierarchy, so the result is
        // cached in the field at the end of this method.
        GiftPanelView giftPanelView = (GiftPanelView) ((ViewStub) findViewById(R.id.vs_gift_panel)).inflate();
        SimpleUserInfo sendUserInfo = new SimpleUserInfo();
        sendUserInfo.nickname = resultBean.getNickName();
        //更新自己的房币数
        sendUserInfo.userCash = AppStatus.ownUserInfo.userCash;
        giftPanelView.updateSendUser(sendUserInfo);
        giftPanelView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void sendGift(Gift gift, SimpleUserInfo simpleUserInfo) {
                // Cost is price times count, for example 10 × 3 = 30. Only gift types that
                // isUserGift rejects are checked against the balance, and a low balance opens the
                // recharge dialog instead of sending.
                int needPay = gift.getPrice() * gift.getCount();
                if (!GotoWebViewUtil.isUserGift(gift.getType())) {
                    //余额不足
                    if (GotoWebViewUtil.isUserShowRechargeDialog(needPay)) {
                        showGoToRechargeDialog();
                        return;
                    }
                }
                // Gifts accepted by isUserGift are sent with useTicket true; all others are sent
                // with useTicket false.
                if (GotoWebViewUtil.isUserGift(gift.getType())) {
                    boolean useTicket = true;
                    ChatApplication.getInstance().sendGiftMessage(resultBean.getAnchorId(),
                            gift.getId(), gift.getCount(), useTicket);
                } else {
                    boolean useTicket = false;
                    ChatApplication.getInstance().sendGiftMessage(resultBean.getAnchorId(),
                            gift.getId(), gift.getCount(), useTicket);
                }

            }

            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(ShortVideoPlayActivity.this);
            }


            @Override
            public void onGiftPanelViewHide(Gift gift) {
            }
        });
        this.giftPanelView = giftPanelView;
    }


    private void goToChatActivity() {
        // The current user cannot open a chat with themselves. The ContactBean carries the
        // anchor's id, name, small image and voice-chat flag, with the friend id set to the
        // current user's id.
        if (resultBean != null && resultBean.getAnchorId() != AppStatus.ownUserInfo.getUserId()) {
            ContactBean bean = new ContactBean(String.valueOf(resultBean.getAnchorId()), resultBean.getNickName(), resultBean.getSmallImage(), true);
            bean.setIsOpenVoice(resultBean.isVoiceChatOpen());
            bean.setFriendId(String.valueOf(AppStatus.ownUserInfo.getUserId()));
            ChatActivity.startThisActivity(this, bean);
        }
    }

    /**
     * With neither mobile nor wifi, only an information dialog is shown. On mobile data without
     * wifi, the user must confirm first. On wifi, the call starts at once.
     */
    private void netWorkUnavilable() {
        AppStatus.pointId = PointIdStatus.COINVIDEOCOVERVIDEOANDVOICE;
        NetWorkUtil.NetWorkDetail netWorkDetail = NetWorkUtil.getIns().getNetWorkDetail(this);
        Log.i(TAG, "网络类型__" + netWorkDetail);
        String content = getString(R.string.video_network_unavailable);
        boolean isMobile = netWorkDetail.isMobile();
        boolean isWifi = netWorkDetail.isWifi();

        if (!isMobile && !isWifi) {
            new SimpleConfirmDialog.Builder(this)
                    .setTileVisible(View.GONE)
                    .setContent(content).show();
        } else if (!isWifi) {
            showNotWifiConfirm();
        } else {
            startCall();
        }
    }


    /**
     * Starts the call only if the user confirms in the mobile-data dialog; cancelling sends
     * nothing.
     */
    private void showNotWifiConfirm() {
        new ConfirmCancelDialog.Builder(this)
                .setTileVisible(View.GONE)
                .setContent(getString(R.string.network_notwifi_noti)).setOnBtClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCall();
            }
        }).show();
    }

    private void startCall() {
        // Both branches send the same request to the anchor and differ only in the last flag:
        // false for video, true for voice.
        if (isVideo) {
            if (resultBean != null && resultBean.getAnchorId() != AppStatus.ownUserInfo.getUserId()) {
                ChatApplication.getInstance().sendVideoRequest2(resultBean.getAnchorId(), 5, false);
            }
        } else {
            if (resultBean != null && resultBean.getAnchorId() != AppStatus.ownUserInfo.getUserId()) {
                ChatApplication.getInstance().sendVideoRequest2(resultBean.getAnchorId(), 5, true);
            }
        }
    }

    /**
     * POSTs a follow for the anchor. On success it broadcasts an AttentionEvent, marks the entry
     * followed and hides the follow button on the holder clicked last. Error codes and failures
     * show the message as a toast.
     */
    private void addFollow(int userId) {
        requestParam = new RequestParam(HttpAPI.attentionOn());
        requestParam.put("userId", userId);

        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity entity) {
                if (entity.getCode() == Code.OK) {
                    // The anchor id and entry come from resultBean as it is when the response
                    // arrives.
                    EventBus.getDefault().post(new AttentionEvent(true, resultBean.getAnchorId()));
                    resultBean.setFollow(true);
                    if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
                        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
                        baseViewHolder.setBackgroundRes(R.id.iv_follow_or_not, R.drawable.video_cover_has_follow);
                        baseViewHolder.getView(R.id.iv_follow_or_not).setVisibility(View.GONE);
                        setDisappear(baseViewHolder);


                    }


                } else {
                    ToastUtil.showToast(entity.getMsg());
                }

            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                ToastUtil.showToast(error);
            }
        });
    }


    private void setDisappear(BaseViewHolder itemHolder) {
        AlphaAnimation appearAnimation = new AlphaAnimation(0, 1.0f);
        appearAnimation.setDuration(500);
        AlphaAnimation disappearAnimation = new AlphaAnimation(1.0f, 0);
        disappearAnimation.setDuration(500);
        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                itemHolder.getView(R.id.iv_follow_or_not).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    @Override
    public void onInitComplete(int position) {
        Log.e(TAG, "onInitComplete" + position);
    }

    /**
     * Hides the call and info views, shows the preview again and pauses playback. It also
     * prefetches the next page when the released index is the second-to-last, for example index 8
     * of 10, or the only entry when the list has one item.
     */
    @Override
    public void onPageRelease(boolean isNext, int position) {
        Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
        setInvisible();
        if (previewImageView != null) {
            previewImageView.setVisibility(View.VISIBLE);
        }
        pauseVideo();
        if (mList != null) {
            if (mList.size() == 1) {
                if (position == mList.size() - 1) {
                    currentPage++;
                    getAnchorHotRank(false);
                }
            } else if (position == mList.size() - 2) {
                currentPage++;
                getAnchorHotRank(false);
            }
        }
    }

    /**
     * Hides the pop-in views and cancels their pending runs and animations, so they do not appear
     * on the wrong page.
     */
    private void setInvisible() {
        if (tv_call != null) {
            tv_call.setVisibility(View.GONE);
        }
        if (img_look_info != null) {
            img_look_info.setVisibility(View.GONE);
        }
        removeHandle();
    }

    private void removeHandle() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        if (lookInfo != null) {
            lookInfo.cancel();
        }
        if (disappearAnimation != null) {
            disappearAnimation.cancel();
        }
        if (lookInfoHandler != null) {
            // Passing null removes every queued callback and message on the handler.
            lookInfoHandler.removeCallbacksAndMessages(null);
        }
        if (tvcallHandler != null) {
            tvcallHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Hides the previous page's pop-ins and then decides whether to play. A repeat of curPosition
     * only resumes; a new index rebinds the first child's views, starts its video and schedules
     * both pop-in animations.
     */
    @Override
    public void onPageSelected(int position, boolean isNext, boolean isSlidedToBottom) {
        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
            mCountDownTimer = null;
        }
        setInvisible();
        RoomHotRankEntity.DataBean.PageBean.ResultBean resultBean = mList.get(position);
        Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isSlidedToBottom + "下一页:" + isNext);
        if (!isPlayNext) {
            isPlayNext = true;
            return;
        }
        // Selecting the page that is already playing resumes the manager instead of restarting the
        // video.
        if (this.curPosition == position) {
            videoManager.onResume();
            return;
        }
        this.curPosition = position;
        Log.d(TAG, "onPageSelected: ============================");
        String videoPath = mList.get(position).getVideoUrl();
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }
        // The first attached child is taken as the selected page.
        View view = mRecyclerView.getChildAt(0);
        if (view == null) {
            return;
        }
        videoView = (SimpleVideoView) view.findViewById(R.id.item_short_video_player);
        previewImageView = (SimpleDraweeView) view.findViewById(R.id.item_short_video_preview);
        previewImageView.setVisibility(View.VISIBLE);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        img_look_info = (ImageView) view.findViewById(R.id.img_look_info);
        if (!TextUtils.isEmpty(videoPath)) {
            String videoUrl;
            // Addresses that start with "http" are used as they are; any other value is passed
            // through AESUtil.decryptString. The result is written to the debug log, and playback
            // is started by playVideoNew on the page's view.
            if (videoPath.startsWith("http")) {
                videoUrl = videoPath;
            } else {
                videoUrl = AESUtil.decryptString(videoPath, "YOUR_VIDEO_AES_KEY");
            }
            DebugLog.e("videoUrl" + videoUrl);
            playVideoNew(position);
        }

        isDoAnimation = true;
        if (isDoAnimation) {
            setAnimation();
        }
        // After 1 s, scales in the info icon. When that ends, it fades the icon out over 2 s,
        // keeping the faded state, and clears isLookInfo so this happens only once.
        if (isLookInfo) {
            lookInfoHandler = new Handler();
            lookInfoHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lookInfo = AnimationUtils.loadAnimation(ShortVideoPlayActivity.this, R.anim.scalebig);
                    lookInfo.setFillAfter(true);
                    if (img_look_info != null) {
                        img_look_info.setAnimation(lookInfo);
                        img_look_info.setVisibility(View.VISIBLE);
                    }
                    lookInfo.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            disappearAnimation = new AlphaAnimation(1.0f, 0);
                            disappearAnimation.setDuration(2000);
                            disappearAnimation.setFillAfter(true);
                            img_look_info.startAnimation(disappearAnimation);
                            isLookInfo = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }
            }, 1000);

        }
    }

    /**
     * Binds the selected page's player to the shared manager and starts it.
     */
    private void playVideoNew(int position) {
        videoView.setVideoManager(videoManager);
        videoView.startPlayLogic();

    }


    @OnClick({R.id.short_video_close})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.short_video_close) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttionEvent attionEvent) {
        int position = attionEvent.getPosition();
        boolean isAttention = attionEvent.isAttention();
        // The follow button updated is the one in the last clicked holder, while the data update
        // uses the event's position.
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;

            if (isAttention) {
                holder.getView(R.id.iv_follow_or_not).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_follow_or_not).setVisibility(View.VISIBLE);
                holder.setBackgroundRes(R.id.iv_follow_or_not, R.drawable.video_cover_add_follow);
            }
        }
        resultBean = mList.get(position);
        resultBean.setFollow(isAttention);
        mList.set(position, resultBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToRechargeDialogEvent rechargeDialogEvent) {
        if (rechargeDialogEvent.getFromWhere() == 5) {
            showGoToRechargeDialog();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishVideoCover finishVideoCover) {
        finish();
    }

    /**
     * Creates a new recharge dialog each time; its confirm button opens RechargeActivity and
     * dismisses the dialog.
     */
    private void showGoToRechargeDialog() {
        final GoToChargeDialog dialog = new GoToChargeDialog(this);
        goToChargeDialog = dialog;
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(ShortVideoPlayActivity.this);
                dialog.dismiss();
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp event) {
        if (event.getErr().getCode() == 0) {
            Gift gift = giftManager.getGiftWithId(event.getGiftId());
            gift.setFormUser(event.getSrcUser());
            gift.setToUser(event.getDestUser());
            gift.setCount(event.getQuantity());
            giftControlLayout.addGift(gift);
        } else {
            ToastUtil.showToast(event.getErr().getMsg());
        }
        if (giftPanelView != null) {
            giftPanelView.updateCash(event.getCoin() + AppStatus.ownUserInfo.sysCoin);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        videoManager = new SimpleVideoManager();
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void addSb(GiftChannelLayout layout) {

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

    /**
     * The dialog is created once and reused, and each call sets new text and a new listener.
     * Confirming fetches the balance: it pays only when the balance is strictly greater than
     * needCoin, for example 51 against 50, and shows the recharge dialog otherwise, including at
     * exactly 50.
     */
    public void goToWatchWechatDialog(Context context, int needCoin, long id) {
        if (wechatChargeDialog == null) {
            wechatChargeDialog = new GoToChargeDialog(context);
        }
        wechatChargeDialog.setContext(String.format(ApplicationUtils.getString(R.string.go_to_watch_wechat), needCoin + ""));
        wechatChargeDialog.setLeft(ApplicationUtils.getString(R.string.no_money));
        wechatChargeDialog.setRight(ApplicationUtils.getString(R.string.want_to_watch));
        // Each dialog in this chain is shown only while the activity is not finishing; the cast
        // requires an Activity context.
        if (!((Activity) context).isFinishing()) {
            wechatChargeDialog.show();
        }
        wechatChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                //判断余额是否大于金币数
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity entity) {
                        if (entity.getCode() == Code.OK) {
                            int data = entity.getData().getCoin();
                            //你的余额大于扣除的金币
                            if (data > needCoin) {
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
     * Requests the contact for the id and then refreshes the stored balance whatever the result.
     * Codes OK and 333 both show the returned value; any other code shows the server message.
     */
    private void costCoin(Context context, long id, int numberCoin) {
        requestParam = new RequestParam(HttpAPI.watchWechat(id));
        HttpSender.enqueueGet(requestParam, new JsonCallback<WatchWechatEntity>() {
            @Override
            public void onSuccess(WatchWechatEntity entity) {
                getCoin();
                if (entity.getCode() == Code.OK) {
                    String data = entity.getData();
                    showWechatNumber(context, data);
                } else if (entity.getCode() == 333) {//显示
                    String data = entity.getData();
                    showWechatNumber(context, data);
                } else {
                    ToastUtil.showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * Writes the server's coin balance into AppStatus.ownUserInfo; non-OK responses leave it
     * unchanged.
     */
    private void getCoin() {
        requestParam = new RequestParam(HttpAPI.getcoinResidue());
        HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
            @Override
            public void onSuccess(CoinResidueEntity entity) {
                if (entity.getCode() == Code.OK) {
                    int data = entity.getData().getCoin();
                    AppStatus.ownUserInfo.setUserCash(data);
                }
            }
        });
    }

    private void showWechatNumber(Context context, String wechat) {
        // A new dialog is created for each value passed in.
        showWechatDialog = new ShowWechatDialog(context, wechat);
        if (!((Activity) context).isFinishing()) {
            showWechatDialog.show();
        }
    }

    private void showGoToRechargeDialog(Context context) {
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
     * Reads the SHOWWECHATCOIN price once, then asks the server about the id. A true result pays
     * directly through costCoin. Otherwise VIP users get the confirm-and-pay dialog and other
     * users the VIP prompt; code 335 also leads to the VIP prompt. Integer.valueOf throws if the
     * configured price is not a number.
     */
    public void checkWechat(Context context, Long id) {
        LiveConfig.DataBean data = AppStatus.configMap.get(LiveConfigStatus.SHOWWECHATCOIN);
        requestParam = new RequestParam(HttpAPI.showWechat(id));
        HttpSender.enqueueGet(requestParam, new JsonCallback<CheckWechatEntity>() {
            @Override
            public void onSuccess(CheckWechatEntity entity) {
                if (entity.getCode() == Code.OK) {
                    boolean data1 = entity.isData();
                    if (data1) {
                        //显示
                        if (data != null) {
                            costCoin(context, id, Integer.valueOf(data.getData()));
                        }
                    } else {
                        //不显示
                        //是vip去扣费
                        if (GotoWebViewUtil.isVip()) {
                            if (data != null) {
                                goToWatchWechatDialog(context, Integer.valueOf(data.getData()), id);
                            }
                        } else {
                            String goToVip = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);
                            goToVipForWechatDialog(context, goToVip);

                        }

                    }
                } else if (entity.getCode() == 335) {
                    String goToVip = ApplicationUtils.getString(R.string.go_to_vip_to_wechat);
                    goToVipForWechatDialog(context, goToVip);
                } else {
                    ToastUtil.showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * The dialog is created once and reused. Each call replaces its text and click listener, and
     * confirming opens the VIP page for the given context.
     */
    public void goToVipDialog(Context context, int string) {
        if (goToChargeOrSendGiftsDialog == null) {
            goToChargeOrSendGiftsDialog = new GoToChargeOrSendGiftsDialog(context);
        }
        goToChargeOrSendGiftsDialog.setContext(context.getResources().getString(string));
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
     * Same flow as goToVipDialog, but with its own dialog instance and caller-supplied text.
     */
    public void goToVipForWechatDialog(Context context, String s) {
        if (wechatVipDialog == null) {
            wechatVipDialog = new GoToChargeOrSendGiftsDialog(context);
        }
        wechatVipDialog.setContext(s);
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
}
