package com.zennolio.usee.entity;

/**
 * Mutable data holder for one recommended profile: an int id, display strings, a follow flag and
 * two counters. It does no validation, and unset fields keep Java defaults of 0, false or null.
 */
public class RecommandBean {

    private int id;
    private String nickName;
    /**
     * An int code with no mapping defined here.
     */
    private int sex;
    private int age;
    private String smallImage;
    /**
     * Exposed through isFollow and setFollow, following the boolean accessor pattern.
     */
    private boolean follow;
    private String voiceUrl;
    /**
     * Kept as a String, with no unit given here.
     */
    private String timeLength;
    private String autograph;
    /**
     * The fan count is an int, but followQuantity below is a String, so the two counters need
     * different handling when displayed or compared.
     */
    private int fansQuantity;
    private String followQuantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public int getFansQuantity() {
        return fansQuantity;
    }

    public void setFansQuantity(int fansQuantity) {
        this.fansQuantity = fansQuantity;
    }

    public String getFollowQuantity() {
        return followQuantity;
    }

    public void setFollowQuantity(String followQuantity) {
        this.followQuantity = followQuantity;
    }
}
