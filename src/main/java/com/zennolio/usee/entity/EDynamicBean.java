/*
 * One moment as a flat record: author id, name and small image, title, picture url, creation time,
 * two counters and two flags. It has the same fields as EMyMomentEntity's ResultBean, plus follow.
 */
package com.zennolio.usee.entity;

/**
 * A moment of the moment lists: cnum comments, lnum likes, url the picture.
 */
public class EDynamicBean {
    private int id;
    private int userId;
    private String nickName;
    private String smallImage;
    private String title;
    private String url;
    private String createTime;
    private int cnum;
    private int lnum;
    private boolean like;
    private boolean follow;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCnum() {
        return cnum;
    }

    /**
     * Each setter changes only its own field; setting like or follow does not change lnum or any
     * other value.
     */
    public void setCnum(int cnum) {
        this.cnum = cnum;
    }

    public int getLnum() {
        return lnum;
    }

    public void setLnum(int lnum) {
        this.lnum = lnum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        // follow is the only field here that the moment list entities under EMyMomentEntity do not
        // have.
        this.follow = follow;
    }
}
