/*
 * Defines the integer codes for each kind of chat message, and keeps the one field that message
 * entities share: a network URL for file-backed content.
 */
package com.zennolio.usee.module_work.chat.xmpp.messagType;

/**
 * 基础消息类，在该类中定义所有的消息类别的常量
 */

 public class BaseMessageEntity {
    /**
     * The codes are not contiguous (0 to 6, then 10 to 14, then 100), so compare against these
     * named constants rather than a numeric range.
     */
    public static final int MESSAGE_TYPE_TEXT = 0;//文本消息
    public static final int MESSAGE_TYPE_IMAGE = 1;//图片消息
    public static final int MESSAGE_TYPE_AUDIO = 2;//音频消息
    public static final int MESSAGE_TYPE_VIDEO = 3;//视频消息
    public static final int MESSAGE_TYPE_LOCATION = 4;//地理位置消息
    public static final int MESSAGE_TYPE_NOTIFICATION = 5;//通知消息
    public static final int MESSAGE_TYPE_FILE = 6;//文件消息
    public static final int MESSAGE_TYPE_TIP = 10;//提示消息
    public static final int MESSAGE_TYPE_ROBOT = 11;//机器人消息
    public static final int MESSAGE_TYPE_GIFT = 12; //礼物
    public static final int MESSAGE_TYPE_VOICE_CALL = 13;    //语音通话
    public static final int MESSAGE_TYPE_VIDEO_CALL = 14;    //视频通话
    public static final int MESSAGE_TYPE_CUSTOM = 100;//自定义消息类型
    /**
     * Stays null until setUrl is called; AudioMessageEntity sets it from its constructor.
     */
    private String url;//文件消息的网络地址


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
