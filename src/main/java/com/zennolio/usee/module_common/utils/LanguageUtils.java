package com.zennolio.usee.module_common.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Picks the language code sent to the servers (the language header and the socket login):
 * "1" Chinese, "2" English, "3" Japanese.
 */
public class LanguageUtils {

    private LanguageUtils() {
    }

    /**
     * From the locale of the context's configuration; any language other than Chinese and
     * Japanese gives English.
     */
    public static String decideLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            return "1";
        } else if ("ja".equals(language)) {
            return "3";
        }
        return "2";
    }
}
