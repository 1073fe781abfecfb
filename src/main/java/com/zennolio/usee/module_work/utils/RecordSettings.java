package com.zennolio.usee.module_work.utils;

/**
 * Video encoding settings for the transcoder.
 */
public class RecordSettings {

    /**
     * Encoding bitrates in bits per second, by quality level 0 (lowest) to 8.
     */
    public static final int[] ENCODING_BITRATE_LEVEL_ARRAY = {
            500 * 1000,
            800 * 1000,
            1000 * 1000,
            1200 * 1000,
            1600 * 1000,
            2000 * 1000,
            2500 * 1000,
            4000 * 1000,
            8000 * 1000,
    };
}
