/*
 * Scrolls content and, while already at the top, turns a downward drag into a stretch of a header
 * view that springs back on release. A release at the top after a pull fires onPullDownRefresh,
 * and a release with the scroll end at the child's bottom fires onPullUpRefresh. setView must run
 * first, because it records the header height as range, which animatePull grows from. The drag and
 * the animator built in reset both move the header through setT, which ObjectAnimator finds by the
 * property name "t".
 */
package com.ixderen.module.lib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class PullScrollView extends NestedScrollView {
    private View rl_top;
    /**
     * Down-event coordinates; a drag is measured from here, not from the previous move.
     */
    private float lastY = -1;
    /**
     * Drag distance while at the top; it is 0 once content is scrolled and -1 after a release at
     * the top, and the spring-back starts from it.
     */
    private float detalY = -1;
    private int range;
    private ObjectAnimator oa;
    private boolean isTouchOrRunning, isActionCancel;
    private float lastX = -1;
    private OnRefreshListener mRefreshListener;

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context) {
        super(context);
    }

    public void setView(View v) {
        this.rl_top = v;
        setVerticalScrollBarEnabled(false);
        // One-shot listener, since the height is known only after layout; pinning the layout
        // params to that pixel value lets animatePull set heights relative to it.
        rl_top.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                range = rl_top.getHeight();
                rl_top.getLayoutParams().height = range;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isActionCancel = false;
                isTouchOrRunning = true;
                lastY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                isTouchOrRunning = false;
                // Fires on a release at the top only after a pull past the 5px that a move needs
                // to stretch the header. reset and the check read detalY, so they run before it is
                // cleared.
                if (getScrollY() == 0) {
                    reset();
                    if (detalY > 5 && mRefreshListener != null) {
                        mRefreshListener.onPullDownRefresh();
                    }
                    detalY = -1;
                }

                View view = getChildAt(0);
                // Pull-up fires only when the child is at least the viewport's height and the
                // scroll end reaches the child's bottom.
                if (view.getMeasuredHeight() <= getScrollY() + getHeight()
                        && view.getMeasuredHeight() >= getHeight()) {
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullUpRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isTouchOrRunning = true;
                if (getScrollY() != 0) {
                    detalY = 0;
                } else {
                    detalY = ev.getY() - lastY;
                    if (detalY > 5) {
                        // The cast applies before the division: a 50px drag gives -50 / 5 = -10, a
                        // 10px stretch, while a 7.9px drag gives -7 / 5 = -1.
                        setT((int) -detalY / 5);
                    }
                }
                // Intercepts only when the scroll view would and the move is more vertical than
                // horizontal, which leaves sideways drags to children.
                if (super.onInterceptTouchEvent(ev)) {
                    float curX = ev.getX();
                    float curY = ev.getY();
                    float absMoveY = Math.abs(curY - lastY);
                    float absMoveX = Math.abs(curX - lastX);

                    return absMoveY > absMoveX;
                }
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isActionCancel = false;
                isTouchOrRunning = true;
                lastY = ev.getY();
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                isTouchOrRunning = false;
                // Same release handling as in onInterceptTouchEvent, whichever method gets the up
                // event.
                if (getScrollY() == 0) {
                    reset();
                    if (detalY > 5 && mRefreshListener != null) {
                        mRefreshListener.onPullDownRefresh();
                    }
                    detalY = -1;
                }

                View view = getChildAt(0);
                if (view.getMeasuredHeight() <= getScrollY() + getHeight()
                        && view.getMeasuredHeight() >= getHeight()) {

                    if (mRefreshListener != null) {
                        mRefreshListener.onPullUpRefresh();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isTouchOrRunning = true;
                if (getScrollY() != 0) {
                    // Once content is scrolled, a release neither fires pull-down nor springs back
                    // from a stale offset.
                    detalY = 0;
                    break;
                }
                detalY = ev.getY() - lastY;
                if (detalY > 5) {
                    setT((int) -detalY / 5);
                    // Consuming the move keeps NestedScrollView from scrolling it as well while
                    // the header stretches.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Public so the ObjectAnimator in reset can drive "t"; only negative values resize the header.
     */
    public void setT(int i) {
        scrollTo(0, i);
        if (i < 0) {
            animatePull(i);
        }
    }

    private void animatePull(int i) {
        // i is negative here, so range - i grows the header: i = -10 gives range + 10.
        rl_top.getLayoutParams().height = range - i;
        rl_top.requestLayout();
    }

    private void reset() {
        // A spring-back that is still running is left to finish, not restarted.
        if (oa != null && oa.isRunning()) {
            return;
        }
        // Starts from the offset the last move applied and returns to 0 over 150 ms.
        oa = ObjectAnimator.ofInt(this, "t", (int) -detalY / 5, 0);
        oa.setDuration(150);
        oa.start();
    }

    public interface OnRefreshListener {

        void onPullDownRefresh();

        void onPullUpRefresh();

    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
    }

}
