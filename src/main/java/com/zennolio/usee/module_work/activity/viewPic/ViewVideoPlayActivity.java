/*
 * Shows a list of video URLs as vertically paged, full-screen-style pages, one video per page. The
 * static launchers put either a URL list or a single URL into the Intent. initView reads them back
 * into urls, clamps the start page, and builds a ViewPagerLayoutManager and a ViewVideoPlayAdapter
 * over that list. Page callbacks from the layout manager drive playback: a selected page calls
 * playVideo, which starts the player found in the RecyclerView's first attached child, and a
 * released page pauses the shared GSYVideoManager. A full wake lock is held from onResume to
 * onPause, and taps on the player, the preview or the bare screen close the gift panel if it is
 * showing.
 */
package com.zennolio.usee.module_work.activity.viewPic;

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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.danikula.videocache.CacheListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoBaseActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.dialog.PayForVideoDialog;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;
import com.zennolio.usee.module_work.view.layout_manager.OnViewPagerListener;
import com.zennolio.usee.module_work.view.layout_manager.ViewPagerLayoutManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* @Description: 短视页面
 */
public class ViewVideoPlayActivity extends ShortVideoBaseActivity implements BaseQuickAdapter.OnItemChildClickListener, OnViewPagerListener, GiftChannelLayout.OnCurrentListener {
    private static final String TAG = "ShortVideoPlayActivity";
    /**
     * Intent extra keys read back in initView: POSITION_KEY holds the start page, LIST_URL_KEY a
     * list of URLs, and URL_KEY a single URL that is used only when no list was passed.
     */
    public static final String POSITION_KEY = "POSITION_KEY";
    public static final String URL_KEY = "URL_KEY";
    public static final String LIST_URL_KEY = "LIST_URL_KEY";
    @BindView(R.id.ShortVideoPlayRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.short_video_loading)
    LinearLayout short_video_loading;
    @BindView(R.id.short_video_loading_image)
    SimpleDraweeView short_video_loading_image;
    @BindView(R.id.tv_add_follow)
    TextView tvAddFollow;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    @BindView(R.id.rl_video_cover)
    RelativeLayout rlVideoCover;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;


    private long totalProgress;  //总进度条
    private long curProgress;    // 当前进度条
    private Timer timer;
    private int mVideoPercents;  //视频缓存百分比
    /**
     * Player taken from the first attached item view; playVideo and resumeVideo reassign it on
     * each call.
     */
    private EmptyControlVideo videoView;
    private View iv_video_show_picture;
    private CountDownTimer mCountDownTimer;
    private boolean follow;
    /**
     * Text of the VIDEOPLAYMINTIME entry in AppStatus.configMap; it stays null when that entry is
     * absent.
     */
    private String data;
    /**
     * Start page from the Intent. setRecycleViewAdapter lowers it to the last index of urls when
     * it is too large.
     */
    private int position;
    private ImageView iv_play;
    private boolean isResume;
    private RequestParam requestParam;
    private TextView mCoinsTextView;
    private PowerManager mPowerManager = null;
    /**
     * Created in initView, acquired in onResume and released in onPause, so each release follows
     * an acquire.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private ViewPagerLayoutManager mLayoutManager;
    private ViewVideoPlayAdapter mAdapter;
    List<AnchorInformationEntity.DataBean.UserVideosBean> mList = new ArrayList<>();
    List<AnchorInformationEntity.DataBean.UserVideosBean> userVideos = new ArrayList<>();

    private RecyclerView.ViewHolder viewHolder;
    private GoToChargeDialog goToChargeDialog;
    private boolean isShowGoToRechargeDialog;
    private float canSignPostition;
    private PayForVideoDialog payForVideoDialog;
    /**
     * Entries are either http URLs or encrypted strings, which the adapter tells apart. initView
     * replaces this list with the Intent's list or a one-entry list.
     */
    private List<String> urls = new ArrayList<String>();

