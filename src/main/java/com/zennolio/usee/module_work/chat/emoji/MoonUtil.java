package com.zennolio.usee.module_work.chat.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * The chat's emoticons. A message carries an emoticon as its text tag (e.g. "[smile]"), so the
 * text stays plain for the servers; replaceEmoticons2 lays a span over each tag that draws the
 * emoji it stands for, leaving the text itself unchanged. The input panel offers EMOTICONS and
 * inserts their tags.
 */
public class MoonUtil {

    /**
     * Tag and emoji, in panel order.
     */
    public static final String[][] EMOTICONS = {
            {"[smile]", "\uD83D\uDE0A"}, {"[laugh]", "\uD83D\uDE02"}, {"[grin]", "\uD83D\uDE01"},
            {"[wink]", "\uD83D\uDE09"}, {"[love]", "\uD83D\uDE0D"}, {"[kiss]", "\uD83D\uDE18"},
            {"[cool]", "\uD83D\uDE0E"}, {"[think]", "\uD83E\uDD14"}, {"[shy]", "\u263A\uFE0F"},
            {"[sad]", "\uD83D\uDE22"}, {"[cry]", "\uD83D\uDE2D"}, {"[angry]", "\uD83D\uDE20"},
            {"[surprise]", "\uD83D\uDE2E"}, {"[sleep]", "\uD83D\uDE34"}, {"[tongue]", "\uD83D\uDE1B"},
            {"[heart]", "\u2764\uFE0F"}, {"[rose]", "\uD83C\uDF39"}, {"[gift]", "\uD83C\uDF81"},
            {"[ok]", "\uD83D\uDC4C"}, {"[thumbsup]", "\uD83D\uDC4D"}, {"[clap]", "\uD83D\uDC4F"},
            {"[pray]", "\uD83D\uDE4F"}, {"[fire]", "\uD83D\uDD25"}, {"[party]", "\uD83C\uDF89"},
    };

    /**
     * Draws the emoji of its tag in place of the tag's characters.
     */
    public static class EmoticonSpan extends ReplacementSpan {
        private final String emoji;

        public EmoticonSpan(String emoji) {
            this.emoji = emoji;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return Math.round(paint.measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            canvas.drawText(emoji, x, y, paint);
        }
    }

    /**
     * Puts an EmoticonSpan over every emoticon tag lying within [start, start + count) of the
     * editable.
     */
    public static void replaceEmoticons2(Context context, Editable editable, int start, int count) {
        if (editable == null || count <= 0) {
            return;
        }
        int end = Math.min(editable.length(), start + count);
        for (int i = start; i < end; i++) {
            if (editable.charAt(i) != '[') {
                continue;
            }
            for (String[] emoticon : EMOTICONS) {
                String tag = emoticon[0];
                if (i + tag.length() <= end && tag.contentEquals(editable.subSequence(i, i + tag.length()))) {
                    editable.setSpan(new EmoticonSpan(emoticon[1]), i, i + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += tag.length() - 1;
                    break;
                }
            }
        }
    }
}
