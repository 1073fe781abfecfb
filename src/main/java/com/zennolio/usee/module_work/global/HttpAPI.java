/*
 * Builds the request URLs for the app's server calls. Each static method joins a base prefix
 * inherited from BaseHttpInterface with a fixed path, and some also append an id as a path segment
 * or a query value. Nothing is cached, so each call builds a new string. No method performs a
 * request; each only returns a string. Most methods use BASEURL. A few chat and device-token calls
 * use socketBaseUrl instead, and recordVideo ignores both and returns a fixed absolute address.
 */
package com.zennolio.usee.module_work.global;

import com.ixderen.module.lib.utils.DebugLog;
import com.zennolio.usee.module_common.application.BaseHttpInterface;

/**
 * <p>https请求接口类<p/>
 * 这里面的地址需要和后台同步
 */
@SuppressWarnings("ALL")
public class HttpAPI extends BaseHttpInterface {

    /**
     * 首页轮播图
     */
    public static String getBanner() {
        // Every path here starts with a slash, so BASEURL is expected to end without one.
        // Otherwise the result contains a double slash, such as host//api/banner.
        return BASEURL + "/api/banner";
    }

    /**
     * 麦位即可热门榜单
     *
     * @return
     */
    public static String getRoomHotRank() {
        return BASEURL + "/api/anchorHotRank";
    }

    public static String getRoomHotRankHot() {
        // getRoomHotRank, getRoomHotRankHot and getRoomHotRankHot2 share the /api/anchorHotRank
        // prefix. The last two add /hot and /hotNew, so each of the three reaches a distinct URL.
        return BASEURL + "/api/anchorHotRank/hot";
    }

    public static String getRoomHotRankHot2() {
        return BASEURL + "/api/anchorHotRank/hotNew";
    }

    /**
     * 麦位即可关注榜单
     *
     * @return
     */
    public static String getRoomFollowRank() {
        // Despite the rank name, this path sits in the myFansAttention group, the same group that
        // getFans and getAttention use.
        return BASEURL + "/api/myFansAttention/attentions";
    }


    /**
     * 首页在线靠谱(语音)
     *
     * @return
     */
    public static String getVoiceChat() {
        return BASEURL + "/api/anchorHotRank/voiceChat";
    }

    /**
     * 搜索
     *
     * @return
     */
    public static String getSearchUser() {
        return BASEURL + "/api/user/searchUser";
    }

    /**
     * 推荐(女生见面)
     *
     * @return
     */
    public static String getRecommendList() {
        return BASEURL + "/api/user/anchor/recommend";
    }


    /**
     * @param userId 用户id
     * @return 用户详情
     */
    public static String getUserInformation(long userId) {
        // The long id is appended in decimal with no check. For example, userId 1024 yields
        // BASEURL + /api/user/userInformation/1024, and a negative id produces a segment that
        // starts with a minus sign.
        return BASEURL + "/api/user/userInformation/" + userId;
    }

    /**
     * @param userId 用户id
     * @return 用户评价
     */
    public static String getUserCommentInfo(long userId) {
        return BASEURL + "/api/userComment/userCommentInfo/" + userId;
    }

    /**
     * @return 取消关注
     */
    public static String attentionOff() {
        // Returns exactly the same string as doAttentionOff. Editing the path here leaves that
        // method unchanged, so both must be kept in step.
        return BASEURL + "/api/attention/off";
    }

    /**
     * @return 关注
     */
    public static String attentionOn() {
        return BASEURL + "/api/attention/on";
    }

    /**
     * 预约上传单张照片
     *
     * @return
     */
    public static String subappointmentUpLoadPhoto() {
        // Single and multiple photo uploads use separate paths: uploadSinglePhoto here, and plain
        // /api/photo/upload in upLoadPhoto.
        return BASEURL + "/api/photo/uploadSinglePhoto";
    }

    /**
     * 多图上传（喜欢这個APP的理由）
     *
     * @return
     */
    public static String upLoadPhoto() {
        return BASEURL + "/api/photo/upload";
    }

