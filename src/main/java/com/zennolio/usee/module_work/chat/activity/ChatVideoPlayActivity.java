/*
 * Shows chat video messages as a vertical, one-page-per-item list and decides for each message
 * whether to play it or ask the user to pay coins or become VIP. initView reads the message list
 * and start index from the Intent, picks the current message, builds the adapter and the paging
 * layout manager, and sets up gifts, the follow button and a wake lock. After that, onResume,
 * onPageSelected and play taps all apply the same check: the user's own message, VIP status, a
 * free video or an already paid video lead to playback, and anything else opens the pay dialog.
 * The field messageBean is shared state: every pay, follow, gift and call action targets it, and
 * page selection and child clicks reassign it. Payment runs in this order: a coin-balance request,
 * then a cost request, then marking the message paid and writing it back through the local DAO.
 */
package com.zennolio.usee.module_work.chat.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.dialog.ConfirmCancelDialog;
import com.zennolio.usee.module_common.dialog.SimpleConfirmDialog;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_common.utils.NetWorkUtil;
import com.zennolio.usee.module_work.Event.FinishVideoCover;
import com.zennolio.usee.module_work.Event.GoToRechargeDialogEvent;
import com.zennolio.usee.module_work.GsonEntity.AttentionEntity;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoBaseActivity;
import com.zennolio.usee.module_work.adapter.ChatVideoPlayAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.entity.MessageBean;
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
 * 聊天的视频播放页
 */
