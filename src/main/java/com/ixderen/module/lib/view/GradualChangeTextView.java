/*
 * Draws the text itself, centred, through the TextView's paint with a horizontal gradient from
 * stratColor at the left edge to endColor at the right edge, rebuilt from the measured width on
 * every draw. The colours come from the startColor and endColor styled attributes or the field
 * defaults, and super.onDraw is never called.
 */
package com.ixderen.module.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixderen.module.lib.R;

public class GradualChangeTextView extends AppCompatTextView {

    private Paint mPaint;
    private LinearGradient mLinearGradient;
    private int mViewWidth = 0;
    private Rect mTextBound = new Rect();

    private int stratColor = 0xFF4F48B3;
    private int endColor = 0xFFE944B4;

    public GradualChangeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            initCustomAttrs(context, attrs);
        }
    }

    /**
     * This constructor and the two-argument one (when given attributes) read startColor and endColor;
     * the one-argument constructor keeps the field defaults.
     * An attribute that is missing keeps the field default.
     */
    public GradualChangeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomAttrs(context, attrs);
    }

    public GradualChangeTextView(Context context) {
        this(context, null);
    }

    private void initCustomAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradualChangeTextView);
        stratColor = typedArray.getColor(R.styleable.GradualChangeTextView_startColor, stratColor);
        endColor = typedArray.getColor(R.styleable.GradualChangeTextView_endColor, endColor);
        // recycle releases the TypedArray, so no read may follow it.
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewWidth = getMeasuredWidth();
        mPaint = getPaint();
        String mTipText = getText().toString();
        mPaint.getTextBounds(mTipText, 0 ,mTipText.length(), mTextBound);
        // The colours blend from 0 to mViewWidth, and REPEAT tiles the gradient beyond that width.
        mLinearGradient = new LinearGradient(0, 0, mViewWidth, 0, new int[]{stratColor, endColor}, null, Shader.TileMode.REPEAT);
        mPaint.setShader(mLinearGradient);
        // Integer halves centre the text bounds: a width of 200, a height of 60 and bounds of 80
        // by 20 give x 60 and baseline y 40.
        canvas.drawText(mTipText, getMeasuredWidth() / 2 - mTextBound.width() / 2 , getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed){
            // mViewWidth holds the width read in the last onDraw and is 0 before the first draw;
            // onDraw installs a new shader either way.
            getPaint().setShader(new LinearGradient(0, 0, mViewWidth, 0, new int[]{stratColor, endColor}, null, Shader.TileMode.REPEAT));
        }
    }
}
