/*
 * One comment on a moment: its id, author id, name and small image, text, creation time, a counter
 * and a flag. Only lnum and like have setters, and each changes only its own field, so setting
 * like does not change lnum.
 */
package com.zennolio.usee.entity;

public class EDynamicCommentBean {
    private int id;
    private int userId;
    private String nickName;
    private String smallImage;
    private String content;
    private String createTime;
    private int lnum;
    private boolean like;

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

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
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
}