    /**
     * initView reads this extra back with getStringArrayListExtra, so the list passed in should be
     * an ArrayList of String.
     */
    public static void startActivity(Context context, int position, List<String> list) {
        Intent intent = new Intent(context, ViewVideoPlayActivity.class);
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(LIST_URL_KEY, (Serializable) list);
        context.startActivity(intent);
    }

    /**
     * Opens a one-page viewer. No list extra is set, so initView wraps url in a new single-entry
     * list.
     */
    public static void previewList(Context context, String url) {
        Intent intent = new Intent(context, ViewVideoPlayActivity.class);
        intent.putExtra(POSITION_KEY, 0);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    private GiftManager giftManager;
    private GiftControlLayout giftControlLayout;
    private GiftPanelView giftPanelView;

    @Override
    protected int getLayout() {
        return R.layout.chat_activity__video_play;
    }

    private GotoVipOrWatchDialog gotoVipOrWatchDialog;
    private boolean voiceChatOpen;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        // The list extra is read first. The single URL extra is read only when there is no list,
        // and a missing URL extra still adds one null entry.
        urls = getIntent().getStringArrayListExtra(LIST_URL_KEY);
        position = getIntent().getIntExtra(POSITION_KEY, 0);
        if (urls == null) {
            urls = new ArrayList<>();
            String url = getIntent().getStringExtra(URL_KEY);
            urls.add(url);
        }
        initVideoPlayminTime();
        // The loading image is a local drawable loaded through Fresco's res scheme.
        FrescoUtil.loadUrl("res:///" + R.drawable.room_load, short_video_loading_image);

        // Must run after urls and position are settled above, because it clamps position and hands
        // urls to the adapter.
        setData();
        setIsFollowing();

        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        // Pull-to-refresh is only enabled when urls has more than one entry. A refresh just
        // rebinds the current items and stops the spinner at once.
        if (urls != null && urls.size() > 1) {
            // The spinner travels from 100 to 200 pixels below the top, with no scaling.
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
            srlRefresh.setEnabled(false);
        }
    }

    private void stopRefreshLoading() {
        if (srlRefresh != null) {
            srlRefresh.setRefreshing(false);
        }

    }

    private void initVideoPlayminTime() {
        // Reads a global config entry that the application keeps in AppStatus.configMap.
        LiveConfig.DataBean bean = AppStatus.configMap.get(LiveConfigStatus.VIDEOPLAYMINTIME);
        if (bean != null) {
            data = bean.getData();
        }
    }

    private void setData() {
        setRecycleViewAdapter();
    }

    private void setRecycleViewAdapter() {
        // Lowers an out-of-range start page: with 3 urls and position 7, position becomes 2.
        if (urls != null && position > urls.size() - 1) {
            position = urls.size() - 1;
        }
        // Pages vertically and reports selected and released pages through OnViewPagerListener,
        // which this activity implements.
        mLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ViewVideoPlayAdapter(this, urls);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mLayoutManager.setOnViewPagerListener(this);
        // Jumps straight to the start page with no offset, so the first selected page is the one
        // the caller asked for.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mLayoutManager.setStackFromEnd(true);
    }

    @Override
    protected void initDate() {
        // Both views report to this activity; onClick below acts only on the back button's id.
        tvAddFollow.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    /**
     * Looks up the player in the RecyclerView's first attached child. It returns quietly when
     * nothing is attached yet, for example before the first layout pass.
     */
    private void playVideo(int position) {
        if (mRecyclerView == null) return;
        if (mRecyclerView.getChildCount() <= 0) return;
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView == null) return;
        videoView = itemView.findViewById(R.id.item_short_video_player);
        iv_video_show_picture = itemView.findViewById(R.id.item_short_video_preview);
        // Shows the preview cover again before playing; the adapter's onPrepared callback fades it
        // out once the video is ready.
        if (iv_video_show_picture != null) {
            iv_video_show_picture.setVisibility(View.VISIBLE);
        }
        // Starts playback with the URL, looping and cache options the adapter built onto this
        // player in convert.
        videoView.startPlayLogic();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean flag.
     */
    private void setLoadViewStat(int isLoading) {
        if (short_video_loading != null) {
            short_video_loading.setVisibility(isLoading);
        }
    }

    @Override
    protected void onResume() {
        // Acquired before playback resumes so the screen stays on while a video plays; onPause
        // releases it.
        mWakeLock.acquire();
        resumeVideo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        pauseVideo();
        mWakeLock.release();
        AppStatus.getProxy().unregisterCacheListener(new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            }
        });
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Restarts the player of the first attached child when the screen returns. Like playVideo, it
     * returns early when no child is attached, as on the first onResume before layout.
     */
    public void resumeVideo() {
        if (mRecyclerView == null) return;
        if (mRecyclerView.getChildCount() <= 0) return;
        View itemView = mRecyclerView.getChildAt(0);
        if (itemView == null) return;
        videoView = itemView.findViewById(R.id.item_short_video_player);
        Rect rect = new Rect();
        videoView.getLocalVisibleRect(rect);

        videoView.startPlayLogic();
    }

