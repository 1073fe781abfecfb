/*
 * Shows one gift announcement row. The row slides in, counts the gift total up with a NumView,
 * holds for a timed period, then slides and fades out. When it finishes it hands the shown gift to
 * OnDismissListener, and on the animated path it also posts a FinishGiftEvent. Repeats of the same
 * gift that arrive while the row is up are parked in mWaitingGift and chained, so the count
 * continues from the previous end number. Lucky wins queue on the current gift's list and play one
 * at a time as a small or big effect. The flags isShowing and isDismissing, together with mTimer,
 * decide which path each callback takes.
 */
package com.zennolio.usee.module_work.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.FinishGiftEvent;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.LuckyWin;
import com.zennolio.usee.module_work.manager.FollowGiftManager;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.manager.InterceptGiftManager;
import com.zennolio.usee.module_work.utils.Util;
import com.zennolio.usee.module_work.view.wheelview.NumView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物渠道布局
 */
public class GiftChannelLayout extends FrameLayout {

    /**
     * 送礼物布局
     */
    private RelativeLayout mRlGiftInfo;
    /**
     * 超级暴击旋转背景图片
     */
    private ImageView mIvGiftBackGroundRotate;
    /**
     * 送礼物人头像
     */
    private SimpleDraweeView mFromUserHead;
    /**
     * 送礼物人昵称
     */
    private TextView mTvFromUserName;
    /**
     * 收礼物人昵称
     */
    private TextView mTvToUserName;
    /**
     * 礼物图片
     */
    private SimpleDraweeView mIvGiftPicture;
    /**
     * 跳动数字
     */
    private NumView mGiftCountView;
    /**
     * 一般幸运暴击布局
     */
    private TextView mTvSmallWin;
    /**
     * 超级幸运暴击布局
     */
    private RelativeLayout mRlBigWin;
    /**
     * 超级幸运暴击显示倍数
     */
    private TextView mTvBigWinNum;

    /**
     * Hold timer that runs after the count finishes. A non-null value means the row is in its hold
     * period, and receiveSameGift then switches to the waiting gift at once.
     */
    private CountDownTimer mTimer = null;
    /**
     * 当前礼物
     */
    private Gift mCurrentGift = null;

    /**
     * 等待显示的礼物
     */
    private Gift mWaitingGift = null;

    /**
     * Built on the first animated show and reused for later shows. Its end listener starts the
     * count only if the row is still showing.
     */
    private AnimatorSet transXIn;
    /**
     * Built on the first hide and reused. The start X is read from getTranslationX() when the set
     * is built, and the duration is set again on each hide.
     */
    private AnimatorSet transXOut;

    /**
     * Set true by showGiftEffects and cleared by cancelAnim or when a hide completes. Animation
     * callbacks check it so they stop after a cancel.
     */
    private boolean isShowing;
    /**
     * 是否正在执行消失动画
     */
    private boolean isDismissing = false;

    /**
     * Receives this view and the gift that just finished, after the view state has been reset.
     */
    private OnDismissListener onDismissListener;
    /**
     * 跟拍礼物
     */
    private RelativeLayout rlFollowGIft;
    /**
     * 拦截礼物
     */
    private RelativeLayout rlInterceptGift;

    /**
     * Receives taps and the own-user big-win notice. The tap handlers check it for null.
     */
    private OnCurrentListener currentGiftListener;

