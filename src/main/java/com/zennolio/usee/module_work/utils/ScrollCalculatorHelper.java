/*
 * Decides which video in a RecyclerView feed should auto-play. Scroll callbacks feed it the
 * visible range. Each idle scroll state, or a setResume call, runs playVideo. playVideo walks the
 * visible rows and starts the first player that meets every check. The checks are: the row is a
 * video post with URLs, the viewer may watch it, the player is fully shown, and its centre lies on
 * screen inside the list. playPosition remembers the last started adapter position, so the same
 * row is not restarted unless isResume is set.
 */
package com.zennolio.usee.module_work.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.entity.DynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听滚动并判断播放的帮助类
 */

public class ScrollCalculatorHelper {

    private static final String TAG = "ScrollCalculatorHelper";

    private int firstVisible = 0;
    private int lastVisible = 0;
    /**
     * Loop bound for playVideo, taken from the totalItemCount argument of onScroll.
     */
    private int visibleCount = 0;

    /**
     * Adapter position of the last started player. -1 means none has started yet.
     */
    private int playPosition = -1;

    /**
     * View id looked up inside each row to find its GSYBaseVideoPlayer.
     */
    private int playId = 0;

    private List<DynamicBean> mVideoList = new ArrayList<>();

    private boolean isResume = false;   //主界面返回时,播放标记

    public ScrollCalculatorHelper(int playId, List<DynamicBean> videoList) {

        this.playId = playId;
        this.mVideoList = videoList;

    }

    /**
     * Passes RecyclerView.SCROLL_STATE_IDLE, so a resume goes straight into a play check.
     */
    public void setResume(RecyclerView recyclerView, boolean isResume) {
        this.isResume = isResume;
        onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE);
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(recyclerView);
        }
    }

    /**
     * Returns early when the first visible item is unchanged, so lastVisible and visibleCount also
     * keep their older values.
     */
    public void onScroll(RecyclerView recyclerView, int firstVisibleItem, int lastVisibleItem, int totalItemCount) {
        if (firstVisible == firstVisibleItem) {
            return;
        }
        firstVisible = firstVisibleItem;
        lastVisible = lastVisibleItem;
        visibleCount = totalItemCount;
    }

    /**
     * 自动播放
     */
    public void playVideo(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        try {
            // 播放哪一个
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Screen-space vertical bounds of the list. A player qualifies only if its centre
            // falls between them.
            int min = getViewScreenLocation(recyclerView)[1];
            int max = getViewScreenLocation(recyclerView)[1] + recyclerView.getHeight();
            Log.i(TAG, "rangeTop: " + min + "------rangeBottom: " + max);

            for (int i = 0; i < visibleCount; i++) {
                View childAt = layoutManager.getChildAt(i);
                int position = layoutManager.getPosition(childAt);
                BaseQuickAdapter mAdapter = (BaseQuickAdapter) recyclerView.getAdapter();

                // 去掉头部后的数据下标
                int dataPosition = position - mAdapter.getHeaderLayoutCount();
                DynamicBean dynamicBean = null;
                if (dataPosition >= 0) {
                    dynamicBean = mVideoList.get(dataPosition);
                }

                if (childAt == null || childAt.findViewById(playId) == null || dataPosition < 0) {
                    continue;
                }

                if (dynamicBean.getType() == 2 && !TextUtils.isEmpty(dynamicBean.getUrls())) {
                    GSYBaseVideoPlayer mGSYBaseVideoPlayer = childAt.findViewById(playId);

                    Rect rect = new Rect();
                    mGSYBaseVideoPlayer.getLocalVisibleRect(rect);
                    int height = mGSYBaseVideoPlayer.getHeight();

                    // The viewer may play the video if it is their own post, it is free, they are
                    // VIP, or they have paid. The player must also be fully visible: its local
                    // visible rect must span from 0 to its full height.
                    if ((AppStatus.ownUserInfo.getUserId() == Integer.valueOf(dynamicBean.getUserId())
                            || dynamicBean.getCost() <= 0
                            || AppStatus.ownUserInfo.isVip()
                            || dynamicBean.isPayFlag())
                            && rect.top == 0 && rect.bottom == height) {

                        Log.i(TAG, "playVideo: " + layoutManager.getPosition(childAt) + "isResume:" + isResume);

                        if (mGSYBaseVideoPlayer != null) {
                            // 当前View的中点
                            int centerPoint = mGSYBaseVideoPlayer.getHeight() / 2 + getViewScreenLocation(mGSYBaseVideoPlayer)[1];

                            // 中点在范围内
                            boolean isStart = centerPoint >= min && centerPoint <= max;

                            // A resume forces a restart even at the same position. The flag is
                            // then cleared so later scrolls need a new position.
                            if (isStart && (playPosition != layoutManager.getPosition(childAt) || isResume)) {
                                if (isResume) {
                                    isResume = false;
                                }

                                playPosition = layoutManager.getPosition(childAt);
                                mGSYBaseVideoPlayer.startPlayLogic(); //执行播放
                                Log.i(TAG, "playVideo:播放");
                                // Stops after the first start, so each pass starts at most one
                                // player.
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int[] getViewScreenLocation(View view) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return location;
    }
}
