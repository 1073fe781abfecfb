/*
 * Shows queued announcements one at a time as a text banner in its own overlay window, sliding
 * from the right edge of the screen to past its left edge at constant speed. Both addBigGifInfo
 * and setIsBackground call showNext. It starts a banner only when none is showing, the app is not
 * in the background and the queue holds an item. When the animation ends, the banner is removed,
 * showingView is cleared and showNext runs again, so the queue drains oldest first.
 */
package com.zennolio.usee.module_work.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;

import java.util.LinkedList;

/**
 * Banner that floats across the top of the screen, over every app (overlay window), to announce a
 * broadcast: a big gift, a new VIP, a recharge, a login or a plain notice. Announcements queue up
 * and run one at a time, right to left; while the app is in the background they wait.
 */
public class BigGifPopView {

    /**
     * One announcement. type 0 and 1: fromName sent quantity giftName to toName; 2: fromName became
     * VIP (giftName holds the VIP type); 3: fromName recharged (giftName holds the coins); 4:
     * fromName logged in; 5: fromName is the notice text itself.
     */
    public static class BigGifInfoBean {
        private final String fromName;
        private final String toName;
        private final String giftName;
        private final int quantity;
        private final int type;

        public BigGifInfoBean(String fromName, String toName, String giftName, int quantity, int type) {
            this.fromName = fromName;
            this.toName = toName;
            this.giftName = giftName;
            this.quantity = quantity;
            this.type = type;
        }
    }

    /**
     * Milliseconds for one full crossing, whatever the banner's width, so wider banners and wider
     * screens move faster.
     */
    private static final long DURATION = 8000;

    private final Context context;
    private final WindowManager windowManager;
    private final LinkedList<BigGifInfoBean> queue = new LinkedList<>();
    /**
     * Non-null exactly while a banner's window is on screen; showNext checks it so banners never
     * overlap.
     */
    private TextView showingView;
    /**
     * Blocks only new banners; a banner already crossing finishes its run.
     */
    private boolean isBackground;

    public BigGifPopView(Context context) {
        // The application context is used, so the overlay windows are not tied to an activity's
        // lifetime.
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void addBigGifInfo(BigGifInfoBean info) {
        queue.add(info);
        showNext();
    }

    /**
     * In the background no new announcement starts; coming back starts the queued ones.
     */
    public void setIsBackground(boolean isBackground) {
        this.isBackground = isBackground;
        if (!isBackground) {
            showNext();
        }
    }

    /**
     * Types 0 and 1 share the gift string; type 5 and any other unknown type fall to default and
     * show fromName as is.
     */
    String textOf(BigGifInfoBean info) {
        switch (info.type) {
            case 0:
            case 1:
                return context.getString(R.string.big_gif_pop_gift, info.fromName, info.toName,
                        info.giftName, info.quantity);
            case 2:
                return context.getString(R.string.big_gif_pop_vip, info.fromName);
            case 3:
                return context.getString(R.string.big_gif_pop_recharge, info.fromName, info.giftName);
            case 4:
                return context.getString(R.string.big_gif_pop_login, info.fromName);
            default:
                return info.fromName;
        }
    }

    private void showNext() {
        if (showingView != null || isBackground || queue.isEmpty()) {
            return;
        }
        BigGifInfoBean info = queue.poll();
        final TextView view = new TextView(context);
        int padding = dp(12);
        view.setPadding(padding, dp(6), padding, dp(6));
        view.setSingleLine(true);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(20));
        background.setColor(Color.parseColor("#B3FF4D6A"));
        view.setBackground(background);
        view.setText(textOf(info));

        // TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before. The flags let touches and
        // focus pass to what is underneath, and NO_LIMITS lets x run past the screen edges.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = dp(80);
        // Starts with the banner's left edge at the right edge of the screen, fully off screen.
        params.x = context.getResources().getDisplayMetrics().widthPixels;
        try {
            // If addView throws, showingView stays null and showNext moves on to the next item.
            // This repeats once per failing item until one shows or the queue is empty.
            windowManager.addView(view, params);
        } catch (RuntimeException e) {
            // No overlay permission after all: the announcement is dropped.
            showNext();
            return;
        }
        showingView = view;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Measuring unspecified gives the single line's natural width before any layout pass, so
        // the end value puts the banner fully past the left edge. For example, on a 1080 px screen
        // with a 400 px banner, x runs from 1080 to -400, which is 1480 px in 8000 ms.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ValueAnimator animator = ValueAnimator.ofInt(screenWidth, -view.getMeasuredWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.x = (Integer) animation.getAnimatedValue();
                // Each frame moves the window itself by re-applying the shared params.
                windowManager.updateViewLayout(view, params);
            }
        });
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A failure here is ignored so the queue still advances.
                try {
                    windowManager.removeView(view);
                } catch (RuntimeException ignore) {
                }
                // Must be cleared before showNext, whose guard would otherwise return at once and
                // stall the queue.
                showingView = null;
                showNext();
            }
        });
        animator.start();
    }

    private int dp(float value) {
        // Converts dp to pixels with truncation; at density 3, dp(12) gives 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
