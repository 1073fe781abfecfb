/*
 * Keeps one shared profile of the current user in a static slot. The profile covers account and
 * password, balances, profile details, anchor pricing and tags, binding and VIP flags, and
 * location. getInstance creates an empty instance on first use, setUserInformation swaps in
 * another object, and clearUserInformation empties the slot so the next getInstance starts from
 * defaults. Most fields are private behind plain getters and setters, but a few are public and can
 * be changed directly. The class and its nested tag type are Serializable, so the whole profile
 * can be stored and restored.
 */
package com.zennolio.usee.module_common.entity;

import java.io.Serializable;
import java.util.List;

public class UserInformation implements Serializable {

    /**
     * Fixed so that serialized copies stay readable. Changing it makes stored instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1492908694423210068L;
    /**
     * Static, so it is not part of the serialized form. A deserialized copy becomes the shared one
     * only after it is installed with setUserInformation.
     */
    private static UserInformation Instance;

    /**
     * Stays 0 until a real id is set.
     */
    private int userId = 0;
    /**
     * userAccount, pwd, userCash, sysCoin and wechat are public, so code can write them without
     * going through their setters.
     */
    public String userAccount = "";
    public String pwd = "";
    /**
     * 用户钻石余额
     */
    public long userCash = 0;
    /**
     * 用户金币数量
     */
    public long sysCoin = 0;

    /**
     * 用户名
     */
    private String nickName = "";
    /**
     * 封面图
     */
    private String userBgImage = "";
    /**
     * 性别, 1 男 2 女
     */
    private int userSex = 0;
    /**
     * 签名
     */
    private String signatures;
    /**
     * 职业
     */
    private String occupation;
    /**
     * 情感状态
     */
    private String emotionally;
    /**
     * 胸围
     */
    private String bust;
    /**
     * 腰围
     */
    private String waistline;
    /**
     * 臀围
     */
    private String hip;
    /**
     * 头像图片
     */
    private String headImage = "";
    /**
     * 关注数量
     */
    private int follow = 0;
    /**
     * 用户声音时长
     */
    private int duration = 0;
    /**
     * 粉丝数量
     */
    private int fans = 0;
    /**
     * 基本等级
     */
    private int baseLevel = 0;
    /**
     * 真实姓名
     */
    private String realName = "";

    /**
     * 主播视频聊天价格
     */
    private int chatPrice;

    /**
     * 主播语音聊天价格
     */
    private int voiceChatPrice;

    /**
     * 主播声音开关
     */
    private boolean voiceOpen;

    /**
     * 是否为主播
     */
    private boolean anchor;

    /**
     * 生日
     */
    private String birthDay;
    /**
     * 身高
     */
    private int height;
    /**
     * 国籍
     */
    private String country;
    /**
     * 邀请码
     */
    private String inviteCode;
    /**
     * 微信号
     */
    public String wechat;

    /**
     * 抽奖开关
     */
    private Boolean drawPrizeOpen;

    /**
     * 主播的标签集合
     */
    private List<AnchorTagsBean> anchorTags;

    /**
     * 是否邮箱绑定
     */
    private boolean guestBind;

    /**
     * 是否手机绑定
     */
    private boolean mobileBind;

    /**
     * countryId and tagId start as null, unlike nickName, headImage and the other strings that
     * start as empty text, so check for null before using them.
     */
    private String countryId;

    private String tagId;

    /**
     * 用户认证状态
     */
    private int authStatus;
    /**
     * newer and firstLogintoday default to false and change only through their setters.
     */
    private boolean newer=false;

    private boolean firstLogintoday =false;
    /**
     * Defaults to false. vipExpirationTime is kept as text and is never checked against this flag
     * anywhere in the class.
     */
    private boolean isVip = false;
    private String vipExpirationTime;
    /**
     * Latitude and longitude default to 0.0 until set. That is a valid coordinate, so by value
     * alone callers cannot tell it apart from an unset location.
     */
    private double latitude;
    private double longitude;

    /**
     * Private, so outside code gets an instance only through getInstance or by deserializing a
     * stored copy.
     */
    private UserInformation() {
    }

    public boolean isMobileBind() {
        return mobileBind;
    }

    public void setMobileBind(boolean mobileBind) {
        this.mobileBind = mobileBind;
    }

    public boolean isGuestBind() {
        return guestBind;
    }

