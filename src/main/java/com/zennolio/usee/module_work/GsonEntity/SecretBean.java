/*
 * Holds one question and its possible answer as a single flat record. The fromUser fields and
 * content describe the asking side, while the toUser and voice fields describe the answering side.
 * Every method is a plain getter or setter with no checks. SecretIndexBean's page result is a list
 * of these objects, so each entry there has this shape. Defaults differ: answerId starts at -1,
 * every other int starts at 0, and currentUserListened starts false.
 */
package com.zennolio.usee.module_work.GsonEntity;

public class SecretBean{
    /**
     * Matches the value that the type field's comment marks as official. Nothing in this class
     * compares type against it, so callers do that test themselves.
     */
    public final static int TYPE_OFFICAL = 1;

    private int id;
    private int fromUserId;
    private String fromUserHeadImage;
    private String fromUserNickname;
    private int fromUserSex;
    /**
     * Coordinates are kept as strings on both sides, so callers must parse them and handle null
     * before numeric use.
     */
    private String fromUserLongitude;
    private String fromUserLatitude;
    /**
     * Times are stored as text with no parsing or format check.
     */
    private String fromUserTime;
    private String content;
    /**
     * Starts at -1 rather than 0, so a test such as answerId == -1 stays true only until
     * setAnswerId is called, even when that call passes 0.
     */
    private int answerId = -1;
    private int toUserId;
    private String toUserHeadImage;
    private String toUserNickname;
    private int toUserSex;
    private String toUserLongitude;
    private String toUserLatitude;
    private String toUserTime;
    private String voiceUrl;
    private int readCount;
    /**
     * Defaults to false. Its accessors follow the boolean is/set naming instead of get/set.
     */
    private boolean currentUserListened;
    /**
     * setType accepts any int and stores it as given, including values outside those listed in the
     * trailing comment.
     */
    private int type;//1:官方 0:非官方
    /**
     * Plain int, 0 until set, with no unit enforced here.
     */
    private int voiceDuration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserHeadImage() {
        return fromUserHeadImage;
    }

    public void setFromUserHeadImage(String fromUserHeadImage) {
        this.fromUserHeadImage = fromUserHeadImage;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public int getFromUserSex() {
        return fromUserSex;
    }

    public void setFromUserSex(int fromUserSex) {
        this.fromUserSex = fromUserSex;
    }

    public String getFromUserLongitude() {
        return fromUserLongitude;
    }

    public void setFromUserLongitude(String fromUserLongitude) {
        this.fromUserLongitude = fromUserLongitude;
    }

    public String getFromUserLatitude() {
        return fromUserLatitude;
    }

    public void setFromUserLatitude(String fromUserLatitude) {
        this.fromUserLatitude = fromUserLatitude;
    }

    public String getFromUserTime() {
        return fromUserTime;
    }

    public void setFromUserTime(String fromUserTime) {
        this.fromUserTime = fromUserTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserHeadImage() {
        return toUserHeadImage;
    }

    public void setToUserHeadImage(String toUserHeadImage) {
        this.toUserHeadImage = toUserHeadImage;
    }

    public String getToUserNickname() {
        return toUserNickname;
    }

    public void setToUserNickname(String toUserNickname) {
        this.toUserNickname = toUserNickname;
    }

    public int getToUserSex() {
        return toUserSex;
    }

    public void setToUserSex(int toUserSex) {
        this.toUserSex = toUserSex;
    }

    public String getToUserLongitude() {
        return toUserLongitude;
    }

    public void setToUserLongitude(String toUserLongitude) {
        this.toUserLongitude = toUserLongitude;
    }

    public String getToUserLatitude() {
        return toUserLatitude;
    }

    public void setToUserLatitude(String toUserLatitude) {
        this.toUserLatitude = toUserLatitude;
    }

    public String getToUserTime() {
        return toUserTime;
    }

    public void setToUserTime(String toUserTime) {
        this.toUserTime = toUserTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public boolean isCurrentUserListened() {
        return currentUserListened;
    }

    public void setCurrentUserListened(boolean currentUserListened) {
        this.currentUserListened = currentUserListened;
    }
}
