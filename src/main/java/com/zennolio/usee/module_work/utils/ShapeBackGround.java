/*
 * Builds rounded-rectangle backgrounds with a 39 px corner radius and a solid colour. Both methods
 * currently produce identical drawables.
 */
package com.zennolio.usee.module_work.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeBackGround {

    public static GradientDrawable setSelfImpressBackGround(String colorStr){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(39);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one missing the leading '#'.
        gradientDrawable.setColor(Color.parseColor(colorStr));
        return gradientDrawable;
    }

    public static GradientDrawable setEvaluaitonBackGround(String colorStr){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(39);
        gradientDrawable.setColor(Color.parseColor(colorStr));
        return gradientDrawable;
    }
}
