/*
 * Holds shared constants and nothing else. Most of the integer codes are `WM_USER` (1024) plus an
 * offset, and the rest are plain decimal or hex literals in the same numeric range. The nested
 * classes group the WeChat pay-type string tags, the login-type numbers that the Javadoc says are
 * sent to the server, and two video-type numbers. Every field is a compile-time constant, so its
 * value is inlined into each class that reads it. After changing a value, every such class must be
 * recompiled.
 */
package com.zennolio.usee.module_work.global;

public class GlobalDef {
    /**
     * WXPayType:微信支付类型
     * <p>
     * COIN_PAY:用金币 充值进行微信支付
     * VIP_PAY:购买VIP
     */
    public class WXPayType {
        /**
         * The two pay-type tags below are lowercase strings, not numbers, so any code matching
         * them depends on exact spelling.
         */
        public static final String WX_APPID = "WX_APP_ID_PLACEHOLDER";
        public static final String COIN_PAY = "coin_pay";
        public static final String VIP_PAY = "vip_pay";
    }

    /**
     * LoginType 登录方式,用于推送平台,方便服务器判断登录方式
     * <p>
     * 微信登录是1
     * 保照登录是2
     * Facebook登录是3
     * ins登录是4
     * 越南登录是5
     * LINE登录是6
     */
    public class LoginType {
        /**
         * The values run 1 to 6 in the order listed in the Javadoc above. Since the server reads
         * them to tell login methods apart, renumbering one changes how the server interprets it.
         */
        public static final int WECHAT_LOGIN_TYPE = 1;
        public static final int BAOZHAO_LOGIN_TYPE = 2;
        public static final int FACEBOOK_LOGIN_TYPE = 3;
        public static final int INSTAGRAM_LOGIN_TYPE = 4;
        /**
         * Value 5 is the one the Javadoc lists as the Vietnam login.
         */
        public static final int IPM_LOGIN_TYPE = 5;
        public static final int LINE_LOGIN_TYPE = 6;
    }

    /**
     * The two video types are 2 and 10, not consecutive values, so code should not iterate over
     * them as a range.
     */
    public class VideoType {
        public static final int VIDEO_TYPE_AVMODULE = 2;
        public static final int VIDEO_TYPE_QINIU_RTMP = 10;
    }

    /**
     * Three network states: 0 for none, 11 for Wi-Fi, 22 for mobile. An int field that is never
     * assigned defaults to 0, so it reads as `NET_NONE`.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 11;
    public static final int NET_MOBILE = 22;

    /**
     * Written as a literal, 1277 equals `WM_USER` + 253, which falls inside the range used by the
     * derived codes.
     */
    public static final int LEAVE_TIP = 1277;

    /**
     * Base for every `WM_USER`-relative code below. Changing it shifts all of those codes together
     * but leaves the literal ones where they are, which can move derived codes onto literal
     * values.
     */
    public static final int WM_USER = 1024;

    /**
     * With `WM_USER` at 1024, network-lost is 1025 and network-link is 1026.
     */
    public static final int WM_NET_LOST = WM_USER + 1;

    public static final int WM_NET_LINK = WM_USER + 2;

    /**
     * 游戏协议
     */
    public static final int MULTIROOM_GAME_MSG = 1290;

    /**
     * 粘贴板信息
     */
    public static final int CHATROOM_TOAST = 0x7E7;

    /**
     * 看点版本2cc视频，播放连麦LiveUrl
     */
    public static final int MULTIROOM_MOBLINEINFO = 0x50b;

    public static final int WM_CHANGE_AUDIO_STATES = WM_USER + 138;

    /**
     * The offsets are not declared in numeric order. Auto-login failed is 1030, all-servers-failed
     * is 1032, and enter-room is 1031.
     */
    public static final int WM_AUTO_LOGIN_FAILED = WM_USER + 6;//自动登录失败
    public static final int WM_ALL_SERVER_FAIL = WM_USER + 8;
    public static final int WM_ENTRY_ROOM = WM_USER + 7;
    public static final int WM_LOGIN_SUCCESS = WM_USER + 10;
    public static final int WM_LOGIN_FAILED = WM_USER + 11;
    public static final int WM_REFERRER_FAIL = WM_USER + 13;
    public static final int WM_READY_LOGIN = WM_USER + 14;

