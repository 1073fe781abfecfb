/*
 * Shows the user's own short videos as a vertical pager, one video per screen, opening at the
 * index the caller passes in. startActivity puts that index and the list into the Intent, and
 * initView reads them back, builds the paging layout manager and adapter, and scrolls to that
 * item. The layout manager's page callbacks drive playback through the single player that
 * GSYVideoManager shares: leaving a page pauses it, and selecting a page starts the player found
 * in the RecyclerView's first child. onResume takes a full wake lock and resumes or starts the
 * visible player, and onPause pauses it and lets the lock go. A Handler can replay gift send
 * records as gift animations, one a second.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.GiftSendRecordEntity;
import com.zennolio.usee.module_work.GsonEntity.MyVideoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoBaseActivity;
import com.zennolio.usee.module_work.adapter.MyVideoPlayAdapter;
import com.zennolio.usee.module_work.view.layout_manager.OnViewPagerListener;
import com.zennolio.usee.module_work.view.layout_manager.ViewPagerLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Title:短视频播放
 */

public class MyVideoPlayActivity extends ShortVideoBaseActivity implements OnViewPagerListener {

    private static final String TAG = "ShortVideoPlayActivity";
    @BindView(R2.id.ShortVideoPlayRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R2.id.short_video_loading)
    LinearLayout short_video_loading;
    @BindView(R2.id.short_video_loading_image)
    SimpleDraweeView short_video_loading_image;
    @BindView(R2.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R2.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    /**
     * The wake lock is created in initView and held only between onResume and onPause, so the
     * screen stays on while a video plays.
     */
    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;

    private ViewPagerLayoutManager mLayoutManager;
    /**
     * Player of the page that was last found as the RecyclerView's first child; playVideo and
     * resumeVideo both reassign it.
     */
    private EmptyControlVideo videoView;
    private MyVideoPlayAdapter mAdapter;
    List<AnchorInformationEntity.DataBean.UserVideosBean> userVideos = new ArrayList<>();
    private SimpleDraweeView iv_video_show_picture;
    /**
     * Index of the video to open at, read from the "position" extra.
     */
    private int position;
    /**
     * Gift records the handler walks in order, reading index i - 1 for each SHOW_GIFT message.
     */
    private List<GiftSendRecordEntity.DataBean> giftSendRecordList = new ArrayList<>();
    /**
     * Videos behind the pager: initView replaces this list with the one passed in the Intent, and
     * onPageSelected compares page indexes against its size.
     */
    private List<MyVideoEntity.DataBean> mList = new ArrayList<>();
    private CountDownTimer mCountDownTimer;
    /**
     * Counts selections of the last page in a row, so that page plays only the first time it is
     * reached; see onPageSelected.
     */
    private int state = 1;
    /**
     * The gift record that the handler has just picked, which showGiftAnimation reads.
     */
    private GiftSendRecordEntity.DataBean dataBean;

    @Override
    protected int getLayout() {
        return R.layout.activity__my_video_play;
    }

    /**
     * The list is cast to Serializable, so the List passed in and its elements must be
     * serializable, or the cast or the putExtra call fails.
     */
    public static void startActivity(Context context, int position, List<MyVideoEntity.DataBean> mList) {
        Intent intent = new Intent(context, MyVideoPlayActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("userVideos", (Serializable) mList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the five @BindView fields from the inflated layout; the binding throws if any of
        // those ids is missing or has another view type.
        ButterKnife.bind(this);

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        // Unchecked cast of whatever startActivity stored under "userVideos"; it is null if the
        // extra is absent, and the refresh setup below checks for that.
        mList = (List<MyVideoEntity.DataBean>) getIntent().getSerializableExtra("userVideos");
        // getInt returns 0 when the key is absent, so the pager then opens at the first video.
        position = getIntent().getExtras().getInt("position");
        FrescoUtil.loadUrl("res:///" + R.drawable.room_load, short_video_loading_image);

        setData();

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        // Pull to refresh only makes sense with more than one video; with a null, empty or
        // single-item list the else branch turns it off.
        if (mList != null && mList.size() > 1) {
            //设置下拉进度的位置
            srlRefresh.setProgressViewOffset(false, 100, 200);
            // A refresh loads no new data: it rebinds the current items and hides the spinner
            // straight away.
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

    /**
     * srlRefresh is nulled when the bindings are cleared, so the check keeps a late call from
     * failing.
     */
    private void stopRefreshLoading() {
        if (srlRefresh != null)
            srlRefresh.setRefreshing(false);
    }

    private void setData() {
        setRecycleViewAdapter();
    }

    /**
     * RecycleView 设置适配器
     */
    private void setRecycleViewAdapter() {
        // The activity itself handles the click, and onClick finishes it for this id.
        rlBack.setOnClickListener(this);
        // Pages vertically and reports page release and selection back to this activity through
        // the listener set below.
        mLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyVideoPlayAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setOnViewPagerListener(this);
        // An offset of 0 puts the chosen video at the top, so it becomes the first child that
        // playVideo and resumeVideo read.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        mLayoutManager.setStackFromEnd(true);
    }

    /**
     * @param pagePosition 视频播放位置
     */
    private void playVideo(int pagePosition) {
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.getChildCount() <= 0) {

            return;
        }
        View cover = mRecyclerView.getChildAt(0);
        if (cover == null) {
            return;
        }
        videoView = cover.findViewById(R.id.item_short_video_player);
        iv_video_show_picture = cover.findViewById(R.id.item_short_video_preview);
        // The preview cover is shown before playback starts, so the page shows a picture while the
        // player gets ready.
        if (iv_video_show_picture != null)
            iv_video_show_picture.setVisibility(View.VISIBLE);
        videoView.startPlayLogic();
    }

    @Override
    protected void onResume() {
        // Acquired before resuming playback and released in onPause, so every acquire has a
        // matching release.
        mWakeLock.acquire();
        //进入当前activity继续播放视频
        resumeVideo();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //退出当前activity停止播放视频
        pauseVideo();
        mWakeLock.release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending SHOW_GIFT messages so the handler no longer runs gift animations once the
        // activity is destroyed.
        removeMessage();
        super.onDestroy();
    }

    private void removeMessage() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 继续播放视频
     */
    public void resumeVideo() {
        if (mRecyclerView == null) {
            return;
        }
        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }
        View cover = mRecyclerView.getChildAt(0);
        if (cover == null) {
            return;
        }
        videoView = cover.findViewById(R.id.item_short_video_player);
        Rect rect = new Rect();
        videoView.getLocalVisibleRect(rect);
        // Continues this page's paused player; a page that never started, or lost the shared player, starts.
        if (GSYVideoManager.instance().listener() == videoView) {
            GSYVideoManager.onResume();
        } else {
            videoView.startPlayLogic();
        }
    }

    /**
     * 暂停播放视频
     */
    public void pauseVideo() {
        // Pauses the shared player, whichever page it currently belongs to.
        GSYVideoManager.onPause();
    }

    /**
     * 首次进入，初始化完成
     *
     * @param i 位置
     */
    @Override
    public void onInitComplete(int i) {
        // Only logs; the first page starts playing through resumeVideo in onResume.
        Log.e(TAG, "onInitComplete" + i + "");
    }

    /**
     * 释放位置
     *
     * @param isNext          是不是下一个
     * @param releasePosition 释放位置
     */
    @Override
    public void onPageRelease(boolean isNext, int releasePosition) {
        Log.e(TAG, "释放位置:" + releasePosition + " 下一页:" + isNext);
        //退出当前activity停止播放视频
        pauseVideo();
    }

    /**
     * 选中位置
     *
     * @param selectPosition 选中位置
     * @param isNext         是不是下一页
     * @param isBottom       是否是滑动到底部
     */
    @Override
    public void onPageSelected(int selectPosition, boolean isNext, boolean isBottom) {
        // Runs the timer's finish callback at once and drops the reference, so no timer carries
        // over to the new page.
        if (mCountDownTimer != null) {
            mCountDownTimer.onFinish();
            mCountDownTimer = null;
        }
        Log.e(TAG, "选中位置:" + selectPosition + "  是否是滑动到底部:" + isBottom + "下一页:" + isNext);
        // Example with 5 videos (last index 4): selecting index 3 sets state to 1; selecting 4
        // raises it to 2 and plays; selecting 4 again raises it to 3, so the return skips
        // playback. With one video, index 0 is greater than -1, so that single video plays only on
        // its first selection.
        if (selectPosition <= mList.size() - 2) {
            state = 1;
        }
        if (selectPosition > mList.size() - 2) {
            state++;
        }
        if (state > 2) {
            return;
        }
        playVideo(selectPosition);
    }


    /**
     * One-based count of gift records shown so far; each SHOW_GIFT message increments it before
     * reading record i - 1.
     */
    int i = 0;

    /**
     * 礼物显示
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // With 2 records, the first message sets i = 1 and shows record 0, the second
                // shows record 1, and the third sees i = 3 > 2 and clears the queue.
                case SHOW_GIFT:
                    i++;
                    if (i <= giftSendRecordList.size()) {
                        dataBean = giftSendRecordList.get(i - 1);
                        DebugLog.e("礼物展示", i + "");
                        showGiftAnimation();

                    } else {
                        removeMessage();
                    }
                    break;
            }
        }
    };

    /**
     * 展示送礼动画
     */
    private void showGiftAnimation() {
        try {
            Gift gift = giftManager.getGiftWithId(dataBean.getGiftId());
            OTOMsgProto.User userForm = OTOMsgProto.User.newBuilder().setNickName(dataBean.getFormNickName()).setSmallImage(dataBean.getFormBigImage()).setId(dataBean.getSenderId()).build();
            OTOMsgProto.User userTo = OTOMsgProto.User.newBuilder().setNickName(dataBean.getToNickName()).setSmallImage(dataBean.getToBigImage()).setId(dataBean.getReceiverId()).build();
            gift.setFormUser(userForm);
            gift.setToUser(userTo);
            // Count and end number both take the quantity, so the gift's count starts and ends at
            // the sent amount.
            gift.setCount(dataBean.getQuantity());
            gift.setEndNum(dataBean.getQuantity());
            giftControlLayout.addGift(gift);

            showGiftSendRecordList();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The msg.what value that the handler reacts to.
     */
    private static final int SHOW_GIFT = 0x01;

    /**
     * 展示送礼列表
     */
    private void showGiftSendRecordList() {
        // Each shown gift schedules the next one a second later; the handler stops the chain once
        // i passes the list size.
        if (giftSendRecordList != null && giftSendRecordList.size() > 0) {
            handler.sendEmptyMessageDelayed(SHOW_GIFT, 1000);
        }
    }

    /**
     * @param view
     * @param intensity 0~1之间 抖动幅度 值越大抖动越厉害
     * @return
     */
    public ObjectAnimator tada(View view, float intensity) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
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
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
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
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * intensity),
                Keyframe.ofFloat(.2f, -3f * intensity),
                Keyframe.ofFloat(.3f, 3f * intensity),
                Keyframe.ofFloat(.4f, -3f * intensity),
                Keyframe.ofFloat(.5f, 3f * intensity),
                Keyframe.ofFloat(.6f, -3f * intensity),
                Keyframe.ofFloat(.7f, 3f * intensity),
                Keyframe.ofFloat(.8f, -3f * intensity),
                Keyframe.ofFloat(.9f, 3f * intensity),
                Keyframe.ofFloat(1f, 0f)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(1000);
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled here; other clicks do nothing.
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }


}
