package com.zennolio.usee;

import com.zennolio.usee.module_common.application.BaseHttpInterface;

public class EHttpAPI extends BaseHttpInterface {

    public static String BASEURL = "https://apitest.videoservice.example/onevideo";

    //获取 动态 热门列表 GET /api/community/well/moment 全部 □
    public static String getDynamicHotList() {
        return BASEURL + "/api/community/well/moment";
    }

    //获取 动态 关注 列表 GET /api/community/follow/moment 登录用户 □
    public static String getDynamicFollowList() {
        return BASEURL + "/api/community/follow/moment";
    }

    //获取 评论列表 GET /api/community/comment/{momentId}
    //全部
    public static String getDynamicDynamic(int dynamicId) {
        return BASEURL + "/api/community/comment/" + dynamicId;
    }

    //主播房间 人气榜前三 GET /api/anchorHotRank 全部
    public static String getRoomHotRank() {
        return BASEURL + "/api/anchorHotRank";
    }

    //发布评论 POST /api/community/comment 登录用户
    public static String sendComment() {
        return BASEURL + "/api/community/comment";
    }

    //点赞 POST /api/community/like 登录用户
    public static String zan() {
        return BASEURL + "/api/community/like";
    }

    //POST /api/community/homepage/{userId} 登录用户 用户首页信息
    public static String getUserInformation(long currUserId) {
        return BASEURL + "/api/community/homepage/" + currUserId;
    }

    //POST /api/community/moment 登录用户 提交动态
    public static String submitDynamic() {
        return BASEURL + "/api/community/moment";
    }
    //POST /api/community/recommend 登录用户 动态点赞

    public static String recomment() {
        return BASEURL + "/api/community/recommend";
    }

    //GET /api/community/my/moment 登录用户 我的动态列表
    public static String getMyMoment() {
        return BASEURL + "/api/community/my/moment";
    }

    //POST /api/auth/sendMsg 全部 发送验证码
    public static String sendCode() {
        return BASEURL + "/api/auth/sendMsg";
    }

    //POST /api/auth/login 全部 登录根据验证码
    public static String loginByUser() {
        return BASEURL + "/api/auth/login";
    }

    //POST /api/auth/mobile 全部 登录根据user id
    public static String loginByPhone() {
        return BASEURL + "/api/auth/mobile";
    }

    //GET /api/user/profile 登录用户 获取用户信息
    public static String getUserProFile() {
        return BASEURL + "/api/user/profile";
    }

    //GET /api/myFansAttention/fans 登录用户 粉丝
    public static String getFans() {
        return BASEURL + "/api/myFansAttention/fans";
    }

    //GET /api/myFansAttention/anchors 登录用户 关注
    public static String getAttention() {
        return BASEURL + "/api/myFansAttention/anchors";
    }

    //GET /api/auth/logout 全部 退出登录
    public static String doLogOut() {
        return BASEURL + "/api/auth/logout";
    }

    //POST /api/user/modify/information/android 全部 修改个人信息
    public static String doInformation() {
        return BASEURL + "/api/user/modify/information/android";
    }

    //POST /api/photo/upload 全部 上传照片
    public static String upLoadPhoto() {
        return BASEURL + "/api/photo/upload";
    }

    //POST /api/photo/head/{id} 全部 设置用户头像
    public static String doPhotoHead(int id) {
        return BASEURL + "/api/photo/head/" + id;
    }

    //POST /api/removeDeviceToken 全部 退出登录后要同步设备token去除
    public static String clearToken() {
        return socketBaseUrl + "/api/removeDeviceToken";
    }

    //GET /api/auth/loginByKey 全部免登录
    public static String loginByKey() {
        return BASEURL + "/api/auth/loginByKey";
    }

    //动态 GET /api/community/reportTypeList 全部 用户动态举报类型列表
    public static String reportTypeList() {
        return BASEURL + "/api/community/reportTypeList";
    }

    //POST /api/community/reportMoment 全部动态举报
    public static String reportMoment() {
        return BASEURL + "/api/community/reportMoment";
    }

