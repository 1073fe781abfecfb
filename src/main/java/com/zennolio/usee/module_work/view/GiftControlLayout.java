/*
 * Queues incoming gifts and spreads them over a stack of GiftChannelLayout rows anchored to the
 * bottom of this FrameLayout. addGift first merges a gift into a row already showing the same
 * gift. Otherwise it carries on the count from a row that is fading out or from a gift shown
 * within the last five seconds. It then takes a free row, or else places the gift in a waiting
 * list that puts gifts from or to the own user first. When a row dismisses, onDismiss records its
 * gift as recently shown and gives the row the next waiting gift, or detaches it. Gift rain and
 * lucky-win events go to the row showing the matching gift or are attached to the matching queued
 * gift, and onSizeChanged limits how many rows fit.
 */
package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.entity.GiftRain;
import com.zennolio.usee.module_work.entity.LuckyWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物管理容器
 */
public class GiftControlLayout extends FrameLayout implements GiftChannelLayout.OnDismissListener {
    /**
     * Key of the map posted on EventBus whose value is the GiftRain to display.
     */
    public static String ShowGiftRain = "showGiftRain";
    /**
     * Row height of 100dp, while rows are stacked with bottom margins that step by 80dp.
     */
    private int CHANNEL_HEIGHT;
    private List<GiftChannelLayout> giftChannels = new ArrayList<>();
    /**
     * Waiting queue; getNextGift always takes index 0, so insertion position decides display
     * order.
     */
    private List<Gift> giftList = new LinkedList<>();
    /**
     * Gifts whose row has dismissed, each stamped with lastShowTime; addGift prunes entries older
     * than 5000 ms and reuses a match to continue its count.
     */
    private List<Gift> showedGiftMap = new LinkedList<>();
    private GiftChannelLayout.OnCurrentListener onCurrentListener;
    private boolean anim = true;
    /**
     * Default of 4 rows, replaced by the height-based count in onSizeChanged.
     */
    private int MAX_CHANNEL_COUNT = 4;


    public GiftControlLayout(Context context) {
        this(context, null);
    }