    public void pauseVideo() {
        // Pauses through GSYVideoManager's static call, so it needs no reference to the current
        // item view.
        GSYVideoManager.onPause();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped item's holder and its play button, then branches on the id of the
        // child view that was clicked.
        viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            iv_play = ((BaseViewHolder) viewHolder).getView(R.id.iv_play);
        }
        if (view.getId() == R.id.iv_play) {
            // A play-button tap clears the recharge-dialog flag before it starts playback.
            isShowGoToRechargeDialog = false;
            playVideo(position);
        } else if (view.getId() == R.id.iv_video_play_gift
                || view.getId() == R.id.iv_video_play_call) {
        }else if (view.getId() == R.id.item_short_video_player) {
            // Tapping the video or its preview only closes an open gift panel.
            hideGiftView();
        }else if (view.getId() == R.id.item_short_video_preview) {
            hideGiftView();
        }
    }

    private void hideGiftView() {
        // Does nothing when the panel was never created or is already hidden.
        if (giftPanelView != null&&giftPanelView.isShowing()) {
            giftPanelView.hide();
        }
    }

    private void setIsFollowing() {
        // follow starts false, so the button first shows the add-follow background and text.
        if (follow) {
            tvAddFollow.setBackgroundResource(R.drawable.shape_following);
            tvAddFollow.setText(getResources().getString(R.string.following));
        } else {
            tvAddFollow.setBackgroundResource(R.drawable.shape_add_follow);
            tvAddFollow.setText(getResources().getString(R.string.addfollow));
        }
    }

    @Override
    public void onInitComplete(int indexSelect) {
        Log.e(TAG, "onInitComplete" + indexSelect);
    }

    /**
     * 释放位置
     *
     * @param position 位置
     * @param isNext   是否是滑动到下一个
     */
    @Override
    public void onPageRelease(boolean isNext, int position) {
        Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
        // Pauses the shared player when a page leaves view.
        pauseVideo();
    }

    /**
     * Starts at 1. Each selection near the end of urls counts up, and once it passes 2,
     * selections are no longer played.
     */
    private int state = 1; //记录显示状态

    @Override
    public void onPageSelected(int position, boolean isNext, boolean isButtom) {
        // Runs the countdown's finish step at once and drops the reference before the new page is
        // handled.
        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
            mCountDownTimer = null;
        }
        Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isButtom + "下一页:" + isNext);


        // Example with 5 entries in urls: positions 0 to 3 reset state to 1. The first selection
        // of 4 raises it to 2 and plays. A later selection of 4 raises it to 3 and is skipped
        // until the user moves back to 3 or below.
        if (position <= urls.size() - 2) {
            state = 1;
        }
        if (position > urls.size() - 2) {//滑动底部，只显示1次
            state++;
        }

        // After the second count this returns without touching the player, so the last page is not
        // started again.
        if (state > 2) {
            return;
        }
        playVideo(position);
    }

    /**
     * Builds a one-second animation but does not start it; the caller must call start(). The view
     * shrinks to 0.9 for the first 20% of the run, then holds 1.1 while it rocks, and ends at
     * scale 1 and angle 0.
     */
    public ObjectAnimator tada(View view, float shakeFactor) {
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                        Keyframe.ofFloat(0, 1),
                        Keyframe.ofFloat(.1f, .9f),
                        Keyframe.ofFloat(.2f, .9f),
                        Keyframe.ofFloat(.3f, 1.1f),
                        Keyframe.ofFloat(.4f, 1.1f),
                        Keyframe.ofFloat(.5f, 1.1f),
                        Keyframe.ofFloat(.6f, 1.1f),
                        Keyframe.ofFloat(.7f, 1.1f),
                        Keyframe.ofFloat(.8f, 1.1f),
                        Keyframe.ofFloat(.9f, 1.1f),
                        Keyframe.ofFloat(1, 1)
                );
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                        Keyframe.ofFloat(0, 1),
                        Keyframe.ofFloat(.1f, .9f),
                        Keyframe.ofFloat(.2f, .9f),
                        Keyframe.ofFloat(.3f, 1.1f),
                        Keyframe.ofFloat(.4f, 1.1f),
                        Keyframe.ofFloat(.5f, 1.1f),
                        Keyframe.ofFloat(.6f, 1.1f),
                        Keyframe.ofFloat(.7f, 1.1f),
                        Keyframe.ofFloat(.8f, 1.1f),
                        Keyframe.ofFloat(.9f, 1.1f),
                        Keyframe.ofFloat(1, 1)
                );
        // The view rocks between -3 and +3 times shakeFactor degrees; with shakeFactor 2 the swing
        // is ±6 degrees.
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0, 0),
                        Keyframe.ofFloat(.1f, -3 * shakeFactor),
                        Keyframe.ofFloat(.2f, -3 * shakeFactor),
                        Keyframe.ofFloat(.3f, 3 * shakeFactor),
                        Keyframe.ofFloat(.4f, -3 * shakeFactor),
                        Keyframe.ofFloat(.5f, 3 * shakeFactor),
                        Keyframe.ofFloat(.6f, -3 * shakeFactor),
                        Keyframe.ofFloat(.7f, 3 * shakeFactor),
                        Keyframe.ofFloat(.8f, -3 * shakeFactor),
                        Keyframe.ofFloat(.9f, 3 * shakeFactor),
                        Keyframe.ofFloat(1, 0)
                );
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation).setDuration(1000);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; it closes the screen.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }



    /**
     * The GiftChannelLayout callbacks below have empty bodies.
     */
    @Override
    public void addSb(GiftChannelLayout giftChannelLayout) {

    }

    @Override
    public void showUserDetail(Gift mGift) {

    }
    @Override
    public void onFollowGiftListener(Gift mGift) {

    }

    @Override
    public void onInterceptGiftListener(Gift mGift) {

    }
    /**
     * Runs on the main thread for each gift-send reply posted on the default EventBus. On error
     * code 0, the gift with the reply's id gets its sender, receiver and quantity set and is added
     * to the gift layout; otherwise the reply's error message is shown as a toast.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OTOMsgProto.SendGiftResp mSendGiftResp) {
        if (mSendGiftResp.getErr().getCode() == 0) {
            Gift g = giftManager.getGiftWithId(mSendGiftResp.getGiftId());
            g.setFormUser(mSendGiftResp.getSrcUser());
            g.setToUser(mSendGiftResp.getDestUser());
            g.setCount(mSendGiftResp.getQuantity());
            g.setEndNum(mSendGiftResp.getQuantity());
            giftControlLayout.addGift(g);
        } else {
            ToastUtil.showToast(mSendGiftResp.getErr().getMsg());
        }
        // The balance shown is the reply's coin plus the user's sysCoin, and it is updated whether
        // the send succeeded or failed.
        if (giftPanelView != null)
            giftPanelView.updateCash(mSendGiftResp.getCoin() + AppStatus.ownUserInfo.sysCoin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no child view consumed, so only taps on
        // empty areas close the gift panel here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideGiftView();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's content view; those fields stay null
        // until this line runs.
        ButterKnife.bind(this);
    }
}
