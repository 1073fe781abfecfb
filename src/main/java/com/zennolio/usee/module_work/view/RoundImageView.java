/*
 * Applies an 8dp corner radius to the Fresco hierarchy in both constructors, so views made in code
 * and from XML are rounded the same way.
 */
package com.zennolio.usee.module_work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view with rounded corners (banner images).
 */
public class RoundImageView extends SimpleDraweeView {

    public RoundImageView(Context context) {
        super(context);
        round();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        round();
    }

    private void round() {
        // The radius is converted from dp to pixels, so corners look the same on any screen
        // density.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
