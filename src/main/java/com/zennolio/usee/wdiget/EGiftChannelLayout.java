/*
 * Shows one gift banner at a time. showGiftEffects fills in the views and plays an entry slide;
 * when it ends, showZoom runs the NumView count animation. When the count ends, a waiting
 * duplicate gift is folded in and counted further, or a countdown starts; when the countdown ends,
 * hideGiftEffects clears the state, calls the dismiss listener and, on the animated path, posts a
 * FinishGiftEvent. Lucky wins queued on the current gift are played one at a time between these
 * steps. The methods share mCurrentGift, mWaitingGift, isShowing, isDismissing and mTimer, and the
 * anim flag picks animated or immediate steps throughout.
 */
package com.zennolio.usee.wdiget;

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
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.FinishGiftEvent;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.entity.LuckyWin;
import com.zennolio.usee.module_work.manager.FollowGiftManager;
import com.zennolio.usee.module_work.manager.InterceptGiftManager;
import com.zennolio.usee.module_work.utils.Util;
import com.zennolio.usee.module_work.view.wheelview.NumView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 礼物管理channel
 */

public class EGiftChannelLayout extends FrameLayout {

    //送礼人头像
    private SimpleDraweeView mFromUserHead;

    //礼物图标
    private SimpleDraweeView mIvGiftPicture;

    //整个礼物的弹出框显示
    private RelativeLayout mRlGiftInfo;
    /**
     * Container for the big-win effect, used when a single win count is 500 or more; it is shown
     * by showBigWinEffects and hidden again when that effect ends.
     */
    private RelativeLayout mRlBigWin;


    //开始送礼人昵称
    private TextView mTvFromUserName;

    //收取礼物人昵称
    private TextView mTvToUserName;

    //中奖图标背景旋转
    private ImageView mIvGiftBackGroundRotate;

    /**
     * 小额中奖数
     */
    private TextView mTvSmallWin;

    /**
     * 大额中奖数
     */
    private TextView mTvBigWinNum;

    /**
     * Counts up to the gift's cumulative end number; the listener that showZoom sets on it decides
     * what follows the count.
     */
    private NumView mGiftCountView;

    /**
     * Built lazily on the first animated show and reused; its end callback reads mCurrentGift at
     * end time, so it continues whichever gift is current then.
     */
    private AnimatorSet transXIn;
    /**
     * Built lazily and reused; its duration is set on each call, because the countdown passes 200
     * and cancelAnim passes 0.
     */
    private AnimatorSet transXOut;
    private OnCurrentListener currentGiftListener;


    /**
     * Non-null only while a display countdown is pending; receiveSameGift treats that as the sign
     * that counting has finished, so a duplicate gift can be shown at once.
     */
    private CountDownTimer mTimer = null;

    /**
     * Follow badge; handleFollowInterceptGift sets its visibility, and a click passes
     * mCurrentGift, which may be null, to the listener.
     */
    private RelativeLayout rlFollowGIft;

    private RelativeLayout rlInterceptGift;
    /**
     * Set by showGiftEffects and cleared when hiding ends or by cancelAnim; the entry and count
     * end callbacks check it so that a cancelled banner does not go on.
     */
    private boolean isShowing;
    /**
     * Gift on screen; its endNum holds the running total across merged duplicates.
     */
    private Gift mCurrentGift = null;
    /**
     * Duplicate gift that arrived while one is showing; further duplicates are merged into it
     * until showWaitingGift takes it over.
     */
    private Gift mWaitingGift = null;

