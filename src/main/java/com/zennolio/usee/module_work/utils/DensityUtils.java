/*
 * Converts dp to pixels by the display density; the cast to int drops the fraction, so 3 dp at
 * density 1.5 gives 4.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }
}
