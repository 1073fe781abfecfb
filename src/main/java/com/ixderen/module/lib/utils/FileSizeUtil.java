package com.ixderen.module.lib.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes of cache folders, for the settings screen.
 */
public class FileSizeUtil {

    private FileSizeUtil() {
    }

    /**
     * Size of Fresco's disk cache (the "image_cache" folder in the app cache directory, Fresco's
     * default), in megabytes with up to two decimals, e.g. "12.35MB" or "0MB".
     */
    public static String getFrescoCache() {
        File dir = new File(ApplicationUtils.getContext().getCacheDir(), "image_cache");
        return new DecimalFormat("0.##").format(getFolderSize(dir) / 1024.0 / 1024.0) + "MB";
    }

    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