    public static final int WM_UPDATE_TIME = WM_USER + 15;
    //COMPERE LEAVE>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    public static final int WM_COMPERE_LEAVE = WM_USER + 114;
    //房间关闭
    public static final int WM_ROOM_CLOSED = WM_USER + 131;

    //更新中奖名单
    public static final int WM_DISPLAY_LUCKY_MESSAGE = WM_USER + 115;

    /**
     * 1024 + 117 gives 1141.
     */
    public static final int WM_ON_CREATE = WM_USER + 117;

    public static final int WM_USER_LEAVE_ROOM = WM_USER + 107;

    //添加多人礼物动画
    public static final int WM_ADD_ITEMMESSAGE_MULTI = WM_USER + 104;
    //添加豪华送礼礼物
    public static final int WM_ADD_ITEMMESSAGE_LUXURIOUS = WM_USER + 105;

    //添加用户进入房间动画
    public static final int WM_ADD_USER = WM_USER + 106;
    //网络断线
    public static final int WM_CONNECTION_LOST = WM_USER + 109;


    //成功进出房间
    public static final int WM_ENTER_ROOM_SUCCESS = WM_USER + 110;

    //登录房间失败
    public static final int WM_ENTER_ROOM_FAILED = WM_USER + 111;

    //普通直播房间 初始化view
    public static final int WM_INIT_OUTPUT_CTRL = WM_USER + 112;
    //vip房间 初始化view
    public static final int WM_INIT_OUTPUT_BIG_CTRL = 0x4F6;

    //多人闯关初始化用户列表
    public static final int WM_INIT_USERLIST = WM_USER + 124;
    //多人闯关初始化弹幕
    public static final int WM_INIT_VIEW_ADAPTER = WM_USER + 123;
    //多人闯关聊天更新
    public static final int WM_NOTIFYDATASETCHANGE = WM_USER + 125;
    //颜值推荐列表
    public static final int WM_TEMP_POST = WM_USER + 126;
    //秀场连麦用户信息
    public static final int MULTIROOM_MOBLINEINFO_SEND = 1311;
    //开始连麦信息
    public static final int MULTIROOM_MOBLINEINFO_SEND_VIDEO = 1310;

    //多人闯关房间是否存在
    public static final int WM_MULTI_ROOM_KICKED = WM_USER + 150;


    //多人闯关置换上台名单
    public static final int WM_REMOVE_FROM_SPINNER = WM_USER + 134;

    //多人闯关大送礼物结束
    public static final int WM_BIG_ITEM_CLOSED = WM_USER + 132;

    //收到还在连麦的关闭连麦信息
    public static final int MULTIROOM_MOBLINEINFO_CLOSE_SEND = 1313;

    //推荐主播显示协议
    public static final int AV_MULTIROOM_RECOMMEND_ZB = 1531;

    //推荐主播打开协议
    public static final int RECOMMEND_ZB_OPEN = 1532;

    //推荐主播关闭协议
    public static final int RECOMMEND_ZB_CLOSE = 1533;

    /**
     * A plain literal, 1315, which is one above `MULTIROOM_MOBLINEINFO_RES_SEND` (1312) plus two.
     */
    public static final int AV_ZHENYAN_GIFT_RES = 1315;

    /**
     * 0x50c is 1292, one above `MULTIROOM_MOBLINEINFO` (0x50b, 1291). Hex and decimal literals
     * here share one numeric space.
     */
    public static final int MULTIROOM_MOBLINEINFO_RES = 0x50c;

    public static final int MULTIROOM_MOBLINEINFO_RES_SEND = 1312;
    //通知对方我空闲时关闭连麦
    public static final int MULTIROOM_MOBLINEINFO_CLOSE = 0x50d;

    /**
     * 1024 + 511 gives 1535, close to literal codes such as 1531 to 1534.
     */
    public static final int CHANGE_VEDIO_IP = WM_USER + 511;//更换IP和端口号

    //显示麦位的金币值
    public static final int WM_ADD_MULTIROOM_GIFT_ITEM = WM_USER + 259;

