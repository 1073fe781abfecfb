/*
 * Holds string keys for load-more, refresh and topic-click events, plus two integer numbering
 * schemes that each start at 1. Point ids 1 to 20 cover prompts, secret media and sending actions,
 * and coin gate ids 1 to 16 cover coin-related entries. The two schemes overlap in value, so an
 * integer alone does not tell which group it belongs to; the group has to be known from context.
 */
package com.zennolio.usee.module_common.entity;

public class PointIdStatus{
    /**
     * This is the only key without the _1 suffix that the other four strings carry.
     */
    public static final String HOTLOADMORE = "hot_load_more";
    public static final String NEARLOADMORE1 = "near_load_more_1";
    public static final String HOTREFRESH1 = "hot_refresh_1";
    public static final String TOPICCLICK1 = "topic_click_1";
    public static final String NEARREFRESH1 = "near_refresh_1";

    /**
     * Same name as LiveConfigStatus.VIPINTRODUCE but a different value: 1 here against 24 there.
     */
    public static final Integer VIPINTRODUCE = 1;//VIP提示
    public static final Integer ACTIVITY = 2;//活动提示
    public static final Integer VISITOR = 3;//谁看过我
    public static final Integer DYNAMICGENDERTOPICS = 4;//动态页面同性话题
    public static final Integer DYNAMICSERCRETVIDEO = 5;//动态页面秘密视频
    public static final Integer DYNAMICSERCRETIMAGE = 6;//动态页面秘密图片
    public static final Integer DYNAMICSERCRETVOICE = 7;//动态页面秘密录音
    public static final Integer ADDDYNAMICVOICE = 8;//用户添加动态页面语音
    public static final Integer ADDDYNAMICIMAGE = 9;//用户添加动态图片
    public static final Integer ADDDYNAMICVIDEO = 10;//用户添加动态视频
    public static final Integer SENDTEXT = 11;//文本
    public static final Integer SENDIMAGE = 12;//图片
    public static final Integer SENDVIDEO = 13;//视频
    public static final Integer PERSONALINFOSECRECTVIDEO = 14;//个人页面查看密视频
    public static final Integer PERSONALINFOSECRECTIMAGE = 15;//个人页面查看密图片
    public static final Integer SELECTCHATVIDEOCOVER = 16;//私聊视频封面图选择
    public static final Integer PRIVATEEAVESDROPPING = 17;//私信窃听页面
    public static final Integer SENDVOICE = 18;//发送语音
    public static final Integer ROBOTSECRETVIDEO = 19;//小秘书密视频
    public static final Integer ROBOTSECRETIMAGE = 20;//小秘书密图片

    //金币阀门
    public static final Integer COINMYWALLET = 1;//魔豆
    /**
     * Value 2 also equals ACTIVITY above, so in code only the COIN prefix separates the two
     * groups.
     */
    public static final Integer COINVIDEOCOVERVIDEOANDVOICE = 2;//首页播放个人详情里聊天语音视频通话
    public static final Integer COINSENDGIFT = 3;//礼物
    public static final Integer COINPERSONINFOVIDEOANDVOICE = 4;//个人详情语音和视频
    public static final Integer COINPERSONINFOSECRETIMAGE = 5;//个人详情密图片
    public static final Integer COINPERSONINFOSECRETVIDEO = 6;//个人详情密视频
    public static final Integer COINCHATVIDEOANDVOICE = 7;//私聊界面语音和视频
    public static final Integer COINDYNAMICSECRECTVIDEO = 8;//动态详情密视频
    public static final Integer COINDYNAMICSECRECTIMAGE = 9;//动态详情密图片
    public static final Integer COINDYNAMICSECRECTVOICE = 10;//动态详情密语音
    public static final Integer COINVISITOR = 11;//谁看过我
    public static final Integer COINSELECTCHATVIDEOCOVER = 12;//私聊选择封面
    public static final Integer COINPRIVATEEAVESDROPPING = 13;//私聊窃听
    /**
     * This coin entry has no point id counterpart. The two groups do not line up one to one; for
     * example, ROBOTSECRETVIDEO is 19 but COINROBOTSECRETVIDEO is 15.
     */
    public static final Integer COINASKTHEANCHORASECRET = 14;//向主播要联系方式
    public static final Integer COINROBOTSECRETVIDEO = 15;//小秘书密视频
    public static final Integer COINROBOTSECRETIMAGE = 16;//小秘书密图片

}
