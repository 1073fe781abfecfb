/*
 * AnnularMenu is a circular menu: it places ten image items on two concentric rings around a
 * center image and spins the rings in opposite directions. init adds eleven child views once.
 * onMeasure sets the ring radii from the smaller side of the view. onDraw draws the rings and
 * positions every child on each frame, so the rotation animator only has to update angle_rotate
 * and invalidate. setData loads images into the ring items and hides those without data, and a
 * click on a ring item is passed to the listener with its index.
 */
package com.zennolio.usee.wdiget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.entity.RecommandBean;
import com.zennolio.usee.module_work.utils.DensityUtils;

import java.util.List;

/**
 * 圆盘控件
 */

public class AnnularMenu extends ViewGroup {

    /**
     * White, anti-aliased 3-pixel stroke used only for the two ring outlines.
     */
    Paint mPaint;

    /**
     * Inner ring radius, holding child indexes 0 to 4.
     */
    double radius1;

    /**
     * Outer ring radius, holding child indexes 5 to 9.
     */
    double radius2;

    /**
     * Raw MeasureSpec sizes, used by onDraw to find the center.
     */
    int width;
    int height;

    /**
     * Current rotation in whole degrees, from 0 to 359.
     */
    private double angle_rotate = 0;


    /**
     * Read by refreshData; changing it later has no effect until refreshData runs again.
     */
    public List<RecommandBean> list;

    public interface onItemClickListener {
        /**
         * position is the child index, from 0 to 9.
         */
        void onItemclick(int position, View view);
    }
    private onItemClickListener listener;

    public AnnularMenu(Context context) {
        super(context);
        init();
    }

