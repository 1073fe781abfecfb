/*
 * Sets the count text and runs at most one pop at a time. Each setNum call drops the running pop
 * before it decides whether to start a new one, and the end callback fires once per call,
 * synchronously when anim is false. The text style is fixed in code when the view is constructed.
 */
package com.zennolio.usee.module_work.view.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import android.support.v7.widget.AppCompatTextView;

/**
 * Gift combo counter showing "x" and the count. With animation the count pops (scales up and
 * back); the listener hears when the pop ends, or at once when no animation runs.
 */
public class NumView extends AppCompatTextView {

    public interface OnAnimatorListener {
        void onAnimatorEnd();
    }

    private OnAnimatorListener mOnAnimatorListener;
    private AnimatorSet mAnimator;

    public NumView(Context context) {
        this(context, null);
    }

    public NumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
        setTextColor(Color.parseColor("#FFD800"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    }

    public void setOnAnimatorListener(OnAnimatorListener listener) {
        mOnAnimatorListener = listener;
    }

    public void setNum(int num, boolean anim) {
        setText("x" + num);
        if (mAnimator != null) {
            // Listeners are removed before cancel, because cancelling an AnimatorSet still
            // delivers onAnimationEnd, which would report a pop that has already been replaced.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        if (!anim) {
            // A cancelled pop stops at its current scale, so the scale is put back to normal size
            // here.
            setScaleX(1f);
            setScaleY(1f);
            if (mOnAnimatorListener != null) {
                mOnAnimatorListener.onAnimatorEnd();
            }
            return;
        }
        mAnimator = new AnimatorSet();
        // Scale jumps to 1.6 and then shrinks to 1 over 300 ms, around the view's pivot, which
        // defaults to its centre.
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1.6f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1.6f, 1f));
        mAnimator.setDuration(300);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnAnimatorListener != null) {
                    mOnAnimatorListener.onAnimatorEnd();
                }
            }
        });
        mAnimator.start();
    }
}
