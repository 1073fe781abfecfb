package com.ixderen.module.lib.utils;

/**
 * Names of SharedPreferences files and keys shared across modules.
 */
public class CacheFile {
    /**
     * File holding the downloaded update APK's name.
     */
    public static final String APK_UPDATE = "apk_update";
    public static final String APK_NAME = "apk_name";
}
