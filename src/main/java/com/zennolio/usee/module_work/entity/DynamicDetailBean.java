/*
 * Holds one moment for its detail screen, filled by name from a server reply. It carries the same
 * display and count fields as a list moment, without the upload, topic and vip fields, and it is
 * not a list item. Only coins, likes, comments and the pay flag have setters, so those are the
 * values the screen can change after a gift, like, comment or purchase; likeFlag can only be read.
 */
package com.zennolio.usee.module_work.entity;

/**
 * One moment on its detail screen.
 */
public class DynamicDetailBean {
    private int id;
    private int userId;
    private String userName;
    private String pic;
    private int gender;
    private boolean anchor;
    private String content;
    private String locate;
    private String showTime;
    private int type;
    private String urls;
    private String cover;
    private int duration;
    /**
     * Price in coins to unlock the moment; 0 means free.
     */
    private int cost;
    private int coins;
    private int likes;
    private int comments;
    private boolean likeFlag;
    /**
     * Whether this user has already paid for the moment; set to true through setPayFlag once it
     * has been bought.
     */
    private boolean payFlag;

    public int getId() {
        return id;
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

    public String getCover() {
        return cover;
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

    public boolean isPayFlag() {
        return payFlag;
    }

    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }
}
