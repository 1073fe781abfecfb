/*
 * Keeps the label, cancel settings and progress in fields, builds the Dialog from them on the
 * first show() and reuses that dialog afterwards. The inner ring view reads progress and
 * maxProgress from the outer object each time it draws, so the progress setters only store the
 * value and ask for a redraw once the ring exists. The label is read only while building, so a
 * label set after the first show() does not appear, while the two cancel setters also push their
 * value into a dialog already built.
 */
package com.zennolio.usee.module_common.kprogress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A modal progress box: a ring filled to progress / maxProgress, with a label under it, on a dark
 * rounded panel in the middle of the screen. Built with create(context) and the chained setters,
 * then shown with show(). Progress may be set before or while it shows.
 */
public class KProgressHUD {

    public enum Style {
        /**
         * A ring that fills clockwise with the progress.
         */
        ANNULAR_DETERMINATE
    }

    private final Context context;
    private Style style = Style.ANNULAR_DETERMINATE;
    private String label;
    private boolean cancellable = false;
    private DialogInterface.OnCancelListener cancelListener;
    private int maxProgress = 100;
    private int progress;
    /**
     * Null until the first show(); dismiss() keeps it, so a later show() brings back the same box
     * with its current progress.
     */
    private Dialog dialog;
    /**
     * Created by buildDialog(); before that the progress setters just store their values, which
     * the first draw then uses.
     */
    private AnnularView annularView;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Back closes the box and calls listener.
     */
    public KProgressHUD setCancellable(DialogInterface.OnCancelListener listener) {
        // A null listener also turns cancelling by back off.
        this.cancellable = listener != null;
        this.cancelListener = listener;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
            dialog.setOnCancelListener(listener);
        }
        return this;
    }

    /**
     * Whether back closes the box; the cancel listener set before stays.
     */
    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (annularView != null) {
            annularView.invalidate();
        }
    }

    /**
     * Redraws through invalidate(), which belongs on the main thread; unlike the builder setters
     * this returns nothing, so it cannot be chained.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (annularView != null) {
            annularView.invalidate();
        }
    }

    public KProgressHUD show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        // Calling show() on a box already showing does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        float density = context.getResources().getDisplayMetrics().density;
        Dialog hud = new Dialog(context);
        hud.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // Sizes are in dp scaled by density: at density 2 the padding is 32 px and the ring 80 px
        // square.
        int padding = (int) (16 * density);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB0000000);
        background.setCornerRadius(10 * density);
        panel.setBackground(background);

        annularView = new AnnularView(context);
        int size = (int) (40 * density);
        panel.addView(annularView, new LinearLayout.LayoutParams(size, size));

        if (label != null) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (8 * density);
            panel.addView(labelView, params);
        }

        hud.setContentView(panel);
        Window window = hud.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rounded panel visible around the
            // content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        hud.setCancelable(cancellable);
        // Touches outside never close the box; only back does, and only when cancellable.
        hud.setCanceledOnTouchOutside(false);
        hud.setOnCancelListener(cancelListener);
        return hud;
    }

    /**
     * Draws a faint full ring and, over it, a white arc from the top for the share done.
     */
    private class AnnularView extends View {
        private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();

        AnnularView(Context context) {
            super(context);
            float stroke = 3 * context.getResources().getDisplayMetrics().density;
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(stroke);
            trackPaint.setColor(0x40FFFFFF);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(stroke);
            arcPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Insetting by half the stroke keeps the ring inside the view: with an 80 px view and
            // a 6 px stroke the bounds run from 3 to 77.
            float inset = trackPaint.getStrokeWidth() / 2;
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(bounds, 0, 360, false, trackPaint);
            // The share is clamped to 0..1 and is 0 when maxProgress is 0 or less, which also
            // avoids dividing by zero: 25 of 100 gives 0.25, a 90 degree arc from the top (-90)
            // clockwise to the right, and 150 of 100 gives a full ring.
            float share = maxProgress > 0 ? Math.min(1f, Math.max(0f, progress / (float) maxProgress)) : 0f;
            canvas.drawArc(bounds, -90, 360 * share, false, arcPaint);
        }
    }
}