    /**
     * 上传语音返回的七牛token
     *
     * @return
     */
    public static String getQiNiuToken() {
        return BASEURL + "/api/qiniu/token";
    }

    public static String getcoinResidue() {
        return BASEURL + "/api/coin/residue";
    }


    public static String getWXPay() {
        // The two payment URLs live in different groups: /api/wechat/pay/order here and
        // /api/alipay/pay in getAliPay.
        return BASEURL + "/api/wechat/pay/order";
    }

    public static String getAliPay() {
        return BASEURL + "/api/alipay/pay";
    }

    public static String getChooseChat() {
        return BASEURL + "/api/chooseChat";
    }

    /**
     * 获取费用
     *
     * @return
     */
    public static String getCostCoin() {
        return BASEURL + "/api/coin/cost";
    }

    public static String getUpdateVersion() {
        return BASEURL + "/api/sysVersion/updateVersion";
    }


    /**
     * 账号登录
     *
     * @return
     */
    public static String loginByUser() {
        // All login variants sit under /api/auth and differ only in the final segment, such as
        // login, weChat, facebook, google, loginByKey, instagram, line, mobile and guest.
        return BASEURL + "/api/auth/login";
    }

    public static String loginByWeChat() {
        return BASEURL + "/api/auth/weChat";
    }

    /**
     * fb 登录
     *
     * @return
     */
    public static String loginByFacebook() {
        return BASEURL + "/api/auth/facebook";
    }

    /**
     * google 登录
     *
     * @return
     */
    public static String loginByGoogle() {
        return BASEURL + "/api/auth/google";
    }

    /**
     * key 登录
     */
    public static String loginByKey() {
        return BASEURL + "/api/auth/loginByKey";
    }

    /**
     * ins登录
     *
     * @return
     */
    public static String loginByInstagram() {
        return BASEURL + "/api/auth/instagram";
    }

    /**
     * LINE登录
     *
     * @return
     */
    public static String loginByLine() {
        return BASEURL + "/api/auth/line";
    }


    /**
     * 退出登录
     *
     * @return
     */
    public static String logout() {
        // Same URL as doLogOut further down, so the two methods return identical strings.
        return BASEURL + "/api/auth/logout";
    }

    /**
     * 所有聊天消息接口
     *
     * @return
     */
    public static String getUserMessage() {
        // Built on socketBaseUrl rather than BASEURL, so changing only BASEURL does not move this
        // call to another host.
        return socketBaseUrl + "/api/getMessageRecords";
    }

    /**
     * 所有有聊天信息的用户
     *
     * @return
     */
    public static String getAllMessageUser() {
        // Also built on socketBaseUrl, like getUserMessage and clearToken.
        return socketBaseUrl + "/api/getAllMessageUsers";
    }

    /**
     * 客服关联用户列表
     *
     * @return
     */
    public static String getServiceRelationList() {
        return BASEURL + "/api/service/relation/user";
    }

    /**
     * 自己的粉丝列表
     *
     * @return
     */
    public static String getFans() {
        return BASEURL + "/api/myFansAttention/fans";
    }

    /**
     * 自己的关注
     *
     * @return
     */
    public static String getAttention() {
        return BASEURL + "/api/myFansAttention/anchors";
    }


    /**
     * LiveConfig
     *
     * @return
     */
    public static String getLiveConfig() {
        return BASEURL + "/api/liveConfig";
    }

    /**
     * ImpressTag
     *
     * @return
     */
    public static String getImpressTag() {
        return BASEURL + "/api/impressTag";
    }


    /**
     * ImpressTag
     *
     * @return
     */
    public static String getAllImpressTag() {
        return BASEURL + "/api/impressTag/allTags";
    }


    /**
     * 获取国家数据
     *
     * @return
     */
    public static String getCountry() {
        return BASEURL + "/api/address/country";
    }