    //关注关闭、开通关注管理 关闭关注 POST /api/attention/off
    // 登录用户 App
    public static String attentionOff() {
        return BASEURL + "/api/attention/off";
    }

    //POST /api/attention/on 开通关注
    public static String attentionOn() {

        return BASEURL + "/api/attention/on";
    }

    //POST /api/community/likeMoment 点赞动态（关注和热门都有点赞）
    public static String likeDynamic() {
        return BASEURL + "/api/community/likeMoment";
    }


    // POST /api/user/captcha 发送验证码
    public static String authCaptcha() {
        return BASEURL + "/api/user/captcha";
    }


    //POST /api/auth/guest 登录根据游客 user id
    public static String loginByVisitor() {
        return BASEURL + "/api/auth/guest";
    }

    //POST /api/guest/bind/mobile 绑定手机号
    public static String bindPhoneNumber() {
        return BASEURL + "/api/guest/bind/mobile";
    }

    //POST /api/user/bind/mobile 认证手机号
    public static String authPhoneNumber() {
        return BASEURL + "/api/user/bind/mobile";
    }

    //POST /api/guest/bind/wechat 绑定微信
    public static String bindWechat() {
        return BASEURL + "/api/guest/bind/wechat";
    }

    //GET /api/liveConfig 获取服务器配置的直播方式的接入方式 API配置列表
    public static String getLiveConfig() {
        return BASEURL + "/api/liveConfig";
    }

    //GET /api/sysVersion/updateVersion 查询最新版本号 API配置列表
    public static String getUpdateVersion() {
        return BASEURL + "/api/sysVersion/updateVersion";
    }

    //POST /api/google/push 推送消息 API配置列表
    public static String pushFCM() {
        return BASEURL + "/api/google/push";
    }

    //POST /api/google/push/token/bind 绑定firebase推送token API配置列表
    public static String bindFCM() {
        return BASEURL + "/api/google/push/token/bind";
    }

    //POST /api/auth/weChat 第三方微信登陆
    public static String loginByWeChat() {
        return BASEURL + "/api/auth/weChat";
    }

    //POST /api/auth/facebook 第三方Facebook登陆
    public static String loginByFacebook() {
        return BASEURL + "/api/auth/facebook";
    }

    //POST /api/auth/google 第三方Google登陆
    public static String loginByGoogle() {
        return BASEURL + "/api/auth/google";
    }

    //POST /api/auth/instagram 第三方Instagram登陆
    public static String loginByInstagram() {
        return BASEURL + "/api/auth/instagram";
    }

    //POST /api/auth/line 第三方Line登陆
    public static String loginByLine() {
        return BASEURL + "/api/auth/line";
    }

    //GET /api/community/nearby 附近动态列表
    public static String getNearbyList() {
        return BASEURL + "/api/community/nearby";
    }

    //关键词：Obtain直播间列表
    public static String liveList(int page, int pageSize) {
        return "http://video.videoservice.example/video/showVideo?id=10000001&pageSize=20&currentPage=" + page + "&type=2";
    }


    //秘密晚会 主页
    public static String secretIndex() {
        return BASEURL + "/api/secret/index";
    }


    //历届晚会
    public static String officeHistories() {
        return BASEURL + "/api/secret/office/histories";
    }

    //查看更多晚会信息
    public static String officeMore(int i) {
        return BASEURL + "/api/secret/office/more/" + i;
    }

    //得到礼物和等级信息
    public static String getGiftInfo() {
        return BASEURL + "/api/gift";
    }

    ///api/secret/scapegoat/question 提交问题
    public static String submitQuestion() {
        return BASEURL + "/api/secret/scapegoat/question";
    }

    ///api/secret/answer 开奖
    public static String submitAnswer() {
        return BASEURL + "/api/secret/answer";
    }

    // /api/alipay/customized
    public static String customized() {
        return BASEURL + "/api/alipay/customized";
    }

    public static String getQiNiuToken() {
        return BASEURL + "/api/qiniu/token";
    }
}
