/*
 * Draws a level badge: a square status icon from LevelUtil on the left, overlapping a level
 * background bar that carries "Lv.N" text. onMeasure derives every size from the badge height and
 * stores it in fields that onDraw reads. For that reason setLevelInfo both redraws and requests
 * layout. Both bitmaps are looked up and scaled again on each draw.
 */
package com.zennolio.usee.module_work.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.zennolio.usee.module_work.utils.LevelUtil;

public class LevelView extends View {

    private final String TAG = "LevelView";

    private Paint mPaint;

    private int curLevel = 1;
    private int curMark = 1;

    private float mark_width = 0;
    private float mark_height = 0;

    private float level_width = 0;
    private float level_height = 0;

    private float lv_margin_mark_bottom = 0;
    private float lv_margin_mark_left = 0;

    private int lv_text_color = Color.parseColor("#ffffff");

    private Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

    private float lv_text_size = 0;

    private float lv_text_padding_left = 0;

    private Matrix mark_matrix = new Matrix();

    private Matrix lv_matrix = new Matrix();

    private Context context;

    public void setLevelInfo(int mark, int level) {
        // Level also sets the bar's bottom offset in onMeasure, which differs below 39 and at 39
        // or above. This is why requestLayout is called as well as invalidate.
        this.curMark = mark;
        this.curLevel = level;
        invalidate();
        requestLayout();
    }

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mPaint = new Paint();
        mPaint.setTypeface(font);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        float markHeight = 0;

        // Height is taken from the spec only when it is exact and between 1 and 1000 px; anything
        // else falls back to 21dp. The mark is a square of that height.
        if (heightSpecModel == MeasureSpec.EXACTLY && heightSpecSize > 0 && heightSpecSize <= 1000) {
            markHeight = heightSpecSize;
        } else {
            markHeight = DeviceUtil.dp2px(context, 21);
        }

        // Later sizes are fixed ratios of this height in dp. For example, at 21dp the bar is
        // 39.375dp wide and 14.9625dp tall, and the left offset is 21 / 2 = 10dp because of
        // integer division.
        int mark_dp_height = DeviceUtil.px2dp(context, markHeight);

        mark_height = markHeight;
        mark_width = markHeight;

        level_height = DeviceUtil.dp2px(context, (float) (0.7125 * mark_dp_height));
        level_width = DeviceUtil.dp2px(context, (float) (1.875 * mark_dp_height));

        lv_margin_mark_left = DeviceUtil.dp2px(context, mark_dp_height / 2);
        if (curLevel < 39) {
            lv_margin_mark_bottom = DeviceUtil.dp2px(context, (float) (0.1425 * mark_dp_height));
        } else {
            lv_margin_mark_bottom = DeviceUtil.dp2px(context, (float) (0.0825 * mark_dp_height));
        }

        lv_text_size = DeviceUtil.dp2px(context, (float) (0.5625 * mark_dp_height));

        lv_text_padding_left = DeviceUtil.dp2px(context, (float) (0.43 * mark_dp_height));

        // Width covers the mark plus the part of the bar that sticks out to its right, with 2 px
        // of slack, rounded up.
        int viewWidth = (int) Math.ceil(mark_width + level_width - lv_margin_mark_left + 2);
        int viewHeight = (int) Math.ceil(mark_height);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("DrawAllocation")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap mark_bitmap = LevelUtil.getStatusIcon(context, curMark);
        // The bar bitmap is scaled to level_width by level_height. It is then drawn at the mark's
        // half-width offset, raised lv_margin_mark_bottom above the bottom edge.
        Bitmap lv_bitmap = BitmapFactory.decodeResource(context.getResources(), LevelUtil.getLevelBgResource(context, curLevel));

        lv_matrix.setScale(level_width / lv_bitmap.getWidth(),
                level_height / lv_bitmap.getHeight());
        lv_bitmap = Bitmap.createBitmap(lv_bitmap, 0, 0, lv_bitmap.getWidth(), lv_bitmap.getHeight(), lv_matrix, false);

        float start_x = lv_margin_mark_left;
        float start_y = mark_height - level_height - lv_margin_mark_bottom;

        lv_matrix.setTranslate(start_x, start_y);

        canvas.drawBitmap(lv_bitmap, lv_matrix, mPaint);

        // When there is no status icon the method returns here, so the level text is not drawn
        // either.
        if (mark_bitmap == null || mark_matrix == null) {
            return;
        }

        // The mark is drawn at the origin after the bar, scaled to the square mark size, so it
        // covers the bar's left end.
        mark_matrix.setScale(mark_width / mark_bitmap.getWidth(),
                mark_height / mark_bitmap.getHeight());

        canvas.drawBitmap(LevelUtil.getStatusIcon(context, curMark), mark_matrix, mPaint);

        mPaint.setColor(lv_text_color);
        mPaint.setTextSize(lv_text_size);
        // Subtracting descent + ascent, where ascent is negative, centres the text vertically in
        // the bar. Adding lv_text_padding_left before halving shifts the text right by half the
        // padding.
        float text_y = start_y + (level_height - (mPaint.descent() + mPaint.ascent())) / 2;
        String lv_text = "Lv." + curLevel;
        float text_x = start_x + (level_width + lv_text_padding_left - mPaint.measureText(lv_text)) / 2;
        canvas.drawText(lv_text, text_x, text_y, mPaint);

    }
}