    public void setGuestBind(boolean guestBind) {
        this.guestBind = guestBind;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getEmotionally() {
        return emotionally;
    }

    public void setEmotionally(String emotionally) {
        this.emotionally = emotionally;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getWaistline() {
        return waistline;
    }

    public void setWaistline(String waistline) {
        this.waistline = waistline;
    }

    public String getHip() {
        return hip;
    }

    public void setHip(String hip) {
        this.hip = hip;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public String getVipExpirationTime() {
        return vipExpirationTime;
    }

    public void setVipExpirationTime(String vipExpirationTime) {
        this.vipExpirationTime = vipExpirationTime;
    }

    public boolean isFirstLogintoday() {
        return firstLogintoday;
    }

    public void setFirstLogintoday(boolean firstLogintoday) {
        this.firstLogintoday = firstLogintoday;
    }

    public boolean isNewer() {
        return newer;
    }

    public void setNewer(boolean newer) {
        this.newer = newer;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    /**
     * A boxed Boolean that is null until set; unboxing a null value into boolean throws
     * NullPointerException.
     */
    public Boolean getDrawPrizeOpen() {
        return drawPrizeOpen;
    }

    public void setDrawPrizeOpen(Boolean drawPrizeOpen) {
        this.drawPrizeOpen = drawPrizeOpen;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes alter this profile's tags. It is
     * null until set.
     */
    public List<AnchorTagsBean> getAnchorTags() {
        return anchorTags;
    }

    public void setAnchorTags(List<AnchorTagsBean> anchorTags) {
        this.anchorTags = anchorTags;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public int getChatPrice() {
        return chatPrice;
    }

    public void setChatPrice(int chatPrice) {
        this.chatPrice = chatPrice;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public long getUserCash() {
        return userCash;
    }

    public void setUserCash(long userCash) {
        this.userCash = userCash;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Creates the shared instance on the first call, or on the first call after
     * clearUserInformation, with every field at its default.
     */
    public static UserInformation getInstance() {
        if (Instance == null) {
            Instance = new UserInformation();
        }
        return Instance;
    }

    /**
     * Although it is called on an instance, it replaces the static shared slot and leaves the
     * receiver unchanged. Passing null has the same effect as clearUserInformation.
     */
    public void setUserInformation(UserInformation information) {
        Instance = information;
    }

    /**
     * Paired with setPwd; both read and write the public pwd field.
     */
    public String getUserPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Drops only the static reference. Objects already obtained from getInstance keep their data
     * but are no longer the shared one.
     */
    public static void clearUserInformation() {
        Instance = null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserBgImage() {
        return userBgImage;
    }

    public void setUserBgImage(String userBgImage) {
        this.userBgImage = userBgImage;
    }

    /**
     * The default 0 matches neither value described on the field, 1 or 2, so a fresh profile holds
     * no sex value.
     */
    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getBaseLevel() {
        return baseLevel;
    }

    public void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
    }

    public String getSignatures() {
        return signatures;
    }

    public void setSignatures(String signatures) {
        this.signatures = signatures;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getVoiceChatPrice() {
        return voiceChatPrice;
    }

    public void setVoiceChatPrice(int voiceChatPrice) {
        this.voiceChatPrice = voiceChatPrice;
    }

    public boolean isVoiceOpen() {
        return voiceOpen;
    }

    public void setVoiceOpen(boolean voiceOpen) {
        this.voiceOpen = voiceOpen;
    }

    public long getSysCoin() {
        return sysCoin;
    }

    public void setSysCoin(long sysCoin) {
        this.sysCoin = sysCoin;
    }

    /**
     * Prints the password as asterisks and every other instance field except sysCoin. Null strings
     * print as null inside quotes. Tags print through List.toString, which shows each
     * AnchorTagsBean by class name and hash because it has no toString of its own.
     */
    @Override
    public String toString() {
        return "UserInformation{" +
                "userId=" + userId +
                ", userAccount='" + userAccount + '\'' +
                ", pwd='****'" +
                ", userCash=" + userCash +
                ", nickName='" + nickName + '\'' +
                ", userBgImage='" + userBgImage + '\'' +
                ", userSex=" + userSex +
                ", signatures='" + signatures + '\'' +
                ", occupation='" + occupation + '\'' +
                ", emotionally='" + emotionally + '\'' +
                ", bust='" + bust + '\'' +
                ", waistline='" + waistline + '\'' +
                ", hip='" + hip + '\'' +
                ", headImage='" + headImage + '\'' +
                ", follow=" + follow +
                ", duration=" + duration +
                ", fans=" + fans +
                ", baseLevel=" + baseLevel +
                ", realName='" + realName + '\'' +
                ", chatPrice=" + chatPrice +
                ", voiceChatPrice=" + voiceChatPrice +
                ", voiceOpen=" + voiceOpen +
                ", anchor=" + anchor +
                ", birthDay='" + birthDay + '\'' +
                ", height=" + height +
                ", country='" + country + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", wechat='" + wechat + '\'' +
                ", drawPrizeOpen=" + drawPrizeOpen +
                ", anchorTags=" + anchorTags +
                ", guestBind=" + guestBind +
                ", mobileBind=" + mobileBind +
                ", countryId='" + countryId + '\'' +
                ", tagId='" + tagId + '\'' +
                ", authStatus=" + authStatus +
                ", newer=" + newer +
                ", firstLogintoday=" + firstLogintoday +
                ", isVip=" + isVip +
                ", vipExpirationTime='" + vipExpirationTime + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }

    /**
     * Must be Serializable because UserInformation holds a list of these, and a non-serializable
     * element would make serializing the profile fail. It declares no serialVersionUID, so the
     * runtime computes one from the class structure.
     */
    public static class AnchorTagsBean implements Serializable {

        /**
         * Plain storage: the getters return these values and the setters replace them without
         * checks.
         */
        private long id;
        private String enName;
        private String color;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