    /**
     * True while the animated exit runs; during that time showLuckyWin sends wins to the waiting
     * gift and receiveSameGift does not advance the display.
     */
    private boolean isDismissing = false;
    private Context context;
    /**
     * Html.fromHtml calls this for each img tag; src holds a drawable resource id as decimal text,
     * parsed back to int, and 0 (what getIdentifier returns when no drawable matches) gives null.
     */
    private Html.ImageGetter msgImageGetter = new Html.ImageGetter() {

        @Override
        public Drawable getDrawable(String source) {

            // Only the tags built in showWin and getStringImage reach here, and both write an int
            // id, so parseInt gets numeric text.
            int _gif = Integer.parseInt(source);

            if (_gif == 0) {
                return null;
            }

            Drawable drawable = null;
            try {
                drawable = context.getResources().getDrawable(_gif);

                if (null == drawable) {
                    return null;
                }
                // Bounds must be set for the image span to draw; the intrinsic size keeps each
                // digit image at its natural size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } catch (OutOfMemoryError e) {
                System.gc();
            }

            return drawable;
        }
    };
    /**
     * When false, the entry slide and the exit fade are skipped and the win effects become fixed
     * 2200 ms delays; setAnim must be called before a show to take effect.
     */
    private boolean anim = true;

    public EGiftChannelLayout(Context context) {
        this(context, null);
    }