    /**
     * 确认订单获取价格
     *
     * @return
     */
    public static String getCoinPrice() {
        return BASEURL + "/api/coinPrice";
    }

    /**
     * 获取礼物信息
     *
     * @return
     */
    public static String getGiftInfo() {
        return BASEURL + "/api/gift";
    }

    /**
     * 计费开始
     *
     * @return
     */
    public static String doChatPrice() {
        // The path segment is spelled chartPrice. doVoiceChatPrice extends the same segment with
        // /voice, so the two URLs differ only by that suffix.
        return BASEURL + "/api/chartPrice";
    }

    /**
     * 计费语音开始
     *
     * @return
     */
    public static String doVoiceChatPrice() {
        return BASEURL + "/api/chartPrice/voice";
    }

    /**
     * 上传资料
     *
     * @return
     */
    public static String doAnchorInfoAuth() {
        // The trailing /android is part of the path itself, not a parameter. doInformation uses
        // the same kind of suffix.
        return BASEURL + "/api/anchorInfo/auth/android";
    }

    /**
     * 申请开播
     *
     * @return
     */
    public static String doAnchorInfoUpload() {
        return BASEURL + "/api/anchorInfo/upload";
    }


    /**
     * 资料修改
     *
     * @return
     */
    public static String doInformation() {
        return BASEURL + "/api/user/modify/information/android";
    }

    /**
     * 取消关注
     *
     * @return
     */
    public static String doAttentionOff() {
        // Identical to attentionOff above; a path change has to be made in both.
        return BASEURL + "/api/attention/off";
    }

    /**
     * photo/{id}
     * 删除相册
     *
     * @return
     */
    public static String doDeletePhoto(int photoId) {
        // Logs the full URL through DebugLog.e before returning it. The string is built twice,
        // once for the log and once for the return value, so both expressions must stay equal if
        // the path changes.
        DebugLog.e("delete", BASEURL + "/api/photo/" + photoId);
        return BASEURL + "/api/photo/" + photoId;
    }

    /**
     * api/photo
     * 获取相册
     *
     * @return
     */
    public static String getPhotos() {
        return BASEURL + "/api/photo";
    }

    /**
     * api/photo/head/{id}
     *
     * @param photoId 图片Id
     * @return 设置头像
     */
    public static String doPhotoHead(int photoId) {
        // The photo id becomes the last path segment; for example, photoId 7 gives
        // /api/photo/head/7. doSecretPhoto uses the same pattern under /api/photo/secret/.
        return BASEURL + "/api/photo/head/" + photoId;
    }

    /**
     * api/photo/secret
     *
     * @return 获取私密相册
     */
    public static String getSecretPhoto() {
        return BASEURL + "/api/photo/secret";
    }

    /**
     * api/photo/secret/{id}
     *
     * @return 私密照片操作
     */
    public static String doSecretPhoto(int photoId) {
        return BASEURL + "/api/photo/secret/" + photoId;
    }


    /**
     * api/user/profile
     * 个人资料,包括自己设置的照片,视频,标签
     *
     * @return getUserProFile
     */
    public static String getUserProFile() {
        return BASEURL + "/api/user/profile";
    }

    /**
     * 获取用户视频
     *
     * @return
     */
    public static String getUserVideo() {
        return BASEURL + "/api/userVideo";
    }


    /**
     * 添加视频
     *
     * @return
     */
    public static String addUserVideo() {
        // Returns the same /api/userVideo URL as getUserVideo, so the string alone does not tell
        // the two calls apart.
        return BASEURL + "/api/userVideo";
    }

    /**
     * 删除视频
     *
     * @return
     */
    public static String doDeleteUserVideo(String videoId) {
        // The video id goes into an id query parameter and is appended without URL encoding. A
        // null id gives ?id=null, so callers must pass an id that is already URL-safe.
        return BASEURL + "/api/userVideo?id=" + videoId;
    }

    /**
     * 用户反馈
     *
     * @return
     */
    public static String doUserFeedBack() {
        return BASEURL + "/api/userFeedBack";
    }

