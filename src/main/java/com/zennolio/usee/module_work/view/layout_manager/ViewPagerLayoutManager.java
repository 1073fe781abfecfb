/*
 * Tracks the reported page in mLastSelected and compares each settled snap target with it.
 * Attaching to a RecyclerView wires a PagerSnapHelper and a child-detach listener, and detaching
 * unwires both. The listener reports a page leaving the screen and uses the sign of the latest
 * scroll step to tell forward from back. The first completed layout seeds mLastSelected and fires
 * onInitComplete, and each return to idle resolves the snapped page and reports it when it
 * differs.
 */
package com.zennolio.usee.module_work.view.layout_manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that snaps one full-size page at a time, like a ViewPager, and reports the
 * pages to an OnViewPagerListener: the first page once laid out, a page that scrolls out, and the
 * page the scroll settles on.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * Held only between attach and detach, so the detach listener can map a view to its adapter
     * position.
     */
    private RecyclerView mRecyclerView;
    /**
     * Scroll distance since the last settle: positive towards later pages.
     */
    private int mDrift;
    /**
     * NO_POSITION, which is -1, until a layout finishes with children and a listener set; that
     * keeps onInitComplete to a single call.
     */
    private int mLastSelected = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(mChildAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachListener);
        mPagerSnapHelper.attachToRecyclerView(null);
        mRecyclerView = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (mLastSelected == RecyclerView.NO_POSITION && getChildCount() > 0 && mOnViewPagerListener != null) {
            mLastSelected = getPosition(getChildAt(0));
            mOnViewPagerListener.onInitComplete(mLastSelected);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snap = mPagerSnapHelper.findSnapView(this);
        if (snap == null) {
            return;
        }
        int position = getPosition(snap);
        if (position != mLastSelected && mOnViewPagerListener != null) {
            // isNext compares against the last reported page: settling on 4 after 3 gives true,
            // and settling on 2 gives false.
            boolean isNext = position > mLastSelected;
            mLastSelected = position;
            // With 10 items, settling on position 9 reports isBottom as true.
            mOnViewPagerListener.onPageSelected(position, isNext, position == getItemCount() - 1);
        }
        // Reset on every idle, even when the page did not change, so a release before the next
        // scroll step reads 0 and counts as forward.
        mDrift = 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps only this step's delta, not a running total; a positive dy means the content moves
        // towards later items.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener != null && mRecyclerView != null) {
                        int position = mRecyclerView.getChildAdapterPosition(view);
                        // A view whose item is already gone from the adapter has no position and
                        // is not reported.
                        if (position != RecyclerView.NO_POSITION) {
                            mOnViewPagerListener.onPageRelease(mDrift >= 0, position);
                        }
                    }
                }
            };
}
