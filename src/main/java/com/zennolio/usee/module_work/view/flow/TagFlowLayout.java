/*
 * Builds one child view per adapter item and keeps the chosen positions in an insertion-ordered
 * set, so the oldest choice is the first one dropped when the limit shrinks. setAdapter clears the
 * set and rebuilds the children through changeAdapter. Each child's click listener captures its
 * position and routes the tap to onTagTapped, which updates the set and the view's selected state
 * before telling the listener. Positions in the set match child indexes, which lets
 * setChildSelected reach an old choice by index.
 */
package com.zennolio.usee.module_work.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Flow of tag views made by a TagAdapter. A tap on a tag reports it to the OnTagClickListener and,
 * unless the select limit is 0, toggles the tag's selected state: -1 allows any number, 1 moves
 * the single selection, any other limit refuses selections past it.
 */
public class TagFlowLayout extends TaoFlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, TaoFlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
        // A negative limit trims nothing. Otherwise the oldest choices go first: with 2, 5 and 7
        // chosen in that order and a new limit of 1, positions 2 and then 5 are deselected,
        // leaving 7.
        while (mSelectedMax >= 0 && mSelectedView.size() > mSelectedMax) {
            Integer first = mSelectedView.iterator().next();
            mSelectedView.remove(first);
            setChildSelected(first, false);
        }
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setLayout(this);
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // A view handed back while still attached elsewhere must leave its old parent first,
            // since addView refuses a child that already has one.
            if (tagView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            final int position = i;
            tagView.setSelected(mSelectedView.contains(position));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(v, position);
                }
            });
            addView(tagView);
        }
        // Drops chosen positions at or past the new item count; with zero items the set ends up
        // empty.
        mSelectedView.retainAll(positionsBelow(mTagAdapter.getCount()));
    }

    private void onTagTapped(View view, int position) {
        // With a limit of 3 and three tags chosen, a fourth untapped tag stays unselected, but the
        // tap is still reported below.
        if (mSelectedMax != 0) {
            if (mSelectedView.contains(position)) {
                mSelectedView.remove(position);
                view.setSelected(false);
            } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer old = mSelectedView.iterator().next();
                mSelectedView.clear();
                setChildSelected(old, false);
                mSelectedView.add(position);
                view.setSelected(true);
            } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
                mSelectedView.add(position);
                view.setSelected(true);
            }
        }
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(view, position, this);
        }
    }

    private void setChildSelected(int position, boolean selected) {
        // The set can hold positions that have no child view, so the index is checked before
        // getChildAt.
        if (position < getChildCount()) {
            getChildAt(position).setSelected(selected);
        }
    }

    private static Set<Integer> positionsBelow(int count) {
        Set<Integer> set = new LinkedHashSet<>();
        for (int i = 0; i < count; i++) {
            set.add(i);
        }
        return set;
    }
}
