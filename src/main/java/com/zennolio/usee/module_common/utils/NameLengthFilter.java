package com.zennolio.usee.module_common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input to a length in which a Chinese (CJK) character counts 2 and any other character
 * counts 1. Input that would go over is cut at the last character that still fits.
 */
public class NameLengthFilter implements InputFilter {
    private final int maxLength;

    public NameLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int room = maxLength - kept;
        int sourceLength = length(source, start, end);
        if (sourceLength <= room) {
            // Everything fits: keep the input as it is.
            return null;
        }
        int used = 0;
        int i = start;
        while (i < end) {
            int weight = weight(source.charAt(i));
            if (used + weight > room) {
                break;
            }
            used += weight;
            i++;
        }
        return source.subSequence(start, i);
    }

    private static int length(CharSequence text, int from, int to) {
        int length = 0;
        for (int i = from; i < to; i++) {
            length += weight(text.charAt(i));
        }
        return length;
    }

    private static int weight(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ? 2 : 1;
    }
}
