/*
 * Draws a fixed column of 27 index letters and maps touch heights back to them. onTouchEvent turns
 * the finger's y into a slot index, stores it in choose and calls the listener only when the slot
 * changes. onDraw reads choose and touching to highlight the letter and shade the bar, and lifting
 * or cancelling clears both.
 */
package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Alphabet index bar: the letters A to Z and "#" stacked top to bottom in equal slots. Touching or
 * sliding over it reports each new letter under the finger.
 */
public class LetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Order matters: slot i from the top shows LETTERS[i], and touch indices are looked up here.
     */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when no finger is down.
     */
    private int choose = -1;
    private boolean touching;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        // Each letter gets an equal slot, and the text baseline is placed so the glyph centres in
        // it.
        float slot = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            float y = slot * i + slot / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 gives 20px slots, and y 45 gives 45/540*27 = 2.25, so index 2 and
        // "C". A finger above the bar gives a negative index and one below it gives 27 or more;
        // both are skipped below.
        int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // Comparing with choose stops repeat callbacks while the finger stays in one slot.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Reset so the next touch reports its letter even if it is the same as before.
                choose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