    /**
     * Success is offset 503 (1527) and failure is offset 502 (1526), so the failure code is the
     * lower of the two.
     */
    public static final int WM_SEARCHUSER_SUCCESS = WM_USER + 503;
    public static final int WM_SEARCHUSER_FAILD = WM_USER + 502;
    public static final int WM_USER_BE_KICK = WM_USER + 505;
    public static final int WM_DISPLAY_SYSINFO_MESSGAE = WM_USER + 506;

    /**
     * Close video is offset 216 and open video is 217, one apart.
     */
    public static final int WM_CLOSE_VIDEO = WM_USER + 216;
    public static final int WM_SET_HOST_VOICE = WM_USER + 215;
    public static final int WM_ROOMBICKER_UP = WM_USER + 213;
    public static final int WM_OPEN_VIDEO = WM_USER + 217;
    public static final int WM_HISTORY_MEDIA = WM_USER + 218;
    //退出直播间
    //发消息退出
    public static final int SEND_MOB_ENDTERROOM_MSG = WM_USER + 263;
    //----------------------------直播间-------------------------
    public static final int WM_DISPLAY_MESSAGE = WM_USER + 102;

    /**
     * 1024 + 103 gives 1127.
     */
    public static final int WM_REFRESH_MULTI_ROOM_USER_INFO = WM_USER + 103;

    public static final int WM_DISPLAY_PRIVATE_MESSAGE = WM_USER + 101;

    public static final int WM_BLOCK_TEXTTALK = WM_USER + 100;

    public static final int WM_ADD_HIDDEN_USER = WM_USER + 277;
    public static final int WM_COMPERE_OTHER_LEAVE = WM_USER + 280;

    public static final int WM_SHOW_ROOM_CONTROLS = WM_USER + 183;

    public static final int WM_DRAWN_MESSAGE = WM_USER + 116;

    //聊天室公共播音
    public static final int WM_DISPLAYBROADCASTMESSAGE = WM_USER + 143;

    //音频连麦相关
        public static final int WM_SUCCESS_CANCELSPEAK = WM_USER + 142;
        public static final int WM_ACCEPTSPEAK = WM_USER + 141;

    public static final int WM_VIDEO_PLAY = WM_USER + 226;
    /**
     * Despite the `WM_` prefix, 1295 is a plain literal, not derived from `WM_USER`.
     */
    public static final int WM_INTIMACYFLYSCREEN = 1295;
    public static final int WM_REFRESH_CASH = WM_USER + 209;

    public static final int WM_DOWNLOAD_VOICE_IMAGE = WM_USER + 212;
    /**
     * 0x525 is 1317, directly after `AV_WEIGUI_VIDEO_LIANMAI` (1316).
     */
    public static final int WM_GETHTTP_LOGIN = 0x525;

    //连麦模块 重登录消息
    public static final int AV_WEIGUI_VIDEO_LIANMAI = 1316;

    /**
     * 1024 + 500 gives 1524. The matching world big-item closed code uses offset 501.
     */
    public static final int WM_WORLD_BIG_ITEM_TIMER_START = WM_USER + 500;
    //点击退出房间发送的请求
    public static final int LEAVE_ROOM_RESPONSE = 1543;

    public static final int WM_COMPERE_UPDATA = WM_USER + 262;
    /**
     * 1024 + 273 gives 1297.
     */
    public static final int WM_UPDATE_ROOMNUM = WM_USER + 273;//更新ID
    //增加魅力值
    public static final int WM_UPDATE_TODAYLOVELINESS = WM_USER + 274;

    public static final int WM_MY_LEVEL_UP = WM_USER + 272;

    /**
     * Derived from `WM_VIDEO_PLAY`, not directly from `WM_USER`: 1024 + 226 + 17 gives 1267.
     * Changing `WM_VIDEO_PLAY` moves this value as well.
     */
    public static final int WM_RCONNECT_SUCCESS = WM_VIDEO_PLAY + 17;

    public static final int AV_PRIVATE_PHONE_APPLY_RES = 1302;

    public static final int AV_INIT_DATA = 1305;

    //设置回复信息
    public static final int WM_OFFLINE_REPLY = 1226;

    //离线邀聊
    public static final int WM_OFFLINE_CONNECT = 1227;

    //检查开关状态
    public static final int WM_OFFLINE_NETSTATE = 1228;

    //回复离线开关状态
    public static final int WM_OFFLINE_NETSTATE_RETURN = 1229;

    //挂断
    public static final int WM_OFFLINE_HOOK = 1230;