    /**
     * @return logout
     */
    public static String doLogOut() {
        return BASEURL + "/api/auth/logout";
    }

    /**
     * 推送fcmtoken
     *
     * @return
     */
    public static String pushFCM() {
        return BASEURL + "/api/google/push";
    }

    /**
     * 绑定fcmtoken
     *
     * @return
     */
    public static String bindFCM() {
        // Binding the push token uses /api/google/push/token/bind, a different path from pushFCM's
        // /api/google/push.
        return BASEURL + "/api/google/push/token/bind";
    }


    /**
     * create rechargeOrder
     *
     * @return
     */
    public static String createRechargeOrder() {
        return BASEURL + "/api/userRechargeOrder";
    }

    /**
     * 谷歌支付验证
     *
     * @return
     */
    public static String payValidate() {
        // Google payment verification here uses /api/payValidate/google, separate from the
        // /api/google paths used by GooglePay and GoogleVarify.
        return BASEURL + "/api/payValidate/google";
    }

    /**
     * 获取签到信息
     *
     * @return
     */
    public static String findSignInInfo() {
        return BASEURL + "/api/userSign/findSignInInfo";
    }

    /**
     * 用户签到
     *
     * @return
     */
    public static String getUserSign() {
        return BASEURL + "/api/userSign";
    }


    /**
     * 发送邀请码
     *
     * @return
     */
    public static String postInviteCode() {
        return BASEURL + "/api/userInvite/invite";
    }

    /**
     * 放弃邀请码
     *
     * @return
     */
    public static String giveUpdoInviteCode() {
        return BASEURL + "/api/userInvite/giveupInvite";
    }

    /**
     * 麦位即可视频封面
     *
     * @param videoId
     * @return
     */
    public static String getAnchorHotRank(int videoId) {
        // Unlike setVideoCover, which sends its id as a query parameter, this method places the
        // int id in the path.
        return BASEURL + "/api/anchorHotRank/videoCover/" + videoId;
    }

    /**
     * 设置视频封面
     *
     * @param videoId
     * @return
     */
    public static String setVideoCover(String videoId) {
        // As with doDeleteUserVideo, the String id is appended unencoded after ?id=, and null
        // becomes the text null.
        return BASEURL + "/api/userVideo/setVideoCover?id=" + videoId;
    }

    /**
     * 麦位即可关注视频封面
     *
     * @param videoId
     * @return
     */
    public static String getAnchorFollowRank(int videoId) {
        return BASEURL + "/api/myFansAttention/followVideoCover/" + videoId;
    }


    /**
     * 获取用户礼物
     *
     * @return
     */
    public static String getUserGift() {
        return BASEURL + "/api/userGift";
    }

    /**
     * 获取语音列表
     *
     * @return
     */
    public static String getUserVoice() {
        return BASEURL + "/api/userVoice";
    }


    /**
     * 添加语音
     *
     * @return
     */
    public static String addUserAudio() {
        // Same /api/userVoice URL as getUserVoice.
        return BASEURL + "/api/userVoice";
    }

    /**
     * 审核用接口
     */
    public static String channelReview() {
        return BASEURL + "/api/sysVersion/channelReview";
    }


    /**
     * @param userId 用户id
     * @return Profile
     */
    public static String getApiUserbasic(int userId) {
        // Takes an int, while the other user-id methods take a long or a Long. A caller holding a
        // long id must narrow it, so ids above Integer.MAX_VALUE cannot be expressed here.
        return BASEURL + "/api/user/basic/" + userId;
    }

    /**
     * 送礼物界面礼物个数选择数目
     *
     * @param giftId
     * @return
     */
    public static String getGiftSendRecord(String giftId) {
        // The id arrives as text and is parsed with Integer.valueOf. That throws
        // NumberFormatException for null, empty, non-numeric or out-of-range input. The parsed
        // value is printed without leading zeros or a plus sign, so "007" becomes
        // /api/giftSendRecord/7.
        return BASEURL + "/api/giftSendRecord/" + Integer.valueOf(giftId);
    }

