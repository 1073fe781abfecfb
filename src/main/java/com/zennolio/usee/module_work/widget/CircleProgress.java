/*
 * Holds a clamped progress value and a running flag. Each setter invalidates the view, so onDraw
 * repaints the grey track and the arc from the current values. start and stop change only the
 * arc's colour, while reset also empties the ring.
 */
package com.zennolio.usee.module_work.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring that fills clockwise from the top as the progress (whole seconds) grows towards the
 * maximum of 20, the recording limit of the audio dialog. While started the filled arc is drawn in
 * the active colour.
 */
public class CircleProgress extends View {

    private static final int MAX = 20;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private boolean running;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#E6E6E6"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    public void reset() {
        running = false;
        progress = 0;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to the range 0 to MAX: 25 becomes 20, and -3 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke width to keep
        // the ring inside the view's bounds.
        float half = backgroundPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        progressPaint.setColor(running ? Color.parseColor("#FF4D6A") : Color.parseColor("#FF8FA1"));
        // The arc starts at -90 degrees, the top, and sweeps clockwise. The float multiply avoids
        // integer division, so progress 5 sweeps 360 * 5 / 20 = 90 degrees, a quarter of the ring.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
