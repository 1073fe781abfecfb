/*
 * Slides a view up when the soft keyboard opens, and back down when it closes. softKeyboardOpened
 * measures how far the keyboard would cover the view's bottom edge. If it covers it, the view
 * slides up by exactly that overlap, and an optional layout is shrunk and lifted by the same
 * distance through zoomIn. softKeyboardClosed slides the view back from wherever it currently
 * sits, and undoes the layout change through zoomOut. Both zoom methods read the shared static
 * scale, so the shrink and restore use matching factors.
 */
package com.zennolio.usee.module_work.keybord;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.base.BaseApplication;

/**
 * 软键盘弹出然后挤压view
 */
public class KeyboardUtils {

    private static int screenHeight = 0;
    private static float scale = 0.8f;

    /**
     * 输入框弹出的时候 view挤上去的动画
     *
     * @param keyboardHeight 键盘高度
     */
    public static void softKeyboardOpened(int keyboardHeight,  View view, RelativeLayout rl) {
        // The screen height is re-read on every call, so a rotation or window change since the
        // last call is taken into account.
        screenHeight = BaseApplication.getIns().getResources().getDisplayMetrics().heightPixels;
        int[] location = new int[2];
        //获取底栏在屏幕中的位置(X,Y)
        view.getLocationOnScreen(location);
        //位置Y
        int y = location[1];
        //view高度
        int textHeight = view.getHeight();
        //底栏到屏幕底部的距离
        int bottomMarginToScreen = screenHeight - (y + textHeight);

        // Example: with a 1920 px screen, a view at y 1700 and 100 px tall, the gap below it is
        // 120 px; an 800 px keyboard then pushes it up 680 px. A keyboard no taller than the gap
        // moves nothing.
        if (keyboardHeight > bottomMarginToScreen) {
            //挤的高度
            //聊天框动画
            ObjectAnimator ao = ObjectAnimator.ofFloat(view, "translationY", 0f, -(keyboardHeight - bottomMarginToScreen));
            ao.setDuration(300);
            ao.setInterpolator(new AccelerateDecelerateInterpolator());
            ao.start();

            //中间view动画

            if (rl != null) {
                zoomIn(rl, keyboardHeight - bottomMarginToScreen);
            }
        }

    }


    /**
     * 键盘收回时 view回归原地的动画
     */
    public static void softKeyboardClosed(View view, RelativeLayout rl) {
        Log.e("devtag", "----->hide");
        //键盘收回后，聊天框回归原地
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f);
        // Starting from the current translationY rather than a fixed value lets the return run
        // smoothly even if the open animation had not finished.
        translationY.setDuration(300);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        translationY.start();

        //中间的view回归原地
        if (rl != null) {
            zoomOut(rl);
        }

    }


    /**
     * 恢复原大小并回到原位
     */
    public static void zoomOut(View view) {
        //未被挤上去则无需还原
        if (view.getTranslationY() == 0) {
            // A layout that was never lifted has translationY 0, so there is nothing to undo.
            return;
        }
        // Pivoting at the bottom centre makes the scale change shrink the layout toward its bottom
        // edge, matching the pivot zoomIn used.
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", scale, 1.0f);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", scale, 1.0f);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0f);

        // The translation and both scale animators start together and share the 300 ms duration
        // set on the set.
        as.play(translationY).with(oa1).with(oa2);
        as.setDuration(300);
        as.start();
    }

    /**
     * 缩小并上移
     */
    public static void zoomIn(final View view, float dist) {
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale);
        // dist is the keyboard overlap computed by softKeyboardOpened, so the layout rises as far
        // as the view does.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -dist);

        as.play(translationY).with(oa1).with(oa2);
        as.setDuration(300);
        as.start();
    }



}