    /**
     * 附近
     *
     * @return
     */
    public static String getUserLocationNearby() {
        return BASEURL + "/api/userLocation/nearby";
    }

    /**
     * 找回密码,发送验证码
     *
     * @return
     */
    public static String sendCode() {
        return BASEURL + "/api/auth/sendMsg";
    }

    /**
     * 生成验证码
     * <p>
     * Captcha api get captcha.
     *
     * @return the string
     */
    public static String captcha() {
        // This captcha path is under /api/guest, while authCaptcha uses /api/user/captcha, so the
        // two are not interchangeable.
        return BASEURL + "/api/guest/captcha";
    }


    public static String clearToken() {
        // Uses socketBaseUrl, so removing the device token targets the socket host rather than the
        // main API host.
        return socketBaseUrl + "/api/removeDeviceToken";
    }

    /**
     * 获取对应国家区号
     * return api/address/PhonePrefix
     *
     * @return
     */
    public static String getCountryPhonePrefix() {
        return BASEURL + "/api/address/PhonePrefix";
    }

    /**
     * 手机登录
     *
     * @return
     */
    public static String loginByPhone() {
        return BASEURL + "/api/auth/mobile";
    }

    /**
     * 获取收益
     *
     * @return
     */
    public static String getRevenue() {
        return BASEURL + "/api/revenue";
    }

    /**
     * 访客
     *
     * @return
     */
    public static String getUserVisitor() {
        return BASEURL + "/api/user/visitor";
    }

    /**
     * 访问微信
     *
     * @return weChatDialog
     */
    public static String createWeChat() {
        return BASEURL + "/api/user/wechat";
    }


    /*
    * 麦位即可顶部推荐
    * */

    public static String getAnchorHotRankTop() {
        return BASEURL + "/api/anchorHotRank/top";
    }

    /**
     * 热门动态列表
     *
     * @return
     */
    public static String getHotDynamicList() {
        // The community methods share /api/community and take no arguments, so none of them embed
        // a moment or comment id in the URL.
        return BASEURL + "/api/community/momentHotList";
    }

    /**
     * 关注动态
     *
     * @return
     */
    public static String getFollowDynamicList() {
        return BASEURL + "/api/community/momentList";
    }

    /**
     * 获取动态详情
     *
     * @return
     */
    public static String getDynamicDetail() {
        return BASEURL + "/api/community/momentDetail";
    }

    /**
     * 话题列表
     *
     * @return
     */
    public static String getTopicList() {
        return BASEURL + "/api/community/topicList";
    }

    /**
     * 评论列表
     *
     * @return
     */
    public static String getCommentList() {
        return BASEURL + "/api/community/commentList";
    }

    /**
     * 打赏榜单
     *
     * @return
     */
    public static String getGiftRank() {
        return BASEURL + "/api/community/giftRank";
    }

    /**
     * 发布动态
     *
     * @return
     */
    public static String issueMoment() {
        return BASEURL + "/api/community/issueMoment";
    }

    /**
     * 点赞评论
     *
     * @return
     */
    public static String likeComment() {
        return BASEURL + "/api/community/likeComment";
    }


    /**
     * 点赞动态
     *
     * @return
     */
    public static String likeDynamic() {
        return BASEURL + "/api/community/likeMoment";
    }

    /**
     * 评论
     *
     * @return
     */
    public static String issueComment() {
        return BASEURL + "/api/community/issueComment";
    }

    /**
     * 回复评论
     *
     * @return
     */
    public static String issueSubComment() {
        return BASEURL + "/api/community/issueSubComment";
    }

    /**
     * 动态举报
     *
     * @return
     */
    public static String reportMoment() {
        return BASEURL + "/api/community/reportMoment";
    }

    /**
     * 删除评论
     *
     * @return
     */
    public static String removeComment() {
        return BASEURL + "/api/community/removeComment";
    }