    /**
     * The voice codes 1231, 1232, 1234 and 1235 are not consecutive. 1233 is skipped, and `DATA`
     * (1235) is declared before `INFO` (1234).
     */
    public static final int WM_REFRESH_VOICE_STATE = 1231;

    public static final int WM_SHOW_VOICE_INFO = 1232;

    public static final int WM_REFRESH_VOICE_DATA = 1235;

    public static final int WM_REFRESH_VOICE_INFO = 1234;
    //主播被封停通知
    public static final int WM_ACHOR_LIVE_END = WM_USER + 127;

    //送礼物
    public static final int WM_ROOM_BICKER_AT = WM_USER + 222;

    public static final int WM_ROOM_CANCEL_LADDING = WM_USER + 249;//取消跳转广告

    public static final int WM_SERVER_CONN_FAIL = WM_USER + 251;

    //聊天对象选择
    public static final int WM_ON_CHANGE_ANCHOR = WM_USER + 119;
    //显示自己多人参与贝卡币信息
    public static final int WM_ROOM_TALK_BAGINFO = WM_USER + 233;
    //后台
    public static final int WM_ROOM_LINE_ADD = 0x4F7;

    /**
     * 1272 follows `WM_ROOM_LINE_ADD`, which is 0x4F7 (1271).
     */
    public static final int WM_ROOM_LINE_DEL = 1272;

    public static final int WM_KICK_RESPONSE = WM_USER + 162;

    /**
     * Active show is 1299 and active close is 1300.
     */
    public static final int WM_ACTIVE_SHOW = 1299;
    public static final int WM_ACTIVE_CLOSE = 1300;
    public static final int AV_OPEN_TBOX = 1294;
    public static final int EXCEPTION_LEAVE = 1306;

    public static final int WM_HIDE_ROOM_CONTROLS = WM_USER + 184;

    /**
     * Open audio is offset 181 and close audio is offset 180, one below it.
     */
    public static final int WM_OPEN_AUDIO = WM_USER + 181; //播音频流消息

    public static final int WM_CLOSE_AUDIO = WM_USER + 180;

    public static final int WM_FRESH_ITEMS = WM_USER + 182;

    public static final int WM_MULTIROOM_MOB_RUNWAY = WM_USER + 185;

    public static final int WM_SYS_POPUP_NOTICE = WM_USER + 186;

    public static final int WM_UPDATE_GOLD_NUM = WM_USER + 187;

    public static final int WM_UPDATE_USER_GOLD_NUM = WM_USER + 188;

    /**
     * Get-show-net-info is 1278 and show-net-info is 1279.
     */
    public static final int GET_SHOW_NET_INFO = 1278;

    public static final int SHOW_NET_INFO = 1279;

    /**
     * The home anchor codes are 1281 and 1282, while intimacy info takes 1280.
     */
    public static final int SHOW_HOME_ACHOR_LIST_INFO = 1281;

    public static final int SHOW_ACHOR_INTIMACY_INFO = 1280;

    public static final int SHOW_HOME_ACHOR = 1282;

    public static final int WM_ADD_MULTIROOM_GIFT_SHOW = WM_USER + 260;

    public static final int WM_ADD_MULTIROOM_REFRESH_HOT = WM_USER + 261;

    // 分享
    public static final int WM_ROOM_BICKER_SHARE = WM_USER + 225;

    public static final int WM_ROOM_AT_REFRESH = WM_USER + 234;

    public static final int WM_INIT_ROOM_INFO = WM_USER + 152;

    /**
     * Offset 9 gives 1033, between ready-login (1038) and the offset 8 all-server-fail code
     * (1032).
     */
    public static final int WM_ON_LOGIN = WM_USER + 9;

    public static final int WM_NOTIFY_SYSINFO = WM_USER + 108;

    public static final int WM_MULTI_ROOM_LOGIN_ANOTHER = WM_USER + 129;

    public static final int WM_AGREE_COMPERE = WM_USER + 113;

    public static final int WM_MULTI_ROOM_PWD_ERROR = WM_USER + 120;

    public static final int WM_COLOR_EGG = 1534;

    public static final int WM_DISPLAY_BROADCAST_SYS_MESSAGE = WM_USER + 151;

