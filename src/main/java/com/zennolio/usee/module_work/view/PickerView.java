/*
 * Shows up to five rows around mCurrentSelected and tracks a drag offset in mMoveLen. Each move
 * adds the finger's travel, whole-row steps shift the selected index, and the remainder offsets
 * the drawn rows. On lift the offset snaps to zero and the listener gets the selected string.
 * onDraw sizes and fades each row by its distance from the centre.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings. The middle one is selected; dragging moves the wheel by whole rows
 * and the row that settles in the middle is reported. setData selects the middle entry of the
 * list.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Holds the caller's list itself and is never null.
     */
    private List<String> mDataList = new ArrayList<>();
    /**
     * Index of the middle row. setData puts it at size/2, e.g. 2 for five entries and 0 for an
     * empty list.
     */
    private int mCurrentSelected;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastDownY;
    private float mMoveLen;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> datas) {
        mDataList = datas == null ? new ArrayList<String>() : datas;
        mCurrentSelected = mDataList.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    private float rowHeight() {
        // Five rows fill the view height. Before layout the height is 0, so a 36dp row is used
        // instead.
        return getHeight() > 0 ? getHeight() / 5f : dp(36);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        // Offsets -2..2 give the two rows above and below the selection. Indices past either end
        // of the list are skipped, so fewer rows show near the ends.
        for (int offset = -2; offset <= 2; offset++) {
            int index = mCurrentSelected + offset;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + offset * row + mMoveLen;
            // Scale is 1 at the centre and falls toward 0 at the edges; the +1 keeps the divisor
            // above zero. Example: height 500, row 100, offset 1 and no drag give y 350, 100/251 ≈
            // 0.40 and scale ≈ 0.60, so the text is about 18.8dp with alpha 201.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f + 1));
            mPaint.setTextSize(dp(14) + dp(8) * scale);
            mPaint.setColor(offset == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // setAlpha comes after setColor because setColor also sets the alpha.
            mPaint.setAlpha((int) (120 + 135 * scale));
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start y; each move is measured from the previous event, not from the
                // down point.
                mLastDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float row = rowHeight();
                // A drag down of a full row brings the entry above into the middle.
                while (mMoveLen > row / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= row;
                }
                // Each pass moves one row while the offset is past half a row. Example: row 100
                // and mMoveLen -160 move one row down to -60, which is still past -50, so it moves
                // again to 40. At the ends the loops stop, and the edge row keeps following the
                // finger.
                while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any leftover offset is dropped so the selected row snaps to the centre. The
                // listener fires on every lift, also after a plain tap.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
