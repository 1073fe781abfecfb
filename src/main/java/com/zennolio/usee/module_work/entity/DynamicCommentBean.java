/*
 * Holds one comment as the first, expandable level of a moment's comment list, whose sub items are
 * its replies. The server fills subComments, but the list sees replies only after initSubList
 * hands them over as sub items; later replies are appended one by one with addSubComment.
 * getItemType always returns 0, against 1 for DynamicSonCommentBean, which is how the list tells
 * comments from replies. Gender has a setter but no getter here.
 */
package com.zennolio.usee.module_work.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a moment: the first level of the detail list, with its replies as the sub items
 * shown under it. The replies arrive in subComments; initSubList hands them to the list.
 */
public class DynamicCommentBean extends AbstractExpandableItem<DynamicSonCommentBean> implements MultiItemEntity {
    private int id;
    private int userId;
    private String userName;
    private String pic;
    private int gender;
    private String content;
    private String showTime;
    private int likes;
    private boolean likeFlag;
    /**
     * Replies as read from JSON; null when the reply carries none, which initSubList turns into an
     * empty list.
     */
    private List<DynamicSonCommentBean> subComments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    /**
     * Call before the comment is expanded or given replies: with no replies from the server an
     * empty list is set, so the item still gets a sub item list.
     */
    public void initSubList() {
        setSubItems(subComments != null ? subComments : new ArrayList<DynamicSonCommentBean>());
    }

    /**
     * Adds the reply as the last sub item of this comment, after those set by initSubList.
     */
    public void addSubComment(DynamicSonCommentBean son) {
        addSubItem(son);
    }

    @Override
    public int getItemType() {
        // Level 0 of the list; replies report 1.
        return 0;
    }
}