    /**
     * 删除动态
     *
     * @return
     */
    public static String removeMoment() {
        return BASEURL + "/api/community/removeMoment";
    }


    /**
     * 举报类型列表
     *
     * @return
     */
    public static String reportTypeList() {
        return BASEURL + "/api/community/reportTypeList";
    }


    public static String getAnchorHotRankNewAnchor() {
        return BASEURL + "/api/anchorHotRank/newAnchor";
    }


    /**
     * 主播视频保存接口
     * @return
     */
    public static String uploadRecordUrl(){
        return BASEURL + "/api/userAnchorVideo";
    }



    /**
     * 用户评价主播
     * @return
     */
    public static String submitUserComment(){
        return BASEURL + "/api/userComment";
    }

    /**
     * 查看用户和主播共有的微信号
     * @param userId
     * @return
     */
    public static String watchWechat(long userId) {
        // watchWechat builds /api/user/wechat/{id} from a primitive long. showWechat below builds
        // /api/user/showWeChat/{id} from a boxed Long.
        return BASEURL + "/api/user/wechat/" + userId;
    }

    /**
     * 展示微信
     * @param userId
     * @return
     */
    public static String showWechat(Long userId){
        // A null Long does not throw here: string concatenation turns it into the text null, so
        // the path ends in /null.
        return BASEURL + "/api/user/showWeChat/" + userId;
    }


    /**
     * 首页数据
     * @return
     */
    public static String secretIndex(){
        return BASEURL + "/api/secret/index";
    }


    /**
     * 我的问题
     * @return
     */
    public static String mineQuestion(){
        return BASEURL + "/api/secret/question/mine";
    }

    /**
     * 提交新问题
     * @return
     */
    public static String submitQuestion(){
        return BASEURL + "/api/secret/question";
    }

    /**
     * 删除的问题
     * @param questionId
     * @return
     */
    public static String delQuestion(int questionId){
        // The question id becomes the last path segment; for example, 15 gives
        // /api/secret/question/15. submitQuestion uses the same prefix without an id.
        return BASEURL + "/api/secret/question/" + questionId;
    }


    /**
     * 问题详情
     * @param userId
     * @return
     */
    public static String userSecret(long userId){
        return BASEURL + "/api/secret/user/" + userId;
    }


    /**
     * 其它人悄悄话
     * @param anchorId
     * @return
     */
    public static String anchorSecret(long anchorId){
        return BASEURL + "/api/secret/anchor/" + anchorId;
    }


    /**
     * 回复语音
     * @return
     */
    public static String submitAnswer(){
        return BASEURL + "/api/secret/answer";
    }

    /**
     * 办公室故事
     * @return
     */
    public static String officeHistories(){
        return BASEURL + "/api/secret/office/histories";
    }

    /**
     * 偷听
     * @param id
     * @return
     */
    public static String officeMore(int id){
        return BASEURL + "/api/secret/office/more/" + id;
    }

    /**
     * 扣币听音频
     * @param id
     * @return
     */
    public static String listenSecret(int id){
        // The int id is appended directly after /api/secret/listen/, in the same way officeMore
        // appends to /api/secret/office/more/.
        return BASEURL + "/api/secret/listen/" + id;
    }


    /**
     * 游客登录
     * @return
     */
    public static String loginByVisitor(){
        return BASEURL + "/api/auth/guest";
    }

    /**
     * 游客登录绑定手机
     * @return
     */
    public static String bindPhoneNumber(){
        // Guest binding uses /api/guest/bind/mobile, while authPhoneNumber uses
        // /api/user/bind/mobile. The two differ only in the second segment.
        return BASEURL + "/api/guest/bind/mobile";
    }


    /**
     * 完善信息绑定手机
     * @return
     */
    public static String authPhoneNumber(){
        return BASEURL + "/api/user/bind/mobile";
    }


    /**
     * 游客登录绑定微信
     * @return
     */
    public static String bindWechat(){
        return BASEURL + "/api/guest/bind/wechat";
    }