    /**
     * Resolves the img sources built by getStringImage and showWin, each a drawable resource id
     * written as decimal text. An id of 0, which getIdentifier returns when no resource matches,
     * gives null, so no image is drawn for it.
     */
    private Html.ImageGetter msgImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            if (id == 0) {
                return null;
            } else {
                Drawable d = null;
                try {
                    d = context.getResources().getDrawable(id);
                    if (d == null) {
                        return null;
                    }
                    // Bounds must be set, or the image span would have no size.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                } catch (OutOfMemoryError e) {
                    // On OutOfMemoryError a collection is requested and d is returned as it stands
                    // at that point.
                    System.gc();
                }
                return d;
            }
        }
    };

    /**
     * True by default. When false, the count is set without animation, win effects are hidden
     * after a postDelayed of 2200 ms, and hiding happens immediately.
     */
    private boolean anim = true;
    private Context context;

    public GiftChannelLayout(Context context) {
        this(context, null);
    }

    public GiftChannelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftChannelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        intiView();
    }

    /**
     * Inflates the layout with this view as the root and caches its children. The three tap
     * targets forward the current gift to currentGiftListener.
     */
    private void intiView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_gift_effects_new, this);
        mRlGiftInfo = (RelativeLayout) view.findViewById(R.id.rlGiftInfo);
        mFromUserHead = (SimpleDraweeView) view.findViewById(R.id.fromUserHead);
        mFromUserHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGiftListener != null && mCurrentGift != null) {
                    currentGiftListener.showUserDetail(mCurrentGift);
                }
            }
        });
        mTvFromUserName = (TextView) view.findViewById(R.id.fromUser_gift);
        mTvFromUserName.setSelected(true);
        mTvToUserName = (TextView) view.findViewById(R.id.toUser_gift);
        mTvToUserName.setSelected(true);
        mIvGiftPicture = (SimpleDraweeView) view.findViewById(R.id.iv_Gift);
        mGiftCountView = (NumView) view.findViewById(R.id.giftCountView);
        mTvSmallWin = (TextView) view.findViewById(R.id.tvSmallWin);
        mRlBigWin = (RelativeLayout) view.findViewById(R.id.rlBigWin);
        mTvBigWinNum = (TextView) view.findViewById(R.id.tvBigWinNum);
        mIvGiftBackGroundRotate = (ImageView) view.findViewById(R.id.iv_rotate);
        rlFollowGIft = (RelativeLayout) view.findViewById(R.id.rl_follow_gift);
        rlFollowGIft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGiftListener != null) {
                    // mCurrentGift is null after a dismiss, and it is passed through as is.
                    currentGiftListener.onFollowGiftListener(mCurrentGift);
                }
            }
        });
        rlInterceptGift = (RelativeLayout) view.findViewById(R.id.rl_intercept_gift);
        rlInterceptGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentGiftListener != null) {
                    currentGiftListener.onInterceptGiftListener(mCurrentGift);
                }
            }
        });
    }

    /**
     * 显示礼物效果
     *
     * @param data 开始宣布的礼物
     */
    public void showGiftEffects(Gift data) {
        // This mutates the passed gift. Its icon is replaced by the icon of the first entry in the
        // GiftManager list with the same id; if there is no match, the gift keeps its own icon.
        mCurrentGift = data;
        isShowing = true;
        List<Gift> giftList = GiftManager.getGiftManager(context).getGiftList();
        for (int i = 0; i < giftList.size(); i++) {
            Gift gift = giftList.get(i);
            if (gift.getId() == data.getId()) {
                data.setIcon(gift.getIcon());
                break;
            }
        }
        if (TextUtils.isEmpty(mCurrentGift.getIcon())) {
            mIvGiftPicture.setImageURI(mCurrentGift.getIcon());
        } else {
            mIvGiftPicture.setImageURI(mCurrentGift.getIcon());
        }
        // The follow and intercept banners are refreshed here and again in showZoom.
        handleFollowInterceptGift(data);

        mFromUserHead.setImageURI(mCurrentGift.getFormUser().getSmallImage());
        mTvFromUserName.setText(mCurrentGift.getFormUser().getNickName());

        // The receiver shows as the "you" string when it is the own user. The background is the
        // same in both branches.
        if (mCurrentGift.getToUser().getId() == AppStatus.ownUserInfo.getUserId()) {
            mRlGiftInfo.setBackgroundResource(R.drawable.background_gift_channel);
            mTvToUserName.setText(getResources().getString(R.string.you));
        } else {
            mRlGiftInfo.setBackgroundResource(R.drawable.background_gift_channel);
            mTvToUserName.setText(mCurrentGift.getToUser().getNickName());
        }
        // The row moves from -200dp to 0 over 150 ms while the gift picture moves from 0 to 130dp
        // over 300 ms, both accelerating. The count starts when the longer animator ends.
        if (anim) {
            if (transXIn == null) {
                ObjectAnimator xInProgress = ObjectAnimator.ofFloat(this, "X", -DeviceUtil.dp2px(context, 200), 0);
                xInProgress.setDuration(150);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvGiftPicture, "X", 0, DeviceUtil.dp2px(context, 130));
                animator.setDuration(300);
                transXIn = new AnimatorSet();
                transXIn.playTogether(xInProgress, animator);
                transXIn.setInterpolator(new AccelerateInterpolator());
                transXIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (mCurrentGift != null && isShowing) {
                            showZoom(mCurrentGift);
                        }
                    }
                });
            }
            transXIn.start();
        } else {
            showZoom(mCurrentGift);
        }
        // Plays a win already attached to the gift, unless a win effect is still visible.
        getWinCount();
    }

    /**
     * 跟拍和拦截礼物显示与隐藏
     */
    private void handleFollowInterceptGift(Gift data) {
        // Banners match on gift id, and each banner shows the icon of its list entry. For example,
        // with follow {5} and intercept {5, 7}, gift 5 shows only the follow banner and gift 7
        // shows the intercept banner.
        List<Gift> interceptGiftList = InterceptGiftManager.getInstance().getAllInterceptGift();
        List<Gift> followGiftList = FollowGiftManager.getInstance().getAllFollowGift();
        if (Util.isEmpty(followGiftList) && !Util.isEmpty(interceptGiftList)) { //只有拦截礼物
            for (Gift interceptGift : interceptGiftList) {
                if (interceptGift.getId() == data.getId()) {
                    rlInterceptGift.setVisibility(VISIBLE);
                    SimpleDraweeView sdInterceptIcon = (SimpleDraweeView) rlInterceptGift.findViewById(R.id.sd_intercept_send_gift_icon);
                    sdInterceptIcon.setImageURI(interceptGift.getIcon());
                    return;
                }
            }
        } else if (!Util.isEmpty(followGiftList) && Util.isEmpty(interceptGiftList)) { //只有跟拍礼物
            for (Gift followGift : followGiftList) {
                if (followGift.getId() == data.getId()) {
                    rlFollowGIft.setVisibility(VISIBLE);
                    SimpleDraweeView sdFollowIcon = (SimpleDraweeView) rlFollowGIft.findViewById(R.id.sd_follow_send_gift_icon);
                    sdFollowIcon.setImageURI(followGift.getIcon());
                    return;
                }
            }
        } else if (!Util.isEmpty(followGiftList) && !Util.isEmpty(interceptGiftList)) {
            // When both lists exist, a gift found in the follow list shows only the follow banner
            // and skips the intercept lookup.
            boolean isFollowGift = false;
            for (Gift followGift : followGiftList) {
                if (followGift.getId() == data.getId()) {
                    rlFollowGIft.setVisibility(VISIBLE);
                    rlInterceptGift.setVisibility(INVISIBLE);
                    SimpleDraweeView sdFollowIcon = (SimpleDraweeView) rlFollowGIft.findViewById(R.id.sd_follow_send_gift_icon);
                    sdFollowIcon.setImageURI(followGift.getIcon());
                    isFollowGift = true;
                    break;
                }
            }
            if (isFollowGift) {
                return;
            }
            for (Gift interceptGift : interceptGiftList) {
                if (interceptGift.getId() == data.getId()) {
                    rlInterceptGift.setVisibility(VISIBLE);
                    SimpleDraweeView sdInterceptIcon = (SimpleDraweeView) rlInterceptGift.findViewById(R.id.sd_intercept_send_gift_icon);
                    sdInterceptIcon.setImageURI(interceptGift.getIcon());
                    return;
                }
            }
        }
        // Reached when no list entry matches, or when both lists are empty.
        hideView();
    }

    /**
     * 隐藏跟拍和拦截礼物
     */
    private void hideView() {
        rlFollowGIft.setVisibility(INVISIBLE);
        rlInterceptGift.setVisibility(INVISIBLE);
    }

    /**
     * 隐藏礼物效果
     *
     * @param duration 时间
     */
    private void hideGiftEffects(int duration) {
        // This non-animated branch resets state at once and reports the dismiss. It does not post
        // FinishGiftEvent.
        if (!anim) {
            isDismissing = true;
            mGiftCountView.setVisibility(View.GONE);
            mTvSmallWin.setVisibility(View.INVISIBLE);
            mRlBigWin.setVisibility(View.INVISIBLE);
            isShowing = false;
            // The gift is kept before mCurrentGift is cleared, so the listener gets the gift that
            // was shown.
            Gift recycle = mCurrentGift;
            isDismissing = false;
            mCurrentGift = null;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this, recycle);
            }
            return;
        }
        // Fades alpha from 1 to 0 while moving X to 50dp.
        if (transXOut == null) {
            ObjectAnimator xOutAlpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            ObjectAnimator xOutProgress = ObjectAnimator.ofFloat(this, "X", getTranslationX(), DeviceUtil.dp2px(context, 50));
            transXOut = new AnimatorSet();
            transXOut.playTogether(xOutAlpha, xOutProgress);
            transXOut.setInterpolator(new AccelerateInterpolator());
            transXOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // While this is true, receiveSameGift and showLuckyWin send their data to the
                    // waiting gift instead of the current one.
                    isDismissing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha and translation are restored, so the next show starts from the normal
                    // state.
                    setAlpha(1);
                    setTranslationX(0);
                    mGiftCountView.setVisibility(View.GONE);
                    mTvSmallWin.setVisibility(View.INVISIBLE);
                    mRlBigWin.setVisibility(View.INVISIBLE);
                    isShowing = false;
                    Gift recycle = mCurrentGift;
                    isDismissing = false;
                    mCurrentGift = null;
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(GiftChannelLayout.this, recycle);
                    }
                    EventBus.getDefault().post(new FinishGiftEvent());
                }
            });
        }
        // The duration is 200 ms after the hold timer ends, and 0 when called from cancelAnim.
        transXOut.setDuration(duration);
        transXOut.start();
    }

    /**
     * 显示礼物数量跳动
     *
     * @param data
     */
    private void showZoom(Gift data) {
        int status = -1;
        int userId = AppStatus.ownUserInfo.getUserId();
        if (data.getFormUser().getId() == userId) {
            status = 0;
        } else if (data.getToUser().getId() == userId) {
            status = 1;
        }
        // The banner refresh and the count start here. When the count ends, nothing happens if the
        // row was cancelled. A waiting gift continues the count; otherwise the hold timer starts.
        int count = data.getCount();
        handleFollowInterceptGift(data);
        mGiftCountView.setOnAnimatorListener(new NumView.OnAnimatorListener() {
            @Override
            public void onAnimatorEnd() {
                if (!isShowing) {
                    return;
                }
                if (mWaitingGift != null) {
                    showWaitingGift();
                } else {
                    timer();
                }
            }
        });
        // An endNum of 0 is treated as unset, so a first show counts up to the gift's own count.
        // For example, count 10 gives endNum 10.
        if (data.getEndNum() == 0) {
            data.setEndNum(data.getCount());
        }
        mGiftCountView.setNum(data.getEndNum(), anim);
    }

    /**
     * Cancels any running hold timer first, so each call restarts the hold; showWin relies on
     * this. Only onFinish does work. For example, a count of 100 holds 3000 ms and a count of 99
     * holds 1500 ms.
     */
    private void timer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        long time = getGiftShowTime(mCurrentGift);
        mTimer = new CountDownTimer(time, time) {
            @Override
            public void onTick(long arg0) {
            }

            @Override
            public void onFinish() {
                // mTimer is cleared before hiding, so a same gift arriving during the hide is not
                // switched in by receiveSameGift.
                mTimer.cancel();
                mTimer = null;
                hideGiftEffects(200);
            }
        }.start();
    }

    /**
     * 显示等待列表
     */
    private void showWaitingGift() {
        // Stops the hold, chains the counts, and restarts the count animation with the waiting
        // gift as the current one.
        if (mWaitingGift != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Wins are merged only when the current gift still has pending wins. The waiting
            // gift's wins are appended to that list, and the waiting gift then takes the combined
            // list. Otherwise the waiting gift keeps its own list.
            if (mCurrentGift.getLuckyWinList() != null && mCurrentGift.getLuckyWinList().size() > 0) {
                mCurrentGift.addWins(mWaitingGift.getLuckyWinList());
                mWaitingGift.setLuckyWinList(mCurrentGift.getLuckyWinList());
            }
            // The count continues from where it ended. For example, a current endNum of 10 plus a
            // waiting count of 5 gives 15.
            mWaitingGift.setEndNum(mCurrentGift.getEndNum() + mWaitingGift.getCount());
            mCurrentGift = mWaitingGift;
            mWaitingGift = null;
            showZoom(mCurrentGift);
        }
    }

    /**
     * 是否是同一个礼物
     *
     * @param data
     * @return
     */
    public boolean isSameGift(Gift data) {
        // A match needs the same sender id, receiver id and gift id. It is false when no gift is
        // shown.
        if (mCurrentGift == null) {
            return false;
        }
        return (mCurrentGift.getFormUser().getId() == data.getFormUser().getId()
                && mCurrentGift.getToUser().getId() == data.getToUser().getId()
                && mCurrentGift.getId() == data.getId());
    }

    /**
     * 接受到相同的礼物
     *
     * @param data
     */
    public void receiveSameGift(Gift data) {
        // A second repeat is folded into the first waiting gift through mergeGift.
        if (mWaitingGift == null) {
            mWaitingGift = data;
        } else {
            mWaitingGift.mergeGift(data);
        }
        // During the hold, the switch happens now. While the count is running and mTimer is null,
        // the NumView end listener in showZoom picks up the waiting gift.
        if (!isDismissing && mTimer != null) {
            showWaitingGift();
        }
    }

    /**
     * 显示中奖
     *
     * @param data
     */
    public void showLuckyWin(LuckyWin data) {
        List<LuckyWin> list = new ArrayList<LuckyWin>();
        list.add(data);
        // During a dismiss, the win goes to the waiting gift if there is one. Otherwise it is
        // dropped.
        if (isDismissing) {
            if (mWaitingGift != null)
                mWaitingGift.addWins(list);
            return;
        }
        // The win is appended to the current gift's queue and played at once only if no effect is
        // visible.
        mCurrentGift.addWins(list);
        getWinCount();
    }

    private void showWin(int amount) {
        // Restarts the hold timer so the row stays up for the effect.
        timer();
        // Amounts below 500 show as text. Larger amounts are drawn as digit images followed by the
        // multiplier image.
        if (amount < 500) {
            mTvSmallWin.setText(context.getString(R.string.gift_award, amount));
            showSmallWinEffect();
        } else {
            char[] data = String.valueOf(amount).toCharArray();
            String html = "";
            for (char aData : data) {
                // Each decimal digit becomes one img tag. For example, 1200 gives images for 1, 2,
                // 0 and 0, then lucky_bei.
                html += getStringImage(Integer.valueOf("" + aData));
            }
            html += "<img src = '" + R.drawable.lucky_bei + "'/>";
            Spanned mSpanned = Html.fromHtml(html, msgImageGetter, null);
            SpannableStringBuilder builder = new SpannableStringBuilder(mSpanned);

            mTvBigWinNum.setText(builder);
            showBigWinEffects();
            if (mCurrentGift.getFormUser().getId() == AppStatus.ownUserInfo.getUserId()) {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // The pattern is wait 100 ms, vibrate 10 ms, wait 100 ms, vibrate 1000 ms. A
                    // repeat index of -1 means it plays once.
                    vibrator.vibrate(new long[]{100, 10, 100, 1000}, -1);
                }
                currentGiftListener.addSb(GiftChannelLayout.this);
            }
        }
    }

    /**
     * 显示超级中奖
     */
    private void showBigWinEffects() {
        // Stays visible until the effect ends, which blocks getWinCount from starting another win.
        mRlBigWin.setVisibility(View.VISIBLE);
        if (!anim) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRlBigWin.setVisibility(View.INVISIBLE);
                    getWinCount();
                }
            }, 2200);
            return;
        }
        // The two 200 ms scale animators play together, then the 2000 ms rotation runs. That
        // totals 2200 ms, the same delay the non-animated path uses.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mIvGiftBackGroundRotate, "rotation", 0f, 360f).setDuration(2000);

        ObjectAnimator xIn = ObjectAnimator.ofFloat(mRlBigWin, "scaleX", 2.5f, 1.0f).setDuration(200);
        ObjectAnimator yIn = ObjectAnimator.ofFloat(mRlBigWin, "scaleY", 2.5f, 1.0f).setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.play(xIn).with(yIn).before(rotate);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRlBigWin.setVisibility(View.INVISIBLE);
                // Pulls the next queued win, so wins play back to back.
                getWinCount();
            }
        });
        set.start();
    }

    /**
     * 显示一般暴击
     */
    private void showSmallWinEffect() {
        mTvSmallWin.setVisibility(View.VISIBLE);
        if (!anim) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTvSmallWin.setVisibility(View.INVISIBLE);
                    getWinCount();
                }
            }, 2200);
            return;
        }
        ObjectAnimator xIn = ObjectAnimator.ofFloat(mTvSmallWin, "scaleX", 1.5f, 1.0f).setDuration(200);
        ObjectAnimator yIn = ObjectAnimator.ofFloat(mTvSmallWin, "scaleY", 1.5f, 1.0f).setDuration(200);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(mTvSmallWin, "alpha", 0.4f, 1.0f).setDuration(200);
        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(mTvSmallWin, "alpha", 1.0f, 0.4f).setDuration(200);
        // alphaOut starts after the 200 ms entry and then waits 1800 ms. Total 200 + 1800 + 200 =
        // 2200 ms, matching the non-animated delay.
        alphaOut.setStartDelay(1800);
        AnimatorSet set = new AnimatorSet();
        set.play(alphaIn).with(xIn).with(yIn).before(alphaOut);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvSmallWin.setVisibility(View.INVISIBLE);
                getWinCount();
            }
        });
        set.start();
    }

    private void getWinCount() {
        // Only one win effect plays at a time. Each effect's end calls this again to drain the
        // queue.
        if (mTvSmallWin.getVisibility() == View.VISIBLE || mRlBigWin.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mCurrentGift == null) {
            return;
        }
        List<LuckyWin> winList = mCurrentGift.getLuckyWinList();
        if (winList.size() > 0) {
            // Removes the head of the gift's own list, so each win is shown once.
            LuckyWin data = winList.remove(0);
            showWin(data.getWinCount());
        }
    }

    /**
     * 设置是否显示礼物动画
     */
    public void setAnim(boolean anim) {
        // Affects later calls only. transXIn is created only on an animated show.
        this.anim = anim;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isDismissing() {
        return isDismissing;
    }

    public Gift getCurrentGift() {
        return mCurrentGift;
    }

    /**
     * 取消礼物动画效果
     */
    public void cancelAnim() {
        // A second cancel, or a cancel of a row that is not shown, does nothing.
        if (!isShowing) {
            return;
        }
        // Cleared before hiding, so the transXIn and count end listeners do not continue the
        // chain.
        isShowing = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // A duration of 0 still runs the out animation, so its end listener resets state, reports
        // the dismiss and posts FinishGiftEvent.
        hideGiftEffects(0);
    }

    /**
     * 数字对应图片的html
     *
     * @param res
     * @return
     */
    private String getStringImage(int res) {
        // Finds the drawable named lucky_num plus the digit. getIdentifier returns 0 when it is
        // missing, and msgImageGetter turns 0 into no image.
        int id = getResources().getIdentifier("lucky_num" + res, "drawable", context.getPackageName());
        StringBuilder builder = new StringBuilder();
        builder.append("<img src = '");
        builder.append(id);
        builder.append("'/>");
        return builder.toString();
    }

    /**
     * 显示礼物时间
     *
     * @param gift
     * @return
     */
    public int getGiftShowTime(Gift gift) {
        //礼物个数大于99延长礼物显示时间
        if (gift != null && gift.getCount() > 99) {
            return 3000;
        }
        // A null gift, or a count of 99 or less, holds for 1500 ms.
        return 1500;
    }

    public void setOnGiftListener(OnCurrentListener giftListener) {
        this.currentGiftListener = giftListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Fires after isShowing and mCurrentGift are cleared, so the listener can show a new gift on
     * this view.
     */
    public interface OnDismissListener {
        void onDismiss(GiftChannelLayout view, Gift data);
    }

    /**
     * addSb is called when the own user sends a gift that wins 500 or more. The other three
     * methods are called on taps.
     */
    public interface OnCurrentListener {
        void addSb(GiftChannelLayout view);

        void showUserDetail(Gift gift);

        void onFollowGiftListener(Gift gift);

        void onInterceptGiftListener(Gift gift);
    }
}
