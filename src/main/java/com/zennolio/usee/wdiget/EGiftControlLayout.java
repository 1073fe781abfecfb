/*
 * Shows incoming gifts as animations in stacked channel views at the bottom of this frame, merges
 * repeats of the same gift and queues the overflow. addGift first extends a channel that is still
 * showing the same gift. Failing that, it takes the running count from a channel fading out with
 * that gift, or from a recent showing of it within 5000 ms, and then uses an idle or new channel.
 * If every slot is busy, the gift goes into the priority-ordered giftList. When a channel
 * dismisses, onDismiss records its gift with a timestamp in showedGiftMap and gives the channel
 * the head of giftList, or detaches it if the queue is empty. Gift rains and lucky wins go to a
 * matching channel or are attached to a matching queued gift.
 */
package com.zennolio.usee.wdiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class EGiftControlLayout extends FrameLayout implements EGiftChannelLayout.OnDismissListener {

    /**
     * Key of the single-entry map posted on EventBus to ask subscribers to show a gift rain.
     */
    public static String ShowGiftRain = "showGiftRain";

    /**
     * Every channel ever created, in slot order from the bottom; removeView detaches a channel but
     * leaves it here, so it can be reattached later.
     */
    private List<EGiftChannelLayout> giftChannels = new ArrayList<>();
    private EGiftChannelLayout.OnCurrentListener onCurrentListener;
    /**
     * Pending gifts: gifts sent by the own user are inserted ahead of others, and gifts to the own
     * user ahead of third-party ones.
     */
    private List<Gift> giftList = new LinkedList<>();
    /**
     * Recently finished gifts stamped with their last show time; entries older than 5000 ms are
     * pruned lazily by addGift.
     */
    private List<Gift> showedGiftMap = new LinkedList<>();      //以FIFO方式添加
    private boolean anim = true;

    /**
     * Recomputed from the view height in onSizeChanged.
     */
    private int MAX_CHANNEL_COUNT = 4;      //最大通道数
    private int CHANNEL_HEIGHT;        //每个通道的高度

    public EGiftControlLayout(Context context) {
        this(context, null);
    }

    public EGiftControlLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EGiftControlLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Fixed 100 dp channel height converted to pixels.
        CHANNEL_HEIGHT = DeviceUtil.dp2px(context, 100f);
    }

    public void setOnCurrentListener(EGiftChannelLayout.OnCurrentListener onCurrentListener) {
        this.onCurrentListener = onCurrentListener;
    }

    /**
     * Builds a bottom-gravity channel raised by marginBottom, wired to this layout for dismiss
     * callbacks and to the outer gift listener.
     */
    private EGiftChannelLayout newGiftChannel(int marginBottom) {
        EGiftChannelLayout channel = new EGiftChannelLayout(getContext());
        channel.setAnim(anim);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CHANNEL_HEIGHT);
        params.bottomMargin = marginBottom;
        params.gravity = Gravity.BOTTOM;
        channel.setLayoutParams(params);
        channel.setOnDismissListener(this);
        channel.setOnGiftListener(onCurrentListener);
        return channel;
    }

    public void addGift(Gift newGift) {
        List<EGiftChannelLayout> channels = this.giftChannels;
        boolean less = false;
        // First pass: a channel still showing the same gift just adds the new count in place.
        for (EGiftChannelLayout c : channels) {
            if (c.isSameGift(newGift)) {
                if (!c.isDismissing() && c.isShowing()) {
                    c.receiveSameGift(newGift);
                    return;
                }
            }
        }

        // Second pass: a fading channel with the same gift passes on its total, e.g. endNum 5 plus
        // count 3 gives 8; less records that such a channel was found.
        for (EGiftChannelLayout c : channels) {
            if (c.isSameGift(newGift)) {
                if (less = c.isDismissing()) {
                    newGift.setEndNum(c.getCurrentGift().getEndNum() + newGift.getCount());
                    break;
                }
            }
        }

        // Otherwise the count resumes from a recent showing of the same gift, and that entry is
        // consumed.
        if (!less) {
            int index = 0;
            List<Gift> gifts = showedGiftMap;
            while (gifts.size() > index) {
                Gift gift = gifts.get(index);
                long lastShowTime = gift.getLastShowTime();
                long currentTime = System.currentTimeMillis();
                // No index++ here, because the removal shifts the next entry into the current
                // index.
                if (currentTime - lastShowTime > 5000) {
                    gifts.remove(index);
                    continue;
                }
                if (newGift.equals(gift)) {
                    newGift.setEndNum(gift.getEndNum() + newGift.getCount());
                    gifts.remove(index);
                    break;
                }
                index++;
            }
        }

        // Takes the first idle slot, reattaching a detached channel at its index; a missing slot
        // gets a new channel raised i*80 dp, e.g. slot 2 at 160 dp.
        for (int i = 0; i < MAX_CHANNEL_COUNT; i++) {
            if (channels.size() > i) {
                EGiftChannelLayout channel = channels.get(i);
                if (channel.getParent() == null)
                    addView(channel, i);

                if (!channel.isShowing()) {
                    channel.showGiftEffects(newGift);
                    return;
                }
            } else {
                EGiftChannelLayout channel = newGiftChannel(DeviceUtil.dp2px(getContext(), i * 80));
                addView(channel);
                channels.add(channel);
                channel.showGiftEffects(newGift);
                return;
            }
        }

        // Every slot up to MAX_CHANNEL_COUNT is busy, so the gift is queued.
        int myUserId = AppStatus.ownUserInfo.getUserId();
        int j = 0;
        int size = giftList.size();
        boolean inserted = false;
        while (j < size) {
            Gift tempGift = giftList.get(j);
            // Merges into the queued gift, e.g. queued count 2 and endNum 4 plus new count 3 gives
            // count 5 and endNum 7.
            if (tempGift.equals(newGift)) {  //如果找到送礼相同，数量增加
                tempGift.setCount(newGift.getCount() + tempGift.getCount());
                tempGift.setEndNum(newGift.getCount() + tempGift.getEndNum());
                newGift = tempGift;
                inserted = true;
                break;
            }
            // Priority insertion: only a gift not sent by the own user can be overtaken, and only
            // by one sent by the own user, or by one sent to the own user when the queued gift is
            // not.
            if (tempGift.getFormUser().getId() != myUserId) {
                if (newGift.getFormUser().getId() == myUserId) {    //自己送的礼物永远置顶显示
                    giftList.add(j, newGift);
                    inserted = true;
                    break;
                } else if (tempGift.getToUser().getId() != myUserId && newGift.getToUser().getId() == myUserId) {   //收到的礼物显示其次
                    giftList.add(j, newGift);
                    inserted = true;
                    break;
                }
            }
            j++;
        }
        // No higher-priority spot was found, so the gift goes to the tail.
        if (!inserted)
            giftList.add(newGift);
    }


    public boolean hasNextGift() {
        return giftList != null && giftList.size() > 0;
    }

    /**
     * Dequeues the head, or returns null when the queue is empty.
     */
    private Gift getNextGift() {
        if (!hasNextGift())
            return null;
        return giftList.remove(0);
    }


    /**
     * A rain for a gift on a channel is posted at once; for a queued gift it is stored and posted
     * by showNextGift; with no match it is dropped.
     */
    public void addGiftRain(GiftRain giftRain) {
        for (EGiftChannelLayout channel : giftChannels) {
            Gift currentGift = channel.getCurrentGift();
            if (rainBelongToGift(giftRain, currentGift)) {
                Map<String, GiftRain> giftRainMap = new HashMap<>();
                giftRainMap.put(ShowGiftRain, giftRain);
                EventBus.getDefault().post(giftRainMap);
                return;
            }
        }

        for (Gift gift : giftList) {
            if (rainBelongToGift(giftRain, gift)) {
                gift.setGiftRain(giftRain);
                return;
            }
        }
    }

    /**
     * Shown on each matching channel that is showing and not dismissing, then also attached to the
     * first matching queued gift.
     */
    public void addLuckyWin(LuckyWin luckyWin) {
        for (EGiftChannelLayout channel : giftChannels) {
            if (!channel.isDismissing()) {
                Gift currentGift = channel.getCurrentGift();
                if (winBelongToGift(luckyWin, currentGift)) {
                    if (channel.isShowing()) {
                        channel.showLuckyWin(luckyWin);
                    }
                }
            }
        }

        for (Gift gift : giftList) {
            if (winBelongToGift(luckyWin, gift)) {
                List<LuckyWin> wins = new ArrayList<>();
                wins.add(luckyWin);
                gift.addWins(wins);
                return;
            }
        }
    }

    /**
     * Matches on sender, receiver and gift id; a null gift, as on an idle channel, never matches.
     */
    private boolean winBelongToGift(LuckyWin luckyWin, Gift gift) {
        if (gift == null)
            return false;

        return luckyWin.getFromUserIdx() == gift.getFormUser().getId() &&
                luckyWin.getToUserIdx() == gift.getToUser().getId() &&
                luckyWin.getId() == gift.getId();
    }

    private boolean rainBelongToGift(GiftRain giftRain, Gift gift) {
        return giftRain.getFromIdx() == gift.getFormUser().getId() &&
                giftRain.getToIdx() == gift.getToUser().getId() &&
                giftRain.getId() == gift.getId();
    }


    /**
     * Capacity is (h - 20 dp) / 80 dp, e.g. a height of 340 dp gives 320 / 80 = 4 slots.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int channelSpacing = DeviceUtil.dp2px(getContext(), 80f);
        int maxChannelCount = (h - DeviceUtil.dp2px(getContext(), 20f)) / channelSpacing;
        MAX_CHANNEL_COUNT = maxChannelCount;
        List<EGiftChannelLayout> channels = giftChannels;
        int s = channels.size();
        for (int i = 0; i < s; i++) {
            EGiftChannelLayout channelLayout = channels.get(i);
            // Channels past capacity become invisible; one turned visible again that is detached
            // and idle while gifts wait is reattached and fed.
            int visibility = i < maxChannelCount ? View.VISIBLE : INVISIBLE;
            if (channelLayout.getVisibility() != visibility) {
                channelLayout.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    if (!channelLayout.isShowing() && hasNextGift()) {
                        if (channelLayout.getParent() == null) {
                            addView(channelLayout, i);
                            showNextGift(channelLayout, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDismiss(EGiftChannelLayout channelLayout, Gift gift) {
        showNextGift(channelLayout, gift);
    }

    private void showNextGift(EGiftChannelLayout channelLayout, Gift gift) {
        // Channels beyond capacity are detached instead of taking another gift.
        if (channelLayout.getVisibility() != View.VISIBLE) {
            removeView(channelLayout);
            return;
        }

        // Removing before adding keeps one entry per gift, ordered by show time, so addGift can
        // continue its count within 5000 ms.
        if (gift != null) {
            List<Gift> gifts = showedGiftMap;
            if (gifts.contains(gift)) {
                gifts.remove(gift);
            }
            gift.setLastShowTime(System.currentTimeMillis());
            gifts.add(gift);
        }
        Gift nextGift = getNextGift();

        // Empty queue: the channel is detached but kept in giftChannels for reuse.
        if (nextGift == null) {
            removeView(channelLayout);
        } else {
            channelLayout.showGiftEffects(nextGift);

            GiftRain giftRain = nextGift.getGiftRain();
            if (null != giftRain) {
                Map<String, GiftRain> giftRainMap = new HashMap<>();
                giftRainMap.put(ShowGiftRain, giftRain);
                EventBus.getDefault().post(giftRainMap);
                // Cleared so that the rain is posted only once.
                nextGift.setGiftRain(null);
            }
        }
    }

    /**
     * Drops queued and recent gifts and cancels channel animations; the channels themselves stay
     * in giftChannels.
     */
    public void switchRoom() {
        giftList.clear();
        showedGiftMap.clear();
        for (EGiftChannelLayout channel : giftChannels) {
            channel.cancelAnim();
        }
    }

    /**
     * Applies to the existing channels and, through newGiftChannel, to later ones.
     */
    public void setAnim(boolean anim) {
        this.anim = anim;
        for (EGiftChannelLayout channel : giftChannels) {
            channel.setAnim(anim);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching from the window clears state as a room switch does.
        super.onDetachedFromWindow();
        switchRoom();
    }

}
