package com.zennolio.usee.module_common.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's storage root folder, made at start-up when it is missing.
 */
public class StorageUtil {
    private StorageUtil() {
    }

    public static void init(Context context, String rootPath) {
        File root = new File(rootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
    }
}
