/*
 * Builds a centered row holding one 20 dp ImageView with a progress drawable, padded 12 dp top and
 * bottom. The refresh layout reports state changes through onStateChanged. The drawable spins only
 * while the new state equals turningState, and it is stopped on every other state and in onFinish.
 */
package com.zennolio.usee.module_work.activity.videocover;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;

/**
 * Loading wheel of BaseRefreshHeader and BaseRefreshFoot; it turns only during the given state.
 */
abstract class BaseRefreshIndicator extends LinearLayout implements RefreshInternal {

    private final ProgressDrawable progressDrawable = new ProgressDrawable();
    /**
     * Set once by the subclass constructor: Loading for the footer, Refreshing for the header.
     */
    private final RefreshState turningState;

    BaseRefreshIndicator(Context context, RefreshState turningState) {
        super(context);
        this.turningState = turningState;
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);
        ImageView progressView = new ImageView(context);
        progressView.setImageDrawable(progressDrawable);
        addView(progressView, new LayoutParams(dp(20), dp(20)));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == turningState) {
            progressDrawable.start();
        } else {
            progressDrawable.stop();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressDrawable.stop();
        // The returned value is the delay in milliseconds before the layout finishes closing, so 0
        // closes it at once.
        return 0;
    }

    private int dp(float value) {
        // Converts dp to pixels for this screen and truncates the result; at a density of 2.0,
        // dp(12) gives 24 and dp(20) gives 40.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
