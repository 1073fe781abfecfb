/*
 * Shared constants: durations in milliseconds, string keys, a map dot colour, and folder prefixes
 * for local and ALI storage paths.
 */
package com.zennolio.usee.module_work.callBack;

public class Const {
    /**
     * 1000 * 6 = 6000 ms.
     */
    public static final long hasBreakTime=1000*6;
    /**
     * 1000 * 60 = 60000 ms.
     */
    public static final long callWaitTime=1000*60;
    public static final long notiBusyTime=1000*20;//20秒提示对方占线
    public static final long showTimeInterval=1000*60*4;//4分钟
    public static final long execDelayTime=1000*2;//2秒
    public static final long shortDelayTime=1000;
    public static final long enterWait=13000;//13秒
    //通话状态
    public static final String CALL_STATE="CALL_STATE";
    //结束通话
    public static final String FINISH_TALK="FINISH_TALK";
    //群id
    public static final String GROUP_ID="GROUP_ID";
    public static final String MAP_LOCATION="MAP_LOCATION";
    public static final String MEMBER_NAME="MEMBER_NAME";
    public static final String LONGITUDE="LONGITUDE";
    public static final String LATITUDE="LATITUDE";
    public final static String MAP_PIC_PATH = "MAP_PIC_PATH";

    //map dot stroke color
    public static final int IM_MAP_DOT_STROKE = 0x66AFC5EC;

    public static final String ALI_BucketName = "imfileup";
    public static final String ALI_KEY = "ALI_TOKEN";

    /**
     * Each path prefix ends in "/" so that a file name can be appended to it directly.
     */
    public static final String MAPSHOT_PATH = "mapshot/";
    public static final String IMAGE_PATH = "image/";
    public static final String VIDEO_PATH = "video/";

    /**
     * ALI_IMAGE_PATH and ALI_VIDEO_PATH hold the same strings as IMAGE_PATH and VIDEO_PATH.
     */
    public static final String ALI_FOREVER_PATH = "forever/";
    public static final String ALI_IMAGE_PATH = "image/";
    public static final String ALI_VOICE_PATH = "voice/";
    public static final String ALI_VIDEO_PATH = "video/";

    public static final String TALK_TYPE = "TALK_TYPE";
    public static final String TALK_TIME = "TALK_TIME";
    public static final String VIDEO = "VIDEO";
    public static final String VOICE = "VOICE";

    public static final String AUDIO_PATH = "audio/";

    public static final String REMIND_EXTRA = "REMIND_EXTRA";
    public static final String REMIND_ID = "REMIND_ID";

    public static final String OFFLINE_MSG = "OFFLINE_MSG";

}