    public AnnularMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnnularMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Left empty because onDraw places all children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the spec sizes and not the measured dimensions, so an AT_MOST spec still gives
        // the full available size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        if (width > height) {
            // The half side uses integer division. For example, with width 1000 and height 801,
            // 801/2 is 400, and 400/5 is 80, so radius1 is 160 and radius2 is 320.
            radius1 = ((height / 2) / 5f) * 2;
            radius2 = ((height / 2) / 5f) * 4;
        } else {
            radius1 = ((width / 2) / 5f) * 2;
            radius2 = ((width / 2) / 5f) * 4;
        }
    }


    private void init() {
        // A ViewGroup skips onDraw unless told otherwise, and onDraw places the children.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        //添加Item
        for (int i = 0; i < 11; i++) {
            // Indexes 0 to 9 become ring items and index 10, the last one added, is the center
            // image.
            final SimpleDraweeView va = new SimpleDraweeView(getContext());
            RoundingParams roundingParams = new RoundingParams();
            // These 100-pixel params are not used for placement; the draw methods set the real
            // bounds.
            va.setLayoutParams(new LayoutParams(100, 100));
            roundingParams.setCornersRadius(DensityUtils.dp2px(getContext(), 50));
            roundingParams.setBorder(Color.WHITE, 2f);

            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
            GenericDraweeHierarchy hierarchy;

            hierarchy = hierarchyBuilder.build();
            hierarchy.setPlaceholderImage(R.drawable.e_ic_default_head);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            hierarchy.setRoundingParams(roundingParams);
            va.setHierarchy(hierarchy);
            addView(va);
            // The tag keeps the child index for the click handler.
            va.setTag(i);
            va.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    Integer tag = (Integer) view.getTag();
                    if(tag==null){
                        return;
                    }
                    // Index 10 is the center image, so clicks on it never reach the listener.
                    if(tag>=10){
                        return;
                    }
                    if (listener != null)
                        listener.onItemclick((Integer)view.getTag(), view);

                }
            });


        }
    }



    private ValueAnimator rotate;

    /**
     * A second call replaces the running turn; it stops when the view leaves its window.
     */
    public void startRotate(){
        if (rotate != null) {
            rotate.cancel();
        }
        // Over 20 seconds the value goes through one full turn, which is 18 degrees per second
        // with a linear step, and then it restarts.
        rotate = ValueAnimator.ofInt(0, 360);
        rotate.setDuration(20000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setRepeatMode(ValueAnimator.RESTART);
        rotate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each new value triggers a redraw, and onDraw moves the children.
                angle_rotate = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        rotate.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotate != null) {
            rotate.cancel();
        }
    }

    private void drawCenter(int center_x, int center_y) {
        int imgHalfWidth = DensityUtils.dp2px(getContext(), 30);
        // The last child, index 10, is the center item. It is laid out in a square 30dp wide, 15dp
        // on each side of the center.
        ImageView child = (ImageView) getChildAt(getChildCount() - 1);
        child.setImageResource(R.drawable.e_home_center);
        int childWidth = imgHalfWidth / 2;
        child.layout(center_x - childWidth, center_y - childWidth,
                center_x + childWidth, center_y + childWidth);
    }

    //圆1上的Item
    private void drawCircle1(int center_x, int center_y) {
        int imgHalfWidth = DensityUtils.dp2px(getContext(), 30);
        for (int i = 0; i < 5; i++) {
            View child = getChildAt(i);
            // The y value is subtracted because screen y points down. Subtracting angle_rotate
            // turns this ring clockwise. At angle 0 the items sit at 18, 90, 162, 234 and 306
            // degrees, so item 1 is at the top. Each item is 60dp square.
            double childX = center_x + radius1 * Math.cos((-angle_rotate + 18 + i * 72) * Math.PI / 180);
            double childY = center_y - radius1 * Math.sin((-angle_rotate + 18 + i * 72) * Math.PI / 180);
            child.layout((int) (childX - imgHalfWidth), (int) (childY - imgHalfWidth),
                    (int) (childX + imgHalfWidth), (int) (childY + imgHalfWidth));
        }
    }


    //圆2上的Item
    private void drawCircle2(int center_x, int center_y) {
        int imgHalfWidth = DensityUtils.dp2px(getContext(), 35);
        for (int i = 5; i < 10; i++) {
            View child = getChildAt(i);
            // Adding angle_rotate turns this ring counterclockwise. At angle 0, index 5 is at 468
            // degrees, which is 108, and index 6 is at 180. The ring is offset from the inner
            // ring, and each item is 70dp square.
            double childX = center_x + radius2 * Math.cos((angle_rotate + 90 + 18 + i * 72) * Math.PI / 180);
            double childY = center_y - radius2 * Math.sin((angle_rotate + 90 + 18 + i * 72) * Math.PI / 180);
            child.layout((int) (childX - imgHalfWidth), (int) (childY - imgHalfWidth),
                    (int) (childX + imgHalfWidth), (int) (childY + imgHalfWidth));
        }
    }

    public void refreshData() {
        // With a null list all ten ring items are hidden. Entries past the tenth are ignored, and
        // the center child is never changed.
        for (int i = 0; i < 10; i++) {
            View child = getChildAt(i);
            if (list != null && i < list.size()) {
                FrescoUtil.loadUrl(list.get(i).getSmallImage(), (SimpleDraweeView) child);
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        // This uses integer division, so an odd size rounds the center down.
        int center_x = width / 2;
        int center_y = height / 2;

        //绘制圆形戒指
        canvas.drawCircle(center_x, center_y, (float) radius1, mPaint);
        canvas.drawCircle(center_x, center_y, (float) radius2, mPaint);

        // Layout runs inside drawing, so children have no position before the first onDraw.
        drawCenter(center_x, center_y);
        drawCircle1(center_x, center_y);
        drawCircle2(center_x, center_y);
    }


    /**
     * A new listener replaces the old one, and passing null stops the callbacks.
     */
    public void setonItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }


    public void setData(List<RecommandBean> list) {
        // The list is kept by reference, and refreshData applies it at once.
        this.list = list;
        refreshData();
    }


}