    public GiftControlLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CHANNEL_HEIGHT = DeviceUtil.dp2px(context, 100);
    }

    public void setOnCurrentListener(GiftChannelLayout.OnCurrentListener onCurrentListener) {
        this.onCurrentListener = onCurrentListener;
    }

    /**
     * The listener passed here is the one set at creation time, so rows built before
     * setOnCurrentListener keep the earlier listener.
     */
    private GiftChannelLayout newGiftChannel(int bottomMargin) {
        GiftChannelLayout giftChannel = new GiftChannelLayout(getContext());
        giftChannel.setAnim(anim);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, CHANNEL_HEIGHT);
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.gravity = Gravity.BOTTOM;
        giftChannel.setLayoutParams(layoutParams);
        giftChannel.setOnDismissListener(this);
        giftChannel.setOnGiftListener(onCurrentListener);
        return giftChannel;
    }

    public void addGift(Gift gift) {
        boolean hasSameChannel = false;
        List<GiftChannelLayout> tmpChannels = giftChannels;
        for (GiftChannelLayout giftChannel : tmpChannels) {
            // A row still showing the same gift absorbs the new one through receiveSameGift and
            // nothing else happens.
            if (giftChannel.isSameGift(gift) && !giftChannel.isDismissing() && giftChannel.isShowing()) {
                giftChannel.receiveSameGift(gift);
                return;
            }
        }

        if (!hasSameChannel) {
            for (GiftChannelLayout giftChannel : tmpChannels) {
                // A row fading out with the same gift cannot take it, so the new gift continues
                // that row's total, e.g. end 10 plus count 3 gives end 13, and then looks for a
                // row below.
                if (giftChannel.isSameGift(gift) && giftChannel.isDismissing()) {
                    Gift currentGift = giftChannel.getCurrentGift();
                    gift.setEndNum(currentGift.getEndNum() + gift.getCount());
                    hasSameChannel = true;
                    break;
                }
            }
        }

        if (!hasSameChannel) {
            List<Gift> tempGiftList = showedGiftMap;
            int i = 0;
            // Stale entries are removed without advancing i; a match still inside the 5 s window
            // continues its total and is removed so it cannot be reused.
            while (tempGiftList.size() > i) {
                Gift showedGift = tempGiftList.get(i);

                if (System.currentTimeMillis() - showedGift.getLastShowTime() > 5000) {
                    tempGiftList.remove(i);
                } else if (gift.equals(showedGift)) {
                    gift.setEndNum(showedGift.getEndNum() + gift.getCount());
                    tempGiftList.remove(i);
                    break;
                } else {
                    i++;
                }
            }
        }

        // 走到这里说明 显示的通道中没有相同的礼物通道
        boolean hasHiddenChannel = false;
        // Rows are tried in order; an index past the existing list creates a new row with bottom
        // margin i*80dp, e.g. i=2 sits 160dp up.
        for (int i = 0; i < MAX_CHANNEL_COUNT; i++) {
            if (giftChannels.size() <= i) {
                GiftChannelLayout giftChannel = newGiftChannel(DeviceUtil.dp2px(getContext(), i * 80));
                addView(giftChannel);
                giftChannels.add(giftChannel);
                giftChannel.showGiftEffects(gift);
                return;
            }
            GiftChannelLayout giftChannel = giftChannels.get(i);
            // Idle rows are detached by showNextGift, so they are re-added at their original index
            // before reuse.
            if (giftChannel.getParent() == null) {
                addView(giftChannel, i);
            }

            if (!giftChannel.isShowing()) {
                giftChannel.showGiftEffects(gift);
                return;
            }
        }

        // 所有通道都在显示，加入等待队列（自己相关的礼物优先）
        int userId = AppStatus.ownUserInfo.getUserId();
        // An equal queued gift absorbs the new one (count and end number both grow). Otherwise a
        // gift from the own user goes before the first queued gift not from the own user, and a
        // gift to the own user goes before the first gift neither from nor to them.
        for (int i = 0, size = giftList.size(); i < size; i++) {
            Gift gift1 = giftList.get(i);
            if (gift1.equals(gift)) {
                gift1.setCount(gift1.getCount() + gift.getCount());
                gift1.setEndNum(gift1.getEndNum() + gift.getCount());
                gift = gift1;
                hasHiddenChannel = true;
                break;
            }

            if (gift1.getFormUser().getId() != userId) {
                if (gift.getFormUser().getId() == userId) {
                    giftList.add(i, gift);
                    hasHiddenChannel = true;
                    break;
                }
                if (gift1.getToUser().getId() != userId && gift.getToUser().getId() == userId) {
                    giftList.add(i, gift);
                    hasHiddenChannel = true;
                    break;
                }
            }
        }
        // No merge and no priority slot, so the gift waits at the tail in arrival order.
        if (!hasHiddenChannel) {
            giftList.add(gift);
        }
    }

    public boolean hasNextGift() {
        List<Gift> tmpGiftList = giftList;
        return tmpGiftList != null && tmpGiftList.size() > 0;
    }

    private Gift getNextGift() {
        List<Gift> tmpGiftList = giftList;
        // Returns null on an empty queue, which makes showNextGift detach the row.
        return hasNextGift() ? tmpGiftList.remove(0) : null;
    }

    public void addGiftRain(GiftRain giftRain) {
        for (GiftChannelLayout giftChannel : giftChannels) {
            // If a row is currently showing the matching gift the rain is posted at once;
            // otherwise it is stored on the first matching queued gift and posted when that gift
            // reaches a row.
            if (rainBelongToGift(giftRain, giftChannel.getCurrentGift())) { // 在显示
                Map map = new HashMap();
                map.put(ShowGiftRain, giftRain);
                EventBus.getDefault().post(map);
                return;
            }
        }

        for (Gift gift : giftList) {
            if (rainBelongToGift(giftRain, gift)) {
                gift.setGiftRain(giftRain);
                break;
            }
        }
    }

    public void addLuckyWin(LuckyWin luckyWin) {
        // Every non-dismissing, showing row with the matching gift shows the win, and the loop
        // does not return, so the first matching queued gift also receives it.
        for (GiftChannelLayout giftChannel : giftChannels) {
            if (giftChannel.isDismissing()) { // 正在退出
                continue;
            }
            if (winBelongToGift(luckyWin, giftChannel.getCurrentGift())) { // 在显示
                if (giftChannel.isShowing()) {
                    giftChannel.showLuckyWin(luckyWin);
                }
            }
        }

        for (Gift gift : giftList) {
            if (winBelongToGift(luckyWin, gift)) {
                List<LuckyWin> luckyWinList = new ArrayList<>();
                luckyWinList.add(luckyWin);
                gift.addWins(luckyWinList);
                break;
            }
        }
    }

    /**
     * A match needs the same sender id, receiver id and gift id; a null gift gives false.
     */
    private boolean winBelongToGift(LuckyWin luckyWin, Gift gift) {
        return gift != null && luckyWin.getFromUserIdx() == gift.getFormUser().getId()
                && luckyWin.getToUserIdx() == gift.getToUser().getId() && luckyWin.getId() == gift.getId();
    }

    private boolean rainBelongToGift(GiftRain rain, Gift gift) {
        return rain.getFromIdx() == gift.getFormUser().getId()
                && rain.getToIdx() == gift.getToUser().getId() && rain.getId() == gift.getId();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int channelHeight = DeviceUtil.dp2px(getContext(), 80);
        // Rows that fit are (h - 20dp) / 80dp with integer division, e.g. h = 340dp gives 320 / 80
        // = 4.
        int maxCount = (h - DeviceUtil.dp2px(getContext(), 20)) / (channelHeight);
        MAX_CHANNEL_COUNT = maxCount;
        List<GiftChannelLayout> tempChannels = giftChannels;
        for (int i = 0, size = tempChannels.size(); i < size; i++) {
            GiftChannelLayout giftChannel = tempChannels.get(i);
            // Rows at an index at or above the new capacity are hidden.
            int bigerThanRes = i < maxCount ? GiftChannelLayout.VISIBLE : GiftChannelLayout.INVISIBLE;
            if (giftChannel.getVisibility() != bigerThanRes) {
                giftChannel.setVisibility(bigerThanRes);
                // 将隐藏的位置 填充为其他通道
                if (bigerThanRes == VISIBLE && !giftChannel.isShowing() && hasNextGift() && giftChannel.getParent() == null) {
                    // A row that became visible again while idle and detached is re-added at its
                    // index and given the next queued gift.
                    addView(giftChannel, i);
                    showNextGift(giftChannel, null);
                }
            }
        }
    }

    @Override
    public void onDismiss(GiftChannelLayout giftChannel, Gift lastGift) {
        showNextGift(giftChannel, lastGift);
    }

    private void showNextGift(GiftChannelLayout giftChannel, Gift lastGift) {
        // Hidden rows are detached instead of taking a queued gift.
        if (giftChannel.getVisibility() != VISIBLE) { // 当前不显示
            removeView(giftChannel);
            return;
        }

        if (lastGift != null) {
            List<Gift> giftList = showedGiftMap;
            //保留已显示过的礼物 累加数量大于5秒则删除
            if (giftList.contains(lastGift)) {
                giftList.remove(lastGift);
            }
            // The timestamp is renewed and the gift moved to the tail so its 5 s window counts
            // from this dismissal.
            lastGift.setLastShowTime(System.currentTimeMillis());
            giftList.add(lastGift);
        }

        Gift nextGift = getNextGift();
        // The row stays in giftChannels after removal, so addGift can re-add it at its index
        // later.
        if (nextGift == null) {
            removeView(giftChannel);
        } else {
            giftChannel.showGiftEffects(nextGift);
            //显示礼物雨
            if (nextGift.getGiftRain() != null) {
                Map map = new HashMap();
                map.put(ShowGiftRain, nextGift.getGiftRain());
                EventBus.getDefault().post(map);
                // Cleared so the rain for this gift is posted only once.
                nextGift.setGiftRain(null);
            }
        }
    }

    /**
     * Drops queued and recently shown gifts and cancels row animations; the rows themselves stay
     * in giftChannels.
     */
    public void switchRoom() {
        giftList.clear();
        showedGiftMap.clear();
        for (GiftChannelLayout giftChannel : giftChannels) {
            giftChannel.cancelAnim();
        }
    }

    /**
     * Stored as well so rows created later by newGiftChannel get the same setting.
     */
    public void setAnim(boolean anim) {
        this.anim = anim;
        for (GiftChannelLayout giftChannel : giftChannels) {
            giftChannel.setAnim(anim);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears the gift state the same way a room switch does.
        switchRoom();
    }
}
