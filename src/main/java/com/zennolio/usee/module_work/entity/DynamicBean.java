/*
 * Holds one moment as the lists read it, filled by name from JSON: from server replies, and from
 * the JsonObject that UploadDynamicService.toBean builds, so its field names must match the keys
 * written there. The moment type is returned by getItemType, which lets a multi-type list pick a
 * row layout per moment. Besides id, urls, cover and the submit fields, only likes, comments,
 * coins and the like and pay flags have setters, so a shown row can take new counts after an
 * action.
 */
package com.zennolio.usee.module_work.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A moment of the moment lists; getItemType is its type: 0 text, 1 images, 2 video, 3 voice. urls
 * holds the media addresses (comma separated for images). localUrls, localCover, customId,
 * submitTime and submit belong to a moment this user is still uploading.
 */
public class DynamicBean implements MultiItemEntity {
    private int id;
    private int userId;
    private String userName;
    private String pic;
    private int gender;
    private boolean anchor;
    private boolean vip;
    private String content;
    private String locate;
    private String showTime;
    private int type;
    private String urls;
    private String cover;
    private int duration;
    /**
     * Price in coins; UploadDynamicService sends 0 for a free moment or for a price text it can't
     * parse.
     */
    private int cost;
    private int coins;
    private int likes;
    private int comments;
    private boolean likeFlag;
    private boolean payFlag;
    private int topicId;
    private String topicTitle;
    /**
     * Paths of the picked media joined with commas, as toBean builds them from each PhotoInfo's
     * file path.
     */
    private String localUrls;
    private String localCover;
    /**
     * Set once from System.currentTimeMillis when an upload starts and repeated in every bean
     * posted for that upload, so the uploading, posted and failed states of one moment share it.
     */
    private long customId;
    /**
     * Rewritten with the current time each time the service posts this moment, so it differs
     * between the uploading and the final bean.
     */
    private long submitTime;
    /**
     * 1 while the moment is being uploaded, 2 once it is posted.
     */
    private int submit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPic() {
        return pic;
    }

    public int getGender() {
        return gender;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public boolean isVip() {
        return vip;
    }

    public String getContent() {
        return content;
    }

    public String getLocate() {
        return locate;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getType() {
        return type;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public int getCost() {
        return cost;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public boolean isPayFlag() {
        return payFlag;
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getLocalUrls() {
        return localUrls;
    }

    public String getLocalCover() {
        return localCover;
    }

    public long getCustomId() {
        return customId;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Returns the int state rather than a boolean; UploadDynamicService also posts 3 here when the
     * upload fails.
     */
    public int isSubmit() {
        return submit;
    }

    public void setSubmit(int submit) {
        this.submit = submit;
    }

    @Override
    public int getItemType() {
        // Returns type unchanged, so the row layout is chosen by moment type: 0 text, 1 images, 2
        // video, 3 voice.
        return type;
    }
}