    //显示流星特效的弹幕
    public static final int WM_DISPLAY_MESSAGE_METEOR = WM_USER + 154;

    //刷新流星金额
    public static final int WM_REFRESH_CASH_METEOR = WM_USER + 155;

    public static final int WM_ROBOT_MESSAGE = WM_USER + 156;

    public static final int WM_BIG_ITEM_TIMER_START = WM_USER + 146;

    public static final int WM_INFO_TOAST = WM_USER + 145;

    public static final int WM_GUEST_LOGIN = WM_USER + 160;

    //主播排序
    public static final int WM_USERLIST_SORT = WM_USER + 140;

    /**
     * Offset 501 gives 1525, right after the world big-item timer start (1524).
     */
    public static final int WM_BIG_WORLD_ITEM_CLOSED = WM_USER + 501;

    public static final int WM_ROOM_FANS_RE = WM_USER + 219;

    //房间关注
    public static final int WM_ROOM_FANS_BACK = WM_USER + 220;

    //房间关注
    public static final int WM_ROOM_BICKER_ATTION_QUERY = WM_USER + 223;

    //房间关注
    public static final int WM_ROOM_BICKER_SEND_ATTION = WM_USER + 224;

    //查询用户房间关注
    public static final int WM_ROOM_FANS_INFO = WM_USER + 221;


    /**
     * 0x522 is 1314, next to the decimal literal `AV_ZHENYAN_GIFT_RES` (1315).
     */
    public static final int AV_ZHENYAN_GIFT_SHOW = 0x522;

    //房间关注字符串提示  更新界面的标签
    public static final int WM_ROOM_ATTENTION_TIP = WM_USER + 252;

    public static final int WM_ROOM_TALK_COIN_BAG = WM_USER + 231;

    //     普通消息
    public static final int WM_ROOM_TALK_LUCKY_NUM = WM_USER + 227;
    /**
     * The vote codes use offsets 228, 229, 230 and 232. Offset 231 belongs to
     * `WM_ROOM_TALK_COIN_BAG`.
     */
    public static final int WM_ROOM_TALK_VOTERES = WM_USER + 228;
    public static final int WM_ROOM_TALK_VOTERES_COUNT = WM_USER + 229;

    public static final int WM_ROOM_TALK_VOTERES_START = WM_USER + 230;

    public static final int WM_ROOM_TALK_VOTERES_COUNT_FINAL = WM_USER + 232;

    //聊天室主播图片
    public static final int WM_USERINFO_IMAGE = WM_USER + 235;

    //用户动态信息
    public static final int WM_ROOM_AT_NUMS = WM_USER + 236;

    public static final int WM_USERINFO_AT = WM_USER + 237;

    //用户动态
    public static final int WM_ROOM_BICKELIST_ITEM_ISSELECTED = WM_USER + 239;
    /**
     * These names mix lower and upper case, so references must match them exactly.
     */
    public static final int WM_STOP_recorderTask = WM_USER + 240;
    public static final int WM_ROOM_COLLECT = WM_USER + 144;
    public static final int WM_livingImage_show = WM_USER + 242;
    /**
     * Dismiss is offset 241 and show is offset 242.
     */
    public static final int WM_livingImage_dimiss = WM_USER + 241;

    /**
     * 1542 is directly below `LEAVE_ROOM_RESPONSE` (1543).
     */
    public static final int CHECK_CONNECT_SEVER_TIMEOUT = 1542;

    /**
     * Stop text talk is 1288 and its cancel is 1289.
     */
    public static final int STOP_TEXT_TALK = 1288;

    public static final int STOP_TEXT_TALK_CANCEL = 1289;

    public static final int WM_ACTIVITIES_ANIM = 1262;

    /**
     * 1177 equals `WM_USER` + 153, though it is written as a literal.
     */
    public static final int WM_BE_KICK_IN_ROOM = 1177;

    public static final int WM_KICK_USER_FAIL = 1528;

    public static final int WM_ROOM_TAG_HOST = 1274;

    public static final int WM_START_UPDATE_TIPS = 1238;

    /**
     * Unread count is 1224 and unread-cut is 1225, the same as `WM_USER` + 200 and + 201.
     */
    public static final int WM_UNREAD_NUM = 1224;

    public static final int WM_UNREAD_NUM_CUT = 1225;
}
