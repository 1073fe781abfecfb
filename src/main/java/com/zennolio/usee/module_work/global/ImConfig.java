/*
 * Holds global chat socket settings as public static fields. These are mutable ports and a
 * server-selection flag, a shared SocketService reference, and fixed limits, a link color and
 * image resize suffixes.
 */
package com.zennolio.usee.module_work.global;

import com.zennolio.usee.module_work.socket.SocketService;

/**
 * Im地址配置文件
 */

public class ImConfig {

    public static int socketPort = 9998; //默认端口
    public static boolean isLineSocket = true;// 是否是线上socket false为测试服socket
    public static int defaultPort1 = 7010;
    public static int defaultPortTest = 7011;
    public static int defaultPort = 7013;
    public static int socketPortTest = 8606;
    public static int socketPortTest1 = 9998;
    public static int socketPortTest2 = 9999;
    public static int OSSUploadTryNum = 3;
    /**
     * Has no initializer, so it stays null until some code assigns it.
     */
    public static String[] socketPorts;
    public static final int chatItemURLColor = 0xFF1767B8;
    public static final int limit_wiat_audio_connect=4;
    public static final int limit_upload_video=60;
    /**
     * Each suffix begins with ?, so it should only be appended to a URL that has no query string
     * yet.
     */
    public static final String THUMB_SUF_h_200 = "?x-oss-process=image/resize,h_200";
    public static final String THUMB_SUF_h_400 = "?x-oss-process=image/resize,h_400";
    public static final String THUMB_SUF_h_50 = "?x-oss-process=image/resize,h_50";
    public static SocketService socketService;



}
