package com.zennolio.usee.module_work.videopick;

import java.util.Locale;

/**
 * Helpers shared by the video picker and the video lists.
 */
public class VideoPicker {

    private static VideoPicker instance;

    public static synchronized VideoPicker getInstance() {
        if (instance == null) {
            instance = new VideoPicker();
        }
        return instance;
    }

    /**
     * A duration in milliseconds as "mm:ss", e.g. 65400 gives "01:05".
     */
    public String timeParse(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
