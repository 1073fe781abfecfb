/*
 * String keys naming chargeable actions: voice, secret photos, watching video and community
 * comments.
 */
package com.zennolio.usee.module_common.entity;

public class CostType {
    /**
     * 语言
     */
    public final static String voice = "VOICE";
    /**
     * 照片
     */
    public final static String pic = "LOOK_SECRET_PHOTO";
    /**
     * 视频
     */
    public final static String video = "WATCH_VIDEO";

    public final static String topicConversation = "COMMUNITY_COMMENT";
}
