package com.zennolio.usee.module_work.chat.emoji;

import android.content.Context;
import android.text.Editable;

/**
 * The chat's emoticons. The input panel offers EMOTICONS and puts the emoji characters themselves
 * into the text; messages may also carry an emoticon as its text tag (e.g. "[smile]"), which
 * replaceEmoticons2 turns into the emoji it stands for.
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
     * Replaces every emoticon tag lying within [start, start + count) of the editable by its emoji.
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
                    editable.replace(i, i + tag.length(), emoticon[1]);
                    end += emoticon[1].length() - tag.length();
                    i += emoticon[1].length() - 1;
                    break;
                }
            }
        }
    }
}
