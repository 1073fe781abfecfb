/*
 * A text view that counts down from 3 to 1. doAnimator resets mCount and starts showNumber. Each
 * number's AnimatorSet, when it ends, lowers mCount and either starts the next number or reports
 * the end. mCount and mAnimator are shared by those callbacks, so only one chain runs at a time.
 */
package com.zennolio.usee.module_work.animation;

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
 * Countdown shown before a game: 3, 2, 1, each number shrinking in and fading over a second,
 * then the listener hears animatorEnd.
 */
public class CountAnimatorView extends AppCompatTextView {

    public interface CountAnimatorListener {
        void animatorEnd();
    }

    private static final int START = 3;

    private CountAnimatorListener mListener;
    private AnimatorSet mAnimator;
    private int mCount;

    public CountAnimatorView(Context context) {
        this(context, null);
    }

    public CountAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 80);
    }

    public void setListener(CountAnimatorListener listener) {
        mListener = listener;
    }

    public void doAnimator() {
        // The listeners are removed before cancel. Cancel fires onAnimationEnd, which would
        // otherwise lower mCount and start another number, or call animatorEnd, on top of the new
        // run.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mCount = START;
        showNumber();
    }

    private void showNumber() {
        setText(String.valueOf(mCount));
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 2f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 2f, 1f),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0.2f));
        mAnimator.setDuration(1000);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Trace from START 3: the ends of 3, 2 and 1 leave mCount at 2, 1 and 0, so after
                // about three seconds the chain stops and the listener is called once.
                mCount--;
                if (mCount > 0) {
                    showNumber();
                } else {
                    // The last fade leaves the view at alpha 0.2, so full opacity is put back for
                    // the next use.
                    setAlpha(1f);
                    if (mListener != null) {
                        mListener.animatorEnd();
                    }
                }
            }
        });
        mAnimator.start();
    }
}
