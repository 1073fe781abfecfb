package com.zennolio.usee.module_work.Event;

/**
 * type 1 is a delete from CommentOperateDialog, 2 a new comment from the detail screen;
 * commentCount is the moment's comment count after the operation.
 */
public class CommentOperateEvent {
    private int dynamicId;
    private int commentId;
    private int commentCount;
    private int type;

    public CommentOperateEvent(int dynamicId, int commentId, int commentCount, int type) {
        this.dynamicId = dynamicId;
        this.commentId = commentId;
        this.commentCount = commentCount;
        this.type = type;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getType() {
        return type;
    }
}
