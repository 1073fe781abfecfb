/*
 * Hides a Button child of a CoordinatorLayout when nested scrolling moves content down, and shows
 * it again when content moves back up. onStartNestedScroll opts in to vertical nested scrolls for
 * Button children, and onNestedScroll then uses the sign of dyConsumed to pick animateOut or
 * animateIn. animateOut slides the button below its resting place and makes it INVISIBLE at the
 * end. While that slide runs, mIsAnimatingOut blocks further down-scrolls from restarting it.
 * Children that are not Buttons get only the base Behavior handling.
 */
package com.zennolio.usee.module_work.behavior;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;

public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior {

    /**
     * Static, so one interpolator instance is shared by every behavior instance and by both the
     * hide and show animations.
     */
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Set by the hide animation's listener: true from start until end or cancel, so a running
     * slide-out is not started again.
     */
    private boolean mIsAnimatingOut = false;

    /**
     * CoordinatorLayout needs this (Context, AttributeSet) constructor to build a behavior named
     * in layout XML; both arguments are ignored.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only a purely vertical scroll (axes exactly SCROLL_AXIS_VERTICAL) is claimed
        // outright; any other axes value falls back to the base result.
        if(child instanceof Button){
            // react to vertical scrolling
            return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The base handling runs first; the Button check after it only limits the show/hide logic
        // to Button children.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (!(child instanceof Button)) return;
        if (dyConsumed > 0 && !this.mIsAnimatingOut && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the FAB is currently visible -> hide the FAB
            animateOut((Button) child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // User scrolled up and the FAB is currently not visible -> show the FAB
            animateIn((Button) child);
        }

    }

    /**
     * The slide distance is the button height plus its bottom margin, e.g. 56 px + 16 px = 72 px,
     * enough to clear the parent's bottom edge; below API 14 nothing happens and the button stays
     * put.
     */
    private void animateOut(Button button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ViewCompat.animate(button).translationY(button.getHeight()+getMarginBottom(button)).setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    ScrollAwareFABBehavior.this.mIsAnimatingOut = true;
                }

                @Override
                public void onAnimationCancel(View view) {
                    ScrollAwareFABBehavior.this.mIsAnimatingOut = false;
                }

                @Override
                public void onAnimationEnd(View view) {
                    ScrollAwareFABBehavior.this.mIsAnimatingOut = false;
                    // INVISIBLE rather than GONE keeps the layout unchanged, and it makes the
                    // visibility test in onNestedScroll treat the button as hidden, so the next
                    // up-scroll calls animateIn.
                    view.setVisibility(View.INVISIBLE);
                }
            }).start();
        }
    }

    private void animateIn(Button button) {
        // Made visible before the animation starts so the button is drawn while it slides back up
        // to translationY 0.
        button.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // setListener(null) clears the hide listener that animateOut attached, so this
            // animation's end does not make the button INVISIBLE again.
            ViewCompat.animate(button).translationY(0).setInterpolator(INTERPOLATOR).withLayer().setListener(null).start();
        }
    }

    /**
     * Returns 0 when the layout params carry no margins, so the slide distance then equals the
     * height alone.
     */
    private int getMarginBottom(View v) {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

}
