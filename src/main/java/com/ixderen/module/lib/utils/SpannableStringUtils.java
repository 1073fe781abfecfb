package com.ixderen.module.lib.utils;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * Builds styled text piece by piece: getBuilder(text) starts the first piece, append(text) starts
 * the next, and each set call styles the piece that is open at that moment. create() gives the
 * result.
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private int start;

        private Builder(CharSequence text) {
            open(text);
        }

        private void open(CharSequence text) {
            start = builder.length();
            builder.append(text);
        }

        /**
         * Colours the open piece.
         */
        public Builder setForegroundColor(@ColorInt int color) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Shows the drawable in place of the open piece's text (the text stays underneath as a
         * placeholder).
         */
        public Builder setResourceId(@DrawableRes int resourceId) {
            builder.setSpan(new ImageSpan(ApplicationUtils.getContext(), resourceId), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Makes the open piece clickable; the TextView needs LinkMovementMethod for the click to
         * arrive.
         */
        public Builder setClickSpan(ClickableSpan clickSpan) {
            builder.setSpan(clickSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder append(CharSequence text) {
            open(text);
            return this;
        }

        public SpannableStringBuilder create() {
            return builder;
        }
    }
}
