package com.zennolio.usee.module_work.utils;

import android.os.Environment;

/**
 * Where the chat's video work files go.
 */
public class Config {

    /**
     * Transcoded videos, before they are uploaded. Ends with a separator.
     */
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/onetoone/Video/";
}