    /**
     * 完善信息接口验证码
     * @return
     */
    public static String authCaptcha(){
        return BASEURL + "/api/user/captcha";
    }

    /**
     * 大礼物配置接口
     * @return
     */
    public static String bigGiftConfig(){
        return BASEURL + "/api/gift/config";
    }

    /**
     * 提交预约
     * @return
     */
    public static String submitAppointment(){
        return BASEURL + "/api/appointment/add";
    }

    /**
     * 预约列表
     * @return
     */
    public static String getAppointmentList(){
        return BASEURL + "/api/appointment/list";
    }

    /**
     * 预约列表(他人主页)
     * @return
     */
    public static String getAppointmentList(long userId){
        // This overload is chosen by argument. With no argument the URL is /api/appointment/list;
        // with a user id it is /api/appointment/user/list/{userId}. Picking the wrong overload
        // silently targets a different list.
        return BASEURL + "/api/appointment/user/list/" + userId;
    }

    /**
     * 添加预约评论
     * @return
     */
    public static String addAppointmentComent(){
        return BASEURL + "/api/appointment/comment";
    }

    /**
     * 预约约会类型列表
     * @return
     */
    public static String getAppointmentTypeList(){
        return BASEURL + "/api/appointment/type";
    }

    /**
     * 撤销预约
     * @param appointmentId
     * @return
     */
    public static String delAppointment(int appointmentId){
        return BASEURL + "/api/appointment/del/" + appointmentId;
    }


    /**
     * 取消预约
     * @param appointmentId
     * @return
     */
    public static String cancelAppointment(int appointmentId){
        // Cancelling goes to /arrange/channel/{id}, deleting to /del/{id} and arranging to
        // /arrange/{id}. The two arrange paths differ only by the channel segment.
        return BASEURL + "/api/appointment/arrange/channel/" + appointmentId;
    }

    /**
     * 立即约会
     * @param appointmentId
     * @return
     */
    public static String appointment(int appointmentId){
        return BASEURL + "/api/appointment/arrange/" + appointmentId;
    }

    /**
     * 获取预约详情
     * @param appointmentId
     * @return
     */
    public static String getAppointmentDetail(String appointmentId){
        // The appointment id is a String appended unchanged, unlike the int ids of the other
        // appointment methods, so null yields /info/null.
        return BASEURL + "/api/appointment/info/" + appointmentId;
    }


    /**
     * 注册接口
     * @return
     */
    public static String register(){
        return BASEURL + "/api/user/register/set";
    }

    /**
     * 主播看到的打招呼列表
     * @return
     */
    public static String getSayHelloList(){
        return BASEURL + "/api/say/hello";
    }

    /**
     * google支付
     * @return
     */
    public static String GooglePay(){
        return BASEURL + "/api/google/pay";
    }

    /**
     * google支付回调验证
     * @return
     */
    public static String GoogleVarify(){
        // The path is spelled varify, matching the method name.
        return BASEURL + "/api/google/varify";
    }
    /**
     * 签到界面查询
     *
     * @return
     */
    public static String getSignQuery() {
        // The signQuery and signIn paths sit beside findSignInInfo and the bare /api/userSign used
        // by getUserSign. All four are separate URLs.
        return BASEURL + "/api/userSign/signQuery";
    }

    /**
     * 用户签到接口
     *
     * @return
     */
    public static String signIn() {
        return BASEURL + "/api/userSign/signIn";
    }

    /**
     * 聊天室游戏列表
     * @return
     */
    public static String getAnchorGameList(long userId) {
        // The user id is concatenated straight after the path; for example, 88 gives
        // /api/game/category/userGet/88.
        return BASEURL + "/api/game/category/userGet/" +userId;
    }

    /**
     * 录像
     * @return
     */
    public static String  recordVideo(){
        // Returns a fixed absolute URL with its own host and port and no BASEURL prefix, so
        // switching the base address leaves this call unchanged.
        return "http://storage.example:7500/record/video";
    }

}