    public EGiftChannelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EGiftChannelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Context is stored before intiView because inflation and the image getter both use it.
        this.context = context;
        intiView();
    }


    private void intiView() {
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // below find its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gift_effects_new, this);
        mRlGiftInfo = view.findViewById(R.id.rlGiftInfo);
        mFromUserHead = view.findViewById(R.id.fromUserHead);
        // The head click passes the gift only while one is showing, unlike the badge clicks below.
        mFromUserHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentGiftListener != null && mCurrentGift != null) {
                    currentGiftListener.showUserDetail(mCurrentGift);
                }
            }
        });
        mTvFromUserName = view.findViewById(R.id.fromUser_gift);
        mTvFromUserName.setSelected(true);
        mTvToUserName = view.findViewById(R.id.toUser_gift);
        mTvToUserName.setSelected(true);
        mIvGiftPicture = view.findViewById(R.id.iv_Gift);
        mGiftCountView = view.findViewById(R.id.giftCountView);
        mTvSmallWin = view.findViewById(R.id.tvSmallWin);
        mRlBigWin = view.findViewById(R.id.rlBigWin);
        mTvBigWinNum = view.findViewById(R.id.tvBigWinNum);
        mIvGiftBackGroundRotate = view.findViewById(R.id.iv_rotate);
        rlFollowGIft = view.findViewById(R.id.rl_follow_gift);
        rlFollowGIft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentGiftListener != null) {
                    currentGiftListener.onFollowGiftListener(mCurrentGift);
                }
            }
        });
        rlInterceptGift = view.findViewById(R.id.rl_intercept_gift);
        rlInterceptGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentGiftListener != null) {
                    currentGiftListener.onInterceptGiftListener(mCurrentGift);
                }
            }
        });


    }


    /**
     * Entry point for a new gift: it fills the views, plays the entry slide or goes straight to
     * the count, then starts any wins that are already on the gift.
     */
    public void showGiftEffects(Gift gift) {
        mCurrentGift = gift;
        isShowing = true;
        // The passed gift is changed: its icon is replaced by the icon of the first catalogue
        // entry with the same id.
        List<Gift> giftList = EGiftManager.getGiftManager(context).getGiftList();
        for (Gift gift1 : giftList) {
            if (gift1.getId() == gift.getId()) {
                gift.setIcon(gift1.getIcon());
                break;
            }
        }
        if (TextUtils.isEmpty(gift.getIcon())) {
            mIvGiftPicture.setImageURI(gift.getIcon());
        } else {
            mIvGiftPicture.setImageURI(gift.getIcon());

        }
        handleFollowInterceptGift(gift);
        mFromUserHead.setImageURI(gift.getFormUser().getSmallImage());
        mTvFromUserName.setText(gift.getFormUser().getNickName());
        // When the receiver is the own user, the localized "you" string is shown in place of a
        // nickname; both branches set the same background.
        if (gift.getToUser().getId() == AppStatus.ownUserInfo.getUserId()) {
            mRlGiftInfo.setBackgroundResource(R.drawable.background_gift_channel);
            mTvToUserName.setText(getResources().getString(R.string.you));
        } else {
            mRlGiftInfo.setBackgroundResource(R.drawable.background_gift_channel);
            mTvToUserName.setText(gift.getToUser().getNickName());
        }

        //进场动画
        if (anim) {
            if (transXIn == null) {
                // The channel slides from 200dp left to x 0 in 150 ms while the gift picture moves
                // from x 0 to 130dp in 300 ms; the set ends after the longer 300 ms.
                ObjectAnimator transX1 = ObjectAnimator.ofFloat(this, "X", -DeviceUtil.dp2px(context, 200), 0).setDuration(150);
                ObjectAnimator transX2 = ObjectAnimator.ofFloat(mIvGiftPicture, "X", 0, DeviceUtil.dp2px(context, 130)).setDuration(300);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(transX1, transX2);
                set.setInterpolator(new AccelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // If cancelAnim ran during the slide, isShowing is false and the count is
                        // not started.
                        if (mCurrentGift != null && isShowing) {
                            showZoom(mCurrentGift);
                        }
                    }
                });
                transXIn = set;
            }
            transXIn.start();
        } else {
            showZoom(mCurrentGift);
        }
        // Starts a win already attached to the gift; it returns at once if a win effect is still
        // visible.
        getWinCount();
    }

    /**
     * 普通礼物显示特效礼物
     *
     * @param gift
     */
    private void handleFollowInterceptGift(Gift gift) {
        List<Gift> interceptGiftList = InterceptGiftManager.getInstance().getAllInterceptGift();
        List<Gift> followGiftList = FollowGiftManager.getInstance().getAllFollowGift();
        if (Util.isEmpty(followGiftList) && !Util.isEmpty(interceptGiftList)) {
            for (Gift interceptGift : interceptGiftList) {
                if (interceptGift.getId() == gift.getId()) {
                    rlInterceptGift.setVisibility(View.VISIBLE);
                    SimpleDraweeView sdInterceptSendGiftIcon = rlInterceptGift.findViewById(R.id.sd_intercept_send_gift_icon);
                    sdInterceptSendGiftIcon.setImageURI(interceptGift.getIcon());
                    return;
                }
            }
        } else if (!Util.isEmpty(followGiftList) && Util.isEmpty(interceptGiftList)) {
            for (Gift followGift : followGiftList) {
                if (followGift.getId() == gift.getId()) {
                    rlFollowGIft.setVisibility(View.VISIBLE);
                    SimpleDraweeView sdInterceptSendGiftIcon = rlFollowGIft.findViewById(R.id.sd_follow_send_gift_icon);
                    sdInterceptSendGiftIcon.setImageURI(followGift.getIcon());
                    return;
                }
            }
        } else if (!Util.isEmpty(followGiftList) && !Util.isEmpty(interceptGiftList)) {
            // With both lists present, a follow match shows the follow badge, hides the intercept
            // badge and returns without checking the intercept list.
            for (Gift followGift : followGiftList) {
                if (followGift.getId() == gift.getId()) {
                    rlFollowGIft.setVisibility(View.VISIBLE);
                    rlInterceptGift.setVisibility(View.INVISIBLE);
                    SimpleDraweeView sdFollowSendGiftIcon = rlFollowGIft.findViewById(R.id.sd_follow_send_gift_icon);
                    sdFollowSendGiftIcon.setImageURI(followGift.getIcon());
                    return;
                }
            }
            // Reached only when no follow entry matched; the follow badge's visibility is left as
            // it was.
            for (Gift interceptGift : interceptGiftList) {
                if (interceptGift.getId() == gift.getId()) {
                    rlInterceptGift.setVisibility(View.VISIBLE);
                    SimpleDraweeView sdInterceptSendGiftIcon = rlInterceptGift.findViewById(R.id.sd_intercept_send_gift_icon);
                    sdInterceptSendGiftIcon.setImageURI(interceptGift.getIcon());
                    return;
                }
            }
        }
        // Reached when no entry matches or both lists are empty, so both badges are hidden.
        hideView();
    }

    private void hideView() {
        rlFollowGIft.setVisibility(View.INVISIBLE);
        rlInterceptGift.setVisibility(View.INVISIBLE);
    }

    /**
     * 关闭动画
     *
     * @param duration 动画时间
     */
    private void hideGiftEffects(int duration) {
        if (!anim) {
            isDismissing = true;
            mGiftCountView.setVisibility(GONE);
            mTvSmallWin.setVisibility(View.INVISIBLE);
            mRlBigWin.setVisibility(View.INVISIBLE);

            isShowing = false;
            // The gift is saved before mCurrentGift is cleared so that the listener gets the gift
            // that just finished.
            Gift tempGift = mCurrentGift;
            isDismissing = false;
            mCurrentGift = null;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this, tempGift);
            }
            return;
        }
        if (transXOut == null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            // The start value is read once, when the set is first built.
            ObjectAnimator transX = ObjectAnimator.ofFloat(this, "X", getTranslationX(), DeviceUtil.dp2px(context, 50));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(alpha, transX);
            set.setInterpolator(new AccelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isDismissing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha and translation are restored because the same view is reused for the
                    // next gift and the entry slide moves only X.
                    setAlpha(1);
                    setTranslationX(0);
                    mGiftCountView.setVisibility(GONE);
                    mTvSmallWin.setVisibility(View.INVISIBLE);
                    mRlBigWin.setVisibility(View.INVISIBLE);

                    isShowing = false;
                    Gift tempGift = mCurrentGift;
                    isDismissing = false;
                    mCurrentGift = null;
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(EGiftChannelLayout.this, tempGift);
                    }
                    // Posted after onDismiss, so the listener has run before subscribers hear of
                    // the finish.
                    EventBus.getDefault().post(new FinishGiftEvent());
                }

            });
            transXOut = set;

        }
        // A duration of 0 from cancelAnim still runs the end callback, so the reset, the dismiss
        // call and the event all happen.
        transXOut.setDuration(duration);
        transXOut.start();
    }


    /**
     * 显示数字动画
     *
     * @param gift
     */
    private void showZoom(final Gift gift) {

        int ownId = AppStatus.ownUserInfo.getUserId();
        int flag = 0;
        if (gift.getFormUser().getId() != ownId) {
            if (gift.getToUser().getId() < ownId) {
                flag = -1;
            } else if (gift.getToUser().getId() == ownId) {
                flag = 0;
            } else {
                flag = 1;
            }
        }


        int endNum = gift.getCount();

        // Badges are refreshed here too because showWaitingGift may have replaced mCurrentGift
        // with a different gift object.
        handleFollowInterceptGift(gift);
        // Replaced on every call; when counting ends, a cancelled banner stops, a waiting
        // duplicate is merged and counted further, and otherwise the closing countdown starts.
        mGiftCountView.setOnAnimatorListener(new NumView.OnAnimatorListener() {
            @Override
            public void onAnimatorEnd() {
                if (!isShowing) {
                    return;
                }
                if (mWaitingGift != null) {
                    //显示累加的礼物
                    showWaitingGift();
                } else {
                    //关闭动画
                    timer();
                }
            }
        });

        // An endNum of 0 means there is no running total yet, so the first show counts to its own
        // count; e.g. count 10 gives endNum 10, and a later duplicate of 5 arrives with endNum 15
        // already set by showWaitingGift.
        if (gift.getEndNum() == 0) {
            gift.setEndNum(gift.getCount());
        }
        //开启动画
        mGiftCountView.setNum(gift.getEndNum(), anim);
    }


    /**
     * 倒计时
     */
    private void timer() {

        if (mTimer != null) {
            mTimer.cancel();
        }

        int showTime = getGiftShowTime(mCurrentGift);
        mTimer = new CountDownTimer(showTime, showTime) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared so that receiveSameGift sees no pending countdown once hiding has begun.
                mTimer.cancel();
                mTimer = null;

                hideGiftEffects(200);
            }
        }.start();
    }


    /**
     * Folds the waiting duplicate into the display: the countdown stops, and the new end number is
     * the current total plus the waiting count, e.g. 15 + 3 = 18, so NumView goes on counting from
     * the running total.
     */
    private void showWaitingGift() {
        if (mWaitingGift != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            // Wins still queued on the current gift are merged with the waiting gift's wins and
            // handed to it, so they are not lost when the gift objects swap; with no queued wins,
            // the waiting gift keeps its own list.
            if (mCurrentGift.getLuckyWinList() != null && mCurrentGift.getLuckyWinList().size() > 0) {
                mCurrentGift.addWins(mWaitingGift.getLuckyWinList());
                mWaitingGift.setLuckyWinList(mCurrentGift.getLuckyWinList());
            }
            mWaitingGift.setEndNum(mCurrentGift.getEndNum() + mWaitingGift.getCount());
            mCurrentGift = mWaitingGift;
            mWaitingGift = null;
            showZoom(mCurrentGift);

        }
    }


    /**
     * 是否同一个礼物
     *
     * @param gift
     * @return
     */
    public boolean isSameGift(Gift gift) {
        if (mCurrentGift == null) {
            return false;
        }
        return mCurrentGift.getFormUser().getId() == gift.getFormUser().getId()
                && mCurrentGift.getToUser().getId() == gift.getToUser().getId()
                && mCurrentGift.getId() == gift.getId();
    }

    /**
     * 收到同一个 Gift
     *
     * @param gift
     */
    public void receiveSameGift(Gift gift) {
        if (mWaitingGift == null) {
            mWaitingGift = gift;
        } else {
            mWaitingGift.mergeGift(gift);
        }
        if (!isDismissing && mTimer != null) {
            showWaitingGift();
        }
    }

    /**
     * A win goes to the current gift and starts at once unless an effect is visible; while
     * dismissing it goes to the waiting gift, and it is dropped when there is none.
     */
    public void showLuckyWin(LuckyWin luckyWin) {

        List<LuckyWin> luckyWinList = new ArrayList<>();
        luckyWinList.add(luckyWin);
        if (!isDismissing) {
            mCurrentGift.addWins(luckyWinList);
            getWinCount();
        } else {
            if (mWaitingGift != null) {
                mWaitingGift.addWins(luckyWinList);
            }
        }
    }


    /**
     * 展示中奖效果
     *
     * @param winCount
     */
    private void showWin(int winCount) {

        timer();
        String winNum = winCount + "";
        if (winCount < 500) {
            mTvSmallWin.setText(context.getString(R.string.gift_award, winCount));
            showSmallWinEffect();
        } else {
            {
                char[] chars = winNum.toCharArray();
                String temp = "";
                for (char aChar : chars) {
                    // Only counts of 500 or more reach this branch, so every char is a digit, and
                    // valueOf of its one-char string gives the digit's value.
                    temp += getStringImage(Integer.valueOf(aChar + (""))
                    );
                }
                temp += "<img src = '" + R.drawable.lucky_bei + "'/>";
                Spanned cs = Html.fromHtml(temp, msgImageGetter, null);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(cs);

                mTvBigWinNum.setText(spannableStringBuilder);
                showBigWinEffects();

                // When the own user sent the gift, the device vibrates with the pattern played
                // once (repeat -1), and the listener receives this channel.
                if (mCurrentGift.getFormUser().getId() == AppStatus.ownUserInfo.getUserId()) {
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(new long[]{100, 10, 100, 1000}, -1);
                    }
                    currentGiftListener.addSb(this);
                }
            }
        }
    }

    /**
     * 显示大礼物中奖效果
     */
    private void showBigWinEffects() {
        // Scales from 2.5x to 1x over 200 ms, then spins the background once over 2000 ms. At the
        // end the effect is hidden before getWinCount, which would otherwise return early while it
        // is visible.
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
        ObjectAnimator rotate = ObjectAnimator.ofFloat(mIvGiftBackGroundRotate, "rotation", 0, 360).setDuration(2000);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mRlBigWin, "scaleX", 2.5f, 1f).setDuration(200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mRlBigWin, "scaleY", 2.5f, 1f).setDuration(200);
        AnimatorSet set = new AnimatorSet();

        set.play(scaleX).with(scaleY).before(rotate);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRlBigWin.setVisibility(View.INVISIBLE);
                getWinCount();
            }
        });

        set.start();
    }


    /**
     * 显示小礼物中奖的效果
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
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mTvSmallWin, "scaleX", 1.5f, 1f).setDuration(200);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(mTvSmallWin, "scaleY", 1.5f, 1f).setDuration(200);
        ObjectAnimator scaleA = ObjectAnimator.ofFloat(mTvSmallWin, "alpha", 0.4f, 1f).setDuration(200);
        ObjectAnimator scaleA2 = ObjectAnimator.ofFloat(mTvSmallWin, "alpha", 1f, 0.4f).setDuration(200);
        scaleA2.setStartDelay(1800);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleA).with(scaleX).with(scaleY2).before(scaleA2);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTvSmallWin.setVisibility(View.INVISIBLE);

                getWinCount();

            }
        });

        set.start();
    }

    /**
     * Plays queued wins one at a time: it returns while an effect is visible and otherwise removes
     * the first win from the gift's list and shows it. The end of each effect calls back here, so
     * the chain runs until the list is empty.
     */
    private void getWinCount() {
        if (mTvSmallWin.getVisibility() == VISIBLE || mRlBigWin.getVisibility() == VISIBLE) {
            return;
        }
        if (mCurrentGift == null) {
            return;
        }
        List<LuckyWin> luckyWins = mCurrentGift.getLuckyWinList();
        if (luckyWins.size() > 0) {
            LuckyWin luckyWin = luckyWins.remove(0);
            showWin(luckyWin.getWinCount());
        }
    }

    /**
     * Applies from the next show or hide onward; the entry set is only built on an animated show.
     */
    public void setAnim(boolean anim) {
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
     * 隐藏View撤销所有的动画
     */
    public void cancelAnim() {

        if (!isShowing) {
            return;
        }

        isShowing = false;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        hideGiftEffects(0);
    }

    /**
     * Looks up the drawable named lucky_num plus the digit at run time; when none exists the id is
     * 0, which the image getter turns into no image.
     */
    private String getStringImage(int index) {
        int dstResourceId = getResources().getIdentifier("lucky_num" + index, "drawable", context.getPackageName());
        return "<img src = '" + dstResourceId + "'/>";
    }

    /**
     * 获取礼物送出显示的时间，数量超过99就显示3秒
     *
     * @param curGift
     * @return
     */
    public int getGiftShowTime(Gift curGift) {
        int giftCount = 99;
        if (curGift != null)
            giftCount = curGift.getCount();
        if (giftCount > 99) {
            return 3000;
        } else {
            return 1500;
        }
    }

    /**
     * Used by the badge and head clicks and by showWin for big wins from the own user.
     */
    public void setOnGiftListener(OnCurrentListener onGiftListener) {
        this.currentGiftListener = onGiftListener;
    }

    /**
     * 礼物点击事件
     */
    public interface OnCurrentListener {

        void onFollowGiftListener(Gift giftEntity);

        void onInterceptGiftListener(Gift giftEntity);

        void addSb(EGiftChannelLayout giftChannelView);

        void showUserDetail(Gift gift);

    }

    /**
     * Called at the end of each hide with the gift that was shown, before that field is cleared.
     */
    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(EGiftChannelLayout view, Gift mCurrentGift);
    }

}
