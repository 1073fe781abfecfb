/*
 * A one-line text field that draws its own look as six equal blanks spread across the full width,
 * with each typed character centred in its own blank. Every constructor runs init, which sets the
 * stroke, the dp-based spacing and the input limits. onSelectionChanged holds the caret at the
 * end. onDraw works out the blank sizes again from the current width and height on each pass, so
 * no layout is stored. It never calls super.onDraw, so the normal text, hint and cursor are not
 * drawn.
 */
package com.ixderen.module.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * A code input drawn as a row of six outlined blanks, one character in each. It takes at most six
 * characters and always types at the end. The blank outline colour is set with
 * setBlankStrokeColor, the character colour with setTextColor.
 */
public class FillBlankView extends AppCompatEditText {
    private static final int BLANK_COUNT = 6;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF blankRect = new RectF();
    private float spacing;
    private float cornerRadius;

    public FillBlankView(Context context) {
        super(context);
        init();
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Spacing and corner radius are given in dp and scaled by density; at density 2.0 that is
        // a 16 px gap and 8 px corners.
        spacing = 8 * density;
        cornerRadius = 4 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1 * density);
        strokePaint.setColor(Color.GRAY);
        // With no background, the field's only outline is the blanks drawn in onDraw.
        setBackground(null);
        setCursorVisible(false);
        setSingleLine(true);
        // The length filter keeps the text at BLANK_COUNT characters or fewer, so every character
        // has a blank to sit in.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BLANK_COUNT)});
    }

    public void setBlankStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keeps the caret after the last character, so input and delete work at the end only.
        Editable text = getText();
        // setSelection fires onSelectionChanged again, so it is called only while the caret is off
        // the end; otherwise the nested call would repeat without end.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the rectangle's edge, so each side is inset by half its width
        // to keep the whole 1-dp line inside the view.
        float half = strokePaint.getStrokeWidth() / 2;
        // For example, width 600 and spacing 16 give (600 - 80) / 6 ≈ 86.67 per blank; blank 5
        // starts at 5 × 102.67 ≈ 513.3 and ends at 600.
        float blankWidth = (getWidth() - spacing * (BLANK_COUNT - 1)) / BLANK_COUNT;
        float height = getHeight();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative and descent is positive, so subtracting their mean puts the middle of
        // the glyphs on height / 2.
        float baseline = height / 2 - (metrics.ascent + metrics.descent) / 2;
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        for (int i = 0; i < BLANK_COUNT; i++) {
            float left = i * (blankWidth + spacing);
            blankRect.set(left + half, half, left + blankWidth - half, height - half);
            canvas.drawRoundRect(blankRect, cornerRadius, cornerRadius, strokePaint);
            if (i < length) {
                // Draws only character i, at the centre of blank i; the CENTER alignment set above
                // makes x the glyph's midpoint.
                canvas.drawText(text, i, i + 1, left + blankWidth / 2, baseline, textPaint);
            }
        }
    }
}
