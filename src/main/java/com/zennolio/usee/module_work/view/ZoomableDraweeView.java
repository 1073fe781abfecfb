/*
 * Keeps a Matrix of scale and translation that the two gesture detectors update and that onDraw
 * applies to the canvas before Fresco draws. Pinches and drags go through limit, which clamps the
 * translation and redraws, while a double tap resets the matrix. mValues is a scratch array reused
 * to read and write the matrix's nine entries.
 */
package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view the user can zoom: pinch scales between 1x and 4x around the fingers, a drag
 * moves the zoomed image within the view, and a double tap returns to 1x.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps each step so the total scale stays within 1..4. Example: at scale 3 a
                // pinch factor of 1.5 is capped to 4/3, giving exactly 4.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limit();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old minus the new position, so they are negated to move
                // the image with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                limit();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mMatrix.reset();
                invalidate();
                return true;
            }
        });
    }

    private float currentScale() {
        mMatrix.getValues(mValues);
        // Scaling is applied equally to both axes, so the x entry stands for both.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps the scaled image covering the view: no gap at any edge.
     */
    private void limit() {
        mMatrix.getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        // Example: width 400 at scale 2 gives minX -400, and the translation is kept in -400..0.
        // At scale 1 both limits are 0, so the image cannot move.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        mValues[Matrix.MTRANS_X] = Math.max(minX, Math.min(0, mValues[Matrix.MTRANS_X]));
        mValues[Matrix.MTRANS_Y] = Math.max(minY, Math.min(0, mValues[Matrix.MTRANS_Y]));
        mMatrix.setValues(mValues);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new touch tells the parent not to intercept while zoomed in, so drags pan the
            // image; at 1x the parent may take the gesture.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > 1f);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring confines the matrix to this view's own drawing.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