public class ChatVideoPlayActivity extends ShortVideoBaseActivity implements BaseQuickAdapter.OnItemChildClickListener,
        OnViewPagerListener, GiftChannelLayout.OnCurrentListener {

    private static final String TAG = "ShortVideoPlayActivity";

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
     * Replaced in initView by the Intent extra and may become null if that extra is absent, which
     * the null checks in setListAttion and setRecycleViewAdapter allow for.
     */
    private List<MessageBean> messageBeanList = new ArrayList<>();

    private GiftManager giftManager;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_cover_layout_not_load_image)
    LinearLayout llBackground;

    private ImageView iv_play;
    private SimpleDraweeView iv_video_show_picture;
    /**
     * Starts false and changes only after a successful follow or unfollow response; it picks both
     * the button look in setIsFollowing and which request onClick sends.
     */
    private boolean follow;
    /**
     * Start page index from the Intent; setRecycleViewAdapter lowers it to the last index when it
     * is past the end.
     */
    private int position;
    /**
     * Package-private so VideoCallTypeListener can read the current message.
     */
    MessageBean messageBean;
    private ViewPagerLayoutManager mLayoutManager;
    /**
     * Counts consecutive selections of the last page; onPageSelected resets it to 1 on any earlier
     * page.
     */
    private int state = 1;
    private GotoVipOrWatchDialog gotoVipOrWatchDialog;
    private ChatVideoPlayAdapter mAdapter;
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Player view of the RecyclerView's first attached child, looked up again by playVideo and
     * resumeVideo each time they run.
     */
    private EmptyControlVideo videoView;
    /**
     * Shared by every request; each new request overwrites it.
     */
    private RequestParam requestParam;

    /**
     * The list travels as a Serializable extra, so both the list implementation and MessageBean
     * must be serializable; position 3 with five messages opens the fourth video.
     */
    public static void startActivity(Context context, int position, List<MessageBean> messageBeanList) {
        Intent intent = new Intent(context, ChatVideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("messageBeanList", (Serializable) messageBeanList);
        context.startActivity(intent);
    }

    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;

    @Override
    protected int getLayout() {
        return R.layout.chat_activity__video_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        // The cast is unchecked and yields null when the extra is missing.
        messageBeanList = (List<MessageBean>) getIntent().getSerializableExtra("messageBeanList");
        // getInt returns 0 when the key is absent, so the first message is shown by default.
        position = getIntent().getExtras().getInt("position");

        // Must run before onResume, which reads messageBean without a null check; afterwards
        // messageBean is the item at position (clamped to the last), or null for a null or empty list.
        setListAttion();

        FrescoUtil.loadUrl("res:///" + R.drawable.room_load, short_video_loading_image);

        setData();

        // follow is still false at this point, so the button always starts in the add-follow
        // state.
        setIsFollowing();

        initGift();

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; onResume acquires it and onPause releases it, so each
        // acquire has a matching release.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // Pull-to-refresh is only enabled with two or more messages, and a refresh just rebinds
        // the existing items and hides the spinner at once, without fetching new data.
        if (messageBeanList != null && messageBeanList.size() > 1) {
            // 设置刷新进度条的位置
            srlRefresh.setProgressViewOffset(false, 100, 200);
            // 设置刷新监听
            srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //刷新数据
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    stopRefreshLoading();
                }
            });
        } else {
            srlRefresh.setEnabled(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields of this activity to their views.
        ButterKnife.bind(this);
    }

    private void stopRefreshLoading() {
        if (srlRefresh != null) {
            srlRefresh.setRefreshing(false);
        }
    }

    private GiftControlLayout giftControlLayout;

    /**
     * The gift control layout plays gift animations added in the SendGiftResp handler, and this
     * activity receives its callbacks as OnCurrentListener.
     */
    private void initGift() {
        giftManager = GiftManager.getGiftManager(this);
        giftControlLayout = findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
        giftControlLayout.setOnCurrentListener(this);
    }

    private void setListAttion() {

        // 遍历列表，messageBean 最终指向选中的一条
        if (messageBeanList != null && messageBeanList.size() > 0) {
            for (int i = 0; i < messageBeanList.size(); i++) {
                messageBean = messageBeanList.get(i);
                messageBeanList.set(i, messageBean);
            }
            // Example: position 7 in a five-item list selects index 4.
            messageBean = messageBeanList.get(Math.min(position, messageBeanList.size() - 1));
        }
    }

    private void setData() {
        setRecycleViewAdapter();
    }

    private void setRecycleViewAdapter() {
        if (messageBeanList != null) {
            // Example: position 7 with five items becomes 4; an empty list gives size minus one,
            // so any position of 0 or more becomes -1.
            if (position > messageBeanList.size() - 1) {
                position = messageBeanList.size() - 1;
            }
        }
        //设置管理器
        mLayoutManager = new ViewPagerLayoutManager(mContext, ViewPagerLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //设置适配器
        mAdapter = new ChatVideoPlayAdapter(this, messageBeanList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);

        //设置监听
        mLayoutManager.setOnViewPagerListener(this);

        // Jumps straight to the start page with no offset, so the user lands on the chosen video
        // instead of the first one.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mLayoutManager.setStackFromEnd(true);

    }

    @Override
    protected void initDate() {
        tvAddFollow.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    /**
     * The position argument is not used: the method always takes the RecyclerView's first attached
     * child, and it returns early when no child exists yet.
     */
    private void playVideo(int position) {
        if (mRecyclerView == null) {
            return;
        }

        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }

        View itemView = null;
        itemView = mRecyclerView.getChildAt(0);

        if (itemView == null) {
            return;
        }

        videoView = itemView.findViewById(R.id.item_short_video_player);
        iv_video_show_picture = itemView.findViewById(R.id.item_short_video_preview);
        iv_play = itemView.findViewById(R.id.iv_play);
        // Hides the play button and shows the preview picture before playback starts.
        if (iv_play != null) {
            iv_play.setVisibility(View.GONE);
        }
        if (iv_video_show_picture != null) {
            iv_video_show_picture.setVisibility(View.VISIBLE);
        }
        videoView.startPlayLogic();
    }

    @Override
    protected void onResume() {
        // Acquired before the play-or-pay check so the screen stays awake while the video runs.
        mWakeLock.acquire();

        // Integer.valueOf converts the sender id, which is then unboxed for a numeric comparison
        // with the user's own id.
        if (Integer.valueOf(messageBean.getFormId()) != AppStatus.ownUserInfo.getUserId()) { // 不是自己的聊天
            if (!AppStatus.ownUserInfo.isVip()) { // 自己不是VIP
                if (messageBean.isFree()) { // 是免费视频
                    resumeVideo();
                } else {
                    if (messageBean.isPaid()) { // 非免费视频判断是不是付费过的视频
                        resumeVideo();
                    } else {
                        showPayForVideoDialog(); // 没有付费过显示付费提示
                    }
                }
            } else { //自己是VIP
                resumeVideo();
            }
        } else { // 自己的聊天
            resumeVideo();
        }

        // super.onResume runs after the play-or-pay check.
        super.onResume();
    }

    private void pauseVideo() {
        // Pauses the player that GSYVideoManager manages for the whole app, not one particular
        // item.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onPause() {
        mWakeLock.release();

        pauseVideo();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Uses the same first-child lookup as playVideo but leaves the play button and preview as they
     * are.
     */
    public void resumeVideo() {
        if (mRecyclerView == null) {
            return;
        }

        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }

        View itemView = mRecyclerView.getChildAt(0);

        if (itemView == null) {
            return;
        }

        videoView = itemView.findViewById(R.id.item_short_video_player);
        Rect rect = new Rect();
        videoView.getLocalVisibleRect(rect);
        videoView.startPlayLogic();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Makes the clicked item the current message before any branch runs, so pay, gift and call
        // actions below target it.
        messageBean = messageBeanList.get(position);
        // Returns null when that position is not laid out, and iv_play then keeps its earlier
        // value.
        viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder1 = ((BaseViewHolder) viewHolder);
            iv_play = viewHolder1.getView(R.id.iv_play);
        }
        if (view.getId() == R.id.iv_play) {
            // This check does not look at VIP status, so a VIP user tapping play on an unpaid,
            // non-free video gets the pay dialog.
            if (Integer.valueOf(messageBean.getFormId()) != AppStatus.ownUserInfo.getUserId()) { // 不是自己的聊天
                if (messageBean.isFree()) { // 是免费视频
                    playVideo(position);
                } else {
                    if (messageBean.isPaid()) { // 非免费视频判断是不是付费过的视频
                        playVideo(position);
                    } else {
                        showPayForVideoDialog(); // 没有付费过显示付费提示
                    }
                }
            } else { // 自己的聊天
                playVideo(position);
            }
        } else if (view.getId() == R.id.iv_video_play_gift) {
            // 显示礼物列表
            if (giftPanelView == null) {
                initGiftPaneView();
            }
            // The balance shown is cash plus system coins; for example, 50 plus 20 shows 70.
            giftPanelView.updateCash(AppStatus.ownUserInfo.userCash + AppStatus.ownUserInfo.sysCoin);
            giftPanelView.show();
        } else if (view.getId() == R.id.iv_video_play_call) {
            // 呼叫当前女主播
            if (!GotoWebViewUtil.isCallNeedVip()) {
                // The call goes ahead after a network check only when GotoWebViewUtil reports that
                // calls do not need VIP; otherwise the VIP dialog opens.
                netWorkUnavilable();
            } else {
                GotoWebViewUtil.goToVipDialog(this, R.string.chose_chat_no_vip);
            }

        } else if (view.getId() == R.id.item_short_video_player) {
            // Tapping the player or the preview closes an open gift panel.
            hideGiftView();
        } else if (view.getId() == R.id.item_short_video_preview) {
            hideGiftView();
        }
    }

    private void hideGiftView() {
        if (giftPanelView != null && giftPanelView.isShowing()) {
            giftPanelView.hide();
        }
    }

    private CountDownTimer mCountDownTimer;

    private void showPayForVideoDialog() {
        // The dialog is created once and reused, but its text and click listener are set again on
        // each call so they match the current messageBean.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gotoVipOrWatchDialog == null) {
                    gotoVipOrWatchDialog = new GotoVipOrWatchDialog(ChatVideoPlayActivity.this);
                }

                gotoVipOrWatchDialog.setContext(getResources().getString(R.string.cost_you_to_vip) + messageBean
                        .getPrice() + getResources().getString(R.string.coins_video_to_vip));

                gotoVipOrWatchDialog.show();
                gotoVipOrWatchDialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
                    @Override
                    public void onGotoWatchClick() {
                        // Fetches the coin balance first; a response with a code other than OK
                        // does nothing, and the dialog stays open.
                        requestParam = new RequestParam(HttpAPI.getcoinResidue());
                        HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                            @Override
                            public void onSuccess(CoinResidueEntity coinResidueEntity) {
                                if (coinResidueEntity.getCode() == Code.OK) {
                                    AppStatus.pointId = PointIdStatus.COINROBOTSECRETVIDEO;
                                    int coin = coinResidueEntity.getData().getCoin(); // 用户剩余金币量

                                    if (messageBean.getPrice() == null) {
                                        return;
                                    }
                                    // 判断是否够付费的钱
                                    if (messageBean.getPrice() == null) {

                                    } else {
                                        // The balance must be strictly greater than the price: at
                                        // price 30, 30 coins leads to the recharge dialog and 31
                                        // coins leads to costCoin.
                                        if (coin > messageBean.getPrice()) {
                                            if (coin > messageBean.getPrice()) {
                                                costCoin();
                                            }
                                        } else {
                                            gotoVipOrWatchDialog.dismiss();
                                            showGoToRechargeDialog();
                                        }
                                    }
                                }

                            }
                        });

                    }

                    @Override
                    public void onBeVipClick() {
                        // Sets AppStatus.pointId before opening the VIP page.
                        AppStatus.pointId = PointIdStatus.ROBOTSECRETVIDEO;
                        GotoWebViewUtil.goToVip(ChatVideoPlayActivity.this);
                    }
                });

            }
        });
    }

    /**
     * Posts the sender id, the price as an int, the consume type and the source id; getPrice and
     * getSourceId are unboxed here, so both must be non-null.
     */
    private void costCoin() {
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        requestParam.put("anchorId", messageBean.getFormId());
        requestParam.put("coin", messageBean.getPrice().intValue());
        requestParam.put("consumeType", "WATCH_VIDEO");
        requestParam.put("sourceId", messageBean.getSourceId().longValue());

        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {
            @Override
            public void onSuccess(CostCoinEntity costCoinEntity) {
                // Stops after the activity is finishing, so no dialog or state is touched on a
                // closing page.
                if (isFinishing()) {
                    return;
                }
                // OK marks the message paid and subtracts the price from the local cash. Code 316
                // marks it paid too, but only logs the message and leaves the cash unchanged. Any
                // other code closes the dialog and shows the server message.
                if (costCoinEntity.getCode() == Code.OK) {
                    setCostSuccess();
                    //扣钱成功
                    AppStatus.ownUserInfo.setUserCash(AppStatus.ownUserInfo.userCash - messageBean.getPrice().intValue());
                } else if (costCoinEntity.getCode() == 316) {
                    setCostSuccess();
                    DebugLog.e(TAG, "316:" + costCoinEntity.getMsg());
                } else {
                    gotoVipOrWatchDialog.dismiss();
                    ToastUtil.showToast(costCoinEntity.getMsg());
                }
            }
        });
    }

    /**
     * Saving the paid flag through the DAO means the video is not gated again later; playback is
     * not started here but on the next resume, page selection or play tap.
     */
    private void setCostSuccess() {
        gotoVipOrWatchDialog.dismiss();
        messageBean.setPaid(true);

        ChatApplication.getDaoSession().getMessageBeanDao().update(messageBean);
    }

    private GiftPanelView giftPanelView;

    private void initGiftPaneView() {
        // A ViewStub can be inflated only once, which is why callers first check that
        // giftPanelView is null. The sender shown is the current message's sender, fixed at the
        // first inflation.
        GiftPanelView giftPanelView = (GiftPanelView) ((ViewStub) findViewById(R.id.vs_gift_panel)).inflate();
        SimpleUserInfo mySimpleUserInfo = new SimpleUserInfo();
        mySimpleUserInfo.nickname = messageBean.getFormNickName();
        mySimpleUserInfo.userCash = AppStatus.ownUserInfo.getUserCash();
        giftPanelView.updateSendUser(mySimpleUserInfo);
        giftPanelView.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void onGiftPanelViewHide(Gift gift) {
            }

            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(ChatVideoPlayActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo sendUserInfo) {
                // Total cost is price times count; for example, 10 coins times 3 gives 30.
                int coin = gift.getPrice() * gift.getCount();
                // Only gifts that are not user gifts check the balance and may open the recharge
                // dialog instead of sending.
                if (!GotoWebViewUtil.isUserGift(gift.getType())) {
                    if (GotoWebViewUtil.isUserShowRechargeDialog(coin)) {
                        showGoToRechargeDialog();
                        return;
                    }
                }
                // User gifts are sent with the last flag true and all other gifts with false, both
                // to the current message's sender.
                if (GotoWebViewUtil.isUserGift(gift.getType())) {

                    //user_gift是免费的
                    ChatApplication.getInstance().sendGiftMessage(Long.valueOf(messageBean.getFormId()), gift.getId(), gift
                            .getCount(), true);
                } else {
                    ChatApplication.getInstance().sendGiftMessage(Long.valueOf(messageBean.getFormId()), gift.getId(), gift
                            .getCount(), false);
                }
            }
        });

        this.giftPanelView = giftPanelView;
    }

    /**
     * 网络不通的情况
     */
    private void netWorkUnavilable() {
        // No mobile and no Wi-Fi connection shows an error dialog, mobile data alone asks for
        // confirmation first, and Wi-Fi starts the call at once.
        NetWorkUtil.NetWorkDetail netWorkDetail = NetWorkUtil.getIns().getNetWorkDetail(this);
        Log.i(TAG, "网络类型__" + netWorkDetail);
        String networkUnavailableText = getString(R.string.video_network_unavailable);
        boolean isMobileConnected = netWorkDetail.isMobile();
        boolean isWifiConnected = netWorkDetail.isWifi();

        if (!isMobileConnected && !isWifiConnected) {
            new SimpleConfirmDialog.Builder(this).setTileVisible(View.GONE).setContent(networkUnavailableText).show();
        } else if (!isWifiConnected) {
            showNotWifiConfirm();
        } else {
            startCall();
        }
    }

    private void showNotWifiConfirm() {
        new ConfirmCancelDialog.Builder(this).setTileVisible(View.GONE).setContent(getString(R.string.network_notwifi_noti))
                .setOnBtClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCall();
                    }
                }).show();
    }

    private void startCall() {
        // 发起视频请求
        if (messageBean != null && Integer.valueOf(messageBean.getFormId()) != AppStatus.ownUserInfo.getUserId()) {
            ChatApplication.getInstance().sendVideoRequest(Integer.valueOf(messageBean.getFormId()), 7, false);
        }
    }

    /**
     * On OK clears follow and redraws the button; an error code or a request failure shows the
     * message as a toast.
     */
    private void cancleFollow(int userId) {
        requestParam = new RequestParam(HttpAPI.attentionOff());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity attentionEntity) {
                if (isFinishing()) {
                    return;
                }
                if (attentionEntity.getCode() == Code.OK) {
                    follow = false;
                    setIsFollowing();
                } else {
                    ToastUtil.showToast(attentionEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Mirrors cancleFollow: on OK sets follow and redraws the button, and shows a toast on error
     * or failure.
     */
    private void addFollow(int userId) {
        requestParam = new RequestParam(HttpAPI.attentionOn());
        requestParam.put("userId", userId);
        HttpSender.enqueuePost(requestParam, new JsonCallback<AttentionEntity>() {
            @Override
            public void onSuccess(AttentionEntity attentionEntity) {
                if (isFinishing()) {
                    return;
                }
                if (attentionEntity.getCode() == Code.OK) {
                    follow = true;
                    setIsFollowing();
                } else {
                    ToastUtil.showToast(attentionEntity.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.showToast(msg);
            }
        });

    }

    /**
     * Only changes how the button looks; the request for the next click comes from onClick.
     */
    private void setIsFollowing() {
        if (follow) {
            tvAddFollow.setBackgroundResource(R.drawable.shape_following);
            tvAddFollow.setText(getResources().getString(R.string.following));
        } else {
            tvAddFollow.setBackgroundResource(R.drawable.shape_add_follow);
            tvAddFollow.setText(getResources().getString(R.string.addfollow));
        }

    }

    @Override
    public void onInitComplete(int position) {
        Log.e(TAG, "onInitComplete" + position);
    }

    @Override
    public void onPageRelease(boolean nextPage, int position) {
        Log.e(TAG, "释放位置:" + position + " 下一页:" + nextPage);

        // Shows the preview again over the page being left, then pauses the shared player.
        if (iv_video_show_picture != null) {
            iv_video_show_picture.setVisibility(View.VISIBLE);
        }
        pauseVideo();

    }

    @Override
    public void onPageSelected(int position, boolean nextPage, boolean isBottom) {
        // A pending countdown has its onFinish callback run directly, and its reference is then
        // dropped.
        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
            mCountDownTimer = null;
        }

        Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom + "下一页:" + nextPage);
        // Example with five messages: selecting index 4 raises state to 2 and plays; selecting
        // index 4 again raises it to 3 and returns without playing; selecting index 3 resets it to
        // 1. A single-message list uses the last-page branch from the first selection.
        if (position <= messageBeanList.size() - 2) {
            state = 1;
        }
        if (position > messageBeanList.size() - 2) {
            state++;
        }
        if (state > 2) {
            return;
        }
        // The selected page becomes the current message for every later action.
        messageBean = messageBeanList.get(position);

        if (Integer.valueOf(messageBean.getFormId()) != AppStatus.ownUserInfo.getUserId()) { // 不是自己的聊天
            if (!AppStatus.ownUserInfo.isVip()) { // 自己不是VIP
                if (messageBean.isFree()) { // 是免费视频
                    playVideo(position);
                } else {
                    if (messageBean.isPaid()) { // 非免费视频判断是不是付费过的视频
                        playVideo(position);
                    } else {
                        showPayForVideoDialog(); // 没有付费过显示付费提示
                    }
                }
            } else { //自己是VIP
                playVideo(position);
            }

        } else { // 自己的聊天
            playVideo(position);
        }
    }

    /**
     * Builds a 1000 ms animator that shrinks the view to 0.9, holds it at 1.1 and swings it
     * between plus and minus 3 times shakeFactor degrees, so a factor of 2 gives 6 degrees; the
     * caller must start it.
     */
    public ObjectAnimator tada(View view, float shakeFactor) {

        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor), Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor), Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor), Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor), Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor), Keyframe.ofFloat(1f, 0f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation);
        return objectAnimator.setDuration(1000L);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        } else if (v.getId() == R.id.tv_add_follow) {
            // Sends unfollow or follow for the current message's sender, based on the follow state
            // last confirmed by the server.
            if (follow) {
                cancleFollow(Integer.valueOf(messageBean.getFormId()));
            } else {
                addFollow(Integer.valueOf(messageBean.getFormId()));
            }
        }
    }

    /**
     * 显示充值弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GoToRechargeDialogEvent event) {
        // Only events whose fromWhere is 2 open the recharge dialog here.
        if (event.getFromWhere() == 2) {
            showGoToRechargeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishVideoCover showAndHideLoginDialog) {
        // Any FinishVideoCover event closes this page.
        finish();
    }

    private GoToChargeDialog goToChargeDialog;

    private void showGoToRechargeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created once with fixed text; the click listener is set again on each show, and
                // it opens recharge and closes the dialog.
                if (goToChargeDialog == null) {
                    goToChargeDialog = new GoToChargeDialog(ChatVideoPlayActivity.this);

                    goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));

                }

                goToChargeDialog.show();
                goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
                    @Override
                    public void onLookClick() {
                        RechargeActivity.startActivity(ChatVideoPlayActivity.this);
                        goToChargeDialog.dismiss();
                    }
                });

            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp resp) {
        // 显示礼物并更新金币

        if (resp.getErr().getCode() == 0) {
            Gift gift = giftManager.getGiftWithId(resp.getGiftId());
            gift.setFormUser(resp.getSrcUser());
            gift.setToUser(resp.getDestUser());
            gift.setCount(resp.getQuantity());
            gift.setEndNum(resp.getQuantity());
            giftControlLayout.addGift(gift);
        } else {
            ToastUtil.showToast(resp.getErr().getMsg());
        }

        // The panel balance is refreshed either way, from the coins in the response plus the
        // user's system coins.
        if (giftPanelView != null) {
            giftPanelView.updateCash(resp.getCoin() + AppStatus.ownUserInfo.sysCoin);
        }

    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed; a press there closes the
     * gift panel, and every event still goes on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                hideGiftView();
                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * These gift channel callbacks are left empty, so they have no effect on this page.
     */
    @Override
    public void addSb(GiftChannelLayout giftChannelLayout) {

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

}
