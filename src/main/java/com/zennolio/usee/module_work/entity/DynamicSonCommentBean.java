/*
 * Holds one reply as the second level of a moment's comment list, under the comment whose id is in
 * commentId. Every field has a setter, so a reply can be built locally and added with
 * DynamicCommentBean.addSubComment as well as read from JSON. getItemType is fixed at 1, the level
 * the list uses for replies.
 */
package com.zennolio.usee.module_work.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A reply to a comment: the second level of the detail list. toUserId is 0 when it answers the
 * comment itself.
 */
public class DynamicSonCommentBean implements MultiItemEntity {
    private int id;
    /**
     * Id of the parent comment this reply sits under.
     */
    private int commentId;
    private int userId;
    private String userName;
    private int toUserId;
    /**
     * Name of the user being answered; read together with toUserId.
     */
    private String toUserName;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        // Level 1 of the list; comments report 0.
        return 1;
    }
}
