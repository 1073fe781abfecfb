package com.ixderen.module.lib.utils;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Holds the application context for code that has no Context of its own. init runs in
 * BaseApplication.onCreate, so getContext and getString work only after that.
 */
public class ApplicationUtils {
    private static Context sContext;

    private ApplicationUtils() {
    }

    public static void init(Context context) {
        // The application context is kept, so no Activity is held.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(@StringRes int id) {
        return sContext.getResources().getString(id);
    }

    /**
     * Throws NullPointerException for a null reference, otherwise gives it back unchanged.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
