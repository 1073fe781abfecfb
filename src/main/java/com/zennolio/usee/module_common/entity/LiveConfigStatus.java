/*
 * Integer ids for configuration entries such as rankings, minimum call prices, prize drawing
 * settings and feature switches.
 */
package com.zennolio.usee.module_common.entity;

public class LiveConfigStatus {
    /**
     * The constants are boxed Integer objects, so compare them with equals or after unboxing,
     * because == between Integer objects tests identity.
     */
    public static final Integer RANKING = 1;//排行榜
    public static final Integer FANSDEVOTERANK = 2;//粉丝贡献榜
    public static final Integer MYLEVEL = 3;//我的等级
    public static final Integer HELPCENTER = 4;//帮助中心
    public static final Integer PRIVACYPOLICY = 5;//隐私条款
    public static final Integer SHARE = 6;//分享
    public static final Integer INVITECODE = 7;//邀请码
    public static final Integer IOSDOWNLOADADDRESS = 8;//ios下载地址
    public static final Integer VIDEOMINPRICE = 9;//视频通话最低价格
    public static final Integer VOICEMINPRICE = 10;//语音通话最低价格
    public static final Integer VIDEOPLAYMINTIME = 11;//视频通话记时开始
    public static final Integer REWARDGOLDCOINS = 12;//打赏金币
    public static final Integer INVITENEWUSERCOIN = 13;//邀请新用户奖励金额
    /**
     * The ids are not contiguous: 14 and 15 are absent, and several ranges between 27 and 97 are
     * skipped.
     */
    public static final Integer INCOMEDETAILS = 16;//收益详情
    public static final Integer giftReward = 17;//送礼钻石礼物提成比例
    public static final Integer DRAWPRIZETIME = 18;//抽奖倒计时
    public static final Integer DRAWPRIZEOPEN = 19;//是否开启抽奖
    public static final Integer DRAWPRIZEPAGE = 20;//抽奖页面底部文字
    public static final Integer DRAWPRIZEPHOTO = 21;//抽奖图
    public static final Integer WINNINGRECORD = 22;//抽奖中奖记录
    public static final Integer ACTIVERULE = 23;//wap活动框规则
    /**
     * Has no description. PointIdStatus has a constant of the same name with value 1.
     */
    public static final Integer VIPINTRODUCE = 24;
    public static final Integer GOLDRECHARGE = 25;//金币充值弹窗
    public static final Integer SHOWWECHATCOIN = 26;//微信拦截
    public static final Integer CIVILIZATIONNOTICE = 27;//平台公约
    public static final Integer FORCEVIP = 35;//强制VIP
    public static final Integer APPINVITEOPEN = 46;
    /**
     * Listed before 48, so the entries are not in numeric order.
     */
    public static final Integer CHATLEVEL = 52;//私信等级
    public static final Integer FORCEVIPCHAT = 48;//聊天强制VIP
    public static final Integer CHRISTMASRECHARGE = 81;
    public static final Integer USERSIGN = 92;//用户签名对应语音秒数
    public static final Integer GAMEOPEN = 94;//游戏开关

    public static final Integer USERSIGNUrl = 95;//音频的地址

    public static final Integer PREZENTRECORD = 97;//派对礼物
}
