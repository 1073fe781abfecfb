/*
 * Remembers the finger's raw screen position and the layout's translation at touch-down, then
 * moves the layout by changing its translation rather than its layout position, so the parent
 * never lays out again. Interception decides when a gesture that started on a child becomes a
 * drag. onTouchEvent then moves the layout by the finger's offset, and moveTo clamps the result.
 */
package com.zennolio.usee.module_work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Floating container the user can drag around inside its parent. A tap still reaches the
 * children; a move past the touch slop drags the whole layout, kept within the parent's bounds.
 */
public class DragLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view moves under the finger; coordinates
                // local to the view would shift with every step.
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Returning true once the slop is passed takes the rest of the gesture away from the
        // child, which receives a cancel event.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                // Reached when no child took the down event. Claiming it sends the later events
                // straight here without interception, so moves follow the finger without any slop.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(startTranslationX + event.getRawX() - downX, startTranslationY + event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float translationX, float translationY) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Keeps the layout's edges within the parent: with left 50, right 150 and a parent 400
            // wide, translationX stays between -50 and 250.
            translationX = Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), translationX));
            translationY = Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
