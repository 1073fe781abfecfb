package com.ixderen.module.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = //
            Boolean.parseBoolean("true");
    public static final boolean isNeedVerify = //
            false;
    public static final boolean isFilterRobot = //
            false;
    /**
     * 是否打开日志调试
     */
    public static final boolean LOG_DEBUG = false;
    public static final String APPLICATION_ID = "com.ixderen.module.lib";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String ChannelId = "android_official";
    public static final boolean SERVER_DEBUG = false;
}
